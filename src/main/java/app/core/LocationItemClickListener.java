package app.core;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a pick from the city suggestions: enables saving, keeps the first and last
 * comma-separated parts, and loads details for the picked key.
 */
final class LocationItemClickListener
    implements android.widget.AdapterView.OnItemClickListener {

    private BackupSettings owner;

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        CityDialogFinder.find((FragmentHostActivity)owner.activity).saveButton.setEnabled(true);
        LocationAdapter adapter = (LocationAdapter)CityDialogFinder.find((FragmentHostActivity)owner.activity).locationList.getAdapter();
        // Text without a comma yields one part, so name and city both become that whole text.
        String[] parts = adapter.descriptions.get(i).split(",");
        owner.pendingName = parts[0];
        owner.pendingCity = parts[parts.length - 1];
        CityDialogFinder.find((FragmentHostActivity)owner.activity).selectedLocationView.setText(owner.pendingName + ", " + owner.pendingCity);
        (owner.new LocationLoadTask()).execute(new String[] {
            adapter.keys.get(i)
        });
    }

    LocationItemClickListener(BackupSettings backupsettings) {
        owner = backupsettings;
    }
}
