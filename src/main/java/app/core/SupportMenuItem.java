/*
 * Extends MenuItem with support action providers and expand listeners, and restates MenuItem's
 * action-view methods, so an implementation provides the platform calls and the support calls
 * together.
 */
package app.core;

import android.view.MenuItem;
import android.view.View;

public abstract interface SupportMenuItem extends MenuItem
{
	@Override
	public abstract MenuItem setShowAsActionFlags(int paramInt);

	public abstract SupportMenuItem setSupportActionProvider(ActionProviderCompat paramActionProviderCompat);

	public abstract ActionProviderCompat getSupportActionProvider();

	/**
	 * Like setSupportActionProvider, returns SupportMenuItem rather than MenuItem, so calls can be
	 * chained on the support type.
	 */
	public abstract SupportMenuItem setSupportOnActionExpandListener(MenuItemListeners.OnActionExpandListener paramOnActionExpandListener);

	@Override
	public abstract boolean expandActionView();

	@Override
	public abstract boolean collapseActionView();

	@Override
	public abstract boolean isActionViewExpanded();

	@Override
	public abstract View getActionView();

	@Override
	public abstract void setShowAsAction(int paramInt);

	@Override
	public abstract MenuItem setActionView(View paramView);

	@Override
	public abstract MenuItem setActionView(int paramInt);
}
