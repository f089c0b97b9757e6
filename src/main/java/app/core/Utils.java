package app.core;

/**
 * The app utilities under the name the contact backup code uses.
 */
public final class Utils extends AppUtils {
}
