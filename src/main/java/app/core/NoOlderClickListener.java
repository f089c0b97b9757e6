/*
 * Click handler that counts clicks in a static NewsAdapter counter, shared by every instance. On
 * each multiple of seven, it shakes a logo inside the clicked view and queues a series of credit
 * toasts.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.ixratra.ixratra.R;

final class NoOlderClickListener implements View.OnClickListener {
    private NewsAdapter owner;

    NoOlderClickListener(NewsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Every seventh click shakes the logo and shows the credits
        NewsAdapter.noOlderClickCount++;
        // Clicks 1 to 6 return early; clicks 7, 14, 21 and so on carry on.
        if (NewsAdapter.noOlderClickCount % 7 != 0)
            return;

        // Any exception, for example the logo being missing from the clicked view, is swallowed,
        // so the click does nothing visible but the count has still gone up.
        try {
            View icon = v.findViewById(R.id.imgLogo);

            // Moves the icon horizontally by up to half its width; CycleInterpolator(25) turns
            // that move into 25 back-and-forth swings spread over 21000 ms.
            Animation shake = new TranslateAnimation(0, icon.getWidth() / 2, 0, 0);
            shake.setDuration(21000);
            shake.setInterpolator(new CycleInterpolator(25));

            icon.startAnimation(shake);

            // Six long toasts are queued and appear one after another.
            Toast.makeText(owner.getContext(), "Lumora has been proudly coded in Bilbao by:",
                           Toast.LENGTH_LONG)
                    .show();
            Toast.makeText(owner.getContext(), "• Jordan Doe (@jordandoe)", Toast.LENGTH_LONG)
                 .show();
            Toast.makeText(owner.getContext(), "• Taylor Roe (@taylorroe)", Toast.LENGTH_LONG)
                 .show();
            Toast.makeText(owner.getContext(), "• Morgan Poe (@morganpoe)", Toast.LENGTH_LONG)
                 .show();
            Toast.makeText(owner.getContext(),
                           "With the support of our email sender (aka CEO):",
                           Toast.LENGTH_LONG)
                 .show();
            Toast.makeText(owner.getContext(),
                           "• Casey Moe (@caseymoe)",
                           Toast.LENGTH_LONG)
                 .show();
        } catch (Exception ignored) {
        }
    }
}
