package app.core;

import android.view.View;

final class SecondForwardingClickListener implements View.OnClickListener {

    /**
     * The click is forwarded to owner.handleClick().
     */
    private NewsItemFragment owner;

    SecondForwardingClickListener(NewsItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.handleClick();
    }

}
