/*
 * Runnable that reports completion by setting the owner's callback progress to 100.
 */
package app.core;

final class ProgressCompleteTask implements Runnable
{
    private ContactsEmptier owner;

    ProgressCompleteTask(ContactsEmptier owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.callback.setProgress(100);
    }
}
