package app.core;

/**
 * Fragment helper slot of IntentClickListener; that listener always leaves it null.
 */
final class FragmentBase {
}
