/*
 * Turns a list of contacts into a JSON array of name, email and email-domain entries. It then
 * UTF-8 encodes the array and passes the bytes through NotificationIds.sha1Hex and
 * NotificationIds.gzip. The results go to the listener on the main looper through
 * ResultDispatcher. Any failure outside the per-contact loop posts CallbackRunner to the main
 * looper instead of a result.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class CallbackHost implements Runnable {
	private ArrayList contacts;
	final Payload.PayloadListener callback;

	CallbackHost(final ArrayList<ContactSortItem> list, final Payload.PayloadListener inviteProgressCallback) {
		super();
		callback = inviteProgressCallback;
		contacts = list;
	}

	public void run() {
		try {
			final JSONArray array = new JSONArray();
			for (ContactSortItem contactSortItem : (ArrayList<ContactSortItem>)contacts) {
				// A contact whose entry throws is left out silently, and the loop moves on to the
				// next one.
				try {
					final JSONObject entry = new JSONObject();
					entry.put("displayName", contactSortItem.sortName);
					entry.put("email", contactSortItem.key);
					entry.put("emailDomain", PhoneNumberHelper.extractEmailDomain(contactSortItem.key));
					array.put(entry);
				} catch (Exception ex) {
				}
			}
			final String json = array.toString();
			// This counts every contact in the list, including any that were left out of the JSON
			// above.
			final int size = this.contacts.size();
			final byte[] bytes = json.getBytes("UTF-8");
			final String hash = NotificationIds.sha1Hex(bytes);
			final byte[] compressed = NotificationIds.gzip(bytes);
			new Handler(Looper.getMainLooper()).post(new ResultDispatcher(this, size, hash, compressed));
		} catch (Exception e) {
			new Handler(Looper.getMainLooper()).post(new CallbackRunner(this));
		}
	}
}
