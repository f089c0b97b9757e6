package app.core;

import android.view.View;

/**
 * Opens owner editing in the settings when the bound view is tapped.
 */
final class OwnerClickListener2
    implements View.OnClickListener
  {
  private BackupSettings owner;

  OwnerClickListener2(BackupSettings settings)
    {
    super();

    owner = settings;
    }

  @Override
    public final void onClick(View view)
    {
    owner.showNameDialog();
    }
  }
