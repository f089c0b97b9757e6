/*
 * Abstract receiver for a result status plus two boolean flags.
 */
package app.core;

public abstract class BooleanResultCallback {
    public abstract void onResult(boolean status, boolean flag1, boolean flag2);
}
