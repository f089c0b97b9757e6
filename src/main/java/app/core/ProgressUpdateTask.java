/*
 * Runnable that converts the notifier's progress and total into a percentage for its callback.
 */
package app.core;

final class ProgressUpdateTask implements Runnable
{
    private ProgressNotifier notifier;

    ProgressUpdateTask(ProgressNotifier notifier)
    {
        this.notifier = notifier;
    }

    @Override
    public final void run()
    {
        int perc = Math.round(((float)notifier.progress * 100) / notifier.total); // "* 100" should be first!!!
        // Clamped to 1..99, so 0 of 400 shows 1 and 399 of 400, which rounds to 100, shows 99; 100
        // is never reported from here.
        perc = perc <= 0 ? 1 : perc;
        perc = perc > 99 ? 99 : perc;

        notifier.outer.callback.setProgress(perc);
    }
}
