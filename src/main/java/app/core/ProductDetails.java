/*
 * Parses a product's listing JSON into fields and keeps the raw text for toString.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public final class ProductDetails {
	private String sku;
	String productId;
	private String title;
	private String description;
	public String price;
	private String type;
	private String json;

	public ProductDetails(String productId, String json) throws JSONException {
		sku = productId;
		this.json = json;

		JSONObject object = new JSONObject(this.json);
		// optString gives "" for absent keys, and malformed JSON throws JSONException out of the
		// constructor. sku keeps the caller's id, which can differ from the parsed productId.
		this.productId = object.optString("productId");
		type = object.optString("type");
		price = object.optString("price");
		title = object.optString("title");
		description = object.optString("description");
	}

	public String toString() {
		return "SkuDetails:" + json;
	}
}
