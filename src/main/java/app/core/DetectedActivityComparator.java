/*
 * Orders Google Play services DetectedActivity results so that the most confident activity sorts
 * first. Both arguments must be DetectedActivity, or the casts throw.
 */
package app.core;

import com.google.android.gms.location.DetectedActivity;

import java.util.Comparator;

public final class DetectedActivityComparator implements Comparator {

    public DetectedActivityComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        DetectedActivity firstActivity = (DetectedActivity) first;
        DetectedActivity secondActivity = (DetectedActivity) second;
        // Higher confidence first; on a tie, order by type (types above 9 count as 4)
        int confidenceCompared = Integer.compare(secondActivity.confidence, firstActivity.confidence);
        // Example: two entries at confidence 80 with types 3 and 12; type 12 is compared as 4, so
        // type 3 sorts first.
        return confidenceCompared == 0 ? Integer.compare(firstActivity.type > 9 ? 4 : firstActivity.type, secondActivity.type > 9 ? 4 : secondActivity.type) : confidenceCompared;
    }

}
