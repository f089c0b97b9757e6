package app.core;

import android.view.View;

/**
 * Runs the tagged action against the source dialog, then closes the message dialog.
 */
final class ActionClickListener2
    implements View.OnClickListener
  {
  private BackupSettings owner;
  private String buttonTag;
  private MessageDialog messageDialog, dialog;

  ActionClickListener2(BackupSettings backupSettings, String tag,
                       MessageDialog sourceDialog,
                       MessageDialog messageDialog)
    {
    super();

    owner = backupSettings;
    buttonTag = tag;
    dialog = sourceDialog;
    this.messageDialog = messageDialog;
    }

  @Override
    public final void onClick(View view)
    {
    // The action gets the source dialog, not the message dialog closed afterwards.
    owner.saveProfileField( buttonTag, null, dialog );
    messageDialog.dismiss();
    }
  }
