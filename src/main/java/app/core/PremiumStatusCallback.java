/*
 * Turns the reply of a backend function call into a premium flag for a BooleanCallback. A reply
 * whose class is exactly HashMap is read by its isPremiumUser key, and any other reply is parsed
 * as a JSON array string. An error reports false.
 */
package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import app.core.UserSession.BooleanCallback;

import java.util.HashMap;

import org.json.JSONArray;

final class PremiumStatusCallback implements FunctionCallback<Object>
{
	private ParseBackend host;
	private BooleanCallback callback;

	PremiumStatusCallback(ParseBackend hostValue, BooleanCallback callbackValue)
	{
		host = hostValue;
		callback = callbackValue;
	}

	@Override
	public final void done(Object response, com.parse.ParseException e)
	{
		if (e == null) {
			boolean isPremium = false;
			
			if (response.getClass() == HashMap.class) {
				HashMap result = (HashMap)response;
				try {
					isPremium = (Boolean)result.get("isPremiumUser");
				}
				catch (Exception ignored) { }
			}
			else {
				try {
					JSONArray result = new JSONArray((String)response);
					for (int i = 0; i < result.length(); i++) {
						// Each element overwrites the flag, so the last one wins:
						// [{isPremiumUser:true},{isPremiumUser:false}] gives false. A parse or
						// cast failure keeps the value reached so far.
						isPremium = result.getJSONObject(i).getBoolean("isPremiumUser");
					}
				}
				catch (Exception ignored) { }
			}
			
			callback.onResult(isPremium);
		}
		else {
			BooleanCallback result = callback;
			e.getCode();
			result.onResult(false);
		}
	}
}
