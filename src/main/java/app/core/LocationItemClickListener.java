/*
 * On a suggestion tap, enables the city dialog's OK button, splits the suggestion's description at
 * commas into pendingName (first part) and pendingCity (last part), shows both and starts the
 * owner's CoordinatesTask with the key at the same position.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

final class LocationItemClickListener
    implements android.widget.AdapterView.OnItemClickListener {

    private ProfileFragment owner;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityDialog.from((FragmentHostActivity)owner.activity).okButton.setEnabled(true);
        LocationAdapter adapter = (LocationAdapter)CityDialog.from((FragmentHostActivity)owner.activity).cityInput.getAdapter();
        // For "Lyon, Rhône, France" this gives Lyon and France; text with no comma fills both
        // fields with the whole trimmed text.
        String[] parts = adapter.descriptions.get(position).split(",");
        owner.pendingName = parts[0].trim();
        owner.pendingCity = parts[parts.length - 1].trim();
        CityDialog.from((FragmentHostActivity)owner.activity).mapTextView.setText(owner.pendingName + ", " + owner.pendingCity);
        owner.new CoordinatesTask().execute(new String[] {
            adapter.keys.get(position)
        });
    }

    LocationItemClickListener(ProfileFragment backupsettings) {
        owner = backupsettings;
    }
}
