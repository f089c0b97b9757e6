/*
 * Carries the emptier, the number of contacts processed and the total. When run, it queues a
 * ProgressUpdateTask on the main looper, so the update runs in a later main-thread message.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

final class ProgressNotifier implements Runnable {
    final ContactsEmptier outer;
    final int progress;
    final int total;

    ProgressNotifier(ContactsEmptier contactsEmptier, int progress, int total) {
        this.outer = contactsEmptier;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public final void run() {
        new Handler(Looper.getMainLooper()).post(new ProgressUpdateTask(this));
    }
}
