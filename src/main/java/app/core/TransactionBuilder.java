package app.core;

import android.app.FragmentTransaction;

/**
 * A fragment transaction in the call form FragmentHostActivity uses, over the platform's.
 */
public final class TransactionBuilder {
    private final FragmentTransaction transaction;

    TransactionBuilder(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * The platform transaction needs no preparation; the animations are always set next.
     */
    public TransactionBuilder prepare() {
        return this;
    }

    /**
     * The ids name property animators (res/anim/slide_*.xml), which the platform loads with
     * AnimatorInflater; 0 means no animation.
     */
    public TransactionBuilder setAnimations(int enter, int exit, int popEnter, int popExit) {
        // This must come before replace. The platform applies custom animations only to operations
        // added after this call.
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }

    public TransactionBuilder replace(int containerId, CompatFragment fragment, String tag) {
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    /**
     * Adding to the back stack lets a back press undo the replace and play the pop animations.
     */
    public TransactionBuilder addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public int commit() {
        // Returns the back stack entry id, or a negative number when addToBackStack was not
        // called.
        return transaction.commit();
    }
}
