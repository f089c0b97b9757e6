package app.core;

import bolts.AggregateException;

/**
 * Carries every error of a group of tasks that failed more than once.
 */
public class CompositeException extends AggregateException {
    /**
     * causes is handed as is to AggregateException, which exposes the individual errors.
     */
    public CompositeException(String detailMessage, Throwable[] causes) {
        super(detailMessage, causes);
    }
}
