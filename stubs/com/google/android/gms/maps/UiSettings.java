/*
 * Stand-in for Google Play services maps, which cannot run here: only the members this app calls.
 */
package com.google.android.gms.maps;

import android.util.Log;

public final class UiSettings {
    public void setCompassEnabled(boolean enabled) {
        Log.d(GoogleMap.TAG, "setCompassEnabled " + enabled);
    }

    public void setZoomControlsEnabled(boolean enabled) {
        Log.d(GoogleMap.TAG, "setZoomControlsEnabled " + enabled);
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        Log.d(GoogleMap.TAG, "setMyLocationButtonEnabled " + enabled);
    }
}
