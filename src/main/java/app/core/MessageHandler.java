package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler extends Handler {
    private LocalBroadcaster owner;

    MessageHandler(LocalBroadcaster p_owner, Looper p_looper) {
        super(p_looper);
        owner = p_owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Message code 1 triggers the broadcaster's access$2300. Any other code goes to the
        // default Handler.
        switch (msg.what) {
            case 1:
                LocalBroadcaster.access$2300(owner);
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
