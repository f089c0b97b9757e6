/*
 * The valid flag always reaches owner.callback first. Then invalid marks the object as not valid,
 * and retry moves its expirationDate one year ahead, each saving in the background.
 */
package app.core;

import com.parse.ParseObject;

import java.util.Calendar;
import java.util.Date;

final class RetryCallback extends BooleanResultCallback {
	private ParseObject object;
	private ReceiptVerifyCallback owner;

	RetryCallback(ReceiptVerifyCallback verify, ParseObject parseObject) {
		owner = verify;
		object = parseObject;
	}

	public final void onResult(boolean valid, boolean invalid, boolean retry) {
		owner.callback.onValue(valid);
		if (invalid) {
			object.put("valid", false);
			object.saveInBackground();
		}
		if (retry) {
			Date date = this.object.getDate("expirationDate");
			final Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Adding to YEAR keeps the month and day, so only the year goes up by one.
			calendar.add(Calendar.YEAR, 1);
			date = calendar.getTime();
			this.object.put("expirationDate", date);
			this.object.saveInBackground();
		}
	}
}
