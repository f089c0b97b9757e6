package app.core;

import android.os.Parcel;

/**
 * Reads the framing of a safe-parcelable object: an object header, then fields that each start
 * with a header word. A header's low 16 bits are the id. Its high 16 bits are the size in bytes,
 * or 0xFFFF when the size follows in the next int.
 */
final class ParcelHelper {
    /**
     * Only the low 16 bits of the object header are compared with this.
     */
    private static final int OBJECT_HEADER = 0x4F45;

    /**
     * Reads the object header and its size, and returns the parcel position where the object ends.
     */
    static int validateObjectHeader(Parcel parcel) {
        int header = parcel.readInt();
        // The size is read before the id check, so a wrong header still consumes a size, and an
        // extended one consumes the next int too.
        int size = readFieldSize(parcel, header);
        // The object is measured from here. For example, a header at 0 with high half 0x0010 gives
        // start 4 and end 20, while an extended header at 0 followed by 100 gives start 8 and end
        // 108.
        int start = parcel.dataPosition();
        if ((header & 0xFFFF) != OBJECT_HEADER) {
            throw new ParcelErrors.ParcelOverreadException("Expected object header. Got 0x" + Integer.toHexString(header), parcel);
        }
        return start + size;
    }

    /**
     * Reads the field's size and throws unless it is required bytes. The field's value is left
     * for the caller to read.
     */
    static void readAndEnforceSize(Parcel parcel, int header, int required) {
        int size = readFieldSize(parcel, header);
        if (size != required) {
            throw new ParcelErrors.ParcelOverreadException("Expected size " + required + " got " + size
                    + " (0x" + Integer.toHexString(size) + ")", parcel);
        }
    }

    /**
     * Reads the field's size and moves the parcel past the field's value.
     */
    static void skipUnknownField(Parcel parcel, int header) {
        int size = readFieldSize(parcel, header);
        // Only the size is used, so a field of any id can be skipped.
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    private static int readFieldSize(Parcel parcel, int header) {
        // 0xFFFF in the high half means the size is the following int. Any other high half is the
        // size itself, e.g. 0x00084F45 gives 8.
        if ((header & 0xFFFF0000) != 0xFFFF0000) {
            // Masking after the signed shift gives 0..0xFFFE, because 0xFFFF took the other
            // branch.
            return (header >> 16) & 0xFFFF;
        }
        return parcel.readInt();
    }
}
