package app.core;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * load user agent
 */

final class UserAgentLoader implements Runnable {
    /**
     * Held weakly so that a pending run does not keep the context alive. If the context has been
     * collected, get() returns null.
     */
    private final WeakReference contextRef;

    private WebSettingsHolder settings;

    public UserAgentLoader(WebSettingsHolder data, Context ca) {
        this.contextRef = new WeakReference(ca);
        this.settings = data;
    }

    @Override
    public final void run()
    {
        // Any failure, including a null context or a WebView that cannot be built, is swallowed
        // and userAgent is left unchanged.
        try
        {
            WebView view = new WebView((Context)this.contextRef.get());
            String str = view.getSettings().getUserAgentString();
            // The temporary WebView exists only to read the default user agent string and is
            // destroyed right away.
            view.destroy();
            this.settings.userAgent = str;
            return;
        }
        catch (Exception e){}
    }
}
