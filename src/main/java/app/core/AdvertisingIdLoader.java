package app.core;

final class AdvertisingIdLoader implements Runnable {
    private HostActivity context;

    AdvertisingIdLoader(HostActivity activity) {
        context = activity;
    }

    /**
     * Storing is handed to the backend's executor, so the fields are written on that executor's
     * thread, not on this one.
     */
    @Override
    public final void run() {
        try {
            AdvertisingIdReader.Result result = AdvertisingIdReader.load(context.getApplicationContext());
            // The limit-ad-tracking flag is passed as 1 or 0. If loading fails, nothing is
            // stored at all.
            context.backend.executor.execute(new AdvertisingIdStoreTask(context.backend, result.advertisingId, result.limitAdTracking ? 1 : 0));
        } catch (Exception e) { }
    }
}
