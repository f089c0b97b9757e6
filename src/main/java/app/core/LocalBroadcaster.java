package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Broadcasts inside the app only (the support library's LocalBroadcastManager): intents sent here
 * reach the receivers registered here, delivered later on the main thread.
 */
public class LocalBroadcaster {
    /**
     * Created lazily and guarded by the synchronized getInstance.
     */
    private static LocalBroadcaster instance;

    private final Context appContext;
    /**
     * Both maps and pendingBroadcasts are guarded by the receivers lock.
     */
    private final HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> receivers = new HashMap<>();
    private final HashMap<String, ArrayList<ReceiverRecord>> actions = new HashMap<>();
    private final ArrayList<BroadcastRecord> pendingBroadcasts = new ArrayList<>();
    private final MessageHandler handler;

    public static synchronized LocalBroadcaster getInstance(Context context) {
        if (instance == null) {
            // Application context, so the singleton holds no activity.
            instance = new LocalBroadcaster(context.getApplicationContext());
        }
        return instance;
    }

    LocalBroadcaster(Context context) {
        appContext = context;
        // Main looper: delivery is always on the main thread, whichever thread sends.
        handler = new MessageHandler(this, Looper.getMainLooper());
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (receivers) {
            ReceiverRecord record = new ReceiverRecord(filter, receiver);
            // A receiver registered with several filters gets one record per filter.
            ArrayList<ReceiverRecord> filters = receivers.get(receiver);
            if (filters == null) {
                filters = new ArrayList<>(1);
                receivers.put(receiver, filters);
            }
            filters.add(record);
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList<ReceiverRecord> entries = actions.get(action);
                if (entries == null) {
                    entries = new ArrayList<>(1);
                    actions.put(action, entries);
                }
                entries.add(record);
            }
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (receivers) {
            ArrayList<ReceiverRecord> filters = receivers.remove(receiver);
            if (filters == null) {
                return;
            }
            for (ReceiverRecord record : filters) {
                // Marked dead so that a broadcast already queued skips this receiver.
                record.dead = true;
                for (int i = 0; i < record.filter.countActions(); i++) {
                    String action = record.filter.getAction(i);
                    ArrayList<ReceiverRecord> entries = actions.get(action);
                    if (entries != null) {
                        entries.remove(record);
                        // Empty lists are removed so that send finds no entry and returns false.
                        if (entries.isEmpty()) {
                            actions.remove(action);
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues the intent for every registered receiver whose filter matches it; false when none
     * does.
     */
    public boolean send(Intent intent) {
        synchronized (receivers) {
            ArrayList<ReceiverRecord> entries = actions.get(intent.getAction());
            if (entries == null) {
                return false;
            }
            String type = intent.resolveTypeIfNeeded(appContext.getContentResolver());
            ArrayList<ReceiverRecord> targets = new ArrayList<>();
            for (ReceiverRecord record : entries) {
                // A negative match result means no match; the contains check keeps a record from
                // being added twice.
                if (!targets.contains(record) && record.filter.match(intent.getAction(), type, intent.getScheme(),
                        intent.getData(), intent.getCategories(), "LocalBroadcaster") >= 0) {
                    targets.add(record);
                }
            }
            if (targets.isEmpty()) {
                return false;
            }
            pendingBroadcasts.add(new BroadcastRecord(intent, targets));
            // One message drains the whole queue, so a message is sent only when none is pending.
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessage(1);
            }
            return true;
        }
    }

    /**
     * Runs on the main thread (MessageHandler); receivers unregistered meanwhile are skipped.
     */
    void executePendingBroadcasts() {
        while (true) {
            BroadcastRecord[] broadcasts;
            synchronized (receivers) {
                if (pendingBroadcasts.isEmpty()) {
                    return;
                }
                // Copied and cleared under the lock and delivered outside it, so receivers may
                // send or register without deadlock; the loop picks up whatever they queue.
                broadcasts = pendingBroadcasts.toArray(new BroadcastRecord[0]);
                pendingBroadcasts.clear();
            }
            for (BroadcastRecord broadcast : broadcasts) {
                for (ReceiverRecord record : broadcast.receivers) {
                    if (!record.dead) {
                        // Receivers get the application context, not the sender's.
                        record.receiver.onReceive(appContext, broadcast.intent);
                    }
                }
            }
        }
    }

    private static final class ReceiverRecord {
        final IntentFilter filter;
        final BroadcastReceiver receiver;
        boolean dead;

        ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }

    private static final class BroadcastRecord {
        final Intent intent;
        final ArrayList<ReceiverRecord> receivers;

        BroadcastRecord(Intent intent, ArrayList<ReceiverRecord> receivers) {
            this.intent = intent;
            this.receivers = receivers;
        }
    }
}
