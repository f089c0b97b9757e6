#!/bin/sh
# Stand-in for the app's Parse backend: stops the node server started by start.sh (run/server.pid).
# PostgreSQL is left running unless --postgres is given; then it is stopped only if start.sh had
# started it (so PostgreSQL ends as start.sh found it).
set -eu
DIR=$(cd "$(dirname "$0")" && pwd)
PIDFILE="$DIR/run/server.pid"
if [ -f "$PIDFILE" ]; then
  PID=$(cat "$PIDFILE")
  if kill -0 "$PID" 2>/dev/null; then
    kill "$PID"
    i=0
    while kill -0 "$PID" 2>/dev/null && [ $i -lt 20 ]; do i=$((i + 1)); sleep 0.5; done
    kill -0 "$PID" 2>/dev/null && kill -9 "$PID"
  fi
  rm -f "$PIDFILE"
  echo "stand-in stopped"
else
  echo "stand-in not running"
fi
if [ "${1:-}" = --postgres ] && [ -f "$DIR/run/postgres-started" ]; then
  pg_ctlcluster 15 main stop
  rm -f "$DIR/run/postgres-started"
  echo "PostgreSQL stopped"
fi
