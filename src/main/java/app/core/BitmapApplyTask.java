package app.core;

import android.graphics.Bitmap;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows the new bitmap in the holder profile cover view; without a bitmap,
 * shows a network error if the flag is set and the holder is the current fragment.
 * The task is created and run by the holder.
 */
final class BitmapApplyTask implements Runnable {
	private ContactPhotoLoader holder;
	private Bitmap bitmap;
	private AtomicBoolean cancelled;

	BitmapApplyTask(ContactPhotoLoader holder, Bitmap bitmap, AtomicBoolean cancelled) {
		this.holder = holder;
		this.bitmap = bitmap;
		this.cancelled = cancelled;
	}

	/**
	 * Applies the new profile photo into the UI.
	 */
	@Override
	public void run() {
		try {
			// The progress bar is hidden in every case, even when no bitmap arrived.
			holder.progressBar.setVisibility(View.GONE);

			if (bitmap != null) {
				holder.coverView.setImageBitmap(bitmap);
			} else if (cancelled.get() && ((FragmentHostActivity) holder.host.activity).currentFragment == holder.host) {
				MessageDialog.showNetworkError(holder.host.activity);
			}

		} catch (Exception ignored) {
		}
	}
}
