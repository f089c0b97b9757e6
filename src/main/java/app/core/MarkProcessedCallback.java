package app.core;

import com.parse.ParseException;

/**
 * Result of saving the client flags of processed news events.
 */
public interface MarkProcessedCallback {
    void onResult(boolean networkError, ParseException e);
}
