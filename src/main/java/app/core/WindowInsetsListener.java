/*
 * A callback that receives a view and its Insets and returns the Insets the caller continues with.
 */
package app.core;

import android.view.View;

public interface WindowInsetsListener {

    public Insets onApplyWindowInsets(View v, Insets insets);

}
