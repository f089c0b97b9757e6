package app.core;

import android.view.View;

/**
 * Runs the tagged action against the source dialog, then closes the message dialog.
 */
final class OmitPhotoNoteClickListener
    implements View.OnClickListener
  {
  private ProfileFragment owner;
  private String photo;
  private MessageDialog messageDialog, dialog;

  /**
   * Argument order matters: sourceDialog goes to the save call, and messageDialog is the one this
   * click closes.
   */
  OmitPhotoNoteClickListener(ProfileFragment backupSettings, String photo,
                       MessageDialog sourceDialog,
                       MessageDialog messageDialog)
    {
    super();

    owner = backupSettings;
    this.photo = photo;
    dialog = sourceDialog;
    this.messageDialog = messageDialog;
    }

  /**
   * Omitting sends the photo with a null note.
   */
  @Override
    public final void onClick(View view)
    {
    // The action gets the source dialog, not the message dialog closed afterwards.
    owner.saveProfileField( photo, null, dialog );
    messageDialog.dismiss();
    }
  }
