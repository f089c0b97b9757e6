package app.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * One contacts backup: a summary row from the backend, or the gzip vCard data of a backup built
 * here or downloaded for recovery.
 */
public final class BackupData implements Comparable<BackupData> {
    public String key;
    public int totalContacts;
    public String vCardSha1;
    public byte[] vCardGZip;
    public Date date;
    private File cachedFile;

    /**
     * A summary row from the backend. vCardGZip stays null here, so the data must be set before
     * createFile can unzip anything.
     */
    public BackupData(String key, int totalContacts, String vCardSha1, Date date) {
        this.key = key;
        this.totalContacts = totalContacts;
        this.vCardSha1 = vCardSha1;
        this.date = date;
    }

    /**
     * Built locally, so key and date stay null. compareTo needs a non-null date on both sides.
     */
    public BackupData(int totalContacts, String vCardSha1, byte[] vCardGZip) {
        this.totalContacts = totalContacts;
        this.vCardSha1 = vCardSha1;
        this.vCardGZip = vCardGZip;
    }

    /**
     * The file createFile wrote for this backup, or null when there is none (yet).
     */
    public File getCachedFile() {
        // A file deleted since it was written, for example when the cache is cleared, counts as
        // none.
        return cachedFile != null && cachedFile.exists() ? cachedFile : null;
    }

    /**
     * Unzips the downloaded data into a .vcf file the contacts importer can read (named
     * after the backup, in the external cache folder). Returns null when it cannot be written.
     */
    public File createFile(Context context) {
        try {
            // A second call writes over the same file, since the name depends only on the key.
            File file = new File(context.getExternalCacheDir(), key + ".vcf");
            AppUtils.gunzipTo(vCardGZip, new FileOutputStream(file));
            cachedFile = file;
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Newest first, the order the backend lists them in.
     */
    @Override
    public int compareTo(BackupData other) {
        return other.date.compareTo(date);
    }

    public abstract static class Callback {
        public abstract void onFileSelected(File file);
    }
}
