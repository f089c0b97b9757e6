/*
 * When run, calls onPayload(null) on its owner's callback, which is read at run time rather than
 * when the runner is built.
 */
package app.core;

/**
 * callback runner
 */

final class CallbackRunner implements Runnable {

    private CallbackHost owner;

    CallbackRunner(CallbackHost other){
        this.owner = other;
    }

    @Override
    public final void run()
    {
        this.owner.callback.onPayload(null);
    }
}
