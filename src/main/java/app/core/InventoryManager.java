package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.ixratra.main.MainActivity;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing (version 3) helper over Google Play's billing service: setup, inventory query,
 * purchase flow and consume. Written from its callers; purchases count only when their signature
 * verifies against the app's public key.
 */
public final class InventoryManager {
    /**
     * Request code for startIntentSenderForResult; onActivityResult ignores every other code, so
     * the host activity must not use it for its own requests.
     */
    static final int PURCHASE_REQUEST_CODE = 10001;

    /**
     * Set only by BillingConnection once billing v3 support is confirmed; every operation checks
     * it first.
     */
    public boolean setupDone;
    private boolean subscriptionsSupported;
    /**
     * Allows one async operation at a time; asyncOperation names it for the error message.
     */
    private boolean asyncInProgress;
    private String asyncOperation = "";
    public Context context;
    public ServiceConnection serviceConnection;
    public IInAppBillingService service;
    /** The listener of the purchase flow in progress. */
    public PurchaseFinishedListener listener;
    private final String publicKey;
    private String purchasingItemType;

    public InventoryManager(Context context, String publicKey) {
        // Application context, so the bound billing service does not keep an activity alive.
        this.context = context.getApplicationContext();
        this.publicKey = publicKey;
    }

    /**
     * Binds Google Play's billing service; a device without it ends setup with response 3.
     */
    public void startSetup(SetupHandler handler) {
        // Setup runs once; a second call throws.
        if (setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        serviceConnection = new BillingConnection(handler);
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // No installed service answers the bind intent: setup ends at once with 3 (Billing
        // Unavailable) and the connection is dropped.
        if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            serviceConnection = null;
            handler.onSetupFinished(new PurchaseResult(3, "Billing service unavailable on device."));
            return;
        }
        // Setup finishes later, in BillingConnection.onServiceConnected.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Throws while another operation is open; every path that begins an operation must reach
     * endOperation, or all later ones throw.
     */
    void beginOperation(String operation) {
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation + ") because another async operation(" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    void endOperation() {
        asyncOperation = "";
        asyncInProgress = false;
    }

    /**
     * Queries owned items and, when asked, the details of the owned and the given skus on a worker
     * thread; the callback runs on the calling thread.
     */
    public void queryInventory(boolean querySkuDetails, List moreSkus, BackupResultCallback callback) {
        // Created first so the result is posted back to this thread, which must have a Looper.
        Handler handler = new Handler();
        checkSetupDone("queryInventory");
        beginOperation("refresh inventory");
        new Thread(new InventoryRefreshTask(this, querySkuDetails, moreSkus, callback, handler)).start();
    }

    /**
     * Blocking, so it runs on the worker thread. Fails with the billing code, -1001 for a remote
     * exception or -1002 for bad JSON.
     */
    MetadataStore queryInventory(boolean querySkuDetails, List moreSkus) throws CodedException {
        checkSetupDone("queryInventory");
        try {
            MetadataStore inventory = new MetadataStore();
            int response = queryPurchases(inventory, "inapp");
            if (response != 0) {
                throw new CodedException(response, "Error refreshing inventory (querying owned items).");
            }
            // In-app items come first; subscriptions are queried only when setup found them
            // supported.
            if (querySkuDetails && (response = querySkuDetails("inapp", inventory, moreSkus)) != 0) {
                throw new CodedException(response, "Error refreshing inventory (querying prices of items).");
            }
            if (subscriptionsSupported) {
                response = queryPurchases(inventory, "subs");
                if (response != 0) {
                    throw new CodedException(response, "Error refreshing inventory (querying owned subscriptions).");
                }
                if (querySkuDetails && (response = querySkuDetails("subs", inventory, moreSkus)) != 0) {
                    throw new CodedException(response, "Error refreshing inventory (querying prices of subscriptions).");
                }
            }
            return inventory;
        } catch (RemoteException e) {
            throw new CodedException(-1001, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new CodedException(-1002, "Error parsing JSON response while refreshing inventory.", e);
        }
    }

    /**
     * Pages through owned items with the continuation token until the service returns none.
     */
    private int queryPurchases(MetadataStore inventory, String itemType) throws RemoteException, JSONException {
        boolean verificationFailed = false;
        String continuationToken = null;
        do {
            Bundle owned = service.getPurchases(3, context.getPackageName(), itemType, continuationToken);
            int response = responseCode(owned.get("RESPONSE_CODE"));
            if (response != 0) {
                return response;
            }
            // All three lists are required; a missing one is reported as -1002 (Bad response).
            if (!owned.containsKey("INAPP_PURCHASE_ITEM_LIST") || !owned.containsKey("INAPP_PURCHASE_DATA_LIST") || !owned.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                return -1002;
            }
            ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Data and signature lists are paired by index.
            for (int i = 0; i < dataList.size(); i++) {
                // An item whose signature does not verify is left out of the inventory.
                if (SignatureVerifier.verify(publicKey, dataList.get(i), signatureList.get(i))) {
                    ItemEntry purchase = new ItemEntry(itemType, dataList.get(i));
                    // Keyed by product id, so a later entry with the same sku replaces an earlier
                    // one.
                    inventory.byKey.put(purchase.value, purchase);
                } else {
                    verificationFailed = true;
                }
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continuationToken));
        // A failed signature does not stop paging, but the -1003 makes queryInventory throw and
        // drop the whole inventory.
        return verificationFailed ? -1003 : 0;
    }

    private int querySkuDetails(String itemType, MetadataStore inventory, List moreSkus) throws RemoteException, JSONException {
        // Starts from the owned skus of this type and adds moreSkus without duplicates.
        ArrayList skus = inventory.listByKind(itemType);
        if (moreSkus != null) {
            for (Object sku : moreSkus) {
                if (!skus.contains(sku)) {
                    skus.add(sku);
                }
            }
        }
        // The service takes at most 20 skus per request.
        for (int start = 0; start < skus.size(); start += 20) {
            Bundle query = new Bundle();
            // For 45 skus the batches are 0-19, 20-39 and 40-44.
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus.subList(start, Math.min(start + 20, skus.size()))));
            Bundle details = service.getSkuDetails(3, context.getPackageName(), itemType, query);
            // A reply without DETAILS_LIST ends the query with its error code, or -1002 when it
            // claims success.
            if (!details.containsKey("DETAILS_LIST")) {
                int response = responseCode(details.get("RESPONSE_CODE"));
                return response != 0 ? response : -1002;
            }
            for (String json : details.getStringArrayList("DETAILS_LIST")) {
                ProductDetails product = new ProductDetails(itemType, json);
                inventory.groups.put(product.productId, product);
            }
        }
        return 0;
    }

    /**
     * Starts Google Play's purchase screen; the outcome reaches the listener through
     * onActivityResult, or at once when the purchase cannot start.
     */
    void launchPurchaseFlow(Activity activity, String sku, String itemType, PurchaseFinishedListener listener) {
        checkSetupDone("launchPurchaseFlow");
        beginOperation("launchPurchaseFlow");
        PurchaseResult result;
        // Unsupported subscriptions fail with -1009 without contacting the service.
        if (itemType.equals("subs") && !subscriptionsSupported) {
            result = new PurchaseResult(-1009, "Subscriptions are not available.");
        } else {
            try {
                Bundle buyIntent = service.getBuyIntent(3, context.getPackageName(), sku, itemType, "");
                int response = responseCode(buyIntent.get("RESPONSE_CODE"));
                if (response == 0) {
                    // Stored only once the buy intent is ready; onActivityResult reports to this
                    // listener.
                    this.listener = listener;
                    this.purchasingItemType = itemType;
                    PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
                    // Returns with the operation still open; onActivityResult ends it.
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), PURCHASE_REQUEST_CODE, new Intent(), 0, 0, 0);
                    return;
                }
                result = new PurchaseResult(response, "Unable to buy item");
            } catch (IntentSender.SendIntentException e) {
                result = new PurchaseResult(-1004, "Failed to send intent.");
            } catch (RemoteException e) {
                result = new PurchaseResult(-1001, "Remote exception while starting purchase flow");
            }
        }
        // Ended before the listener runs, so the listener may start another operation.
        endOperation();
        listener.onPurchaseFinished(result, null);
    }

    /**
     * Handles the purchase screen's result; returns false for a request this helper did not start.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_REQUEST_CODE) {
            return false;
        }
        checkSetupDone("handleActivityResult");
        // Ended before the result is examined, so no outcome below leaves the helper blocked.
        endOperation();
        PurchaseResult result;
        ItemEntry purchase = null;
        if (data == null) {
            result = new PurchaseResult(-1002, "Null data in IAB result");
        } else {
            // Missing extras or a missing code count as 0 (OK).
            int response = responseCode(data.getExtras() == null ? null : data.getExtras().get("RESPONSE_CODE"));
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (resultCode == Activity.RESULT_OK && response == 0) {
                if (purchaseData == null || signature == null) {
                    result = new PurchaseResult(-1008, "IAB returned null purchaseData or dataSignature");
                } else {
                    try {
                        // The purchase is kept even when its signature fails, so the listener
                        // receives it along with -1003.
                        purchase = new ItemEntry(purchasingItemType, purchaseData);
                        result = SignatureVerifier.verify(publicKey, purchaseData, signature)
                                ? new PurchaseResult(0, "Success")
                                : new PurchaseResult(-1003, "Signature verification failed for sku " + purchase.value);
                    } catch (JSONException e) {
                        result = new PurchaseResult(-1002, "Failed to parse purchase data.");
                    }
                }
            } else if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK with a non-zero billing code passes that code through.
                result = new PurchaseResult(response, "Problem purchasing item.");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                result = new PurchaseResult(-1005, "User canceled.");
            } else {
                result = new PurchaseResult(-1006, "Unknown purchase response.");
            }
        }
        // Null when no purchase flow stored a listener.
        if (listener != null) {
            listener.onPurchaseFinished(result, purchase);
        }
        return true;
    }

    /**
     * Consumes an owned "inapp" item so that it can be bought again; runs on a worker thread.
     */
    void consume(ItemEntry purchase) throws CodedException {
        checkSetupDone("consume");
        if (!purchase.kind.equals("inapp")) {
            throw new CodedException(-1010, "Items of type '" + purchase.kind + "' can't be consumed.");
        }
        if (TextUtils.isEmpty(purchase.token)) {
            throw new CodedException(-1007, "PurchaseInfo is missing token for sku: " + purchase.value);
        }
        try {
            int response = service.consumePurchase(3, context.getPackageName(), purchase.token);
            if (response != 0) {
                throw new CodedException(response, "Error consuming sku " + purchase.value);
            }
        } catch (RemoteException e) {
            throw new CodedException(-1001, "Remote exception while consuming. PurchaseInfo: " + purchase.value, e);
        }
    }

    static boolean isUserCancel(PurchaseResult result) {
        // 1 is the billing service's cancel code and -1005 this helper's own.
        return result.code == 1 || result.code == -1005;
    }

    /**
     * A missing code means OK; the service may send it as Integer or Long, and any other type
     * throws.
     */
    private static int responseCode(Object code) {
        if (code == null) {
            return 0;
        } else if (code instanceof Integer) {
            return (Integer) code;
        } else if (code instanceof Long) {
            return (int) ((Long) code).longValue();
        }
        throw new RuntimeException("Unexpected type for bundle response code: " + code.getClass().getName());
    }

    public static String getResponseDesc(int code) {
        String[] billingMessages = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] helperMessages = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/"
                + "-1009:Subscriptions not available/-1010:Invalid consumption attempt").split("/");
        if (code <= -1000) {
            // -1003 gives index 3, "-1003:Purchase signature verification failed"; -1011 gives
            // index 11, past the table, so it is reported as unknown.
            int index = -1000 - code;
            return index < helperMessages.length ? helperMessages[index] : code + ":Unknown IAB Helper Error";
        }
        // Codes from -999 to -1 and from 9 upward give "code:Unknown".
        return code < 0 || code >= billingMessages.length ? code + ":Unknown" : billingMessages[code];
    }

    public interface BackupResultCallback {
        void onResult(PurchaseResult result, MetadataStore inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(PurchaseResult result, ItemEntry purchase);
    }

    /**
     * Completes startSetup; any failure is reported through the handler and leaves setupDone
     * false.
     */
    private final class BillingConnection implements ServiceConnection {
        private final SetupHandler handler;

        BillingConnection(SetupHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IInAppBillingService.Stub.asInterface(binder);
            if (service == null) {
                handler.onSetupFinished(new PurchaseResult(3, "Billing service unavailable on device."));
                return;
            }
            String packageName = context.getPackageName();
            try {
                // In-app billing v3 must be supported; subscription support is optional and only
                // recorded.
                int response = service.isBillingSupported(3, packageName, "inapp");
                if (response != 0) {
                    subscriptionsSupported = false;
                    handler.onSetupFinished(new PurchaseResult(response, "Error checking for billing v3 support."));
                    return;
                }
                subscriptionsSupported = service.isBillingSupported(3, packageName, "subs") == 0;
                setupDone = true;
                handler.onSetupFinished(new PurchaseResult(0, "Setup successful."));
            } catch (RemoteException e) {
                handler.onSetupFinished(new PurchaseResult(-1001, "RemoteException while setting up in-app billing."));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    }

    /**
     * Ends SubscriptionManager.runWithSetup: on success the manager is marked ready and the action
     * runs; on failure the callback, when there is one, gets the message.
     */
    public static final class SetupHandler {
        private final SubscriptionManager manager;
        private final Runnable action;
        private final SubscriptionManager.ResultCallback callback;

        public SetupHandler(SubscriptionManager manager, Runnable action, SubscriptionManager.ResultCallback callback) {
            this.manager = manager;
            this.action = action;
            this.callback = callback;
        }

        /**
         * Called from onServiceConnected or directly from startSetup.
         */
        void onSetupFinished(PurchaseResult result) {
            if (result.code == 0) {
                SubscriptionManager.markReady(manager);
                action.run();
            } else if (callback != null) {
                callback.onResult(false, result.message);
            }
        }
    }

    public abstract static class Callback {
        /** The activity whose badges are updated once the consume ends (BackupStateUpdater). */
        MainActivity host;
    }

    public static final class ConsumeHandler extends Callback {
        public ConsumeHandler(SubscriptionManager manager, ConsumeCallback callback) {
            // The manager's activity must be a MainActivity, or this cast throws
            // ClassCastException.
            this.host = (MainActivity) manager.activity;
        }
    }
}
