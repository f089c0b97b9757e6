/*
 * Reads the default WebView user agent by building a temporary WebView and stores it in the
 * settings holder.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * load user agent
 */

final class UserAgentLoader implements Runnable {
    /**
     * Held weakly, so a pending run does not keep the context alive.
     */
    private final WeakReference contextRef;

    private WebSettingsHolder settings;

    public UserAgentLoader(WebSettingsHolder settings, Context context) {
        this.contextRef = new WeakReference(context);
        this.settings = settings;
    }

    @Override
    public final void run()
    {
        // Any exception while building the WebView or reading its settings is swallowed and leaves
        // userAgent as it was.
        try
        {
            WebView view = new WebView((Context)this.contextRef.get());
            String userAgent = view.getSettings().getUserAgentString();
            // The WebView is destroyed before the value is stored.
            view.destroy();
            this.settings.userAgent = userAgent;
            return;
        }
        catch (Exception e){}
    }
}
