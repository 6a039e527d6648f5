/*
 * Plays back a recorded track on a Google map. onCreate reads a list of HistoryDetail points and a
 * colour index from the intent extras. When Play services are available, it asks for the map
 * asynchronously. onMapReady then wires the map-type buttons and draws a marker per point, with a
 * polyline through them. The static tables hold, for each of ten colours, an arrow icon per
 * compass direction, picked by the colour index and each point's direction. Leaving the screen
 * sends the user home and posts a notification that reopens it.
 */
package com.mivetec.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mivetec.MyApp;
import com.mivetec.R;
import com.mivetec.entity.HistoryDetail;
import com.mivetec.server.ApiModelHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * 播放轨迹
 */
public class MapActivity extends FragmentActivity implements View.OnClickListener, OnMapReadyCallback {
	private GoogleMap map;
	private RadioButton standard;
	private RadioButton statellite;
	private RadioButton hybird;
	/**
	 * Playback points from the extras; the first entry is titled End and the last one Start.
	 */
	private List<HistoryDetail> details;
	/**
	 * Colour index that picks an icon table in onMapReady: 0 to 9 each have a table, and any other
	 * value falls back to black. It defaults to 0 when absent.
	 */
	private int position;
	/**
	 * Each table maps the eight compass keys (E, N, NE, NW, S, SE, SW, W) to that colour's arrow
	 * drawable. The tables are filled once in the static block.
	 */
	private static HashMap<String, Integer> greenIcons = new HashMap<String, Integer>();
	private static HashMap<String, Integer> blueIcons = new HashMap<String, Integer>();
	private static HashMap<String, Integer> redIcons = new HashMap<String, Integer>();
	private static HashMap<String, Integer> yellowIcons = new HashMap<String, Integer>();
	private static HashMap<String, Integer> blackIcons = new HashMap<String, Integer>();
	private static HashMap<String, Integer> orangeIcons = new HashMap<String, Integer>();
	private static HashMap<String, Integer> brownIcons = new HashMap<String, Integer>();
	private static HashMap<String, Integer> cyanIcons = new HashMap<String, Integer>();
	private static HashMap<String, Integer> magentaIcons = new HashMap<String, Integer>();
	private static HashMap<String, Integer> grayIcons = new HashMap<String, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_play);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Unchecked cast of the extra; with no extras, details stays null and onMapReady draws
			// nothing.
			details = (List<HistoryDetail>) bundle.get("details");
			position = bundle.getInt("position", 0);
		}
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Without Play services the map is never requested, so onMapReady never runs. The map-type
		// buttons then get no listeners and nothing is drawn.
		int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (errorCode == ConnectionResult.SUCCESS) {//成功
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map);
			mapFragment.getMapAsync(this);//异步调用
		} else {
			return;
		}
	}
	static {
		// Ten colours with eight entries each; onMapReady looks them up with the point's direction
		// string as the key.
		blackIcons.put("E", R.drawable.black_e);
		blackIcons.put("N", R.drawable.black_n);
		blackIcons.put("NE", R.drawable.black_ne);
		blackIcons.put("NW", R.drawable.black_nw);
		blackIcons.put("S", R.drawable.black_s);
		blackIcons.put("SE", R.drawable.black_se);
		blackIcons.put("SW", R.drawable.black_sw);
		blackIcons.put("W", R.drawable.black_w);

		blueIcons.put("E", R.drawable.blue_e);
		blueIcons.put("N", R.drawable.blue_n);
		blueIcons.put("NE", R.drawable.blue_ne);
		blueIcons.put("NW", R.drawable.blue_nw);
		blueIcons.put("S", R.drawable.blue_s);
		blueIcons.put("SE", R.drawable.blue_se);
		blueIcons.put("SW", R.drawable.blue_sw);
		blueIcons.put("W", R.drawable.blue_w);

		brownIcons.put("E", R.drawable.brown_e);
		brownIcons.put("N", R.drawable.brown_n);
		brownIcons.put("NE", R.drawable.brown_ne);
		brownIcons.put("NW", R.drawable.brown_nw);
		brownIcons.put("S", R.drawable.brown_s);
		brownIcons.put("SE", R.drawable.brown_se);
		brownIcons.put("SW", R.drawable.brown_sw);
		brownIcons.put("W", R.drawable.brown_w);

		cyanIcons.put("E", R.drawable.cyan_e);
		cyanIcons.put("N", R.drawable.cyan_n);
		cyanIcons.put("NE", R.drawable.cyan_ne);
		cyanIcons.put("NW", R.drawable.cyan_nw);
		cyanIcons.put("S", R.drawable.cyan_s);
		cyanIcons.put("SE", R.drawable.cyan_se);
		cyanIcons.put("SW", R.drawable.cyan_sw);
		cyanIcons.put("W", R.drawable.cyan_w);

		grayIcons.put("E", R.drawable.gray_e);
		grayIcons.put("N", R.drawable.gray_n);
		grayIcons.put("NE", R.drawable.gray_ne);
		grayIcons.put("NW", R.drawable.gray_nw);
		grayIcons.put("S", R.drawable.gray_s);
		grayIcons.put("SE", R.drawable.gray_se);
		grayIcons.put("SW", R.drawable.gray_sw);
		grayIcons.put("W", R.drawable.gray_w);
		greenIcons.put("E", R.drawable.green_e);
		greenIcons.put("N", R.drawable.green_n);
		greenIcons.put("NE", R.drawable.green_ne);
		greenIcons.put("NW", R.drawable.green_nw);
		greenIcons.put("S", R.drawable.green_s);
		greenIcons.put("SE", R.drawable.green_se);
		greenIcons.put("SW", R.drawable.green_sw);
		greenIcons.put("W", R.drawable.green_w);

		magentaIcons.put("E", R.drawable.magenta_e);
		magentaIcons.put("N", R.drawable.magenta_n);
		magentaIcons.put("NE", R.drawable.magenta_ne);
		magentaIcons.put("NW", R.drawable.magenta_nw);
		magentaIcons.put("S", R.drawable.magenta_s);
		magentaIcons.put("SE", R.drawable.magenta_se);
		magentaIcons.put("SW", R.drawable.magenta_sw);
		magentaIcons.put("W", R.drawable.magenta_w);
		orangeIcons.put("E", R.drawable.orange_e);
		orangeIcons.put("N", R.drawable.orange_n);
		orangeIcons.put("NE", R.drawable.orange_ne);
		orangeIcons.put("NW", R.drawable.orange_nw);
		orangeIcons.put("S", R.drawable.orange_s);
		orangeIcons.put("SE", R.drawable.orange_se);
		orangeIcons.put("SW", R.drawable.orange_sw);
		orangeIcons.put("W", R.drawable.orange_w);
		redIcons.put("E", R.drawable.red_e);
		redIcons.put("N", R.drawable.red_n);
		redIcons.put("NE", R.drawable.red_ne);
		redIcons.put("NW", R.drawable.red_nw);
		redIcons.put("S", R.drawable.red_s);
		redIcons.put("SE", R.drawable.red_se);
		redIcons.put("SW", R.drawable.red_sw);
		redIcons.put("W", R.drawable.red_w);
		yellowIcons.put("E", R.drawable.yellow_e);
		yellowIcons.put("N", R.drawable.yellow_n);
		yellowIcons.put("NE", R.drawable.yellow_ne);
		yellowIcons.put("NW", R.drawable.yellow_nw);
		yellowIcons.put("S", R.drawable.yellow_s);
		yellowIcons.put("SE", R.drawable.yellow_se);
		yellowIcons.put("SW", R.drawable.yellow_sw);
		yellowIcons.put("W", R.drawable.yellow_w);
	}
	@Override
	public void onClick(View v) {
		// This listener is registered only in onMapReady, so map is already set by the time a
		// click arrives.
		if (v.getId() == R.id.standard) {
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		} else if (v.getId() == R.id.statellite) {
			map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		} else if (v.getId() == R.id.hybird) {
			map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		}
	}
	@Override
	protected void onUserLeaveHint() {
		// Runs whenever the user leaves for another app, e.g. with Home, and posts the
		// notification with no condition.
		notification(getString(R.string.msg_running_in_back));
		super.onUserLeaveHint();
	}

	/**
	 * Sends the user to the home screen, then posts a ticker-only notification under id 0,
	 * replacing any other id-0 notification from this app; tapping it opens the map again.
	 */
	public void notification(String text) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Base notification from ApiModelHelper; the fields below overwrite its icon, flags,
		// ticker and content intent.
		Notification notification = ApiModelHelper.createNotification(this);

		Intent mHomeIntent;
		mHomeIntent = new Intent(Intent.ACTION_MAIN);
		mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(mHomeIntent);

		Intent notificationIntent = new Intent(this, MapActivity.class);
		// SINGLE_TOP with CLEAR_TOP brings back an existing MapActivity in the task rather than
		// stacking a new one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notification.contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		notification.icon = R.drawable.icon; 
		// Plain assignment drops any flags that createNotification set, leaving only auto-cancel.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = text;
		notificationManager.notify(0, notification);
		// Shared flag that the main screen clears in its onResume.
		MyApp.cache.put("runBack", true);
	}
	@Override
	public void onMapReady(GoogleMap gMap) {
		// The buttons are looked up and wired only here, once the map exists, so onClick never
		// sees a null map.
		map = gMap;
		standard = (RadioButton) findViewById(R.id.standard);

		statellite = (RadioButton) findViewById(R.id.statellite);
		hybird = (RadioButton) findViewById(R.id.hybird);

		standard.setOnClickListener(this);
		statellite.setOnClickListener(this);
		hybird.setOnClickListener(this);
		UiSettings uiSettings = map.getUiSettings();
		uiSettings.setCompassEnabled(true);

		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setMyLocationButtonEnabled(true);
		// Missing or empty details leave the map at its default view with no markers.
		if (details != null && details.size() > 0) {
			PolylineOptions polylineOptions = new PolylineOptions();
			LatLng latLng;
			HistoryDetail detail;
			MarkerOptions markerOptions;
			// Walks the list in order; null entries are skipped and add neither a marker nor a
			// line point.
			for (int i = 0; i < details.size(); i++) {
				detail = details.get(i);
				if (detail != null) {
					markerOptions = new MarkerOptions();
					latLng = new LatLng(detail.getLatitude(), detail.getLongitude());
					// The first test wins, so a one-point list gets only the End title.
					if (i == 0) {
						markerOptions.position(latLng).title("End:" + detail.getDeciveAlias())
								.snippet(detail.toString());
					} else if (i == details.size() - 1) {
						markerOptions.position(latLng).title("Start:" + detail.getDeciveAlias())
								.snippet(detail.toString());
					} else {
						markerOptions.position(latLng).title(detail.getDeciveAlias()).snippet(detail.toString());
					}

					polylineOptions.add(latLng);
					// For example, position 5 with direction "NE" gives R.drawable.green_ne. The
					// direction must be one of the eight table keys, since get otherwise returns
					// null, which cannot unbox to the int that fromResource takes.
					switch (position) {
					case 0:
						markerOptions.icon(BitmapDescriptorFactory.fromResource(blackIcons.get(detail.getDirection())));
						break;
					case 1:
						markerOptions.icon(BitmapDescriptorFactory.fromResource(blueIcons.get(detail.getDirection())));
						break;
					case 2:
						markerOptions.icon(BitmapDescriptorFactory.fromResource(brownIcons.get(detail.getDirection())));
						break;
					case 3:
						markerOptions.icon(BitmapDescriptorFactory.fromResource(cyanIcons.get(detail.getDirection())));
						break;
					case 4:
						markerOptions.icon(BitmapDescriptorFactory.fromResource(grayIcons.get(detail.getDirection())));
						break;
					case 5:
						markerOptions.icon(BitmapDescriptorFactory.fromResource(greenIcons.get(detail.getDirection())));
						break;
					case 6:
						markerOptions
								.icon(BitmapDescriptorFactory.fromResource(magentaIcons.get(detail.getDirection())));
						break;
					case 7:
						markerOptions.icon(BitmapDescriptorFactory.fromResource(orangeIcons.get(detail.getDirection())));
						break;
					case 8:
						markerOptions.icon(BitmapDescriptorFactory.fromResource(redIcons.get(detail.getDirection())));
						break;
					case 9:
						markerOptions.icon(BitmapDescriptorFactory.fromResource(yellowIcons.get(detail.getDirection())));
						break;
					default:
						markerOptions.icon(BitmapDescriptorFactory.fromResource(blackIcons.get(detail.getDirection())));
						break;
					}
					map.addMarker(markerOptions);
					// The adapter applies to the whole map, so one adapter serves every marker.
					// Because getInfoWindow returns null, the default frame is kept and filled
					// from getInfoContents.
					map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
						public View getInfoWindow(Marker marker)

						{
							return null;

						}
						public View getInfoContents(Marker marker) {
							// Fills the layout with the marker's title and its snippet, which is
							// the detail's toString text.
							View v = MapActivity.this.getLayoutInflater().inflate(R.layout.marker, null);
							TextView title = (TextView) v.findViewById(R.id.textView_title);
							TextView content = (TextView) v.findViewById(R.id.textView);
							title.setText(marker.getTitle());
							content.setText(marker.getSnippet());
							return v;
						}
					});
					// Each pass adds a polyline through the points gathered so far and moves the
					// camera. The camera ends on the last list entry at zoom 13.
					map.addPolyline(polylineOptions);
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
				}
			}

		} else {
			return;
		}
	}
}
