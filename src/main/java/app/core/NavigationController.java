package app.core;

import org.json.JSONObject;

/**
 * Tracker front end: its referral data (DeepLinkHandler) and the receiver of the items that
 * PersistentQueue hands on. No class in the app extends it.
 */
abstract class NavigationController {
    /**
     * Created with each instance, so every controller owns its own LinkRouter.
     */
    final LinkRouter linkRouter = new LinkRouter();

    abstract void dispatch(String key, JSONObject value);
}
