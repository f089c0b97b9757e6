package app.core;

/**
 * Runnable that passes a stored pair of results to the task's callback when it is run later.
 */
final class DeferredNotifier implements Runnable {
	private InventoryRefreshTask target;
	private PurchaseResult first;
	private ItemIndex second;
	
	DeferredNotifier(final InventoryRefreshTask target, final PurchaseResult first, final ItemIndex second) {
		this.target = target;
		this.first = first;
		this.second = second;
	}
	
	@Override
	public final void run() {
		this.target.callback.accept(this.first, this.second);
	}
}
