package app.core;

final class ForwardingListener implements InventoryManager.BackupResultCallback {
   private RetryRunnable owner;

   ForwardingListener(RetryRunnable owner) {
      this.owner = owner;
   }

   /**
    * result and index are ignored, so every outcome triggers the same access$2600 call.
    */
   @Override
   public final void onResult(PurchaseResult result, ItemIndex index) {
      SubscriptionManager.access$2600(this.owner.owner.activity, this.owner.owner.inventory);
   }
}
