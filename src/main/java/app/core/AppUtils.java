/*
 * Static helpers shared across the app: list chunking, suffix matching and accent stripping, day
 * comparisons and news time labels, preference reset, cache clearing, gzip round trips, SHA-1 hex
 * and a process-wide counter. Most methods stand alone. isNextDay and formatNewsTime build on
 * isSameDay, and clearCaches relies on deleteRecursively. The counter is static state seen by
 * every caller.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.apache.commons.codec.digest.DigestUtils;
import com.ixratra.ixratra.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class AppUtils
{
    public static boolean isApi14OrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Splits the input into consecutive sublists of at most N items, with the last one shorter;
     * e.g. 7 items with N = 3 give ranges [0,3), [3,6) and [6,7). Each chunk is a subList view of
     * the input, and a null input yields an empty result.
     */
    public static ArrayList partition(ArrayList collection, int N)
    {
        ArrayList lists = new ArrayList();

        if (collection != null)
        {
            int limit = collection.size();
            int offset = 0;

            while (offset < collection.size())
            {
                // N is shrunk for the final partial chunk so subList never runs past the end.
                if (offset + N > limit)
                    N = limit - offset;
                lists.add(collection.subList(offset, offset + N));
                offset += N;
            }
        }

        return lists;
    }

    /**
     * Tries the longest possible suffix first and shortens it one character at a time, so the
     * first match is the longest; "running" and "jumping" fail at lengths 7 to 4 and return "ing".
     * Null, empty or unmatched inputs give "".
     */
    public static String commonSuffix(String s1, String s2)
    {
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2))
            return "";

        int l = Math.min(s1.length(), s2.length());
        String p = "";

        while (l > 0)
        {
            p = s1.substring(s1.length() - l);
            String s = s2.substring(s2.length() - l);

            if (p.equals(s))
                return p;

            --l;
        }

        return "";
    }

    public static String stripAccents(String s)
    {
        // NFD splits accented letters into a base letter plus combining marks, which the next line
        // strips, so "é" becomes "e".
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        s = s.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        return s;
    }

    public static int dpToPixels(ActivityHost ctx)
    {
        float density = ctx.getResources().getDisplayMetrics().density;
        // Scales the fixed value 61 by the screen density and rounds; a density of 2.0 gives 122.
        return Math.round(61 * density);
    }

    public static boolean isSameDay(Date date1, Date date2)
    {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // Both dates are read in the default time zone; matching the year as well as the day of
        // year keeps the same date in different years apart.
        return
            cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
            cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(
                Calendar.DAY_OF_YEAR);
    }

    public static boolean isNextDay(Date date1, Date date2)
    {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        // Adding a day through Calendar rolls over month and year ends, so 31 December followed by
        // 1 January counts as the next day.
        cal1.add(Calendar.DAY_OF_YEAR, 1);
        return isSameDay(cal1.getTime(), date2);
    }

    public static String formatNewsTime(Date t, Context ctx)
    {
        Date now = new Date();

        String txt;

        // Today gives the "today" string, a date that lands on today after adding one day gives
        // "yesterday", and anything else is formatted.
        if (isSameDay(t, now))
            txt = ctx.getString(R.string.txtNewsTimeToday);
        else
        {
            Calendar q = Calendar.getInstance();
            q.setTime(t);
            q.add(Calendar.DAY_OF_YEAR, 1);

            if (isSameDay(q.getTime(), now))
                txt = ctx.getString(R.string.txtNewsTimeYesterday);
            else
            {
                // Day of month followed directly by the abbreviated stand-alone month name in the
                // default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("dLLL");
                txt = sdf.format(t);
            }
        }

        return txt;
    }

    public static void resetPreferences(ActivityHost ctx)
    {
        SharedPreferences.Editor prefsEdit = PreferenceManager.getDefaultSharedPreferences(ctx)
                                                              .edit();
        // Clearing is applied first, then the version code is written back through the same
        // editor, so after a reset the preferences hold only that entry; if the package lookup
        // fails they are left empty.
        prefsEdit.clear();
        prefsEdit.apply();

        try
        {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            prefsEdit.putInt("PREFERENCE_APP_VERSION_CODE", pInfo.versionCode);
            prefsEdit.apply();
        }

        catch (Exception e)
        {
            // Nothing.
        }
    }

    public static void clearCaches(ActivityHost ctx)
    {
        // Each cleanup step has its own try, so a failure in one does not skip the others.
        try
        {
            File appFilesFolder = ctx.getExternalCacheDir();

            if (appFilesFolder != null)
                deleteRecursively(appFilesFolder);
        }

        catch (Exception e)
        {
            // Nothing.
        }

        try
        {
            File cacheDir = ctx.getCacheDir();

            if (cacheDir != null)
                deleteRecursively(cacheDir);
        }

        catch (Exception e)
        {
            // Nothing.
        }

        try
        {
            TwitterHelper.reset();
        }

        catch (Exception e)
        {
            // Nothing.
        }
    }

    /**
     * Only files are deleted; directories, including the starting one, stay in place once emptied.
     */
    private static void deleteRecursively(File path)
    {
        if (path.isDirectory())
        {
            for (File child : path.listFiles())
                deleteRecursively(child);
        }
        else
        {
            //noinspection ResultOfMethodCallIgnored
            path.delete();
        }
    }

    public static byte[] gzip(byte[] input)
    {
        try
        {
            ByteArrayOutputStream targetStream = new ByteArrayOutputStream();
            GZIPOutputStream zipStream = new GZIPOutputStream(targetStream);
            zipStream.write(input);
            // The compressed data and trailer are complete only after finish, so the buffer is
            // read after it.
            zipStream.finish();
            zipStream.close();
            return targetStream.toByteArray();
        }

        catch (IOException e)
        {
            // IOException is rethrown unchecked so callers need not declare it.
            throw new RuntimeException(e);
        }
    }

    /**
     * Decompresses in 4096-byte reads into the given stream, which is closed on return because
     * closing the buffered wrapper closes it too.
     */
    public static void gunzipTo(byte[] input, FileOutputStream output) throws IOException
    {
        BufferedOutputStream bufferedOutput = new BufferedOutputStream(output);
        GZIPInputStream gzipInputStream = null;

        try
        {
            gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(input));

            int inputBufferSize = 4096;
            byte[] buffer = new byte[inputBufferSize];
            int len = gzipInputStream.read(buffer, 0, inputBufferSize);

            while (len > 0)
            {
                bufferedOutput.write(buffer, 0, len);
                len = gzipInputStream.read(buffer);
            }

            bufferedOutput.flush();
        }
        finally
        {
            // Both streams are closed on failure too.
            if (gzipInputStream != null)
                gzipInputStream.close();
            bufferedOutput.close();
        }
    }

    public static String sha1Hex(byte[] input)
    {
        // Hex-encoded SHA-1 digest of 40 characters, forced to lower case.
        return DigestUtils.shaHex(input).toLowerCase();
    }

    /**
     * Shared static counter; the first nextCounter call returns 100, the next 101.
     */
    private static int counter = 100;

    // Returns the current counter value, then increments it.
    public static int nextCounter()
    {
        return counter++;
    }
}
