// Stand-in for the app's Parse backend (the hosted service is gone): parse-server 9 on the local
// PostgreSQL 15, the app's cloud functions in cloud/main.js, files under ./files, and a
// loopback-only GET /dev/outbox?to=<phone or e-mail> that lists the SMS/call codes and mails the
// stand-in "sent" (newest last). Start it with start.sh; settings come from the environment.
'use strict';
process.chdir(__dirname); // the files adapter writes to ./files relative to the working directory

const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const PORT = Number(process.env.PORT || 1337);
const HOST = process.env.HOST || '127.0.0.1';
const APP_ID = process.env.STANDIN_APP_ID || 'standin-app';
const MASTER_KEY = process.env.STANDIN_MASTER_KEY || 'standin-master-key';
const DATABASE_URI = process.env.DATABASE_URI ||
  'postgres://parse_standin:parse_standin@127.0.0.1:5432/parse_standin';
const SERVER_URL = process.env.SERVER_URL || `http://${HOST}:${PORT}/parse`;

// Every outbound message (SMS, call, mail) is a row of OutboundMessage; nothing leaves the machine.
async function addToOutbox(to, channel, text, extra) {
  const msg = new Parse.Object('OutboundMessage');
  msg.set(Object.assign({ to: String(to).trim().toLowerCase(), channel, text }, extra || {}));
  await msg.save(null, { useMasterKey: true });
}
global.standinOutbox = addToOutbox; // used by cloud/main.js

const emailAdapter = {
  sendMail: ({ to, subject, text }) => addToOutbox(to, 'mail', text, { subject }),
};

// Stand-in-only classes: master key only. App classes: access decided by each row's ACL.
const CLOSED = { find: {}, count: {}, get: {}, create: {}, update: {}, delete: {}, addField: {}, protectedFields: {} };
const OPEN = { find: { '*': true }, count: { '*': true }, get: { '*': true }, create: { '*': true },
  update: { '*': true }, delete: {}, addField: { '*': true }, protectedFields: {} };
const SERVER_WRITTEN = Object.assign({}, OPEN, { create: {}, addField: {} });
const S = { type: 'String' }, N = { type: 'Number' }, B = { type: 'Boolean' }, D = { type: 'Date' };
const F = { type: 'File' }, A = { type: 'Array' };
const ptr = targetClass => ({ type: 'Pointer', targetClass });
const definitions = [
  { className: 'ValidationCode', classLevelPermissions: CLOSED,
    fields: { phone: S, code: N, channel: S, installationId: S, language: S, country: S, expiresAt: D, attempts: N } },
  { className: 'OutboundMessage', classLevelPermissions: CLOSED,
    fields: { to: S, channel: S, subject: S, text: S, code: N } },
  { className: 'ContactIndex', classLevelPermissions: CLOSED, fields: { user: ptr('_User'), phones: A, emails: A } },
  { className: 'PromoCode', classLevelPermissions: CLOSED,
    fields: { code: S, feature: S, validUntil: D, maxUses: N, uses: N } },
  { className: 'PromoAttribution', classLevelPermissions: CLOSED,
    fields: { promoCode: S, feature: S, installationId: S, user: ptr('_User') } },
  { className: 'Backup', classLevelPermissions: OPEN,
    fields: { ownerUser: ptr('_User'), totalContacts: N, vCardSha1: S, vCardGZip: F, vCardGZipSize: N, isCancelled: B } },
  { className: 'Purchase', classLevelPermissions: SERVER_WRITTEN,
    fields: { ownerUser: ptr('_User'), productId: S, type: S, price: S, valid: B, expirationDate: D, backup: ptr('Backup') } },
  { className: 'NetEvent', classLevelPermissions: SERVER_WRITTEN,
    fields: { targetUser: ptr('_User'), triggerUser: ptr('_User'), triggerUserDisplayName: S, date: D, type: S,
      phone: S, email: S, job: S, cityName: S, countryName: S, newPhone: S, newEmail: S, newJob: S,
      newCityName: S, newCountryName: S, newPhoto: F, note: S,
      clientProcessed: B, clientImpact: B, clientVisible: B, isCancelled: B } },
];

async function main() {
  const server = new ParseServer({
    appId: APP_ID,
    masterKey: MASTER_KEY, // no clientKey: parse-server then accepts any client key
    databaseURI: DATABASE_URI,
    cloud: __dirname + '/cloud/main.js',
    filesAdapter: new FSFilesAdapter(),
    serverURL: SERVER_URL,
    publicServerURL: SERVER_URL,
    appName: 'ExampleApp',
    allowClientClassCreation: true,
    schema: { definitions },
    verifyUserEmails: true,
    emailAdapter,
    passwordPolicy: { resetPasswordSuccessOnInvalidEmail: false },
    revokeSessionOnPasswordReset: false,
    maxUploadSize: '50mb',
    logsFolder: __dirname + '/logs',
  });
  await server.start();

  const app = express();
  // The app's own application id stays hidden in its code: a request that names any id is served
  // as ours. (Requests without the header, like the cloud code's own calls, carry ids in the body.)
  app.use('/parse', (req, res, next) => {
    if (req.headers['x-parse-application-id'] !== undefined) req.headers['x-parse-application-id'] = APP_ID;
    next();
  });
  // The app tells "no such address" by code 205 (EMAIL_NOT_FOUND) and a malformed one by 125
  // (INVALID_EMAIL_ADDRESS); parse-server 9 answers both with 101, so that answer is renumbered.
  app.use('/parse/requestPasswordReset', (req, res, next) => {
    const json = res.json.bind(res);
    res.json = body => {
      if (!body || body.code !== 101) return json(body);
      const wellFormed = /^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(String((req.body || {}).email || ''));
      return json(wellFormed ? Object.assign({}, body, { code: 205 }) : { code: 125, error: 'Invalid email address.' });
    };
    next();
  });
  app.use('/parse', server.app);

  app.get('/dev/outbox', async (req, res) => {
    const ip = req.socket.remoteAddress || '';
    if (!['127.0.0.1', '::1', '::ffff:127.0.0.1'].includes(ip)) return res.status(403).json({ error: 'loopback only' });
    const to = String(req.query.to || '').trim().toLowerCase();
    if (!to) return res.status(400).json({ error: 'missing ?to=' });
    // "+" in a query string decodes to a space: accept "?to=+346..." unencoded too.
    const q = new Parse.Query('OutboundMessage').containedIn('to', /^\d+$/.test(to) ? [to, '+' + to] : [to]);
    const rows = await q.ascending('createdAt').limit(1000).find({ useMasterKey: true });
    res.json(rows.map(r => ({ to: r.get('to'), channel: r.get('channel'), subject: r.get('subject'),
      text: r.get('text'), code: r.get('code'), createdAt: r.createdAt })));
  });

  app.listen(PORT, HOST, () => {
    console.log(`parse-server stand-in on ${SERVER_URL}`);
    // The recover list's badge rules, under the keys the app's ConfigCallback reads (values = its fallbacks).
    Parse.Config.save({ backupHighlightLimit: 3, backupVisibleNewCount: 1, backupHideRecent: false }).catch(console.error);
  });
}

main().catch(err => {
  console.error(err);
  process.exit(1);
});
