/*
 * Collects the chain of parent activity intents for an activity into a list that callers can
 * iterate. create wraps the activity. Each addFromComponent call walks from a component up through
 * its parents using ParentIntentHelper and inserts them so that the topmost ancestor comes first
 * within the block that call adds.
 */
package app.core;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.app.ActionBarActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class ParentActivityIntents implements Iterable<Intent> {
    public final ActionBarActivity activity;
    public final ArrayList<Intent> intents = new ArrayList<Intent>();

    // Picks the implementation for the platform version; the instance is not kept.
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new SupportParentIntentImpl();
        } else {
            new BaseParentIntentImpl();
        }
    }

    private ParentActivityIntents(ActionBarActivity activity) {
        this.activity = activity;
    }

    public static ParentActivityIntents create(ActionBarActivity activity) {
        return new ParentActivityIntents(activity);
    }

    public final ParentActivityIntents addFromComponent(ComponentName componentName) {
        // Every parent found in this call is inserted at this recorded position, which pushes
        // earlier finds back. For C with parent B, whose parent is A, the list gains B and then A,
        // ending as A, B.
        int size = this.intents.size();
        try {
            Intent intent = ParentIntentHelper.getParentIntent(this.activity, componentName);
            // The walk stops when getParentIntent returns null, so a component with no parent adds
            // nothing.
            while (intent != null) {
                this.intents.add(size, intent);
                intent = ParentIntentHelper.getParentIntent(this.activity, intent.getComponent());
            }
            return this;
        }
        catch (PackageManager.NameNotFoundException e) {
            // A component that cannot be found surfaces as an unchecked IllegalArgumentException,
            // so the method signature declares no checked exception.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public final Iterator<Intent> iterator() {
        return this.intents.iterator();
    }

    static class SupportParentIntentImpl implements ParentStackCompat.ParentStackImpl {
    }

    static final class BaseParentIntentImpl implements ParentStackCompat.ParentStackImpl {
    }

    public static interface SupportParentProvider {
        public Intent getSupportParentActivityIntent();
    }

}
