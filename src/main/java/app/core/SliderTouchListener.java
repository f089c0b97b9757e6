/*
 * Turns touches on the welcome slider into page changes. A press stops auto-advance and records
 * the start x, the container margin and a zero fling velocity. Moves drag the container and
 * crossfade the current and next pages on API 14 or later. A release chooses the next, previous or
 * same page. Touches are ignored while a page animation runs, and each event also goes to the
 * gesture detector before the release is judged.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * On swipe welcome Fragment swipe touch listener
 */
final class SliderTouchListener implements View.OnTouchListener {

    private WelcomeFragment slider;

    SliderTouchListener(WelcomeFragment fragment) {
        this.slider = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (slider.animating) {
            return false; // do not handle swipes while animating
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                WelcomeFragment.stopAutoAdvance(slider);

                // Every later drag delta is measured from this press position.
                slider.dragOffset = event.getX();
                slider.dragStartMargin =
                        ((ViewGroup.MarginLayoutParams)slider.tutorialContainer.getLayoutParams()).leftMargin;
                slider.flingVelocity = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (AppUtils.isApi14OrLater()) { // make right page visible when dragging left
                    float dragDelta = event.getX() - slider.dragOffset;
                    WelcomeFragment.moveContainer(slider, (int)(slider.dragStartMargin + dragDelta));

                    if (dragDelta < 0) {
                        slider.setTutorialOpacity(slider.currentPage, 1);
                        // The next page fades in 1.2 times as fast as the drag: on a 1000 px
                        // screen, dragging 500 px left gives an opacity of 0.6.
                        slider.setTutorialOpacity(slider.currentPage + 1,
                                -dragDelta * 1.2f / slider.screenWidth);
                    } else {
                        // Dragging right fades the current page out instead: 500 px on a 1000 px
                        // screen leaves 1 - 0.6 = 0.4.
                        slider.setTutorialOpacity(slider.currentPage,
                                1 - 1.2f * dragDelta / slider.screenWidth);
                        slider.setTutorialOpacity(slider.currentPage + 1, 0);
                    }
                }
                break;
        }

        // let gesture detector catch generic gestures, such as swipes
        slider.gestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dragDelta = event.getX() - slider.dragOffset;

            // Zero means no fling was recorded since the press, so the drag distance alone
            // decides.
            if (slider.flingVelocity == 0) {
                // The drag must exceed 40% of the screen width: on a 1000 px screen, a 450 px
                // leftward drag goes forward, while a 300 px drag stays on the current page.
                if (dragDelta < -slider.screenWidth * 0.4f) { // make sure drag was far enough
                    slider.displayTutorialPage(slider.currentPage + 1);
                    return true;
                }
                if (dragDelta > slider.screenWidth * 0.4f) {
                    slider.displayTutorialPage(slider.currentPage - 1);
                    return true;
                }
            } else {
                // A recorded fling decides by its sign alone, whatever the distance.
                if (slider.flingVelocity < 0) {
                    slider.displayTutorialPage(slider.currentPage + 1);
                    return true;
                }
                slider.displayTutorialPage(slider.currentPage - 1);
                return true;
            }

            // Short drags redisplay the current page.
            slider.displayTutorialPage(slider.currentPage);
        }

        return true;
    }

}
