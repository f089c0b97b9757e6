package app.core;

final class ForwardingListener implements InventoryManager.BackupResultCallback {
   private RetryRunnable owner;

   ForwardingListener(RetryRunnable owner) {
      this.owner = owner;
   }

   /**
    * result is ignored: the queried index (null when the query failed) becomes the manager's
    * inventory and the automatic-backup subscription is checked on every outcome.
    */
   @Override
   public final void onResult(PurchaseResult result, MetadataStore index) {
      this.owner.owner.manager.inventory = index;
      SubscriptionManager.checkAutomaticBackupSubscription(this.owner.owner.manager, this.owner.owner.callback);
   }
}
