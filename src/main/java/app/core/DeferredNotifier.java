/*
 * Runnable that, when run, hands a stored purchase result and metadata store to the target task's
 * callback, so the delivery can be posted to run later.
 */
package app.core;

final class DeferredNotifier implements Runnable {
	private InventoryRefreshTask target;
	private PurchaseResult first;
	private MetadataStore second;
	
	DeferredNotifier(final InventoryRefreshTask target, final PurchaseResult first, final MetadataStore second) {
		this.target = target;
		this.first = first;
		this.second = second;
	}
	
	@Override
	public final void run() {
		this.target.callback.onResult(this.first, this.second);
	}
}
