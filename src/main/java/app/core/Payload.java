/*
 * Holds an integer code, a name and a byte array, and declares an abstract listener that receives
 * one Payload.
 */
package app.core;

public final class Payload {
    public abstract static class PayloadListener {
        public abstract void onPayload(Payload p);
    }

    public int code;
    public String name;
    public byte[] data;

    /**
     * The trailing byte argument is ignored; all three values go to the private constructor.
     */
    Payload(int code, String name, byte[] data, byte b) {
        this(code, name, data);
    }

    private Payload(int code, String name, byte[] data) {
        this.code = code;
        this.name = name;
        this.data = data;
    }
}
