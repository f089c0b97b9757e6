/*
 * Thin wrapper around Intent.makeMainActivity, which LaunchIntentCompat selects only on Honeycomb
 * or later.
 */
package app.core;

import android.content.ComponentName;
import android.content.Intent;

class IntentCompatHoneycomb {
  public static Intent makeMainActivity(ComponentName componentName) {
    return Intent.makeMainActivity(componentName);
  }
}
