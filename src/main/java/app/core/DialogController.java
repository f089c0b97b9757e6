package app.core;

/**
 * Owner of a dialog shown over a fragment (DismissAndPopClickListener).
 */
class DialogController {
    /**
     * Null until the code that shows the dialog assigns it.
     */
    BaseFragment fragment;
}
