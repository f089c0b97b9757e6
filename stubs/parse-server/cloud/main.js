// Stand-in for the app's Parse backend: the cloud functions the app calls (ParseCloud.callFunction),
// done for real on the stand-in's database. Validation codes are "sent" into the OutboundMessage
// outbox (read through GET /dev/outbox); friends of a user are the users whose ContactIndex (the
// address book they sent to getFriends or uploaded by the contact sync) holds that user's phone or
// e-mail; profile changes become NetEvent rows for those friends.
'use strict';
const crypto = require('crypto');
const zlib = require('zlib');

const M = { useMasterKey: true };
const CODE_TTL_MS = 30 * 60 * 1000;
const MAX_ATTEMPTS = 5;
const YEAR_MS = 365 * 24 * 3600 * 1000;

const fail = msg => new Parse.Error(141, msg);
const WRONG_CODE = 'IXRATRA_ERROR_WRONG_VALIDATION_CODE';
const EMAIL_TAKEN = 'IXRATRA_ERROR_EMAIL_TAKEN';
const WRONG_LOGIN = 'IXRATRA_ERROR_WRONG_LOGIN';
const LOGIN_INACTIVE = 'IXRATRA_ERROR_LOGIN_IS_INACTIVE';
const WRONG_OLD_PASSWORD = 'IXRATRA_ERROR_WRONG_OLD_PASSWORD';
const WRONG_PROMO = 'IXRATRA_ERROR_WRONG_PROMO_CODE';
const PROMO_EXISTS = 'IXRATRA_ERROR_ATTRIBUTION_ALREADY_EXISTS';
const PROMO_LATE = 'IXRATRA_ERROR_PROMO_CODE_TOO_LATE';

const str = v => (v === undefined || v === null ? '' : String(v).trim());
const sha1 = s => crypto.createHash('sha1').update(s).digest('hex');
const isSha1 = s => /^[0-9a-f]{40}$/i.test(s);
const digits = s => str(s).replace(/\D/g, '').replace(/^0+/, ''); // "0034 600-11" -> "3460011"
const phoneKey = s => (isSha1(str(s)) ? str(s).toLowerCase() : digits(s));
const emailKey = s => str(s).toLowerCase();
const uniq = a => [...new Set(a.filter(Boolean))];

// Unset only what was set: PostgreSQL has no column yet for a field nobody ever wrote.
function put(u, key, value) {
  if (value !== undefined && value !== null && value !== '') u.set(key, value);
  else if (u.has(key)) u.unset(key);
}

function requireUser(req) {
  if (!req.user) throw fail('login required');
  return req.user;
}

// ---------- validation codes ----------

async function liveCode(phone) {
  return new Parse.Query('ValidationCode').equalTo('phone', phone).greaterThan('expiresAt', new Date())
    .lessThan('attempts', MAX_ATTEMPTS).descending('createdAt').first(M);
}

async function sendCode(req, channel) {
  const p = req.params;
  const phone = str(p.phone);
  if (!/^\+?\d{5,16}$/.test(phone)) throw fail('invalid phone');
  let vc = await liveCode(phone);
  if (!vc) {
    vc = new Parse.Object('ValidationCode');
    await vc.save({ phone, code: crypto.randomInt(1000, 10000), channel, attempts: 0,
      installationId: str(p.installationId) || req.installationId || '', language: str(p.language),
      country: str(p.country), expiresAt: new Date(Date.now() + CODE_TTL_MS) }, M);
  }
  const code = vc.get('code');
  // The app's SMS receiver needs the marker "exampleapp" and takes the first run of 4 digits.
  const text = channel === 'sms' ? `ExampleApp code: ${code}` : `ExampleApp call: your code is ${code}`;
  await global.standinOutbox(phone, channel, text, { code });
  return null;
}

// Throws WRONG_CODE unless `code` is the live code of `phone`; returns the code row to consume.
async function checkCode(phone, code) {
  const vc = await liveCode(str(phone));
  if (!vc) throw fail(WRONG_CODE);
  if (str(code) !== String(vc.get('code'))) {
    vc.increment('attempts');
    await vc.save(null, M);
    throw fail(WRONG_CODE);
  }
  return vc;
}

Parse.Cloud.define('requestValidationCodeBySms', req => sendCode(req, 'sms'));
Parse.Cloud.define('requestValidationCodeByCall', req => sendCode(req, 'call'));

// ---------- users ----------

// Keys under which a user appears in other users' address books (see getFriends).
function userKeys(u) {
  const phone = str(u.get('phone')), national = str(u.get('nationalPhone')), email = emailKey(u.get('email'));
  return {
    phones: uniq([digits(phone), digits(national), phone && sha1(phone), national && sha1(national)]),
    emails: uniq([email, email && sha1(email)]),
  };
}

// Keys are kept on the user (phoneKeys, emailKeys) so address books can be matched in one query.
function storeKeys(u) {
  const k = userKeys(u);
  u.set('phoneKeys', k.phones);
  u.set('emailKeys', k.emails);
}

function setPhone(u, phone, nationalPhone) {
  u.set('phone', str(phone));
  u.set('nationalPhone', str(nationalPhone));
  u.set('nationalDigits', digits(nationalPhone));
  storeKeys(u);
}

function setEmail(u, email, emailDomain) {
  u.set('email', str(email));
  u.set('emailLower', emailKey(email));
  if (emailDomain !== undefined) u.set('emailDomain', str(emailDomain));
  storeKeys(u);
}

async function emailOwner(email) {
  return new Parse.Query(Parse.User).equalTo('emailLower', emailKey(email)).first(M);
}

// The number now belongs to `keeper`: every other active holder becomes inactive.
async function retirePhone(phone, keeper) {
  const others = await new Parse.Query(Parse.User).equalTo('phone', str(phone)).notEqualTo('objectId', keeper.id)
    .notEqualTo('isInactive', true).find(M);
  for (const o of others) o.set('isInactive', true);
  if (others.length) await Parse.Object.saveAll(others, M);
}

async function passwordOk(user, password) {
  try {
    await Parse.User.verifyPassword(user.get('username'), str(password), M);
    return true;
  } catch (e) {
    return false;
  }
}

// The non-cancelled user among `candidates` whose password matches, else WRONG_LOGIN.
async function loginAmong(candidates, password) {
  for (const u of candidates) {
    if (u.get('isCancelled') === true) continue;
    if (await passwordOk(u, password)) return u;
  }
  throw fail(WRONG_LOGIN);
}

const byPhone = phone => new Parse.Query(Parse.User).equalTo('phone', str(phone)).limit(100).find(M);
const byNational = nat => new Parse.Query(Parse.User).equalTo('nationalDigits', digits(nat)).limit(100).find(M);
const byEmail = email => new Parse.Query(Parse.User).equalTo('emailLower', emailKey(email)).limit(100).find(M);

// Active candidates first, so a number held by an old and a new account logs into the new one.
const activeFirst = list => list.sort((a, b) => (a.get('isInactive') === true) - (b.get('isInactive') === true));

async function userUuid(candidates, password) {
  if (!str(password)) throw fail(WRONG_LOGIN);
  const u = await loginAmong(activeFirst(candidates), password);
  if (u.get('isInactive') === true) throw fail(LOGIN_INACTIVE);
  return u.get('username');
}

Parse.Cloud.define('signUp', async req => {
  const p = req.params;
  const username = str(p.username), phone = str(p.phone), password = str(p.password), email = str(p.email);
  if (!username || !phone || !password) throw fail('username, phone and password are required');
  const vc = await checkCode(phone, p.valcode);
  if (email && (await emailOwner(email))) throw fail(EMAIL_TAKEN);
  const u = new Parse.User();
  u.set({ username, password, name: str(p.name), country: str(p.country), isCancelled: false, isInactive: false });
  setPhone(u, phone, p.nationalPhone);
  if (email) setEmail(u, email, p.emailDomain);
  await u.save(null, M);
  await vc.destroy(M);
  await retirePhone(phone, u);
  // Everyone who already has the new user in their address book gets a "new friend" item.
  for (const friend of await friendsOf(u)) await newFriendEvent(friend, u);
  return null;
});

Parse.Cloud.define('getUserUuidByPhone', async req => userUuid(await byPhone(req.params.phone), req.params.password));
Parse.Cloud.define('getUserUuidByNationalPhone',
  async req => userUuid(await byNational(req.params.phone), req.params.password));
Parse.Cloud.define('getUserUuidByEmail', async req => userUuid(await byEmail(req.params.email), req.params.password));

async function reactivate(candidates, p) {
  const u = await loginAmong(activeFirst(candidates), p.password);
  const vc = await checkCode(p.newPhone, p.validationCode);
  setPhone(u, p.newPhone, p.newNationalPhone);
  u.set('isInactive', false);
  await u.save(null, M);
  await vc.destroy(M);
  await retirePhone(p.newPhone, u);
  return null;
}
Parse.Cloud.define('reactivateByPhone', async req => reactivate(await byPhone(req.params.phone), req.params));
Parse.Cloud.define('reactivateByNationalPhone',
  async req => reactivate(await byNational(req.params.nationalPhone), req.params));
Parse.Cloud.define('reactivateByEmail', async req => reactivate(await byEmail(req.params.email), req.params));

// ---------- profile changes (each one tells the user's friends through NetEvent) ----------

async function me(req) {
  requireUser(req);
  return new Parse.Query(Parse.User).get(req.user.id, M);
}

function note(p) {
  const n = str(p.note);
  return n ? n.slice(0, 120) : undefined;
}

Parse.Cloud.define('changeName', async req => {
  const u = await me(req);
  u.set('name', str(req.params.newName));
  await u.save(null, M);
  return null;
});

Parse.Cloud.define('changePhone', async req => {
  const u = await me(req), p = req.params;
  const vc = await checkCode(p.newPhone, p.validationCode);
  const friends = await friendsOf(u);
  const old = u.get('phone');
  setPhone(u, p.newPhone, p.newNationalPhone);
  await u.save(null, M);
  await vc.destroy(M);
  await retirePhone(p.newPhone, u);
  await changeEvents(friends, u, 'changePhone', { phone: old, newPhone: str(p.newPhone), note: note(p) });
  return null;
});

Parse.Cloud.define('changeEmail', async req => {
  const u = await me(req), p = req.params;
  const email = str(p.newEmail);
  if (!email) throw fail('newEmail is required');
  const owner = await emailOwner(email);
  if (owner && owner.id !== u.id) throw fail(EMAIL_TAKEN);
  const friends = await friendsOf(u);
  const old = u.get('email');
  setEmail(u, email, p.newEmailDomain);
  await u.save(null, M); // parse-server clears emailVerified and mails a verification link
  await changeEvents(friends, u, 'changeEmail', { email: old, newEmail: email, note: note(p) });
  return null;
});

Parse.Cloud.define('changePhoto', async req => {
  const u = await me(req), p = req.params;
  const base64 = str(p.newPhoto).replace(/^data:[^,]*,/, '').replace(/\s+/g, '');
  if (!base64) throw fail('newPhoto is required');
  const file = new Parse.File('photo.jpg', { base64 }, 'image/jpeg');
  await file.save(M);
  u.set('photo', file);
  await u.save(null, M);
  await changeEvents(await friendsOf(u), u, 'changePhoto', { newPhoto: file, note: note(p) });
  return file.url();
});

Parse.Cloud.define('removePhoto', async req => {
  const u = await me(req);
  put(u, 'photo', null);
  await u.save(null, M);
  return null;
});

Parse.Cloud.define('sendVerificationEmail', async req => {
  const u = await me(req);
  if (!u.get('email')) throw fail('no e-mail address');
  await Parse.User.requestEmailVerification(u.get('email'));
  return null;
});

Parse.Cloud.define('changeJob', async req => {
  const u = await me(req), p = req.params;
  const old = u.get('job'), job = str(p.newJob);
  put(u, 'job', job);
  await u.save(null, M);
  await changeEvents(await friendsOf(u), u, 'changeJob', { job: old, newJob: job || undefined, note: note(p) });
  return null;
});

Parse.Cloud.define('changeLocation', async req => {
  const u = await me(req), p = req.params;
  const old = { cityName: u.get('cityName'), countryName: u.get('countryName') };
  const city = str(p.cityName), country = str(p.countryName);
  put(u, 'cityName', city);
  put(u, 'countryName', country);
  const lat = Number(p.latitude), lon = Number(p.longitude);
  // Double.MIN_VALUE (4.9e-324) is the app's "no coordinates" value.
  const real = x => Number.isFinite(x) && x !== Number.MIN_VALUE;
  if (real(lat) && real(lon) && Math.abs(lat) <= 90 && Math.abs(lon) <= 180) {
    u.set('location', new Parse.GeoPoint(lat, lon));
  }
  await u.save(null, M);
  await changeEvents(await friendsOf(u), u, 'changeLocation', { cityName: old.cityName, countryName: old.countryName,
    newCityName: city || undefined, newCountryName: country || undefined, note: note(p) });
  return null;
});

Parse.Cloud.define('changePassword', async req => {
  const u = await me(req), p = req.params;
  if (!(await passwordOk(u, p.oldPassword))) throw fail(WRONG_OLD_PASSWORD);
  if (!str(p.newPassword)) throw fail('newPassword is required');
  u.setPassword(str(p.newPassword));
  await u.save(null, M); // revokeSessionOnPasswordReset is off: the app keeps its session
  return null;
});

// ---------- friends and news ----------

// Users whose stored address book (ContactIndex) holds one of u's phones or e-mails.
async function friendsOf(u) {
  const k = userKeys(u);
  const queries = [];
  if (k.phones.length) queries.push(new Parse.Query('ContactIndex').containedIn('phones', k.phones));
  if (k.emails.length) queries.push(new Parse.Query('ContactIndex').containedIn('emails', k.emails));
  if (!queries.length) return [];
  const rows = await Parse.Query.or(...queries).notEqualTo('user', u).include('user').limit(10000).find(M);
  const users = rows.map(r => r.get('user')).filter(f => f && f.get('isCancelled') !== true);
  return [...new Map(users.map(f => [f.id, f])).values()];
}

function netEvent(target, trigger, type, fields, visible) {
  const ev = new Parse.Object('NetEvent');
  const acl = new Parse.ACL();
  acl.setReadAccess(target.id, true);
  acl.setWriteAccess(target.id, true);
  ev.setACL(acl);
  const all = Object.assign({ targetUser: target, triggerUser: trigger, triggerUserDisplayName: trigger.get('name') || '',
    date: new Date(), type, phone: trigger.get('phone'), email: trigger.get('email'),
    clientProcessed: visible, clientImpact: false, clientVisible: visible, isCancelled: false }, fields);
  for (const [key, value] of Object.entries(all)) if (value !== undefined && value !== null) ev.set(key, value);
  return ev;
}

async function changeEvents(friends, u, type, fields) {
  const events = friends.map(f => netEvent(f, u, type, fields, false));
  if (events.length) await Parse.Object.saveAll(events, M);
}

// One "new friend" item per (target, friend) pair.
async function newFriendEvent(target, friend) {
  const seen = await new Parse.Query('NetEvent').equalTo('targetUser', target).equalTo('triggerUser', friend)
    .equalTo('type', 'newFriend').first(M);
  if (!seen) await netEvent(target, friend, 'newFriend', {}, true).save(null, M);
}

const list = v => (Array.isArray(v) ? v.map(str).filter(Boolean) : []);

// Stores u's address book (its phones and e-mails) as u's ContactIndex, adds a "new friend" item for each
// user found in it, and returns those users as the app's friend list.
async function indexFriends(u, phones, emails) {
  const phoneKeys = uniq(phones.map(phoneKey)), emailKeys = uniq(emails.map(emailKey));

  let index = await new Parse.Query('ContactIndex').equalTo('user', u).first(M);
  if (!index) index = new Parse.Object('ContactIndex');
  await index.save({ user: u, phones: phoneKeys, emails: emailKeys }, M);

  const queries = [];
  if (phoneKeys.length) queries.push(new Parse.Query(Parse.User).containedIn('phoneKeys', phoneKeys));
  if (emailKeys.length) queries.push(new Parse.Query(Parse.User).containedIn('emailKeys', emailKeys));
  const found = queries.length ? await Parse.Query.or(...queries).notEqualTo('objectId', u.id)
    .notEqualTo('isCancelled', true).notEqualTo('isInactive', true).limit(10000).find(M) : [];

  const result = [];
  for (const f of found) {
    const k = userKeys(f);
    const p = phones.filter(v => k.phones.includes(phoneKey(v)));
    const e = emails.filter(v => k.emails.includes(emailKey(v)));
    result.push({ d: f.createdAt.getTime(), n: f.get('name') || '', p, e });
    await newFriendEvent(u, f);
  }
  return result;
}

Parse.Cloud.define('getFriends', async req =>
  JSON.stringify(await indexFriends(await me(req), list(req.params.phones), list(req.params.emails))));

// The contact sync's upload (ContactSyncService: the gzip of SyncPayload's JSON array of contacts) is read once
// into its owner's ContactIndex, as getFriends does with the lists it is sent.
Parse.Cloud.afterSave('ContactSync', async req => {
  const sync = req.object;
  if (sync.get('processed') !== false) return;
  const contacts = JSON.parse(zlib.gunzipSync(Buffer.from(await sync.get('contactsGZip').getData(), 'base64')));
  const owner = await sync.get('ownerUser').fetch(M);
  const all = key => list(contacts.flatMap(c => c[key] || []));
  await indexFriends(owner, all('phoneNumbers'), all('emailAddresses'));
  sync.set('processed', true);
  await sync.save(null, M);
});

// ---------- purchases and promo codes ----------

Parse.Cloud.define('savePurchase', async req => {
  const u = requireUser(req), p = req.params;
  const type = str(p.type);
  if (!['backup', 'automaticBackupSubscription', 'backupRecoverySubscription'].includes(type)) {
    throw fail('unknown purchase type');
  }
  const purchase = new Parse.Object('Purchase');
  const acl = new Parse.ACL();
  acl.setReadAccess(u.id, true);
  acl.setWriteAccess(u.id, true);
  purchase.setACL(acl);
  purchase.set({ ownerUser: u, productId: str(p.productId), type, price: str(p.price), valid: true });
  if (type === 'backup') {
    const backup = await new Parse.Query('Backup').equalTo('ownerUser', u).get(str(p.purchasedObjectId), M)
      .catch(() => { throw fail('unknown backup'); });
    purchase.set('backup', backup);
  } else {
    purchase.set('expirationDate', new Date(Date.now() + YEAR_MS));
  }
  await purchase.save(null, M);
  return purchase.id;
});

function attributionQuery(req, installationId) {
  const queries = [];
  if (installationId) queries.push(new Parse.Query('PromoAttribution').equalTo('installationId', installationId));
  if (req.user) queries.push(new Parse.Query('PromoAttribution').equalTo('user', req.user));
  return queries.length ? Parse.Query.or(...queries) : null;
}

Parse.Cloud.define('checkPremiumUser', async req => {
  const q = attributionQuery(req, str(req.params.installationId) || req.installationId);
  if (q && (await q.first(M))) return { isPremiumUser: true };
  if (req.user) {
    const sub = await new Parse.Query('Purchase').equalTo('ownerUser', req.user)
      .equalTo('type', 'automaticBackupSubscription').equalTo('valid', true)
      .greaterThan('expirationDate', new Date()).first(M);
    if (sub) return { isPremiumUser: true };
  }
  return { isPremiumUser: false };
});

Parse.Cloud.define('validatePromoCode', async req => {
  const code = str(req.params.promoCode).toUpperCase();
  const promo = code && (await new Parse.Query('PromoCode').equalTo('code', code).first(M));
  if (!promo) throw fail(WRONG_PROMO);
  const q = attributionQuery(req, req.installationId || str(req.params.installationId));
  if (!q) throw fail('installation id is required');
  if (await q.first(M)) throw fail(PROMO_EXISTS);
  const until = promo.get('validUntil'), max = promo.get('maxUses');
  if ((until && until < new Date()) || (max !== undefined && max !== null && (promo.get('uses') || 0) >= max)) {
    throw fail(PROMO_LATE);
  }
  const attribution = new Parse.Object('PromoAttribution');
  attribution.set({ promoCode: code, feature: promo.get('feature') || '', installationId: req.installationId || str(req.params.installationId) });
  if (req.user) attribution.set('user', req.user);
  await attribution.save(null, M);
  promo.increment('uses');
  await promo.save(null, M);
  return null;
});

// Users are written by the functions above (master key), never directly by the app.
Parse.Cloud.beforeSave(Parse.User, req => {
  if (!req.master) throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'users are changed through cloud functions');
});
