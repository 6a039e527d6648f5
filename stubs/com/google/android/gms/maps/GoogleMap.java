/*
 * Stand-in for Google Play services maps, which cannot run here: only the members this app calls.
 */
package com.google.android.gms.maps;

import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws nothing: it keeps what it is given (type, markers, lines, camera, info window adapter) and
 * logs each call under the tag "GoogleMap", so a run can read what was drawn.
 */
public final class GoogleMap {
    static final String TAG = "GoogleMap";
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private int mapType = MAP_TYPE_NORMAL;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
    private final UiSettings uiSettings = new UiSettings();
    private InfoWindowAdapter infoWindowAdapter;
    private LatLng cameraTarget;
    private float cameraZoom;

    public void setMapType(int type) {
        Log.d(TAG, "setMapType " + type);
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void clear() {
        Log.d(TAG, "clear");
        markers.clear();
        polylines.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Log.d(TAG, "addMarker " + options.getTitle() + " at " + options.getPosition());
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * getMarkers, getPolylines, getCameraTarget, getCameraZoom and getInfoWindowAdapter have no
     * counterpart in the real GoogleMap; this stub adds them so that a run can read back what was
     * set.
     */
    public List<Marker> getMarkers() {
        return markers;
    }

    /**
     * Returns nothing here, unlike the real addPolyline, which returns a Polyline; the options
     * object itself is kept.
     */
    public void addPolyline(PolylineOptions options) {
        Log.d(TAG, "addPolyline " + options.getPoints());
        polylines.add(options);
    }

    public List<PolylineOptions> getPolylines() {
        return polylines;
    }

    public void moveCamera(CameraUpdate update) {
        Log.d(TAG, "moveCamera " + update.target + " zoom " + update.zoom);
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        Log.d(TAG, "setInfoWindowAdapter");
        infoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }
}
