package app.core;

import com.ixratra.main.MainActivity;

/**
 * Runs the propagate-photo prompt on the handler's host activity.
 */
final class PropagatePhotoDialogRunnable implements Runnable {
	private ProfilePhotoSaveRunnable parent;

	PropagatePhotoDialogRunnable(ProfilePhotoSaveRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		// The activity is read through the save runnable's owner when this runs, not when it is
		// created.
		MainActivity.showPropagatePhotoDialog(parent.owner.activity);
	}
}
