/*
 * Shows the latest recorded position of each device on a Google map and redraws it when new
 * positions arrive over the socket. onCreate checks Play services and requests the map; onMapReady
 * then binds the controls, registers a socket listener and draws the first set of markers through
 * showMap. Init_Display_Vehicles_Map reads every stored history file and adds one marker per file,
 * coloured by the device's index in the cached vehicle list and shaped by its heading. Received
 * lines become HistoryDetail objects that reach the handler two seconds later, which redraws and
 * zooms in on that position. onDestroy undoes the registration and the pending messages.
 */
package com.mivetec.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mivetec.MyApp;
import com.mivetec.R;
import com.mivetec.entity.HistoryDetail;
import com.mivetec.entity.Vehicle;
import com.mivetec.listener.ReceiveListener;
import com.mivetec.provide.HistoryDetailProvider;
import com.mivetec.utils.CommandUtils;
import com.mivetec.utils.FileUtils;
import com.mivetec.utils.NotifyUtils;
import com.mivetec.utils.SocketResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Map tab that shows the last known position of each device as a direction-coloured marker and
 * recentres on positions pushed through SocketResult. The static instance points at the most
 * recently created activity until it is destroyed.
 */
public class TabMapActivity extends FragmentActivity implements View.OnClickListener, OnMapReadyCallback {

    public static TabMapActivity instance;
    private SocketResult result = new SocketResult();
    private ImageButton btnRefresh;
    private RadioButton standard;
    private RadioButton statellite;
    private RadioButton hybird;
    private GoogleMap map;
    /**
     * Position of the marker built from the first listed file; refresh uses it as one corner of
     * the centring box.
     */
    private LatLng southwest;
    /**
     * Position of the marker built from the last listed file, paired with southwest in refresh.
     */
    private LatLng northeast;
    /**
     * Listing from the most recent redraw, replaced on each call to Init_Display_Vehicles_Map.
     */
    private List<File> files;
    /**
     * Kept so onDestroy can remove exactly the listener that onMapReady registered.
     */
    private ReceiveListener receiveListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_map);
        instance = this;

        // If Play services are missing, the map is never requested, so onMapReady never runs: map
        // stays null and no button gets a click listener.
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            return;
        }

        //初始化地图
        MapsInitializer.initialize(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        //开始异步加载地图
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onClick(View view) {
        // Listeners are only attached in onMapReady after map is assigned, so map is non-null
        // whenever this runs.
        int id = view.getId();
        if (id == R.id.standard) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (id == R.id.statellite) {
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (id == R.id.hybird) {
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else if (id == R.id.imageButton_refresh) {
            // Any exception from refresh is printed and swallowed, so a tap on the refresh button
            // never ends the activity.
            try {
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves the camera to the midpoint of the first and last device markers at zoom 13. It does
     * nothing until both corners and the map exist, or when the two points share a latitude or a
     * longitude.
     */
    public void refresh() throws Exception {
        if (southwest != null && northeast != null && map != null) {
            if (northeast.latitude == southwest.latitude || northeast.longitude == southwest.longitude) {
                return;
            }
            double lat1 = 0, lat2 = 0;
            double lon1 = 0, lon2 = 0;
            // LatLngBounds needs its south-west corner first, so the larger latitude and longitude
            // are sorted into lat1 and lon1. For example, southwest (10, 20) and northeast (12,
            // 18) give the bounds (10, 18) to (12, 20), whose centre (11, 19) becomes the camera
            // target.
            if (northeast.latitude > southwest.latitude) {
                lat1 = northeast.latitude;
                lat2 = southwest.latitude;
            } else {
                lat1 = southwest.latitude;
                lat2 = northeast.latitude;
            }
            if (northeast.longitude > southwest.longitude) {
                lon1 = northeast.longitude;
                lon2 = southwest.longitude;
            } else {
                lon1 = southwest.longitude;
                lon2 = northeast.longitude;
            }
            LatLngBounds bounds = new LatLngBounds(new LatLng(lat2, lon2), new LatLng(lat1, lon1));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 13));
        }
    }

    public void showMap() {
        if (Build.VERSION.SDK_INT >= 23) {
            Init_Display_Vehicles_Map();
        } else {
            Init_Display_Vehicles_Map();
        }
    }

    /**
     * Rebuilds every marker from the stored history files. Each pass clears the map first, so
     * markers never pile up across calls.
     */
    public void Init_Display_Vehicles_Map() {
        if (map == null) {
            return;
        }
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            return;
        }
        //每次创建地图前,先清空地图
        map.clear();
        // API 29 and above lists and reads File objects directly; older versions list the files
        // and then read each one by name through readFromSDCard. An empty or null listing stops
        // the redraw after the map has already been cleared.
        if (Build.VERSION.SDK_INT >= 29) {
            files = FileUtils.getListFiles(this);
            if (files == null || files.size() == 0) {
                return;
            }
        } else {
            files = FileUtils.getFiles(this);
            if (files == null || files.size() == 0) {
                return;
            }
        }

        for (int i = 0; i < files.size(); i++) {
            String content;
            if (Build.VERSION.SDK_INT >= 29) {
                content = FileUtils.readFile(files.get(i));
            } else {
                content = FileUtils.readFromSDCard(this, files.get(i).getName());
            }
            // Only the last history entry in each file is plotted; files that yield null are
            // skipped without a marker.
            HistoryDetail detail = new HistoryDetailProvider().getLastHistoryDetailList(content);
            if (detail != null) {
                //创建标记
                MarkerOptions options = new MarkerOptions();
                LatLng latLng = new LatLng(detail.getLatitude(), detail.getLongitude());
                options.position(latLng)
                        .title(detail.getDeciveAlias())
                        .snippet(detail.toString());
                // The corners come from file indices, not from the spread of positions. With one
                // file only southwest is set, because the else-if skips the last-index branch. A
                // corner whose file gives no detail keeps its value from an earlier redraw.
                if (i == 0) {
                    southwest = latLng;
                } else if (i == files.size() - 1) {
                    northeast = latLng;
                }
                //设置检测器的图标
                List<Vehicle> vehicles = (List<Vehicle>) MyApp.cache.get("vehicles");
                if (vehicles != null && vehicles.size() > 0) {
                    for (int j = 0; j < vehicles.size(); j++) {
                        if (vehicles.get(j).getDiviceAlias().equals(detail.getDeciveAlias())) {
                            setMarkerIcon(detail, options, j);
                            break;
                        }
                    }
                }
                //开始定位
                map.addMarker(options);
                // The camera moves to every marker in turn, so the view ends on the last file that
                // parsed.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
            }
        }

        // Returning null from getInfoWindow keeps the default window frame, and getInfoContents
        // fills it with the marker's title and snippet. The snippet is the full toString of the
        // history entry.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    //用于绑定数据
                    View view = getLayoutInflater().inflate(R.layout.marker, null);
                    TextView tv_title = (TextView) view.findViewById(R.id.textView_title);
                    TextView tv_content = (TextView) view.findViewById(R.id.textView);
                    //设置标题
                    tv_title.setText(marker.getTitle());
                    tv_content.setText(marker.getSnippet());
                    return view;
                }
            });
    }

    /**
     * Ten colour tables, each mapping the eight compass headings N, NE, E, SE, S, SW, W and NW to
     * a drawable. They are static, so they are filled once per class load and shared by every
     * instance.
     */
    private static HashMap<String, Integer> blackIcons = new HashMap<String, Integer>();
    private static HashMap<String, Integer> blueIcons = new HashMap<String, Integer>();
    private static HashMap<String, Integer> brownIcons = new HashMap<String, Integer>();
    private static HashMap<String, Integer> cyanIcons = new HashMap<String, Integer>();
    private static HashMap<String, Integer> grayIcons = new HashMap<String, Integer>();
    private static HashMap<String, Integer> greenIcons = new HashMap<String, Integer>();
    private static HashMap<String, Integer> magentaIcons = new HashMap<String, Integer>();
    private static HashMap<String, Integer> orangeIcons = new HashMap<String, Integer>();
    private static HashMap<String, Integer> redIcons = new HashMap<String, Integer>();
    private static HashMap<String, Integer> yellowIcons = new HashMap<String, Integer>();

    static {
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

    /**
     * Chooses the colour table by the vehicle index i, in the order black, blue, brown, cyan,
     * gray, green, magenta, orange, red and yellow. The heading from detail then picks the
     * drawable. Index 10 and above fall back to black, so the eleventh vehicle looks like the
     * first.
     */
    private void setMarkerIcon(HistoryDetail detail, MarkerOptions options, int i) {
        switch (i) {
            case 0:
                options.icon(BitmapDescriptorFactory.fromResource(blackIcons.get(detail.getDirection())));
            break;
            case 1:
                options.icon(BitmapDescriptorFactory.fromResource(blueIcons.get(detail.getDirection())));
            break;
            case 2:
                options.icon(BitmapDescriptorFactory.fromResource(brownIcons.get(detail.getDirection())));
            break;
            case 3:
                options.icon(BitmapDescriptorFactory.fromResource(cyanIcons.get(detail.getDirection())));
            break;
            case 4:
                options.icon(BitmapDescriptorFactory.fromResource(grayIcons.get(detail.getDirection())));
            break;
            case 5:
                options.icon(BitmapDescriptorFactory.fromResource(greenIcons.get(detail.getDirection())));
            break;
            case 6:
                options.icon(BitmapDescriptorFactory.fromResource(magentaIcons.get(detail.getDirection())));
            break;
            case 7:
                options.icon(BitmapDescriptorFactory.fromResource(orangeIcons.get(detail.getDirection())));
            break;
            case 8:
                options.icon(BitmapDescriptorFactory.fromResource(redIcons.get(detail.getDirection())));
            break;
            case 9:
                options.icon(BitmapDescriptorFactory.fromResource(yellowIcons.get(detail.getDirection())));
            break;
            default:
                options.icon(BitmapDescriptorFactory.fromResource(blackIcons.get(detail.getDirection())));
            break;
        }
    }

    /**
     * The handler is created while the activity is being constructed, so it runs on that thread's
     * looper, the main thread. Map calls queued from the socket listener therefore run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries a HistoryDetail: all markers are redrawn, then the camera zooms to
            // 19 on that position. This overrides the zoom 13 that the redraw left on the last
            // marker.
            if (msg.what == 1) {
                HistoryDetail history = (HistoryDetail) msg.obj;
                TabMapActivity.this.showMap();
                LatLng latLng = new LatLng(history.getLatitude(), history.getLongitude());
                TabMapActivity.this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19));
            }
        }
    };

    /**
     * Builds an event label from the raw command in detail, and falls back to detail.getEvent()
     * whenever the frame checks or the code lookups fail. The command must be at least 24
     * characters long for the substring. Characters 4 to 23 are turned into the values at indices
     * 0 to 9.
     */
    public String getEventTitle(HistoryDetail detail) {
        if (!TextUtils.isEmpty(detail.getCommand())) {
            String alarmString = detail.getCommand().substring(4, 24);
            int[] alarm = CommandUtils.hexStringToBytes(alarmString);
            // Index 6 carries the status bits. They are read before the frame is checked, but they
            // only affect the result for codes 0x2C and 0xAC.
            boolean acc = (alarm[6] & NotifyUtils.ACC_MASK) == NotifyUtils.ACC_MASK;
            boolean door = (alarm[6] & NotifyUtils.DOOR_MASK) == NotifyUtils.DOOR_MASK;
            boolean hood = (alarm[6] & NotifyUtils.HOOD_MASK) == NotifyUtils.HOOD_MASK;
            boolean sensorTrigger = (alarm[6] & NotifyUtils.SENSOR_TRIGGER_MASK) == NotifyUtils.SENSOR_TRIGGER_MASK;
            boolean sensorWarn = (alarm[6] & NotifyUtils.SENSOR_WARN_MASK) == NotifyUtils.SENSOR_WARN_MASK;
            // A frame is decoded only when index 0 and index 9 match the start and end markers and
            // indices 1 and 2 match the alarm and source addresses. Index 4 must then be 0x03, and
            // index 3 is taken as the event code.
            if (alarm[0] == MyApp.CMD_SOF && alarm[9] == MyApp.CMD_EOF && alarm[1] == MyApp.ALARM_ADDRESS
                    && alarm[2] == MyApp.CMD_SRC_ADDRESS) {
                // Codes are tried in a fixed order: first the if-chain, then the switch, then the
                // trigger codes. A code that appears in an earlier step is answered there.
                if (alarm[4] == 0x03) {
                    int command = alarm[3];
                    if (command == NotifyUtils.SYSTEM_QUERY_RPT_CODE) {
                        return getString(R.string.text_event_system_query);
                    } else if (command == 0x15) {
                        return getString(R.string.text_event_temperature_query);
                    } else if (command == 0x1C) {
                        return getString(R.string.text_event_stop_alarm);
                    } else if (command == 0x2B) {
                        return getString(R.string.text_event_stop_finder);
                    } else if (command == 0x3C) {
                        return getString(R.string.text_event_no_carry_pro);
                    } else if (command == 0x1E) {
                        return getString(R.string.text_event_panic_stop);
                    } else if (command == 0x1F) {
                        return getString(R.string.text_event_enter_anti);
                    } else if (command == 0x9F) {
                        return getString(R.string.text_event_enter_anti);
                    } else if (command == 0xA0) {
                        return getString(R.string.text_event_exit_anti_report);
                    } else if (command == NotifyUtils.START_EXIT_RPT_CODE) {
                        return getString(R.string.text_event_start_exit);
                    } else if (command == 0xAA) {
                        return getString(R.string.text_event_pass_lock);
                    }
                    switch (command) {
                        case 0x01:
                            return getString(R.string.text_event_arm);
                        case 0x02:
                            return getString(R.string.text_event_disarm);
                        case 0x03:
                            return getString(R.string.text_event_lock);
                        case 0x04:
                            return getString(R.string.text_event_unlocd);
                        case 0x05:
                            return getString(R.string.text_event_panic);
                        case 0x06:
                            return getString(R.string.text_event_car_finder);
                        case 0x07:
                            return getString(R.string.text_event_all_door_open);
                        case 0x08:
                            return getString(R.string.text_event_open_trunk);
                        case 0x09:
                            return getString(R.string.text_event_start_ready);
                        case 0x0A:
                            return getString(R.string.text_event_timer_start);
                        case 0x0B:
                            return getString(R.string.text_event_exit_timer_start);
                        case 0x0C:
                            return getString(R.string.text_event_valet);
                        case 0x0D:
                            return getString(R.string.text_event_exit_valet);
                        case 0x0E:
                            return getString(R.string.text_event_ch2);
                        case 0x0F:
                            return getString(R.string.text_event_ch3);
                        case 0x10:
                            return getString(R.string.text_event_ch4);
                        case 0x11:
                            return getString(R.string.text_event_silent_arm);
                    }
                    // For a trigger code the first set flag wins, in the order ACC, door, hood,
                    // full sensor, sensor warning. If none is set, the generic alarm text is
                    // returned.
                    if (command == 0x2C || command == 0xAC) {
                        if (acc) {
                            return MyApp.getInstance().getString(R.string.msg_acc_trigger);
                        } else if (door) {
                            return MyApp.getInstance().getString(R.string.msg_door_trigger);
                        } else if (hood) {
                            return MyApp.getInstance().getString(R.string.msg_hood_trigger);
                        } else if (sensorTrigger) {
                            return MyApp.getInstance().getString(R.string.msg_sensor_full_trigger);
                        } else if (sensorWarn) {
                            return MyApp.getInstance().getString(R.string.msg_sensor_warn_trigger);
                        } else {
                            return MyApp.getInstance().getString(R.string.msg_trigger_alarm);
                        }
                    }else if(command == 0x1F || command == 0x9F) {
                        return MyApp.getInstance().getString(R.string.msg_anti_jack);
                    }
                }
            }
        }
        return detail.getEvent();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map must be stored before any click listener is set, because onClick and refresh
        // read this field.
        map = googleMap;
        //绑定视图
        btnRefresh = (ImageButton) findViewById(R.id.imageButton_refresh);
        standard = (RadioButton) findViewById(R.id.standard);
        statellite = (RadioButton) findViewById(R.id.statellite);
        hybird = (RadioButton) findViewById(R.id.hybird);
        //设置点击监听
        standard.setOnClickListener(this);
        statellite.setOnClickListener(this);
        hybird.setOnClickListener(this);

        //获取UI设置工具类
        UiSettings settings = map.getUiSettings();
        //设置允许显示指南针
        settings.setCompassEnabled(true);
        //设置地图放大缩小控制
        settings.setZoomControlsEnabled(false);
        //设置默认定位按钮
        settings.setMyLocationButtonEnabled(true);
        btnRefresh.setOnClickListener(this);

        //监听命令返回数据
        SocketResult.addReceiveListener(receiveListener = new ReceiveListener() {
                @Override
                public void receive(String content) {
                    // The payload may carry several CRLF-separated records. Lines starting with
                    // "%%" or "&&" are skipped.
                    String temp[] = content.split("\r\n");
                    for (int i = 0; i < temp.length; i++) {
                        if (temp[i].startsWith("%%") || temp[i].startsWith("&&")) {
                            continue;
                        }
                        HistoryDetail detail = null;
                        // Lines beginning "$EA;" skip the prefix field and use the next eight
                        // fields. Other lines use their first seven fields and pass null as the
                        // eighth. A line with too few fields throws inside the try, and that line
                        // is dropped.
                        if (temp[i].startsWith("$EA;")) {
                            String con[] = temp[i].split(";");
                            try {
                                detail = new HistoryDetail(con[1], con[2], con[3],
                                        con[4], con[5], con[6], con[7], con[8]);
                            } catch (Exception e) {
                                // malformed record, nothing to show
                            }
                        } else {
                            String con[] = temp[i].split(";");
                            try {
                                detail = new HistoryDetail(con[0], con[1], con[2],
                                        con[3], con[4], con[5], con[6], null);
                            } catch (Exception e) {
                                // malformed record, nothing to show
                            }
                        }
                        if (detail != null) {
                            // Every parsed line queues its own message, so a payload with three
                            // records causes three full redraws. Each one comes two seconds after
                            // receipt.
                            handler.sendMessageDelayed(handler.obtainMessage(1, detail), 2000);
                        }
                    }
                }
            });
        //显示设备
        showMap();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener and the queued messages stops later socket data and delayed
        // redraws from reaching a destroyed activity's map.
        SocketResult.removeReceiveListener(receiveListener);
        handler.removeCallbacksAndMessages(null);
        // The static instance is cleared only when it still points here, so a newer activity that
        // replaced it keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
