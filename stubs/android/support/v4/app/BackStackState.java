// Stand-in for android.support.v4.app.BackStackState (outside code no registry serves): only the members this project calls.
package android.support.v4.app;

import android.os.Parcel;

public final class BackStackState {
    /**
     * Reads nothing from the parcel; the library's constructor restores the saved back stack from
     * it.
     */
    public BackStackState(Parcel in) {
    }
}
