package app.core;

import java.util.ArrayList;

/**
 * Commits a new calculated items list.
 */
final class DeferredListUpdate implements Runnable {
	private ListSyncer holder;
	private ArrayList items;

	DeferredListUpdate(ListSyncer holder, ArrayList items) {
		this.holder = holder;
		this.items = items;
	}

	/**
	 * Updates the UI holding the provided items.
	 */
	@Override
	public void run() {
		// Hands the whole list to the target with the fixed value 100; the list is passed on as
		// given.
		holder.target.update(items, 100);
	}
}
