package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that notifies the AppController while its connected flag is set
 */
final class NetworkReceiver extends BroadcastReceiver
{
    private AppController monitor;

    NetworkReceiver(AppController monitor)
    {
        this.monitor = monitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Notifications are sent only while the connected flag is set, and every broadcast
        // received is treated the same way.
        if (monitor.connected)
            monitor.onNetworkAvailable();
    }
}
