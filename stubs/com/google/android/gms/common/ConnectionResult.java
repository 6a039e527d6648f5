/*
 * Stand-in for Google Play services maps, which cannot run here: only the members this app calls.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
