// Stand-in for com.google.android.gms.location.DetectedActivity (outside code no registry serves): only the members this project calls.
package com.google.android.gms.location;

public class DetectedActivity {
    /** Version code (parcel field 1000). */
    public final int versionCode;
    /** Activity type (parcel field 1). */
    public final int type;
    /** Confidence (parcel field 2). */
    public final int confidence;

    public DetectedActivity(int versionCode, int type, int confidence) {
        this.versionCode = versionCode;
        this.type = type;
        this.confidence = confidence;
    }
}
