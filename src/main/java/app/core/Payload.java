package app.core;

public final class Payload {
    public abstract static class PayloadListener {
        public abstract void onPayload(Payload p);
    }

    public int code;
    public String name;
    public byte[] data;

    /**
     * The trailing byte is accepted but never stored.
     */
    Payload(int c, String n, byte[] d, byte b) {
        this(c, n, d);
    }

    private Payload(int c, String n, byte[] d) {
        code = c;
        name = n;
        data = d;
    }
}
