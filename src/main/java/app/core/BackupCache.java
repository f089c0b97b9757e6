/*
 * List adapter for backup rows, plus static helpers that take the adapter and open, recover,
 * download or buy a backup. Each row shows a contact count, a relative date and an availability
 * badge. The backups list is re-sorted in notifyDataSetChanged, and getItem and getCount read that
 * list instead of ArrayAdapter's own storage. getView binds a row holder and starts a
 * ContactCountLoader. Both lock on the adapter and compare the holder's bound backup by identity,
 * so results for a recycled row are dropped. The purchase helpers share state: showPurchaseDialog
 * reads subscriptionName, and purchaseProduct reads the id stored by setPendingProductId.
 */
package app.core;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixratra.ixratra.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class BackupCache extends ArrayAdapter {
    /**
     * This field initializer runs after the super constructor, so getContext already returns the
     * context passed in.
     */
    private LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    /**
     * When true, every row shows the badge regardless of position or hideRecent. The flag is read
     * only in getView, so rows change only when they are next bound.
     */
    public boolean hasPendingRecovery = false;

    /**
     * Elements are cast to BackupData in getView and sorted by natural order in
     * notifyDataSetChanged, so they must be mutually Comparable.
     */
    ArrayList backups;
    /**
     * Maps a backup key to a millisecond timestamp. Values must be Long because getView casts
     * them, and a timestamp under 24 hours old shows that row's badge.
     */
    public HashMap lastShownTimes;
    /**
     * Rows at positions below this count are outdated when automatic backups were on at
     * construction. getView unboxes it, so it must be set before the list is drawn.
     */
    Number highlightLimit;
    /**
     * Suppresses only the position-based badge (visibleNewCount or outdated), not the
     * recently-shown or pending-recovery cases.
     */
    boolean hideRecent;
    /**
     * Snapshot of PREFERENCE_AUTOMATIC_BACKUPS taken once in the constructor. Later changes to the
     * preference do not reach this adapter.
     */
    private boolean overrideOutdatedByUsagePreference;
    /**
     * Read by purchaseProduct, so setPendingProductId must run first.
     */
    String pendingProductId;
    /**
     * Appended to the purchase dialog title in showPurchaseDialog.
     */
    String subscriptionName;
    /**
     * Positions below this value show the badge unless hideRecent is set.
     */
    int visibleNewCount;
    String pendingBackupKey;
    String selectedKey;

    /**
     * Always returns true after setting the flag.
     */
    static boolean markPendingRecovery(BackupCache adapter) {
        adapter.hasPendingRecovery = true;
        return true;
    }

    static void clearPendingRecovery(BackupCache adapter) {
        adapter.hasPendingRecovery = false;
    }

    /**
     * Converts to seconds and tracks event with the ProductMap.products label of the first
     * threshold, in the set's iteration order, that exceeds the value. Example: 2500 ms is 2.5 s,
     * and with thresholds iterated as 1, 5, 10 the loop stops at 5 and sends the label for 5. The
     * thresholds must be Float because of the cast.
     */
    static void trackElapsedTime(BackupCache adapter, float elapsedMs, Set thresholds, BackupUploader.ViewId event) {
        float elapsedSeconds = elapsedMs / 1000.0F;
        Iterator thresholdIterator = thresholds.iterator();
        Float threshold;
        // Finds the first threshold above the elapsed seconds
        do {
            if (!thresholdIterator.hasNext()) {
                threshold = null;
                break;
            }
            threshold = (Float) thresholdIterator.next();
        } while (!(elapsedSeconds < threshold));
        if (threshold != null) {
            HashMap params = new HashMap<>();
            params.put("time", ProductMap.products.get(threshold));
            BackupUploader.getInstance(adapter.getContext()).trackEvent(event, params);
            return;
        }
        new StringBuilder("Time period not found for value: ").append(threshold);
    }

    /**
     * Opens the file as a vCard through ACTION_VIEW with a file URI. Unless safe mode is on, the
     * intent is pinned to the platform contacts import activity when one resolves; otherwise the
     * system picks the handler.
     */
    public static void openBackupFile(BackupCache adapter, File file) {
        // The default false matches the settings screen's default for this preference.
        final boolean noContactApplet = PreferenceManager.getDefaultSharedPreferences(adapter.getContext()).getBoolean("PREFERENCE_BACKUP_SAFE_MODE", false);
        try {
            String extension = "vcf";
            // The MIME type comes from the fixed vcf extension, not from the file's name;
            // getMimeTypeFromExtension returns null for an unknown extension.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), mimeType);

            if (!noContactApplet) {
                // Lookup failures are swallowed, so the unpinned intent is still started below.
                try {
                    if (adapter.getContext().getPackageManager() != null) {
                        List<ResolveInfo> resolvedIntentActivities = adapter.getContext().getPackageManager().queryIntentActivities(intent, 0);
                        if (resolvedIntentActivities != null) {
                            Iterator resolveInfoIterator = resolvedIntentActivities.iterator();
                            while (resolveInfoIterator.hasNext()) {
                                ResolveInfo resolveInfo = (ResolveInfo) resolveInfoIterator.next();
                                ActivityInfo activityInfo = resolveInfo.activityInfo;
                                if (activityInfo != null) {
                                    String packageName = activityInfo.packageName;
                                    String activityName = activityInfo.name;
                                    // The first activity whose package is com.android.contacts and
                                    // whose name contains ImportVCardActivity wins, and the loop
                                    // stops.
                                    if (packageName != null && packageName.equals("com.android.contacts") && activityName != null && activityName.contains("ImportVCardActivity")) {
                                        intent.setPackage(packageName);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            adapter.getContext().startActivity(intent);
        } catch (Exception e) {
            // Any exception from starting the activity, such as no installed handler, shows this
            // error dialog instead of crashing.
            new MessageDialog(adapter.getContext(), R.string.dialog_recover_backup_error_title, R.string.dialog_recover_backup_error_description_file_open, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
        }
    }

    /**
     * backupKey reaches only the yes and no listeners; the service-running branch ignores it. The
     * event is tracked in both branches.
     */
    static void recoverBackup(BackupCache adapter, String backupKey) {
        if (PreferenceManager.getDefaultSharedPreferences(adapter.getContext()).getBoolean("PREFERENCE_AUTOMATIC_BACKUPS", false)) {
            AlarmManager alarmManager = (AlarmManager) adapter.getContext().getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                Intent intent = new Intent(adapter.getContext(), BackupService2.class);
                intent.setAction(BackupService2.AUTOMATIC_BACKUP_ACTION);
                // Request code 0 with no flags matches an equal PendingIntent made the same way,
                // which is how cancel finds an existing alarm.
                PendingIntent service = PendingIntent.getService(adapter.getContext(), 0, intent, 0);
                // Cancelling before setRepeating replaces any existing schedule instead of adding
                // a second one. RTC alarms do not wake the device.
                alarmManager.cancel(service);
                // Reschedules the automatic backup: first run in one hour, then every six hours
                alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 3600000L, 21600000L, service);
            }
        }
        // While the backup service runs, only an informational dialog appears and no recovery
        // starts.
        if (BackupService.running) {
            MessageDialog dialog = new MessageDialog(adapter.getContext(), R.string.dialog_backup_service_running_title, R.string.dialog_backup_service_running_description, R.string.dialog_default_btn_ok, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE));
            dialog.okButton.setOnClickListener(new BackupServiceRunningListener(adapter, dialog));
            dialog.show();
        } else {
            MessageDialog dialog = new MessageDialog(adapter.getContext(), R.string.dialog_recover_backup_recovering_title, R.string.dialog_recover_backup_recovering_description_empty, R.string.dialog_recover_backup_recovering_description_empty_btn_yes, R.string.dialog_recover_backup_recovering_description_empty_btn_no, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE));
            dialog.okButton.setOnClickListener(new DialogPositiveClickListener(adapter, dialog, backupKey));
            dialog.cancelButton.setOnClickListener(new DialogNegativeClickListener(adapter, dialog, backupKey));
            dialog.show();
        }
        BackupUploader.getInstance(adapter.getContext()).trackEvent(BackupUploader.ViewId.backup_btnRecoverBackup);
    }

    /**
     * The working dialog lacks the CANCELABLE flag and is handed, with empty, to RecoverBinding,
     * which receives the fetch result. The event is tracked right after the fetch starts, not when
     * it finishes, with empty sent as the string true or false.
     */
    static void downloadBackup(BackupCache adapter, String backupKey, boolean empty) {
        MessageDialog dialog = new MessageDialog(adapter.getContext(), R.string.dialog_recover_backup_recovering_title, R.string.dialog_recover_backup_recovering_description_downloading, EnumSet.of(MessageDialog.DialogFlag.SHOW_WORKING));
        dialog.show();
        BackupUploader.getInstance(adapter.getContext()).fetchBackupById(backupKey, new RecoverBinding(adapter, dialog, empty));
        HashMap params = new HashMap<>();
        params.put("empty", Boolean.toString(empty));
        BackupUploader.getInstance(adapter.getContext()).trackEvent(BackupUploader.ViewId.backup_btnRecoverBackupEmpty, params);
    }

    /**
     * The context must be an Activity because of the cast for SubscriptionManager.
     */
    static void showPurchaseDialog(BackupCache adapter, BackupData backup) {
        // subscriptionName should be set through setSubscriptionName first; otherwise string
        // concatenation puts null into the title.
        PurchaseBackupDialog purchaseDialog = new PurchaseBackupDialog(adapter.getContext(), adapter.getContext().getString(R.string.btnPurchaseBackupRecoverySubscription) + adapter.subscriptionName, EnumSet.of(PurchaseBackupDialog.Option.SHOW_WORKING, PurchaseBackupDialog.Option.CANCELABLE));
        String datePrefix = adapter.getContext().getString(R.string.txtBackupTimePreDate);
        Date today = new Date();
        Date backupDate = backup.date;
        String relativeDate;
        // A same-day date reads as today and the previous day as yesterday. Anything else gets a
        // short date, where 3 is DateFormat.SHORT, and the time of day is always appended.
        if (NotificationIds.isSameDay(backupDate, today)) {
            relativeDate = datePrefix + adapter.getContext().getString(R.string.txtBackupTimeToday);
        } else if (NotificationIds.isNextDay(backupDate, today)) {
            relativeDate = datePrefix + adapter.getContext().getString(R.string.txtBackupTimeYesterday);
        } else {
            relativeDate = datePrefix + adapter.getContext().getString(R.string.txtBackupTimePreDay) + SimpleDateFormat.getDateInstance(3).format(backupDate);
        }
        String displayDate = relativeDate + adapter.getContext().getString(R.string.txtBackupTimePreTime) + SimpleDateFormat.getTimeInstance(3).format(backupDate);
        // The date phrase is lowercased with the default locale before being placed between the
        // two description strings.
        String description = adapter.getContext().getString(R.string.txtPurchaseBackupDescriptionPreDate) + displayDate.toLowerCase() + adapter.getContext().getString(R.string.txtPurchaseBackupDescriptionPostDate);
        purchaseDialog.descriptionView.setText(description);
        // Hides the title and all three buttons before showing. Further updates are left to
        // BackupPurchaseCallback, which holds the dialog.
        purchaseDialog.okButton.setVisibility(View.GONE);
        purchaseDialog.purchaseButton.setVisibility(View.GONE);
        purchaseDialog.cancelButton.setVisibility(View.GONE);
        purchaseDialog.titleView.setVisibility(View.GONE);
        purchaseDialog.show();
        SubscriptionManager billingHelper = SubscriptionManager.getInstance((Activity) adapter.getContext());
        BackupPurchaseCallback listener = new BackupPurchaseCallback(adapter, purchaseDialog, backup);
        String productId = billingHelper.productIdFor(backup);
        // A loaded inventory answers at once: the listener gets the product's price, or null when
        // the id is absent from groups. Without inventory, the lookup runs through runWithSetup
        // with InventoryQueryTask.
        if (billingHelper.inventory != null) {
            ProductDetails productInfo = (ProductDetails) billingHelper.inventory.groups.get(productId);
            if (productInfo == null) {
                listener.onValue(null);
                return;
            }
            listener.onValue(productInfo.price);
            return;
        }
        billingHelper.runWithSetup(listener, new InventoryQueryTask(billingHelper, backup, productId, listener));
    }

    /**
     * The tier product id depends on backup.totalContacts. The query runs through runWithSetup,
     * and results go to BackupRecoveryCallback.
     */
    static void queryTierProduct(BackupCache adapter, BackupData backup) {
        SubscriptionManager billingHelper = SubscriptionManager.getInstance((Activity) adapter.getContext());
        BackupRecoveryCallback listener = new BackupRecoveryCallback(adapter, backup);
        String productId = billingHelper.tierProductId("com.ixratra.backup.new.tier", backup.totalContacts);
        billingHelper.runWithSetup(listener, new TierQueryTask(billingHelper, productId, listener));
    }

    /**
     * Stores and returns the id for a later purchaseProduct. Calling purchaseProduct first would
     * use null or an older id.
     */
    public static String setPendingProductId(BackupCache adapter, String productId) {
        adapter.pendingProductId = productId;
        return productId;
    }

    /**
     * Buys whatever id setPendingProductId stored last; the backup goes to PurchaseBackupListener.
     */
    static void purchaseProduct(BackupCache adapter, BackupData backup) {
        SubscriptionManager billingHelper = SubscriptionManager.getInstance((Activity) adapter.getContext());
        String productId = adapter.pendingProductId;
        PurchaseBackupListener listener = new PurchaseBackupListener(adapter, backup);
        billingHelper.runWithSetup(listener, new PurchaseTask(billingHelper, productId, listener));
    }

    public static String setSubscriptionName(BackupCache adapter, String subscriptionName) {
        adapter.subscriptionName = subscriptionName;
        return subscriptionName;
    }

    /**
     * Reads the adapter's own sorted list, in step with getCount.
     */
    @Override
    public final Object getItem(int position) {
        return this.backups.get(position);
    }

    /**
     * activityHost becomes the adapter context; the Activity casts in the purchase helpers depend
     * on it being an Activity.
     */
    public BackupCache(ActivityHost activityHost) {
        super(activityHost, R.layout.layout_row_news);
        this.backups = new ArrayList();
        this.lastShownTimes = new HashMap();
        this.overrideOutdatedByUsagePreference = PreferenceManager.getDefaultSharedPreferences(this.getContext()).getBoolean("PREFERENCE_AUTOMATIC_BACKUPS", false);
        Collections.sort(this.backups);
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.backups.size();
    }

    /**
     * Every data change re-sorts backups before redrawing, so visibleNewCount and highlightLimit
     * cut off positions in sorted order. Code that changes backups must call this to keep that
     * order.
     */
    @Override
    public final void notifyDataSetChanged() {
        Collections.sort(this.backups);
        super.notifyDataSetChanged();
    }

    /**
     * Locks the adapter, the same lock ContactCountLoader takes, so holder fields are not written
     * by the loader thread while being bound here.
     */
    @Override
    public final synchronized View getView(final int position, View convertView, ViewGroup parent) {
        // Example: with highlightLimit 3 and automatic backups on at construction, positions 0 to
        // 2 are outdated. With the preference off, no row is outdated.
        final boolean outdated = position < this.highlightLimit.intValue() && this.overrideOutdatedByUsagePreference;
        final BackupData backup = (BackupData) this.backups.get(position);
        BackupRowHolder holder;
        // A new row caches its child views in the tag. A recycled row reuses its holder, which may
        // still point at an earlier backup.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.layout_row_backups, parent, false);
            holder = new BackupRowHolder();
            holder.clickableArea = convertView.findViewById(R.id.clickableArea);
            holder.contactsCountView = (TextView) convertView.findViewById(R.id.txtBackupTotalContacts);
            holder.dateView = (TextView) convertView.findViewById(R.id.txtBackupDate);
            holder.availableView = (TextView) convertView.findViewById(R.id.txtAvailable);
            holder.boundBackup = null;
            holder.loadedBackup = null;
            convertView.setTag(holder);
        } else {
            holder = (BackupRowHolder) convertView.getTag();
        }

        // The count text is set right away; the loader writes the same text again only if the
        // holder still belongs to this backup.
        final String loadedContactCount = String.valueOf(backup.totalContacts);
        final String contactsCountDescription = this.getContext().getString(R.string.txtContactsInBackupPostCount);
        final String description = loadedContactCount + contactsCountDescription;
        holder.contactsCountView.setText(description);

        // The loader's identity checks compare against this binding, so it must be set before the
        // loader starts. Otherwise results could land on a recycled row.
        holder.boundBackup = backup;
        try {
            // From Honeycomb on, execute runs tasks one at a time, so the thread pool executor
            // lets rows load in parallel. A failed launch is ignored and leaves the text already
            // set.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                new ContactCountLoader().execute(holder, backup);
            } else {
                new ContactCountLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, holder, backup);
            }
        } catch (Exception ignored) {
        }

        String datePrefix = this.getContext().getString(R.string.txtBackupTimePreDate);
        Date today = new Date();
        Date backupDate = backup.date;
        // Today is tested before yesterday; a date that is neither falls back to a short date.
        final boolean backupOnToday = NotificationIds.isSameDay(backupDate, today);
        final boolean backupOnYesterday = NotificationIds.isNextDay(backupDate, today);
        String relativeDate;
        if (backupOnToday) {
            relativeDate = datePrefix + this.getContext().getString(R.string.txtBackupTimeToday);
        } else if (backupOnYesterday) {
            relativeDate = datePrefix + this.getContext().getString(R.string.txtBackupTimeYesterday);
        } else {
            relativeDate = datePrefix + this.getContext().getString(R.string.txtBackupTimePreDay) + SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(backupDate);
        }

        String datePostfix = this.getContext().getString(R.string.txtBackupTimePreTime);
        String timeOfDay = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT).format(backupDate);
        String displayDate = relativeDate + datePostfix + timeOfDay;

        holder.dateView.setText(displayDate);

        holder.boundBackupId = backup.key;

        final Date now = new Date();
        Long lastShownMs = (Long) this.lastShownTimes.get(backup.key);
        // 86400000 ms is 24 hours. Example: a row shown 2 hours ago (7200000 ms) counts as recent;
        // one shown 25 hours ago does not.
        boolean isRecentlyShown = lastShownMs != null && now.getTime() - lastShownMs.longValue() < 86400000L;
        // Example: hideRecent false, visibleNewCount 2, position 3, not outdated and not recently
        // shown gives no badge. Setting hasPendingRecovery shows it on every row.
        boolean showNewBadge = (!this.hideRecent && (position < this.visibleNewCount || outdated)) || isRecentlyShown || this.hasPendingRecovery;
        if (showNewBadge) {
            holder.availableView.setVisibility(View.VISIBLE);
        } else {
            holder.availableView.setVisibility(View.GONE);
        }
        // A fresh listener with this row's backup, position and outdated flag replaces the one
        // left from any earlier binding of a recycled view.
        holder.clickableArea.setOnClickListener(new BackupClickListener(this, backup, position, outdated));
        return convertView;
    }

    /**
     * Per-row view cache plus binding state. getView sets boundBackup, ContactCountLoader writes
     * the loaded fields, and both set boundBackupId under the adapter lock.
     */
    final class BackupRowHolder {
        String boundBackupId;
        BackupData boundBackup;
        String loadedContactCount;
        BackupData loadedBackup;
        View clickableArea;
        TextView contactsCountView;
        TextView dateView;
        TextView availableView;
        private BackupCache owner = BackupCache.this;

    }

    /**
     * Takes (holder, backup) and returns them as an Object array, so onPostExecute can recheck the
     * binding on the UI thread.
     */
    final class ContactCountLoader extends AsyncTask<Object, Void, Object> {
        private BackupCache adapter;

        private ContactCountLoader() {
            this.adapter = BackupCache.this;
        }


        @Override
        protected final Object doInBackground(Object... args) {
            BackupRowHolder holder;
            BackupData backup;
            BackupData boundBackup;
            // Reads under the adapter lock, matching getView's synchronized binding.
            synchronized (this.adapter) {
                holder = (BackupRowHolder) args[0];
                backup = (BackupData) args[1];
                boundBackup = holder.boundBackup;
            }

            String contactCountCandidate = null;
            String backupCandidate = null;
            // Identity comparison: if the holder now belongs to another backup, both candidates
            // stay null.
            if (backup == boundBackup) {
                contactCountCandidate = String.valueOf(backup.totalContacts);
                backupCandidate = backup.key;
            }
            Object[] result;
            synchronized (this.adapter) {
                holder.loadedContactCount = contactCountCandidate;
                holder.boundBackupId = backupCandidate;
                result = new Object[]{holder, backup};
            }
            return result;
        }


        @Override
        protected final void onPostExecute(Object result) {
            synchronized (this.adapter) {
                BackupRowHolder holder = (BackupRowHolder) ((Object[]) result)[0];
                BackupData backup = (BackupData) ((Object[]) result)[1];
                // Rechecks because getView may have rebound the holder during the background step;
                // a stale result changes nothing.
                if (backup == holder.boundBackup) {
                    // A null or empty count leaves the text that getView set.
                    if (!TextUtils.isEmpty(holder.loadedContactCount)) {
                        String suffix = BackupCache.this.getContext().getString(R.string.txtContactsInBackupPostCount);
                        final String updatedContactCount = holder.loadedContactCount + suffix;
                        holder.contactsCountView.setText(updatedContactCount);
                    }
                    holder.loadedBackup = backup;
                }
            }
        }
    }
}
