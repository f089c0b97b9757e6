/*
 * Posted to the main looper by CallbackHost, it wraps the count, string and compressed bytes in
 * one Payload for that host's listener.
 */
package app.core;

final class ResultDispatcher implements Runnable {
	private int count;
	private String encoded;
	private byte[] raw;
	private CallbackHost parent;

	ResultDispatcher(CallbackHost callback, int count, String encoded, byte[] raw) {
		parent = callback;
		this.count = count;
		this.encoded = encoded;
		this.raw = raw;
	}

	public final void run() {
		parent.callback.onPayload(new Payload(this.count, this.encoded, this.raw, (byte) 0));
	}
}
