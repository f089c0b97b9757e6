/*
 * Lists ContactSortItem rows for inviting, with text filtering, a fast-scroll section index and
 * contact photos loaded in the background. allItems holds the full list and visibleItems the
 * current filter result. getCount, getItem and getView read only visibleItems, so ArrayAdapter's
 * own storage stays unused. Each notifyDataSetChanged rebuilds the section tables from
 * visibleItems and, once a host is set, tells its InviteFragment when the checked or total count
 * changes. getView and ThumbnailLoadTask share each row's ViewHolder under the adapter's monitor,
 * using pendingUrl and loadedUrl to drop photos that arrive for a row already rebound.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixratra.ixratra.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class ContactInviteAdapter extends ArrayAdapter implements SectionIndexer, Filterable {
	
	/**
	 * Holds the InviteFragment that receives count updates. The no-argument constructor leaves it
	 * null.
	 */
	public static final class AdapterHost {
		InviteFragment listener;
		
		AdapterHost(final InviteFragment listener) {
			this.listener = listener;
		}
		
		public AdapterHost() {
		}
	}
	
	AdapterHost host;
	/**
	 * The unfiltered list. An empty query publishes this same list object as visibleItems.
	 */
	ArrayList allItems;
	List<ContactSortItem> visibleItems;
	private ContactFilter filter;
	/**
	 * Parallel lists: sectionLabels at index i starts at the position stored in sectionStarts at
	 * index i.
	 */
	private ArrayList sectionLabels;
	private ArrayList sectionStarts;
	/**
	 * Starting at -1, which no real count equals, makes the first notify with a host report the
	 * counts.
	 */
	int checkedCount = -1;
	int totalCount = -1;
	/**
	 * getView sets this only around its own setChecked call, to mark the change as part of
	 * binding.
	 */
	boolean ignoreCheckChanges = false;
	
	final class ContactFilter extends Filter {
		private ContactFilter() {
		}
		
		@Override
		protected final Filter.FilterResults performFiltering(CharSequence charSequence) {
			final FilterResults filterResults = new FilterResults();
			
			if (charSequence == null || charSequence.length() == 0) {
				filterResults.values = allItems;
				filterResults.count = allItems.size();
			} else {
				final String query = AppUtils.stripAccents(charSequence.toString()).toUpperCase();
				final ArrayList list = new ArrayList();
				for (Iterator<ContactSortItem> itt = allItems.iterator(); itt.hasNext();) {
					final ContactSortItem csi = itt.next();
					if (csi.sortKey.contains(query) || csi.sortKeyAlt.contains(query))
						list.add(csi);
				}
				filterResults.values = list;
				filterResults.count = list.size();
			}
			
			return filterResults;
		}
		
		@Override
		protected final void publishResults(CharSequence charSequence, FilterResults filterResults) {
			visibleItems = (List)filterResults.values;
			notifyDataSetChanged();
		}
	}
	
	final class ThumbnailLoadTask extends AsyncTask<Object, Void, Object> {
		@Override
		protected final Object doInBackground(Object... params) {
			Bitmap result = null;
			String id = null;
			String pendingId = null;
			ViewHolder v = null;
			// Holder fields are read under the adapter lock, the same one getView holds, so the
			// worker never sees a half-rebound row.
			synchronized (ContactInviteAdapter.this) {
				v = (ViewHolder)params[0];
				id = (String)params[1];
				pendingId = v.pendingUrl;
			}
			// Skip the load when the row has been rebound to another contact meanwhile
			if (id.equals(pendingId))
				result = ContactLookup.loadContactPhoto(getContext(), id);
			// The photo travels with this task's result, so another task for the same row cannot
			// overwrite it.
			return new Object[]{v, id, result};
		}
		
		@Override
		protected final void onPostExecute(Object params) {
			synchronized (ContactInviteAdapter.this) {
				ViewHolder v = (ViewHolder)((Object[])params)[0];
				String id = (String)((Object[])params)[1];
				if (id.equals(v.pendingUrl)) {
					v.bitmap = (Bitmap)((Object[])params)[2];
					if (v.bitmap != null) {
						v.thumbnail.setImageBitmap(v.bitmap);
						v.placeholderShown = false;
					}
					v.loadedUrl = id;
				}
			}
		}
	}
	
	/**
	 * pendingUrl is the contact id the row last asked for, and loadedUrl is the id whose load
	 * finished for it. placeholderShown avoids swapping placeholder images on every rebind.
	 */
	final class ViewHolder {
		View clickableArea;
		ImageView thumbnail;
		CheckBox checkBox;
		TextView displayName;
		TextView email;
		boolean placeholderShown;
		String pendingUrl;
		String loadedUrl;
		Bitmap bitmap;
	}
	
	/**
	 * The layout goes to super with no item list. Because host is assigned last, the notify here
	 * sends no count update. filter(null) queues an asynchronous pass that republishes allItems.
	 */
	public ContactInviteAdapter(ActivityHost context, ArrayList list, AdapterHost listener) {
		super(context, R.layout.layout_row_invite);
		
		allItems = list;
		visibleItems = list;
		notifyDataSetChanged();
		getFilter().filter(null);
		this.host = listener;
	}
	
	public final int getCount() {
		return visibleItems.size();
	}
	
	public final Object getItem(final int n) {
		return visibleItems.get(n);
	}
	
	/**
	 * Rows whose sections read A, A, B give labels [A, B] and starts [0, 2]. Rows with a null
	 * section open no section, and a label is only compared with the one before it.
	 */
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		this.sectionStarts = new ArrayList();
		this.sectionLabels = new ArrayList();
		String str = null;
		for (int i = 0; i < this.visibleItems.size(); i++) {
			final ContactSortItem contactSortItem = (ContactSortItem)this.visibleItems.get(i);
			final String section = contactSortItem.section;
			if (section != null && !section.equals(str)) {
				this.sectionLabels.add(section);
				str = section;
				this.sectionStarts.add(i);
			}
		}
		if (host != null) {
			int c = countChecked();
			int t = visibleItems.size();
			if (c != checkedCount || t != totalCount) {
				host.listener.animateHeart(c, t);
				checkedCount = c;
				totalCount = t;
			}
		}
	}
	
	/**
	 * Out-of-range section numbers are clamped. With starts [0, 2], section 5 gives position 2 and
	 * -1 gives 0. With no sections the result is 0.
	 */
	public final int getPositionForSection(int n) {
		final int size = this.sectionStarts.size();
		if (size > 0) {
			int n2 = n;
			if (n < 0)
				n2 = 0;
			else if (n >= size)
				n2 = size - 1;
			return (int)this.sectionStarts.get(n2);
		}
		return 0;
	}
	
	/**
	 * Scans from the last section down. With starts [0, 2], position 3 maps to section 1, and a
	 * position before every start maps to 0.
	 */
	public final int getSectionForPosition(int n) {
		for (int i = -1 + this.sectionStarts.size(); i >= 0; --i) {
			if (n >= (int)this.sectionStarts.get(i))
				return i;
		}
		return 0;
	}
	
	public final Object[] getSections() {
		return this.sectionLabels.toArray();
	}
	
	/**
	 * Synchronized on the adapter, the same lock ThumbnailLoadTask takes, so holder fields change
	 * atomically with respect to the worker.
	 */
	public final synchronized View getView(int position, View convertView, ViewGroup parent) {
		final ContactSortItem contactSortItem = (ContactSortItem)this.visibleItems.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_row_invite, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.clickableArea = convertView.findViewById(R.id.clickableArea);
			viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.cbInvite);
			viewHolder.thumbnail = (ImageView)convertView.findViewById(R.id.imgThumbnail);
			viewHolder.displayName = (TextView)convertView.findViewById(R.id.txtDisplayName);
			viewHolder.email = (TextView)convertView.findViewById(R.id.txtEmail);
			viewHolder.placeholderShown = false;
			viewHolder.pendingUrl = null;
			viewHolder.loadedUrl = null;
			viewHolder.bitmap = null;
			convertView.setTag(viewHolder);
			
			if (AppUtils.isApi14OrLater()) {
				viewHolder.thumbnail.setVisibility(View.VISIBLE);
			}
			
			viewHolder.checkBox.setOnClickListener(new CheckBoxNoOpClickListener(this));
			viewHolder.checkBox.setOnCheckedChangeListener(new InviteCheckListener(this));
			viewHolder.clickableArea.setOnClickListener(new CheckBoxClickListener(this, viewHolder.checkBox));
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// The checkbox carries its item as its tag, which ties a recycled row to its current
		// contact.
		viewHolder.checkBox.setTag(contactSortItem);
		// setChecked fires the checked-change listener, so the flag brackets the programmatic
		// change.
		ignoreCheckChanges = true;
		viewHolder.checkBox.setChecked(contactSortItem.checked);
		ignoreCheckChanges = false;
		
		if (AppUtils.isApi14OrLater()) {
			String s = contactSortItem.id;
			// A reload is needed when the id is empty or differs from the one loaded. A random
			// head placeholder is set only if one isn't already showing.
			if (TextUtils.isEmpty(s) || !s.equals(viewHolder.loadedUrl)) {
				if (!viewHolder.placeholderShown) {
					viewHolder.thumbnail.setImageResource(new Random().nextBoolean() ? R.drawable.man_head_33638 : R.drawable.girl_head_31217);
					viewHolder.placeholderShown = true;
				}
				// Set even for an empty id, so a load still pending for the row's previous contact
				// is dropped; the shown photo is no longer loadedUrl's, so a rebind to it reloads.
				viewHolder.pendingUrl = s;
				viewHolder.loadedUrl = null;
				if (!TextUtils.isEmpty(s)) {
					try {
						final ThumbnailLoadTask t = new ThumbnailLoadTask();
						// Below Honeycomb, execute is used. From Honeycomb on, the thread pool
						// executor lets several rows load at once instead of queuing one after
						// another. Any exception from starting the task is ignored, and the row
						// keeps its placeholder.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
							t.execute(viewHolder, s);
						} else {
							t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, viewHolder, s);
						}
					} catch (Exception e) {
					}
				}
			}
		}
		
		viewHolder.displayName.setText(contactSortItem.sortName);
		viewHolder.email.setText(contactSortItem.key);
		return convertView;
	}
	
	/**
	 * A single filter is created lazily and reused.
	 */
	public final Filter getFilter() {
		if (filter == null) {
			filter = new ContactFilter();
		}
		return filter;
	}

	/**
	 * Only visible rows are counted, so the totals passed to animateHeart follow the current
	 * filter.
	 */
	final int countChecked() {
		int c = 0;
		for (Iterator it = visibleItems.iterator(); it.hasNext();) {
			ContactSortItem csi = (ContactSortItem)it.next();
			if (csi.checked)
				c++;
		}
		return c;
	}
}
