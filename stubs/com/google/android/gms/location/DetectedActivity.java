// Stand-in for com.google.android.gms.location.DetectedActivity (outside code no registry serves): only the members this project calls.
package com.google.android.gms.location;

public class DetectedActivity {
    /** Version code (parcel field 1000). */
    public final int ˊ;
    /** Activity type (parcel field 1). */
    public final int ˋ;
    /** Confidence (parcel field 2). */
    public final int ˎ;

    public DetectedActivity(int versionCode, int type, int confidence) {
        this.ˊ = versionCode;
        this.ˋ = type;
        this.ˎ = confidence;
    }
}
