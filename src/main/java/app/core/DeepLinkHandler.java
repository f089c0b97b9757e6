/*
 * Passes the host activity's calling package and launch URI to the presenter's link router.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;

/**
 * handles deep link navigation
 */

public final class DeepLinkHandler implements Runnable {

    private NavigationController presenter;
    private HostActivity activity;

    public DeepLinkHandler (NavigationController presenter, HostActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // The calling package is set on every run, even when there is no intent or URI to open.
        this.presenter.linkRouter.setCallingPackage(this.activity.getCallingPackage());
        Intent intent = this.activity.getIntent();
        // If there is no intent, or it carries no data URI, no link is opened.
        if (intent != null)
        {
            Uri data = intent.getData();
            if (data != null) {
                this.presenter.linkRouter.openLink(data.toString());
            }
        }
    }
}
