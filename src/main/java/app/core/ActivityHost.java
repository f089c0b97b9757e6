package app.core;

/**
 * Host type of the app's fragments (FragmentHostActivity and its screens).
 */
public abstract class ActivityHost extends BaseActivity {
}
