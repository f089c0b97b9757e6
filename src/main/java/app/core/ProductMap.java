package app.core;

public final class ProductMap {
    /**
     * Read once when the class loads, from the runtime's available processor count.
     */
    public static final int processorCount = Runtime.getRuntime().availableProcessors();
    public static final DurationLabels sharedPool = new DurationLabels();
}
