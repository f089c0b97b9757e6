/*
 * Keeps the app's billing state in one shared instance. runWithSetup is the entry point: it runs
 * an action at once when ready, and otherwise checks Play services, creates the InventoryManager
 * helper once and starts its setup. Product ids come from tierThresholds, which map a contact
 * count to a tier whose suffix is the tier index times 128. Static helpers start subscription
 * checks through BackupUploader and consume purchases on a worker thread. The nested
 * ResultCallback family carries results back.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import java.util.ArrayList;

public final class SubscriptionManager {
    private static SubscriptionManager instance = null;

    /**
     * The latest Activity passed is kept, so that a recreated main screen starts purchase flows,
     * and gets their results, itself rather than through the destroyed one.
     */
    public static synchronized SubscriptionManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new SubscriptionManager(activity);
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * Read only by decodeString, where each entry is added to a running value to give the next
     * output byte.
     */
    private static final byte[] lookupBytes =
            new byte[]{56, 72, -3, 97, -4, 0, -7, 7, 33, -41, 13, -12, 37, 4, 6, -9, 3, -2, -34, -14, 62, -71, 18, -1, 16, -12, 1, -5, 0, 14, -12, -2, 16, -25, 9, 12, -4, 0, -7, 1, 36, -28, -8, -2, 16, -12, -4, 52, -34, -36, 19, 14, 3, 14, -15, 0, -6, 40, -11, -39, -10, 13, 1, 33, 17, -35, -32, 34, 31, -17, -22, 20, -52, 53, 5, -23, 28, -53, -2, 25, -12, 1, 36, 14, -22, -10, -32, 64, 1, -31, -23, 2, 32, 17, -65, 24, 37, -40, 17, 28, 4, -1, -32, -6, -36, 67, -66, 32, 38, -12, -1, -52, 49, -48, 20, -5, 50, -13, -63, 58, -13, -12, -9, -17, 57, -22, 16, -36, 23, -3, 22, -20, 22, -52, 0, 53, -33, 0, -24, 12, 22, -31, 55, 9, -71, 2, 19, 42, -3, 10, -49, -3, 39, 6, -57, 25, -14, 9, -27, 3, 26, -25, 49, 12, 0, -16, -21, -8, 7, -3, -2, 48, -30, 22, -5, -39, 37, -36, 44, 1, -45, 0, 14, -27, 15, -26, 28, 0, -21, 33, 1, -33, -4, 40, 1, -39, 32, -25, 49, 2, -10, -42, 67, -38, 29, -5, 5, -66, 2, 22, 49, -41, -30, 71, -5, -50, 9, 46, -65, 60, -10, 6, -31, -32, -5, 76, -47, 40, -23, -32, -10, 52, -44, 28, 23, -18, 30, -48, 52, -12, -62, 28, 8, 29, -28, -9, 44, -43, -22, -1, 0, 32, -8, 0, 36, -4, 10, -55, 49, -36, 2, -6, -7, -12, 53, -4, -16, -35, 62, -48, -10, 15, 41, -26, 34, -78, 78, -13, -25, -28, -7, 34, -2, 19, 10, -33, -26, 22, -19, 14, 17, -41, 78, -8, -13, -27, -21, 65, -8, -41, 14, 2, -33, 27, 23, 13, -63, 0, 22, -3, 41, -6, 6, -33, 36, -61, 45, -22, -6, -5, 14, -25, 44, -23, 13, -21, -10, 30, -38, 52, -22, 27, -39, 42, -2, -28, 33, -36, 41, -28, -8, 8, 21, -37, 1, -21, 60, -1, -55, 20, 26, 3, -50, -3, 2, 2, -4, -5, 42, -11, -3, -5, 9, -4, 40, -46, 11, 28, -1, -19, 22, -12, -31, 0, 39, -54, 50, 14, -70, 30, 32, -57, 37, -3, -35, 39, 24, -35, 40, -46, -5, -3, 16, -16, 1};

    /**
     * Set by markReady; once it is true, runWithSetup skips setup and runs actions directly.
     */
    public boolean ready;
    public MetadataStore inventory;
    public InventoryManager helper;
    public Activity activity;
    /**
     * Ascending lower bounds of contact counts, one per tier: 13 entries for tier indexes 0 to 12.
     */
    int[] tierThresholds;

    private SubscriptionManager(Activity activity) {
        this.activity = activity;
        this.tierThresholds = new int[]{0, 251, 501, 751, 1001, 1501, 2251, 3376, 5064, 7595, 11392, 17087, 25630};
    }

    static void checkAutomaticBackupSubscription(SubscriptionManager manager, BooleanCallback callback) {
        BackupUploader.getInstance(manager.activity).fetchPurchaseByType("automaticBackupSubscription", new ReceiptVerifyCallback(manager, callback));
    }

    static void checkBackupRecoverySubscription(SubscriptionManager manager, ClearStateCallback callback, MetadataStore inventory) {
        BackupUploader.getInstance(manager.activity).fetchPurchaseByType("backupRecoverySubscription", new SubscriptionCallback(manager, inventory, callback));
    }

    static void consume(SubscriptionManager manager, ItemEntry purchase, ConsumeCallback callback) {
        InventoryManager helper = manager.helper;
        InventoryManager.ConsumeHandler listener = new InventoryManager.ConsumeHandler(manager, callback);
        if (!helper.setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + "consume");
        }
        ArrayList list = new ArrayList();
        list.add(purchase);
        // Throws above unless setup has finished. The Handler binds to the calling thread's
        // Looper, so consume must be called on a thread that has one, such as the main thread,
        // while PurchaseCheckTask runs on a new thread.
        Handler handler = new Handler();
        helper.beginOperation("consume");
        new Thread(new PurchaseCheckTask(helper, list, listener, handler)).start();
    }

    public static boolean markReady(SubscriptionManager manager) {
        manager.ready = true;
        return true;
    }

    /**
     * Builds 27 ids: the automatic backups id, then for each of the 13 tiers a one-year
     * subscription id and a backup id, suffixed 0, 128, up to 1536.
     */
    static ArrayList productIds(SubscriptionManager manager) {
        ArrayList list = new ArrayList();
        list.add("com.ixratra.automaticbackups.v1");
        for (int i = 0; i < manager.tierThresholds.length; i++) {
            String subscriptionId = "com.ixratra.subscription.1year.tier" + (i << 7);
            String backupId = "com.ixratra.backup.new.tier" + (i << 7);
            list.add(subscriptionId);
            list.add(backupId);
        }
        return list;
    }

    public final String productIdFor(BackupData data) {
        return tierProductId("com.ixratra.backup.new.tier", data.totalContacts);
    }

    /**
     * Scans from the highest threshold down and takes the first one that count reaches; for 600
     * contacts, 751 fails and 501 at index 2 matches, giving prefix + 256, while 0 to 250 contacts
     * give prefix + 0.
     */
    public final String tierProductId(String prefix, int count) {
        int i = this.tierThresholds.length - 1;
        for (int j = this.tierThresholds.length - 1; j >= 0; j--) {
            if (count >= this.tierThresholds[j]) {
                i = j;
                break;
            }
        }
        return prefix + (i << 7);
    }

    public final void runWithSetup(ResultCallback callback, Runnable action) {
        // Once ready, the action runs synchronously and callback is not called here.
        if (this.ready) {
            action.run();
            return;
        }
        int status = PlayServicesCheck.availabilityCode(this.activity);
        if (status == 0) {
            // Status 0 is taken to mean services are available. The helper is built once and
            // reused, with its key string rebuilt from lookupBytes and interned.
            if (this.helper == null) {
                byte b = lookupBytes[5];
                this.helper = new InventoryManager(this.activity, decodeString(b, b, b).intern());
            }
            // SetupHandler is given this manager, the action and the callback, and whatever
            // follows setup happens there.
            this.helper.startSetup(new InventoryManager.SetupHandler(this, action, callback));
            return;
        }

        // When services are unavailable, the action never runs; callback gets true if an error
        // dialog was shown and false if none exists.
        Dialog dialog = PlayServicesCheck.errorDialog(status, this.activity);
        if (dialog != null) {
            dialog.show();
            callback.onResult(true, null);
        } else {
            callback.onResult(false, null);
        }
    }

    // Rebuilds a string from the delta-encoded lookup table.
    private static String decodeString(int indexSeed, int valueSeed, int lengthSeed) {
        // Output holds 392 - 2*lengthSeed bytes, starting at 77 - 4*valueSeed and adding entries
        // from index 4 - 4*indexSeed; with all seeds at 1, that is 390 bytes from 73, starting at
        // index 0. The loop reads one entry fewer than it writes, and all of them must lie in the
        // table.
        byte[] table = lookupBytes;
        byte[] out = new byte[(392 - (lengthSeed * 2))];
        int last = out.length - 1;
        int position = -1;
        int value = 77 - (valueSeed * 4);
        for (int index = 4 - (indexSeed * 4); ; index++) {
            position++;
            // The running sum is an int; the cast keeps only its low 8 bits.
            out[position] = (byte) value;
            if (position == last) {
                // The hibyte constructor with 0 turns each byte into one char from 0 to 255, with
                // no charset decoding.
                return new String(out, 0);
            }
            value += table[index];
        }
    }

    public abstract static class BooleanCallback extends ResultCallback {
        public abstract void onValue(Boolean value);
    }

    public static final class ClearStateCallback extends ResultCallback {
        public CacheTarget target;

        public ClearStateCallback() {
        }

        public ClearStateCallback(CacheTarget target) {
            this();
            this.target = target;
        }

        @Override
        public final void onResult(boolean result, String message) {
            // The result and message are ignored: any outcome clears the subscribed flag for the
            // target's product in memory and through SubscriptionPrefs.save. The target must have
            // been set by the one-argument constructor.
            SubscriptionPrefs.forProduct(this.target.productId).subscribed = false;
            SubscriptionPrefs.save(this.target.productId, false);
        }
    }

    public static final class ClearCallback extends ResultCallback {
        public BackupCache target;

        public ClearCallback() {
        }

        public ClearCallback(BackupCache target) {
            this();
            this.target = target;
        }

        @Override
        public final void onResult(boolean result, String message) {
            // Any outcome clears the target's pending product id and subscription name.
            BackupCache.setPendingProductId(this.target, null);
            BackupCache.setSubscriptionName(this.target, null);
        }
    }

    public static final class StateKind {
        public static final int MODE_ONE = 0x0001;
        public static final int MODE_TWO = 0x0002;
        public static final int MODE_THREE = 0x0003;
        private static final int[] modeValues = new int[]{MODE_ONE, MODE_TWO, MODE_THREE};

        protected StateKind() {
        }

        /**
         * Returns a copy, so callers cannot change the shared array.
         */
        public static int[] copyValues() {
            return (int[]) modeValues.clone();
        }
    }

    public abstract static class TextCallback extends ResultCallback {
        public abstract void onValue(String value);
    }

    public abstract static class FlagsCallback extends ResultCallback {
        public abstract void onFlags(boolean first, boolean second);
    }

    public abstract static class StatusCallback extends ResultCallback {
        public abstract void onStatus(boolean first, boolean second);
    }

    public abstract static class ResultCallback {
        /**
         * Private, so only classes nested in SubscriptionManager can extend ResultCallback.
         */
        private ResultCallback() {
        }

        public abstract void onResult(boolean result, String message);
    }

    public abstract static class PairCallback extends ResultCallback {
        public abstract void onPair(boolean first, boolean second);
    }

    public abstract static class StringCallback extends ResultCallback {
        public abstract void onValue(String value);
    }
}
