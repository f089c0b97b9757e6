package app.core;

/** Base of the backend chain; the session fields live in UserSession. */
public abstract class BaseAccountApi extends BackupUploader {}
