package app.core;

import java.io.File;

/**
 * Empties the contacts, reporting progress through a listener built on this runnable.
 */
public final class EmptyContactsRunnable
    implements Runnable {

    public final RecoverBackupCallback owner;
    public final File file;

    @Override
    public final void run() {
        // The listener is built on this runnable, so it can reach the owner and the file.
        ContactDataEditor.ProgressListener progressListener = new ContactDataEditor.ProgressListener(this);
        // Runs on the calling thread.
        ContactDataEditor.emptyContacts(owner.binding.host.getContext(), progressListener);
    }

    EmptyContactsRunnable(RecoverBackupCallback owner, File file) {
        super();
        this.owner = owner;
        this.file = file;
    }
}
