package app.core;

import com.google.android.gms.location.DetectedActivity;

import java.util.Comparator;

/**
 * Sorts detected activities by descending confidence so the likeliest one comes first.
 */
public final class DetectedActivityComparator implements Comparator {

    public DetectedActivityComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        DetectedActivity valA = (DetectedActivity) first;
        DetectedActivity valB = (DetectedActivity) second;
        // Higher confidence first; on a tie, order by type (types above 9 count as 4)
        int confidenceCompared = Integer.valueOf(valB.ˎ).compareTo(Integer.valueOf(valA.ˎ));
        // Mapping types above 9 to 4 makes them tie with type 4, so e.g. types 4 and 12 compare as
        // equal.
        return confidenceCompared == 0 ? Integer.valueOf(valA.ˋ > 9 ? 4 : valA.ˋ).compareTo(Integer.valueOf(valB.ˋ > 9 ? 4 : valB.ˋ)) : confidenceCompared;
    }

}
