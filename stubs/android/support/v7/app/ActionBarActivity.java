// Stand-in for android.support.v7.app.ActionBarActivity (outside code no registry serves): only the members this project calls.
package android.support.v7.app;

import android.app.Activity;

/**
 * Adds nothing to Activity; the library's class provides the support action bar.
 */
public class ActionBarActivity extends Activity {
}
