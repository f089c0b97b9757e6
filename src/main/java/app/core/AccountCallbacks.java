package app.core;

/** The session under its other name; everything is in UserSession. */
public abstract class AccountCallbacks extends UserSession {}
