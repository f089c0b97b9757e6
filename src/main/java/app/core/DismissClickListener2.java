/*
 * Dismisses the MessageDialog it was built with when the bound view is clicked; the
 * SubscriptionManager.StringCallback passed alongside is only stored as owner.
 */
package app.core;

import android.view.View;

final class DismissClickListener2
    implements View.OnClickListener
  {
  private SubscriptionManager.StringCallback owner;
  private MessageDialog dialog;

  DismissClickListener2(SubscriptionManager.StringCallback controller,
                        MessageDialog messageDialog)
    {
    super();

    owner = controller;
    dialog = messageDialog;
    }

  @Override
    public final void onClick(View view)
    {
    dialog.dismiss();
    }
  }
