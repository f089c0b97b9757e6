package app.core;

final class ProgressUpdateTask implements Runnable
{
    private ProgressNotifier pn;

    ProgressUpdateTask(ProgressNotifier pn)
    {
        this.pn = pn;
    }

    @Override
    public final void run()
    {
        // Multiplying before dividing keeps precision; 1 of 3 gives 33. Total must be non-zero.
        int perc = Math.round(((float)pn.progress * 100) / pn.total); // "* 100" should be first!!!
        // Clamped to 1..99 so a running task never shows empty or complete; ProgressCompleteTask
        // sets 100.
        perc = perc <= 0 ? 1 : perc;
        perc = perc > 99 ? 99 : perc;

        pn.outer.callback.setProgress(perc);
    }
}
