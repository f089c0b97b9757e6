/*
 * Combines a Bolts continuation step with static helpers that load, resize, encode and cache
 * photos. The continuation calls checker and, when it returns true, chains action and then
 * source.value onto a fresh completed task on the given executor; otherwise it finishes with a
 * null result. loadSquareBitmap reads an image from a web URL or content URI twice, first for
 * bounds and then for pixels, and returns a rotated, center-cropped square no larger than 512
 * pixels. loadCachedPhoto looks for a photo in the app's cache folder and otherwise hands over to
 * downloadPhoto, which trims the cache, stores the download under a timestamped name and decodes
 * it.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;
import android.util.Pair;

import bolts.Continuation;
import bolts.Task;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PhotoLoader implements Continuation<Void, Task<Void>> {

    private Task task;
	private Callable<Boolean> checker;
	private Continuation<Void, Task<Void>> action;
	private ExecutorType executor;
	private ContinuationHolder source;

	@SuppressWarnings("unchecked")
    public PhotoLoader(
            Task task,
            Callable<Boolean> checker,
            Continuation<Void, Task<Void>> action,
            ExecutorType executor,
            ContinuationHolder source
    ) {
		this.task = task;
		this.checker = checker;
		this.action = action;
		this.executor = executor;
		this.source = source;
	}

    /**
     * Leaves every field null, so then fails at checker.call and the resulting
     * NullPointerException is rethrown.
     */
    public PhotoLoader() {
    }

    @SuppressWarnings("unchecked")
	@Override
	public Task<Void> then(Task<Void> task) {
		try {
			if (checker.call()) {
                // Both steps are chained onto a new completed task, not onto the incoming one, and
                // both run on the stored executor: first the continuation built from action, then
                // the one built from source.value.
                Task<Void> newTask = Task.forResult(null);
                Continuation taskCont = new TaskContinuation(newTask, action);
				newTask = newTask.continueWithTask(taskCont, executor);
                Continuation holderCont = new TaskContinuation(newTask, (Continuation) source.value);
				return newTask.continueWithTask(holderCont, executor);
			}
			return Task.forResult(null);
		} catch (Throwable ex) {
			// rethrow never returns; the throw keyword only tells the compiler that this branch
			// ends. Checked exceptions from checker.call therefore reach the caller unwrapped.
			throw rethrow(ex);
		}
	}








    public static Bitmap loadSquareBitmap(
            ActivityHost activity,
            Uri uri,
            int orientation,
            AtomicBoolean unknownHost
    ) {
        // The flag starts false and becomes true only when the catch below sees an
        // UnknownHostException.
        if (unknownHost != null) {
            unknownHost.set(false);
        }
        try {
            InputStream stream;
            // Web addresses are opened as URL connections; every other scheme goes through the
            // ContentResolver.
            if (uri.toString().startsWith("http://") || uri.toString().startsWith("https://")) {
                stream = new URL(uri.toString()).openConnection().getInputStream();
            } else {
                stream = activity.getContentResolver().openInputStream(uri);
            }
            // A null stream returns null and leaves the flag false.
            if (stream == null) return null;

            BitmapFactory.Options op = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight. It consumes the stream, which is
            // why the source is opened again below.
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, op);
            stream.close();

            // An orientation of -1 asks for a lookup in the uri's orientation column. If the query
            // fails or returns no row, the value stays -1, so no rotation happens and the raw
            // dimensions are used.
            if (orientation == -1) {
                try {
                    Cursor cursor = activity.getContentResolver().query(
                            uri,
                            new String[] {
                                    "orientation"
                            },
                            null,
                            null,
                            null
                    );
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            orientation = cursor.getInt(0);
                        }
                        cursor.close();
                    }
                } catch (Exception ex) {
                }
            }

            int w = 0;
            int h = 0;
            // Quarter turns swap the axes. A raw 3000x4000 image with orientation 90 gives w=4000
            // and h=3000.
            if (orientation == 90 || orientation == 270) {
                w = op.outHeight;
                h = op.outWidth;
            } else {
                w = op.outWidth;
                h = op.outHeight;
            }

            if (uri.toString().startsWith("http://") || uri.toString().startsWith("https://")) {
                stream = new URL(uri.toString()).openConnection().getInputStream();
            } else {
                stream = activity.getContentResolver().openInputStream(uri);
            }
            if (stream == null) return null;

            Bitmap bitmap = null;
            // The sample size is the larger ratio to 512, truncated. For 4000x3000 that is
            // max(7.81, 5.86), so inSampleSize is 7. Images within 512 on both sides are decoded
            // at full size.
            if (w > 512 || h > 512) {
                float sampleSize = Math.max(w / (float) 512, h / (float) 512);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = (int) sampleSize;
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            } else {
                bitmap = BitmapFactory.decodeStream(stream);
            }
            stream.close();

            // Positive orientations rotate the decoded bitmap by that many degrees with filtering.
            // Zero and -1 leave it as is.
            if (orientation > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                bitmap = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        bitmap.getWidth(),
                        bitmap.getHeight(),
                        matrix,
                        true
                );
            }

            Bitmap cropped;
            // Center-crops to a square whose side is the shorter edge. An 800x600 bitmap starts at
            // x = 400 - 300 = 100 and yields 600x600.
            if (bitmap.getWidth() >= bitmap.getHeight()) {
                cropped = Bitmap.createBitmap(
                        bitmap,
                        bitmap.getWidth() / 2 - bitmap.getHeight() / 2,
                        0,
                        bitmap.getHeight(),
                        bitmap.getHeight()
                );
            } else {
                cropped = Bitmap.createBitmap(
                        bitmap,
                        0,
                        bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
                        bitmap.getWidth(),
                        bitmap.getWidth()
                );
            }
            bitmap = cropped;

            // The crop made the bitmap square, so a side above 512 is scaled to exactly 512x512.
            // Smaller squares are returned unchanged.
            if (bitmap.getWidth() > 512 || bitmap.getWidth() > 512) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 512, 512, true);
            }
            return bitmap;
        } catch (Exception ex) {
            if (unknownHost != null) {
                unknownHost.set(ex instanceof UnknownHostException);
            }
            return null;
        }
    }

    /**
     * Compresses at JPEG quality 90 and Base64-encodes with DEFAULT flags. Any failure, such as a
     * null bitmap, returns null.
     */
    public static String encodeJpegBase64(Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Reverses encodeJpegBase64. Input that is not valid Base64 returns null, and bytes that are
     * not a decodable image also give null.
     */
    public static Bitmap decodeBase64Bitmap(String encodedBitmap) {
        try {
            byte[] encodeByte = Base64.decode(encodedBitmap, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0 , encodeByte.length);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * When getAny is false the cache is never read and downloadFolder stays null, so downloadPhoto
     * skips caching and fetches directly.
     */
    public static Bitmap loadCachedPhoto(
            Context context,
            String filename,
            boolean getAny,
            AtomicBoolean unknownHost
    ) {
        // Look for the photo in the local cache first, collecting the cached photo files
        File downloadFolder = null;
        ArrayList<File> files = new ArrayList<File>();
        try {
            Bitmap bitmap = null;
            if (getAny) {
                // The cache key is the URL's last path segment; a cached file matches when its
                // path ends with that segment.
                String current = filename.substring(filename.lastIndexOf("/") + 1);
                downloadFolder = context.getExternalCacheDir();
                // The external cache folder is preferred, with the internal cache as the fallback.
                if (downloadFolder == null) downloadFolder = context.getCacheDir();
                File[] fileArray = downloadFolder.listFiles();
                // The loop stops at the first match, so files holds only the cached photos seen up
                // to that point. That is what the cache-size check later counts.
                for (File file : fileArray) {
                    if (file.getName().contains("-ptl-photo-")) {
                        files.add(file);
                        String path = file.getPath();
                        if (path.endsWith(current)) {
                            bitmap = BitmapFactory.decodeFile(path);
                            // A cache hit clears the flag. A match that fails to decode breaks the
                            // loop with bitmap still null, and the photo is downloaded again.
                            if (bitmap != null && unknownHost != null) {
                                unknownHost.set(false);
                            }
                            break;
                        }
                    }
                }
            }
            if (bitmap != null) {
                return bitmap;
            }

            // Download the photo if it wasn't found on the device
            return downloadPhoto(filename, downloadFolder, files, unknownHost);
        } catch (Exception ex) {
            // Download the photo if it wasn't found on the device
            return downloadPhoto(filename, downloadFolder, files, unknownHost);
        }
    }

    private static Bitmap downloadPhoto(
            String filename,
            File downloadFolder,
            ArrayList<File> files,
            AtomicBoolean unknownHost
    ) {
        // Attempt to download the bitmap silently and cache it locally
        Bitmap bitmap = null;
        try {
            if (downloadFolder != null) {
                // Cache capacity is 100 files when NotificationIds.isApi14OrLater() returns true,
                // otherwise 25.
                int bitmapCacheSize = NotificationIds.isApi14OrLater() ? 100 : 25;
                // At or above capacity, half the capacity is deleted: with capacity 100, the first
                // 50 files in FileTimestampComparator order. Names whose prefix does not parse as
                // a number sort with Long.MIN_VALUE.
                if (files.size() >= bitmapCacheSize) {
                    int dropCount = bitmapCacheSize / 2;
                    List<Pair<Long, File>> ordered = new ArrayList<Pair<Long, File>>();
                    for (File file : files) {
                        Long timestamp = Long.MIN_VALUE;
                        try {
                            String current = file.getName();
                            timestamp = Long.parseLong(current.substring(0, current.indexOf("-ptl-photo-")));
                        } catch (Exception ex) {
                            // No op
                        }
                        ordered.add(Pair.create(timestamp, file));
                    }
                    Collections.sort(ordered, new FileTimestampComparator());
                    for (int i = 0; i < dropCount && i < ordered.size(); i++) {
                        Pair<Long, File> file = ordered.get(i);
                        file.second.delete();
                    }
                }

                URLConnection connection = new URL(filename).openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                int bufferSize = 4096;
                byte[] buffer = new byte[bufferSize];
                int size = 0;
                try {
                    // The body is read in 4096-byte chunks until read returns -1, so the whole
                    // image is in memory before anything is written.
                    while ((size = inputStream.read(buffer, 0, bufferSize)) > 0) {
                        byteBuffer.write(buffer, 0, size);
                    }
                } finally {
                    inputStream.close();
                }
                byteBuffer.flush();
                byte[] imageBytes = byteBuffer.toByteArray();
                byteBuffer.close();

                String name = filename.substring(filename.lastIndexOf("/") + 1);
                downloadFolder.mkdirs();
                // The name prefix of current milliseconds plus "-ptl-photo-" is what the trimming
                // parse and the cache lookup both depend on.
                File file = new File(downloadFolder, System.currentTimeMillis() + "-ptl-photo-" + name);
                file.setReadable(true);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(imageBytes);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // The bitmap is decoded from the downloaded bytes, so the file is written even if
                // decoding later yields null.
                bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            }
        } catch (Exception ex) {
            // No op
        }

        // Attempt to download the photo silently (if the above attempt to cache failed) and return it
        if (bitmap == null) {
            // This runs when there was no cache folder, caching failed, or the cached bytes did
            // not decode. The stream is decoded straight away without being stored.
            try {
                URLConnection connection = new URL(filename).openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                if (bitmap != null && unknownHost != null) {
                    unknownHost.set(false);
                }
            } catch (Exception ex) {
                // Only an UnknownHostException sets the flag true; other failures set it false,
                // and null is returned.
                if (unknownHost != null) {
                    unknownHost.set(ex instanceof UnknownHostException);
                }
            }
        } else {
            // A bitmap decoded on the caching path also counts as success, so the flag is cleared.
            if (unknownHost != null) {
                unknownHost.set(false);
            }
        }
        return bitmap;
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
