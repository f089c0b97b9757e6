#!/bin/sh
# Stand-in for the app's Parse backend: starts PostgreSQL 15 if it is down, makes the stand-in's role
# and database if missing, installs node_modules if missing (npm ci), starts the server in the
# background (pid in run/server.pid, log in logs/server.log) and waits for /parse/health.
# Works from any directory, as root (CI) or as a user allowed to run pg_ctlcluster/su.
set -eu
DIR=$(cd "$(dirname "$0")" && pwd)
PORT=${PORT:-1337}
HOST=${HOST:-127.0.0.1}
DB_USER=${DB_USER:-parse_standin}
DB_NAME=${DB_NAME:-parse_standin}
DB_PASSWORD=${DB_PASSWORD:-parse_standin}
export PORT HOST
export DATABASE_URI="${DATABASE_URI:-postgres://$DB_USER:$DB_PASSWORD@127.0.0.1:5432/$DB_NAME}"
mkdir -p "$DIR/run" "$DIR/logs" "$DIR/files"

as_postgres() {
  if [ "$(id -un)" = postgres ]; then sh -c "$1"; else su postgres -s /bin/sh -c "$1"; fi
}

# PostgreSQL: start it if down and remember that we did (stop.sh --postgres stops it again).
if ! pg_lsclusters -h 15 main 2>/dev/null | grep -q online; then
  pg_ctlcluster 15 main start
  touch "$DIR/run/postgres-started"
fi
i=0
until as_postgres "psql -qtAc 'select 1'" >/dev/null 2>&1; do
  i=$((i + 1)); [ $i -lt 30 ] || { echo "PostgreSQL does not answer" >&2; exit 1; }
  sleep 1
done
if [ "$(as_postgres "psql -qtAc \"select 1 from pg_roles where rolname = '$DB_USER'\"")" != 1 ]; then
  as_postgres "psql -qc \"create role $DB_USER login password '$DB_PASSWORD'\""
fi
if [ "$(as_postgres "psql -qtAc \"select 1 from pg_database where datname = '$DB_NAME'\"")" != 1 ]; then
  as_postgres "createdb -O $DB_USER $DB_NAME"
fi

[ -d "$DIR/node_modules" ] || (cd "$DIR" && npm ci --no-audit --no-fund)

PIDFILE="$DIR/run/server.pid"
if [ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
  echo "stand-in already running (pid $(cat "$PIDFILE"))"
else
  (cd "$DIR"; nohup node index.js >>"$DIR/logs/server.log" 2>&1 & echo $! >"$PIDFILE")
fi

i=0
until curl -sf "http://$HOST:$PORT/parse/health" >/dev/null 2>&1; do
  i=$((i + 1))
  if [ $i -ge 120 ] || ! kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
    echo "stand-in did not start; see $DIR/logs/server.log" >&2; tail -20 "$DIR/logs/server.log" >&2; exit 1
  fi
  sleep 0.5
done
echo "stand-in up at http://$HOST:$PORT/parse (pid $(cat "$PIDFILE"))"
