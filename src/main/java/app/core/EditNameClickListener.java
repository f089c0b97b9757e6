package app.core;

import android.view.View;

/**
 * Opens owner editing in the settings when the bound view is tapped.
 */
final class EditNameClickListener
    implements View.OnClickListener
  {
  private ProfileFragment owner;

  EditNameClickListener(ProfileFragment settings)
    {
    super();

    owner = settings;
    }

  @Override
    public final void onClick(View view)
    {
    // Opens the name dialog on every tap. The tapped view is not used.
    owner.showNameDialog();
    }
  }
