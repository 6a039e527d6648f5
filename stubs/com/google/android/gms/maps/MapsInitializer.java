/*
 * Stand-in for Google Play services maps, which cannot run here: only the members this app calls.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public static int initialize(Context context) {
        return 0;
    }
}
