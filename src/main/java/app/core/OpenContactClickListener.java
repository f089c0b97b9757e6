package app.core;

import android.view.View;

/**
 * Holds no state beyond the fragment, so every click, from any view, reaches handleClick.
 */
final class OpenContactClickListener implements View.OnClickListener {

    /**
     * The click is forwarded to owner.handleClick().
     */
    private NewsItemFragment owner;

    OpenContactClickListener(NewsItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.handleClick();
    }

}
