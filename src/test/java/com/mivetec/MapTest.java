/*
 * Sends three location reports through the server and checks what the app builds from them. It
 * covers the map tab's markers, map types, recentring and delayed follow; one vehicle's history
 * list and the track it plays on MapActivity; and how HistoryDetail reads coordinates, time and
 * events. setUp fixes the default time zone at GMT+08:00 so displayed times are predictable, and
 * tearDown restores it. Coordinates are degrees and minutes, so N2230.0000 reads as 22 + 30/60 =
 * 22.5 and S3352.2000 as -(33 + 52.2/60) = -33.87.
 */
package com.mivetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mivetec.entity.HistoryDetail;
import com.mivetec.host.Host;
import com.mivetec.host.HostTest;
import com.mivetec.ui.HistoryInfoActivity;
import com.mivetec.ui.MainActivity;
import com.mivetec.ui.MapActivity;
import com.mivetec.ui.TabMapActivity;
import com.mivetec.utils.SocketResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

/** The map tab, a vehicle's history records and their playback, from reports of the stand-in. */
public class MapTest extends HostTest {
    /**
     * The plain form: seven fields with no $EA; prefix, which HistoryDetailProvider reads from
     * fields 0 to 6.
     */
    private static final String FALCON_1 = "Falcon;1;16/12/2026 10:00:00;N2230.0000E11400.0000;Parked;0;N";
    /**
     * The $EA; form: after the prefix come the same seven fields and then a frame, nine fields in
     * all.
     */
    private static final String FALCON_2 = "$EA;Falcon;1;16/12/2026 11:00:00;N2236.0000E11406.0000;Alarm report;0;NE;"
            + "EXTA0C03022C03004000000D";
    private static final String TRACKER_1 = "Tracker;2;16/12/2026 12:00:00;S3352.2000W07036.6000;Moving;40;S";
    private MainActivity main;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        zone = TimeZone.getDefault();
        // Set before sign-in, so everything the session creates uses the fixed zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        main = Host.signIn(Host.USER, Host.PASSWORD);
        for (String report : new String[] {FALCON_1, FALCON_2, TRACKER_1}) {
            server.broadcast(report);
        }
        File tracker = Host.history("Tracker");
        // Only the file from the last broadcast is awaited; the tests count on the two Falcon
        // reports being stored by then.
        Host.waitFor(10, tracker::exists);
    }

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(zone);
    }

    private static GoogleMap mapOf(Object activity) throws Exception {
        // The map arrives later, so the field is polled. A reflection failure becomes an
        // AssertionError because the lambda cannot throw checked exceptions.
        Host.waitFor(10, () -> {
            try {
                return Host.getField(activity, "map") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return (GoogleMap) Host.getField(activity, "map");
    }

    private static void assertAt(double latitude, double longitude, LatLng position) {
        // A tolerance of 1e-4 degrees absorbs the rounding of the minute division.
        assertEquals(latitude, position.latitude, 1e-4);
        assertEquals(longitude, position.longitude, 1e-4);
    }

    @Test
    public void mapTabShowsAMarkerPerVehicleAndRecentres() throws Exception {
        Host.click(main.findViewById(R.id.rb_map));
        TabMapActivity tab = TabMapActivity.instance;
        GoogleMap map = mapOf(tab);
        List<Marker> markers = map.getMarkers();
        // Three reports give two markers, one per vehicle. Falcon's marker shows its later report
        // at 22.6, 114.1, since 2236.0000 reads as 22 + 36/60.
        assertEquals(2, markers.size());
        assertEquals("Falcon", markers.get(0).getTitle());
        assertAt(22.6, 114.1, markers.get(0).getPosition());
        // Falcon's report heads NE and gets black_ne; Tracker's heads S and gets blue_s.
        assertEquals(R.drawable.black_ne, markers.get(0).getIcon().getResourceId());
        // The snippet equals the toString of the last record read from FALCON_2, so the marker and
        // the history record share one text format.
        assertEquals(new com.mivetec.provide.HistoryDetailProvider().getLastHistoryDetailList(FALCON_2).toString(),
                markers.get(0).getSnippet());
        // getInfoContents builds the custom window, whose title and body repeat the marker's title
        // and snippet.
        View window = map.getInfoWindowAdapter().getInfoContents(markers.get(0));
        assertEquals("Falcon", ((TextView) window.findViewById(R.id.textView_title)).getText().toString());
        assertEquals(markers.get(0).getSnippet(), ((TextView) window.findViewById(R.id.textView)).getText().toString());
        assertEquals("Tracker", markers.get(1).getTitle());
        assertAt(-33.87, -70.61, markers.get(1).getPosition());
        assertEquals(R.drawable.blue_s, markers.get(1).getIcon().getResourceId());

        // Each pair holds a tab button id and the map type that button must set.
        int[][] types = {{R.id.statellite, GoogleMap.MAP_TYPE_SATELLITE}, {R.id.hybird, GoogleMap.MAP_TYPE_HYBRID},
                {R.id.standard, GoogleMap.MAP_TYPE_NORMAL}};
        for (int[] type : types) {
            Host.click(tab.findViewById(type[0]));
            assertEquals(type[1], map.getMapType());
        }
        Host.click(tab.findViewById(R.id.imageButton_refresh));
        // Refresh centres on the mean of the two markers, ((22.6 - 33.87)/2, (114.1 - 70.61)/2) =
        // (-5.635, 21.745), at zoom 13.
        assertAt((22.6 - 33.87) / 2, (114.1 - 70.61) / 2, map.getCameraTarget());
        assertEquals(13, map.getCameraZoom(), 0);

        server.broadcast("Tracker;2;16/12/2026 13:00:00;S3400.0000W07000.0000;Moving;40;S");
        android.os.Handler handler = (android.os.Handler) Host.getField(tab, "handler");
        // A new Tracker position queues message 1 on the tab's handler.
        Host.waitFor(10, () -> handler.hasMessages(1));
        // The move is delayed. After idling 1900 the zoom is still 13; after 200 more the camera
        // is on the new report at (-34, -70) with zoom 19.
        Host.idleFor(1900);
        assertEquals(13, map.getCameraZoom(), 0);
        Host.idleFor(200);
        assertAt(-34, -70, map.getCameraTarget());
        assertEquals(19, map.getCameraZoom(), 0);

        // receives is SocketResult's static listener list. Destroying the map tab must clear
        // instance and remove exactly one listener.
        List<?> listeners = (List<?>) Host.getStatic(SocketResult.class, "receives");
        int count = listeners.size();
        main.getLocalActivityManager().destroyActivity("tab-map", true);
        assertNull(TabMapActivity.instance);
        assertEquals(count - 1, listeners.size());
    }

    private ActivityController<HistoryInfoActivity> openHistory() {
        // The intent carries the Falcon history file and list position 0.
        Intent intent = new Intent(main, HistoryInfoActivity.class).putExtra("file", Host.history("Falcon")).putExtra("position", 0);
        return Robolectric.buildActivity(HistoryInfoActivity.class, intent).setup();
    }

    @Test
    public void historyShowsRecordsNewestFirstAndPlaysTheSelectedOnes() throws Exception {
        ActivityController<HistoryInfoActivity> history = openHistory();
        HistoryInfoActivity info = history.get();
        ListView list = info.findViewById(R.id.listView);
        // The two Falcon lines give two records, and index 0 holds the newer one, so the list runs
        // in the reverse of file order.
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        TextView event = newest.findViewById(R.id.textView_event);
        // The event text comes from the frame, not from the Alarm report field, and this event
        // shows in red.
        assertEquals("Door trigger alarm", event.getText().toString());
        assertEquals(Color.RED, event.getCurrentTextColor());
        // Under GMT+08:00 the time shows eight hours later than stored: 11:00:00 becomes 19:00:00.
        assertEquals("16/12/2026 19:00:00", ((TextView) newest.findViewById(R.id.textView_date)).getText().toString());
        View oldest = list.getAdapter().getView(1, null, list);
        assertEquals("Parked", ((TextView) oldest.findViewById(R.id.textView_event)).getText().toString());
        history.userLeaving();
        // Leaving the screen sends the user home and posts a notification whose immutable intent
        // returns to HistoryInfoActivity.
        assertTrue(shadowOf(info).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        PendingIntent back = shadowOf((NotificationManager) info.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0).contentIntent;
        assertEquals(HistoryInfoActivity.class.getName(), shadowOf(back).getSavedIntent().getComponent().getClassName());
        assertTrue((shadowOf(back).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);

        Host.click(info.findViewById(R.id.button_play));
        // Play with no record checked starts nothing.
        assertNull(shadowOf(info).getNextStartedActivity());
        Host.click(newest.findViewById(R.id.checkBox));
        Host.click(oldest.findViewById(R.id.checkBox));
        Host.click(info.findViewById(R.id.button_play));
        Intent play = shadowOf(info).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), play.getComponent().getClassName());
        // Both checked records travel as one serializable list extra.
        assertEquals(2, ((List<?>) play.getSerializableExtra("details")).size());

        // MapActivity is built from the very intent that play started.
        MapActivity track = Robolectric.buildActivity(MapActivity.class, play).setup().get();
        GoogleMap map = mapOf(track);
        // Markers run End then Start. The start is the older Falcon record, which heads N and gets
        // black_n.
        assertEquals("End:Falcon", map.getMarkers().get(0).getTitle());
        assertEquals("Start:Falcon", map.getMarkers().get(1).getTitle());
        assertEquals(R.drawable.black_n, map.getMarkers().get(1).getIcon().getResourceId());
        // The last polyline holds the track, newest point first: (22.6, 114.1), then (22.5,
        // 114.0).
        List<LatLng> line = map.getPolylines().get(map.getPolylines().size() - 1).getPoints();
        assertEquals(2, line.size());
        assertAt(22.6, 114.1, line.get(0));
        assertAt(22.5, 114.0, line.get(1));
        Host.click(track.findViewById(R.id.hybird));
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        // Each back button finishes only its own screen.
        Host.click(track.findViewById(R.id.button_back));
        assertTrue(track.isFinishing());
        Host.click(info.findViewById(R.id.button_back));
        assertTrue(info.isFinishing());
    }

    @Test
    public void historyDetailReadsItsLocationDateAndEvent() {
        // TRACKER_1 lies south and west, so both values turn negative: -33.87 and -70.61.
        HistoryDetail south = new com.mivetec.provide.HistoryDetailProvider().getLastHistoryDetailList(TRACKER_1);
        assertEquals(-33.87, south.getLatitude(), 1e-4);
        assertEquals(-70.61, south.getLongitude(), 1e-4);
        // The time shows eight hours later than stored and ends with a newline; the event line
        // comes last.
        assertTrue(south.toString().contains("Date/Time:16/12/2026 20:00:00\n"));
        assertTrue(south.toString().endsWith("Event:Moving"));
        // Each row holds the two parts spliced into an otherwise fixed frame and the event text
        // they must give. 2C gives different events with 80 and with 00, so both parts count.
        String[][] frames = {{"01", "00", "Arm"}, {"2C", "80", "ACC trigger alarm"}, {"2C", "00", "Alarm triggered"},
                {"14", "00", "Status query"}, {"77", "00", "Alarm report"}};
        for (String[] f : frames) {
            HistoryDetail detail = new HistoryDetail("Falcon", "1", "16/12/2026 11:00:00", "N2236.0000E11406.0000",
                    "Alarm report", "0", "NE", "EXTA0C0302" + f[0] + "0300" + f[1] + "00000D");
            // f[0] is passed as the assertion message, so a failure names its row.
            assertTrue(f[0], detail.toString().endsWith("Event:" + f[2]));
        }
    }
}
