package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler extends Handler {
    private LocalBroadcaster owner;

    MessageHandler(LocalBroadcaster owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Message code 1 delivers the broadcaster's pending broadcasts. Any other code goes to the
        // default Handler.
        switch (msg.what) {
            case 1:
                owner.executePendingBroadcasts();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
