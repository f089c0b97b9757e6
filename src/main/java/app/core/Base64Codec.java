package app.core;

import android.util.Base64;

/**
 * Base64 decoding for SignatureVerifier; malformed input is reported as an AppException.
 */
final class Base64Codec {
    private Base64Codec() {
    }

    static byte[] decode(String text) throws AppException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Only the message is kept, so callers handle just the one checked AppException type.
            throw new AppException(e.getMessage());
        }
    }
}
