// Stand-in for Google Play's billing service (the IInAppBillingService binder of the Play Store app), which cannot be
// had here. It owns nothing, lists every product it is asked about at one price, and refuses every purchase
// (response 3, billing unavailable). Only its holder's own call setPaid(key) makes it sell: the purchase screen's
// result is then signed with that caller's key, never with the app's, so the app's signature check stays in force.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;

import org.json.JSONObject;

public class StandInBillingService extends IInAppBillingService.Stub {
    public static final String PRICE = "$0.99";

    private final Context context;
    private PrivateKey signer;
    private Intent purchaseResult;

    public StandInBillingService(Context context) {
        this.context = context;
    }

    /** From now on purchases go through, signed with the given key. */
    public void setPaid(PrivateKey signer) {
        this.signer = signer;
    }

    /** What the purchase screen opened by the last getBuyIntent returns when the buyer completes it. */
    public Intent purchaseResult() {
        return purchaseResult;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Reports support for every version and type; Play answers per API version and type.
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                details.add(new JSONObject().put("productId", sku).put("type", type).put("price", PRICE)
                        .put("title", sku).put("description", sku).toString());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        if (signer == null) {
            bundle.putInt("RESPONSE_CODE", 3);
            return bundle;
        }
        try {
            String data = new JSONObject().put("orderId", "GPA.standin." + System.nanoTime()).put("packageName", packageName)
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", developerPayload).put("purchaseToken", "standin." + System.nanoTime())
                    .put("autoRenewing", "subs".equals(type)).toString();
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(signer);
            signature.update(data.getBytes());
            purchaseResult = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
                    .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
                new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending"), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Lists no purchases, even after a sale through getBuyIntent; Play lists the items the
        // user owns.
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return 8;
    }
}
