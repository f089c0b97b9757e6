/*
 * An unchecked Android runtime exception that carries only a message string.
 */
package app.core;

import android.util.AndroidRuntimeException;

@SuppressWarnings({"serial"})
final class CompatRuntimeException extends AndroidRuntimeException {
	public CompatRuntimeException(String msg) {
		super(msg);
	}
}
