package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app billing purchase, parsed from the purchase JSON that the billing service returns
 * (InventoryManager checks its signature, not this class).
 */
public final class ItemEntry {
    /** The item type, "inapp" or "subs". */
    String kind;
    /** The product id (sku). */
    String value;
    String token;
    private int purchaseState;
    private boolean autoRenewing;

    public ItemEntry(String itemType, String jsonPurchaseInfo) throws JSONException {
        kind = itemType;
        // Throws JSONException only when the text is not a JSON object; missing fields take
        // defaults (0, false).
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        value = o.optString("productId");
        purchaseState = o.optInt("purchaseState");
        // "token" is preferred, with "purchaseToken" as the fallback; consume rejects an entry
        // whose token is empty.
        token = o.optString("token", o.optString("purchaseToken"));
        autoRenewing = o.optBoolean("autoRenewing");
    }

    /**
     * The purchase state: 0 purchased, 1 cancelled, 2 refunded.
     */
    public int getKind() {
        return purchaseState;
    }

    /**
     * True for a subscription that renews by itself.
     */
    public boolean isPending() {
        return autoRenewing;
    }
}
