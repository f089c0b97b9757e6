package app.core;

/**
 * Action provider type a SupportMenuItem can carry.
 */
public abstract class ActionProviderCompat {
}
