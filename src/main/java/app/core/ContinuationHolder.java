package app.core;

/**
 * Mutable box for a value that is set after the holder is handed out, such as the loop
 * continuation that PhotoLoader chains after each step.
 */
public final class ContinuationHolder<T> {
    /**
     * Null until assigned; read it only after it is set.
     */
    public T value;
}
