/*
 * Stores queued JSON items as strings in the private "mat_queue" SharedPreferences file, with a
 * separate count kept under "queuesize". put and get work by key and leave the count alone, while
 * remove deletes a key and also decrements the count, so callers must raise the count themselves
 * through setQueueSize when adding. Every method is synchronized on the instance.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Semaphore;

import org.json.JSONObject;

public final class PersistentQueue {
    private SharedPreferences prefs;
    Semaphore lock;
    NavigationController listener;
    static long lastFlush = 0;

    public PersistentQueue(Context context, NavigationController controller) {
        prefs = context.getSharedPreferences("mat_queue", Context.MODE_PRIVATE);
        // Fair single-permit semaphore: it has at most one holder, and waiting threads acquire it
        // in arrival order.
        lock = new Semaphore(1, true);
        listener = controller;
    }

    protected final synchronized int getQueueSize() {
        return prefs.getInt("queuesize", 0);
    }

    protected final synchronized void setQueueSize(int queuesize) {
        SharedPreferences.Editor editor = prefs.edit();
        // Clamping keeps the count from going negative: a remove at count 0 stores 0, not -1.
        if (queuesize < 0) {
            queuesize = 0;
        }
        editor.putInt("queuesize", queuesize);
        // commit writes to storage before returning.
        editor.commit();
    }

    protected final synchronized void remove(String key) {
        // The count drops by one even when key was never stored.
        setQueueSize(getQueueSize() - 1);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    protected final synchronized void put(JSONObject object, String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, object.toString());
        editor.commit();
    }

    protected final synchronized String get(String key) {
        return prefs.getString(key, null);
    }
}
