package app.core;

import android.os.Parcel;

/**
 * Errors raised while reading a safe-parcelable object.
 */
final class ParcelErrors {

    /**
     * A read that does not fit the object's framing. The message gets the parcel's position and
     * size appended.
     */
    static class ParcelOverreadException extends RuntimeException {
        ParcelOverreadException(String message, Parcel parcel) {
            // Position and size describe the parcel when the exception is built, after the failing
            // header or size word was read.
            super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
        }
    }
}
