package app.core;

/**
 * Specialized exception carrying an error code.
 */
public final class CodedException2 extends Exception {

    /**
     * Set only by the constructor.
     */
    private int code;

    public CodedException2(int code) {
        this.code = code;
    }
}
