/*
 * Shared statics: the processor count, read once at class load, and one DurationLabels instance.
 */
package app.core;

public final class ProductMap {
    public static final int partitionSize = Runtime.getRuntime().availableProcessors();
    public static final DurationLabels products = new DurationLabels();
}
