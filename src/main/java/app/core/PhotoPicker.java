/*
 * Works out which image file a camera or gallery pick produced. resolveResultUri first checks the
 * newest MediaStore image and keeps it only if it was taken after captureStartDate. Otherwise it
 * falls back to the intent's data and then to cameraUri. It swaps in cameraUri when the chosen
 * file is empty, and finally turns content URIs into file URIs through toFileUri. The three URI
 * fields hold state between calls, and galleryUri records a second qualifying image.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public final class PhotoPicker {
   /**
    * Only images dated after this moment count as the result of the current capture.
    */
   public Date captureStartDate;
   public Uri cameraUri;
   public ProfileFragment host;
   private Uri galleryUri;
   public String fileName;
   private Uri resultUri;
   public int sourceType;

   public PhotoPicker(ProfileFragment host, String fileName) {
      this.captureStartDate = null;
      this.cameraUri = null;
      this.galleryUri = null;
      this.resultUri = null;
      this.host = host;
      this.sourceType = 2;
      this.fileName = fileName;
   }

   public final Uri resolveResultUri(Intent intent, AtomicInteger orientation) {
      // -1 means the orientation is unknown. It changes only when the newest MediaStore image
      // qualifies.
      orientation.set(-1);
      // A picker lives as long as its screen, so an earlier pick's result must not stand in for
      // this one.
      this.resultUri = null;
      Cursor cursor = null;

      try {
         String[] projection = new String[]{"_id", "_data", "orientation", "datetaken"};
         ContentResolver resolver = this.host.activity.getContentResolver();
         Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
         // Sorting by descending _id puts the most recently added image in the first row.
         cursor = resolver.query(imagesUri, projection, null, null, "_id DESC");
         if(cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
            String newestPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            this.resultUri = Uri.fromFile(new File(newestPath));
            Date newestDate = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("datetaken")));
            // The test is strictly after, so an image stamped exactly at captureStartDate is
            // rejected.
            if(newestDate.after(this.captureStartDate)) {
               int newestOrientation = cursor.getInt(cursor.getColumnIndexOrThrow("orientation"));
               orientation.set(newestOrientation);
            } else {
               // Clearing the field here lets the intent and camera fallbacks below take over.
               this.resultUri = null;
            }

            // The second-newest image, if taken after the capture started, is remembered as well
            if(!cursor.isAfterLast()) {
               // If the query returned only one row, this moves past the end, and the read on the
               // next line throws. The catch below absorbs that and keeps whatever resultUri
               // already holds.
               cursor.moveToNext();
               String nextPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
               Date nextDate = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("datetaken")));
               if(nextDate.after(this.captureStartDate)) {
                  this.galleryUri = Uri.fromFile(new File(nextPath));
               }
            }
         }
      } catch (Exception e) {
         // A failed query is not fatal, because the fallbacks below still run.
         ;
      } finally {
         if(cursor != null && !cursor.isClosed()) {
            cursor.close();
         }

      }

      if(this.resultUri == null) {
         try {
            // A null intent throws here, and the exception is caught so the camera fallback can
            // apply.
            this.resultUri = intent.getData();
         } catch (Exception e) {
            ;
         }
      }

      if(this.resultUri == null) {
         // This is the last fallback, and it can still leave the field null.
         this.resultUri = this.cameraUri;
      }

      // Swap in the camera output when the resolved file is empty
      try {
         // length() is 0 for a missing file as well, so a nonexistent path also triggers the swap.
         // A content URI is measured at the file it names.
         if(this.resultUri != null && new File(this.toFileUri(this.resultUri).getPath()).length() <= 0L && this.cameraUri != null) {
            // For example, if resultUri names a zero-length gallery file and cameraUri holds the
            // captured photo, the swap makes the photo the result and moves the empty one into
            // cameraUri.
            Uri swapped = this.cameraUri;
            this.cameraUri = this.resultUri;
            this.resultUri = swapped;
         }
      } catch (Exception e) {
         ;
      }

      // The conversion happens after the swap so that both fields end up as file URIs when
      // possible.
      this.resultUri = this.toFileUri(this.resultUri);
      this.cameraUri = this.toFileUri(this.cameraUri);

      try {
         if(this.galleryUri != null) {
            // The comparison runs against the already-converted URIs, so a second image that
            // duplicates either one is dropped.
            if(this.galleryUri.equals(this.resultUri) || this.galleryUri.equals(this.cameraUri)) {
               this.galleryUri = null;
            } else {
               this.galleryUri = this.toFileUri(this.galleryUri);
            }
         }
      } catch (Exception e) {
         ;
      }

      return this.resultUri;
   }

   private Uri toFileUri(Uri uri) {
      try {
         // Only URIs starting with content are looked up. File URIs and null are returned
         // unchanged.
         if(uri != null && uri.toString().startsWith("content")) {
            String[] projection = new String[]{"_data"};
            ContentResolver resolver = this.host.activity.getContentResolver();
            Cursor cursor = resolver.query(uri, projection, null, null, null);
            try {
               if(cursor != null && cursor.moveToFirst()) {
                  String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                  return Uri.fromFile(new File(path));
               }
            } finally {
               if(cursor != null) {
                  cursor.close();
               }
            }
         }
      } catch (Exception e) {
         ;
      }

      // This is reached when there is no matching row or any step fails, and it hands back the
      // input as given.
      return uri;
   }
}
