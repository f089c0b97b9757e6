/*
 * Translates the Parse response to a promo-code request into flags for the listener. Success gives
 * all false and no error. A failure reports whether the code equals 100 and whether the message
 * exactly matches each of three server error strings, passing the exception along.
 */
package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

final class PromoCodeCallback implements FunctionCallback<Object> {
    private ParseBackend request;
    private BackupUploader.PromoCodeCallback listener;

    PromoCodeCallback(ParseBackend parseBackend, BackupUploader.PromoCodeCallback promoCodeCallback) {
        request = parseBackend;
        listener = promoCodeCallback;
    }

    @Override
    public final void done(Object result, ParseException e) {
        if (e == null) {
            listener.onPromoCodeResult(false, null, false, false, false);
        } else {
            listener.onPromoCodeResult(e.getCode() == 100, e, e.getMessage().equals("IXRATRA_ERROR_WRONG_PROMO_CODE"), e.getMessage().equals("IXRATRA_ERROR_ATTRIBUTION_ALREADY_EXISTS"), e.getMessage().equals("IXRATRA_ERROR_PROMO_CODE_TOO_LATE"));
        }
    }
}
