/*
 * Writes and reads a DetectedActivity in a length-prefixed parcel layout: an object header, a
 * length slot, then each field as a header int followed by its int value. The writer emits type,
 * version code and confidence. createFromParcel reads field headers until the recorded end and
 * picks fields by the header's low 16 bits (1 type, 2 confidence, 1000 version code). A repeated
 * id keeps the last value read, and a missing one stays 0.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.DetectedActivity;

public final class DetectedActivityCreator implements Parcelable.Creator {
   public static void writeToParcel(DetectedActivity activity, Parcel parcel) {
      // Header with a placeholder length, patched once the fields are written
      parcel.writeInt(-45243);
      // Placeholder length. start marks where the field data begins, so the length slot sits at
      // start - 4.
      parcel.writeInt(0);
      int start = parcel.dataPosition();
      int type = activity.type;
      parcel.writeInt(262145);
      parcel.writeInt(type);
      int versionValue = activity.versionCode;
      parcel.writeInt(263144);
      parcel.writeInt(versionValue);
      int confidence = activity.confidence;
      parcel.writeInt(262146);
      parcel.writeInt(confidence);
      int end = parcel.dataPosition();
      int length = end - start;
      // Goes back to the placeholder and stores the byte count of the fields, then returns to end
      // so later writes follow this object. Three fields of two ints each give 24.
      parcel.setDataPosition(start - 4);
      parcel.writeInt(length);
      parcel.setDataPosition(end);
   }

   @Override
   public final Object[] newArray(int size) {
      return new DetectedActivity[size];
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      // The position where this object's data ends; the loop stops once it is reached.
      int end = ParcelHelper.validateObjectHeader(parcel);
      int versionCode = 0;
      int type = 0;
      int confidence = 0;

      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         switch(0xffff & header) {
         case 1:
            ParcelHelper.readAndEnforceSize(parcel, header, 4);
            type = parcel.readInt();
            break;
         case 2:
            ParcelHelper.readAndEnforceSize(parcel, header, 4);
            confidence = parcel.readInt();
            break;
         case 1000:
            ParcelHelper.readAndEnforceSize(parcel, header, 4);
            versionCode = parcel.readInt();
            break;
         // Ids other than 1, 2 and 1000 go to skipUnknownField instead of failing the read.
         default:
            ParcelHelper.skipUnknownField(parcel, header);
         }
      }

      // The loop exits at or past end, so a mismatch means a read ran beyond this object; that
      // throws instead of returning a partly read object.
      if(parcel.dataPosition() != end) {
         throw new ParcelErrors.ParcelOverreadException("Overread allowed size end=" + end, parcel);
      } else {
         return new DetectedActivity(versionCode, type, confidence);
      }
   }
}
