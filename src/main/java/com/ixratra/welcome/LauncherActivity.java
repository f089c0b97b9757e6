package com.ixratra.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixratra.ixratra.R;

import app.core.LauncherLayoutListener;

/**
 * Splash screen: once its layout is up, LauncherLayoutListener moves on to the main or the
 * welcome screen.
 */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        View root = findViewById(R.id.launcherRoot);
        // The listener runs after each layout pass of the tree, so its first call comes once the
        // launcher layout is measured and placed.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new LauncherLayoutListener(this, root));
    }
}
