/*
 * Runs the vehicle remote-control screen: taps on a two-page ViewPager become Control objects that
 * are turned into protocol lines and written to the shared SocketUtils connection. A tap passes
 * through executeControl or onItemClick, which check the network and the vehicle list cached in
 * MyApp.cache, let the user pick a vehicle when there are several, then call sendCommand.
 * sendCommand posts message 0 to MyHandler, which shows a progress dialog and starts a one-second
 * Timer that reports a timeout after ten ticks. Socket replies reach receiveListener, which posts
 * handler codes to stop waiting or report offline and failure, and passes other lines to
 * NotifyUtils. The static timer and dialog are shared between MyHandler and onDestroy.
 */
package com.mivetec.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivetec.MyApp;
import com.mivetec.R;
import com.mivetec.adapter.ContrilAdatper;
import com.mivetec.entity.Control;
import com.mivetec.entity.Vehicle;
import com.mivetec.listener.ReceiveListener;
import com.mivetec.provide.ControlProvider;
import com.mivetec.utils.CommandUtils;
import com.mivetec.utils.DialogUtils;
import com.mivetec.utils.HttpUtils;
import com.mivetec.utils.NotifyUtils;
import com.mivetec.utils.SharedPreferencesHelper;
import com.mivetec.utils.SocketResult;
import com.mivetec.utils.SocketUtils;
import com.mivetec.utils.ToastUtils;
import com.mivetec.view.ControlView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TabControlActivity extends Activity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Bit mask tested against the first status byte in remoteStartEnable. For example, a byte of
	 * 0x0C (12) gives 12 & 4 = 4, so the remote start button is shown.
	 */
	private static final int REMOTE_START_ENABLE = 4;
	private List<View> views = new ArrayList<View>();

	private MediaPlayer mediaPlayer = null;
	private static int soundId;
	private static int alertSoundId;

	/**
	 * imageType decides whether the fourth button on page one sends Remote or Panic. armImageType
	 * decides whether Arm first asks for confirmation through showImmobiliseDialog.
	 */
	enum ImageType {
		immobilise, arm, remote, panic
	};

	private PagerAdapter pageAdapter;
	private ViewPager pager;
	private ImageView big, small;
	private Button btnLogout;
	private List<Control> controls;
	/**
	 * Static lookup keyed by Control name. For any name found here, get502Content sends this
	 * entry's command code instead of the tapped Control's own code.
	 */
	private static Map<String, Control> map = new HashMap<String, Control>();
	/**
	 * Static, so the handler, its TimerTask and onDestroy all see the same timeout timer. Each
	 * message 0 replaces it.
	 */
	static Timer timer;
	/**
	 * Progress dialog shown while waiting for a reply. Handler cases clear it, and onDestroy
	 * dismisses it.
	 */
	private static ProgressDialog dialog = null;
	private ImageType imageType = ImageType.remote, armImageType = ImageType.arm;
	private String username;
	private String password;
	private SharedPreferencesHelper helper;
	private NotifyUtils notifyUtils;
	public static TabControlActivity instance = null;
	private SharedPreferences settings;
	private String key;
	/**
	 * Vehicle index chosen in showSingleChoiceDialog. It is reset to 0 each time that dialog
	 * opens, to match its default checked item.
	 */
	private int position = 0;
	/**
	 * Built during field initialisation, so it is bound to the looper of the thread that creates
	 * the activity. The timer thread and socket callbacks use it to reach that thread.
	 */
	private final MyHandler handler = new MyHandler(new WeakReference<>(this));
	static {
		map.put("Request Position", new Control(0, "Request Position", "Y01",
				null));
		map.put("Arm", new Control(1, "Arm", "XA3", "*1234*01#"));
		map.put("Disarm", new Control(2, "Disarm", "XA6", "*1234*02#"));
		map.put("Trunk", new Control(3, "Trunk", "XA7", "*1234*03#"));
		map.put("Panic", new Control(8, "Panic", "XA4", "*1234*08#"));
		map.put("Anti-car jacking",
				new Control(9, "Anti-car jacking", "XA5", "*1234*09#"));
		map.put("Immobilise ON", new Control(1, "Immobilise ON", "XA5",
				"*1234*09#"));
		map.put("Immobilise OFF", new Control(2, "Immobilise OFF", "XA6",
				"*1234*02#"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_control);
		instance = this;

		initView();
	}

	private void initView() {
		pager = (ViewPager) findViewById(R.id.viewpager);
		big = (ImageView) findViewById(R.id.imageView_big);
		small = (ImageView) findViewById(R.id.imageView_small);
		btnLogout = (Button) findViewById(R.id.button_logout);

		LayoutInflater inflater = LayoutInflater.from(this);
		// The order of views is the page order: index 0 is the button page and index 1 the
		// ControlView page. MyPageAdapter and onPageSelected both depend on this order.
		View view1 = inflater.inflate(R.layout.fragment_control_big, null);
		View view2 = inflater.inflate(R.layout.fragment_control_smalls, null);
		views.add(view1);
		views.add(view2);

		helper = SharedPreferencesHelper.getInstance(this);
		username = helper.getString("username", "");
		password = helper.getString("password", "");
		notifyUtils = new NotifyUtils(this, handler);
		pageAdapter = new MyPageAdapter();
		pager.setAdapter(pageAdapter);

		// initSecondViews reads entries 0 to 15 from this list, so the provider must return at
		// least sixteen controls.
		controls = new ControlProvider().getControls();

		pager.setOnPageChangeListener(this);
		btnLogout.setOnClickListener(this);
		soundId = R.raw.tap;
		alertSoundId = R.raw.alert;

		key = getResources().getString(R.string.auto_update_frequency_key);
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Registered here and removed in onDestroy; otherwise the listener would keep posting to a
		// destroyed activity.
		SocketResult.addReceiveListener(receiveListener);
		Log.d("监听", "control监听");
	}

	/**
	 * Called by SocketResult with raw reply text. Every reply first posts 3, which cancels the
	 * timer and closes the progress dialog, then the text is classified.
	 */
	private ReceiveListener receiveListener = new ReceiveListener() {

		@Override
		public void receive(String msg) {
			// a reply arrived: stop waiting
			handler.sendEmptyMessage(3);
			// These are substring matches anywhere in the reply. For example, "...&&0,511..."
			// posts 1 (offline), and "&&3,502" alone posts 6 (failure).
			if (msg.contains("&&0,502")
					|| msg.contains("&&0,511")) {
				// vehicle offline
				handler.sendEmptyMessage(1);
			} else if (msg.contains("&&3,502")) {
				// command failed
				handler.sendEmptyMessage(6);
			}

			else {
				// Both branches call Trigger_notify with the same text.
				if (Build.VERSION.SDK_INT >= 23) {
					Trigger_notify(msg);
				} else {
					Trigger_notify(msg);
				}
			}
		}
	};

	/**
	 * Splits a reply on CRLF and passes each line not starting with "%%" or "&&" to notifyUtils.
	 * For "&&1,502\r\nDoor open", only "Door open" is notified.
	 */
	public void Trigger_notify(String string) {
		String[] s = string.split("\r\n");
		for (int i = 0; i < s.length; i++) {
			String r = s[i];
			if (!r.startsWith("%%") && !r.startsWith("&&")) {

				notifyUtils.notify(r);

			} else {
				continue;
			}
		}
	}

	/**
	 * Run by MyPageAdapter each time page 0 is instantiated. remoteStartEnable runs first so that
	 * MyApp.remoteFunc is current when the remote or panic image is chosen.
	 */
	public void initFirstView(View view) {

		ImageButton btnArm = (ImageButton) view
				.findViewById(R.id.imageButton_arm);
		ImageButton btnDisarm = (ImageButton) view
				.findViewById(R.id.imageButton_disarm);
		ImageButton btnRequest = (ImageButton) view
				.findViewById(R.id.imageButton_request);
		ImageButton btnRemote = (ImageButton) view
				.findViewById(R.id.imageButton_remote);
		ImageButton btnTrunk = (ImageButton) view
				.findViewById(R.id.imageButton_trunk);

		remoteStartEnable();
		if (MyApp.remoteFunc) { // 当有启动引擎功能时，显示远程启动按钮，否则显示紧急按钮 Panic
			imageType = ImageType.remote;
			btnRemote.setImageResource(R.drawable.b_image_remote);
		} else {
			imageType = ImageType.panic;
			btnRemote.setImageResource(R.drawable.b_image_panic);
		}

		btnArm.setOnClickListener(this);
		btnDisarm.setOnClickListener(this);
		btnRequest.setOnClickListener(this);
		btnRemote.setOnClickListener(this);
		btnTrunk.setOnClickListener(this);

	}

	/**
	 * Sets MyApp.remoteFunc to true if any cached vehicle has the REMOTE_START_ENABLE bit in the
	 * first byte returned by CommandUtils.hexStringToBytes for its status. It never sets the flag
	 * back to false, so once on it stays on.
	 */
	public void remoteStartEnable() {
		if (MyApp.cache.containsKey("vehicles")) {
			List<Vehicle> vehicles = (List<Vehicle>) MyApp.cache
					.get("vehicles");

			for (Vehicle vehicle : vehicles) {

				int b = CommandUtils.hexStringToBytes(vehicle.getStatus())[0];
				if ((b & REMOTE_START_ENABLE) == REMOTE_START_ENABLE) {
					MyApp.remoteFunc = true;
				}
			}
		}
	}

	/**
	 * Sets MyApp.immobilise when any cached vehicle's status string contains "000000". Like
	 * remoteStartEnable, it never clears the flag.
	 */
	public void immobiliseEnable() {
		if (MyApp.cache.containsKey("vehicles")) {
			List<Vehicle> vehicles = (List<Vehicle>) MyApp.cache
					.get("vehicles");
			for (Vehicle vehicle : vehicles) {

				if (vehicle.getStatus().contains("000000")) {
					MyApp.immobilise = true;
				}
			}
		}
	}

	/**
	 * Binds the sixteen ControlViews one-to-one to controls 0 to 15, in layout order, handing each
	 * the shared handler. With fewer than sixteen controls, controls.get throws.
	 */
	public void initSecondViews(View view) {

		ControlView control1 = (ControlView) view.findViewById(R.id.control1);
		ControlView control2 = (ControlView) view.findViewById(R.id.control2);
		ControlView control3 = (ControlView) view.findViewById(R.id.control3);
		ControlView control4 = (ControlView) view.findViewById(R.id.control4);
		ControlView control5 = (ControlView) view.findViewById(R.id.control5);
		ControlView control6 = (ControlView) view.findViewById(R.id.control6);
		ControlView control7 = (ControlView) view.findViewById(R.id.control7);
		ControlView control8 = (ControlView) view.findViewById(R.id.control8);
		ControlView control9 = (ControlView) view.findViewById(R.id.control9);
		ControlView control10 = (ControlView) view.findViewById(R.id.control10);
		ControlView control11 = (ControlView) view.findViewById(R.id.control11);
		ControlView control12 = (ControlView) view.findViewById(R.id.control12);
		ControlView control13 = (ControlView) view.findViewById(R.id.control13);
		ControlView control14 = (ControlView) view.findViewById(R.id.control14);
		ControlView control15 = (ControlView) view.findViewById(R.id.control15);
		ControlView control16 = (ControlView) view.findViewById(R.id.control16);

		control1.setControl(handler, controls.get(0));
		control2.setControl(handler, controls.get(1));
		control3.setControl(handler, controls.get(2));
		control4.setControl(handler, controls.get(3));
		control5.setControl(handler, controls.get(4));
		control6.setControl(handler, controls.get(5));
		control7.setControl(handler, controls.get(6));
		control8.setControl(handler, controls.get(7));
		control9.setControl(handler, controls.get(8));
		control10.setControl(handler, controls.get(9));
		control11.setControl(handler, controls.get(10));
		control12.setControl(handler, controls.get(11));
		control13.setControl(handler, controls.get(12));
		control14.setControl(handler, controls.get(13));
		control15.setControl(handler, controls.get(14));
		control16.setControl(handler, controls.get(15));

	}

	/**
	 * Grid-based form of the second page. Taps on its items arrive in onItemClick.
	 */
	public void initSecondView(View view) {

		GridView gridView = (GridView) view.findViewById(R.id.gridView);
		gridView.setAdapter(new ContrilAdatper(this, controls));
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Unlike executeControl, a single vehicle here still goes through showControlDialog for
	 * confirmation before sendCommand.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		Control control = (Control) adapterView.getItemAtPosition(i);
		playSound(soundId);

		if (!HttpUtils.isNetworkAvailable(TabControlActivity.this)) {
			Toast.makeText(TabControlActivity.this, R.string.error_network,
					Toast.LENGTH_LONG).show();
			return;
		}

		List<Vehicle> vehicles = (List<Vehicle>) MyApp.cache
				.get("vehicles");
		if (vehicles == null || vehicles.size() == 0) {
			ToastUtils.show(this, R.string.msg_please_update);
			return;
		}

		if (vehicles.size() > 1) {
			showSingleChoiceDialog(TabControlActivity.this, vehicles, control);
		} else {
			showControlDialog(vehicles.get(0), control);
		}
	}

	/**
	 * Confirming sends the same Arm control (id 1, hex of byte 1) as a plain Arm tap.
	 */
	public void showImmobiliseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.text_notice);
		builder.setMessage(getString(R.string.msg_control_notice)
				+ " Immobilise ON Command ?");
		builder.setPositiveButton(R.string.text_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Control control = new Control(1, "Arm",
								CommandUtils.getHexString((byte) 1),
								"*1234*01#");
						executeControl(control);
					}
				}).setNegativeButton(R.string.text_no, null).show();
	}

	@Override
	public void onClick(View v) {
		// Each button builds a Control whose id and hex code come from the same byte value, plus a
		// fallback string. The tap sound follows the dispatch, except for an immobilise-mode Arm,
		// which plays the alert sound before asking.
		int id = v.getId();
		if (id == R.id.imageButton_arm) {
			if (armImageType == ImageType.immobilise) {
				playSound(alertSoundId);
				showImmobiliseDialog();
			} else {
				Control control = new Control(1, "Arm",
						CommandUtils.getHexString((byte) 1), "*1234*01#");
				executeControl(control);
				playSound(soundId);
			}
		} else if (id == R.id.imageButton_disarm) {
			executeControl(new Control(2, "Disarm", CommandUtils
					.getHexString((byte) 2), "*1234*02#"));
			playSound(soundId);
		} else if (id == R.id.imageButton_request) {
			// "Request Position" is matched by name in sendCommand and replaced from the static
			// map, so the null last argument is never used in the 502 line.
			executeControl(new Control(0, "Request Position", "Y01",
					null));
			playSound(soundId);
		} else if (id == R.id.imageButton_remote) {
			if (imageType == ImageType.remote) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle(R.string.app_name);
				builder.setMessage("Send remote command?");
				builder.setPositiveButton(R.string.text_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								executeControl(new Control(6, "Remote",
										CommandUtils.getHexString((byte) 6),
										"*1234*06#"));
							}
						}).setNegativeButton(R.string.text_cancel, null)
						.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle(R.string.app_name);
				builder.setMessage("Send panic command?");
				builder.setPositiveButton(R.string.text_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								executeControl(new Control(8, "Panic",
										CommandUtils.getHexString((byte) 8),
										"*1234*08#"));
							}
						}).setNegativeButton(R.string.text_cancel, null)
						.show();
			}
			// For Remote and Panic the sound plays when the confirmation dialog opens, not after
			// the user confirms.
			playSound(soundId);
		} else if (id == R.id.imageButton_trunk) {
			executeControl(new Control(3, "Trunk", CommandUtils
					.getHexString((byte) 3), "*1234*03#"));
			playSound(soundId);
		} else if (id == R.id.button_logout) {
			logout();
		}
	}

	/**
	 * Sends directly when exactly one vehicle is cached; with several, the choice dialog picks one
	 * first. With no network or no cached vehicles it only shows a message.
	 */
	private void executeControl(Control control) {
		if (!HttpUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
					.show();
			return;
		}

		List<Vehicle> vehicles = (List<Vehicle>) MyApp.cache
				.get("vehicles");
		if (vehicles == null || vehicles.size() == 0) {
			ToastUtils.show(this, R.string.msg_please_update);
			return;
		}

		if (vehicles.size() > 1) {
			showSingleChoiceDialog(this, vehicles, control);
		} else {
			sendCommand(vehicles.get(0), control);
		}
	}

	/**
	 * Shows MainActivity.popupWindow at the bottom when it exists and is hidden, using a freshly
	 * inflated fragment_control view; in any other case it dismisses it.
	 */
	private void logout() {
		if (null != MainActivity.popupWindow
				&& !MainActivity.popupWindow.isShowing()) {
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.fragment_control, null);
			MainActivity.popupWindow.showAtBottom(view);
		} else {
			MainActivity.popupWindow.dismiss();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {

		// Page 0 highlights the big indicator and page 1 the small one; other indexes change
		// nothing.
		switch (arg0) {
		case 0:
			big.setImageResource(R.drawable.page_now);
			small.setImageResource(R.drawable.page);
			break;

		case 1:
			big.setImageResource(R.drawable.page);
			small.setImageResource(R.drawable.page_now);
			break;
		}
	}

	/**
	 * Items are built in list order, so the checked index maps straight to vehicles. With three
	 * vehicles, tapping the second sets position to 1, and OK sends to vehicles.get(1). The dialog
	 * is not cancelable, so only OK or Cancel closes it.
	 */
	public void showSingleChoiceDialog(Context context,
			final List<Vehicle> vehicles, final Control control) {
		position = 0;
		int size = vehicles.size();
		String[] items = new String[size];
		for (int i = 0; i < size; i++)
			items[i] = vehicles.get(i).getDiviceAlias();
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setIcon(android.R.drawable.ic_dialog_info);
		alertDialog.setTitle(R.string.text_select_vehicle).setCancelable(false);
		alertDialog.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						position = arg1;
					}
				});
		alertDialog.setPositiveButton(R.string.text_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						sendCommand(vehicles.get(position), control);
					}
				});
		alertDialog.setNegativeButton(R.string.text_cancel, null);
		alertDialog.show();
	}

	/**
	 * Confirmation step: the message is the notice string plus the command name, and Yes calls
	 * sendCommand.
	 */
	public void showControlDialog(final Vehicle vehicle, final Control command) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setIcon(android.R.drawable.ic_dialog_info);
		alertDialog.setTitle(R.string.text_notice);
		alertDialog.setMessage(getString(R.string.msg_control_notice) + " "
				+ command.getName() + " ?");
		alertDialog.setPositiveButton(R.string.text_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sendCommand(vehicle, command);
					}
				}).setNegativeButton(R.string.text_no, null).show();
	}

	/**
	 * 播放声音
	 *
	 * @param soundId
	 *            声音Id
	 */
	private void playSound(int soundId) {
		// The previous player is stopped and released before a new one is created, so quick
		// repeated taps restart the sound instead of holding several players.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = MediaPlayer.create(this, soundId);
			mediaPlayer.start();
		} else {
			mediaPlayer = MediaPlayer.create(this, soundId);
			mediaPlayer.start();
		}
	}

	/**
	 * Acts only when the auto-update frequency preference is "0", which is also the default when
	 * it is unset. Any other value returns with no send and no message. Request Position always
	 * uses the 502 form. An all-"000000" status allows ids 1, 2, 3, 8 and 9 in the 502 form. Any
	 * other status must pass check and uses the 511 form.
	 */
	public void sendCommand(final Vehicle vehicle, final Control command) {
		String auto_frequency = settings.getString(key, "0");
		if ("0".equals(auto_frequency)) {
			String content = "";
			int id = command.getId();
			if ("Request Position".equals(command.getName())) {
				content = get502Content(vehicle, command);
			} else if (vehicle.getStatus().contains("000000")) {
				if (id == 1 || id == 2 || id == 3 || id == 8 || id == 9) {
					content = get502Content(vehicle, command);
				} else {
					DialogUtils.showNoticeButtonDialog(this,
							R.string.msg_no_permission);
					return;
				}
			} else {
				if (!check(command, vehicle.getStatus())) {
					DialogUtils.showNoticeButtonDialog(this,
							R.string.msg_no_permission);
					return;
				}
				content = get511Content(vehicle, command);
			}
			// show the progress dialog and start the timeout timer
			handler.sendMessage(handler.obtainMessage(0, command));
			// content is reassigned above, so the lambda needs this effectively final copy.
			final String contentCopy = content;
			// Socket writes are done off the main thread because Android rejects network I/O on
			// it. A failed write posts 6, which cancels the timer and shows the failure notice.
			new Thread(() -> {
				try {
					SocketUtils.getInstance().write(contentCopy);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(6); // not sent: command failed
				}
			}).start();

		}
	}

	/**
	 * Builds "&&user;pass;&&deviceId,code;502;;\r\n". For device 123 and a tap named Arm, the map
	 * gives "XA3", producing "&&user;pass;&&123,XA3;502;;\r\n", whatever hex code the tap carried.
	 */
	public String get502Content(Vehicle vehicle, Control command) {
		if (map.containsKey(command.getName())) {
			return "&&" + username + ";" + password + ";&&"
					+ vehicle.getDiviceId() + ","
					+ map.get(command.getName()).getCommand()
					+ ";502;;\r\n";
		} else {
			return "&&" + username + ";" + password + ";&&"
					+ vehicle.getDiviceId() + "," + command.getCommand()
					+ ";502;;\r\n";
		}

	}

	/**
	 * Always uses the control's own command code, after the EXTALARM field, for example
	 * "&&user;pass;&&123,EXTALARM,01;511;;\r\n" when the code is "01".
	 */
	public String get511Content(Vehicle vehicle, Control command) {
		return "&&" + username + ";" + password + ";&&"
				+ vehicle.getDiviceId() + ",EXTALARM,"
				+ command.getCommand() + ";511;;\r\n";
	}

	/**
	 * Id 0 always passes. An exact "000000" status, with or without a trailing "\r", lets ids 1,
	 * 2, 3, 8 and 9 pass. Otherwise the status is converted to a binary string and the character
	 * at index id-1 decides: for "0100…" and id 2 it reads '1' and returns true. The id must not
	 * exceed the binary string's length.
	 */
	public boolean check(Control command, String status) {
		int id = command.getId();
		if (id != 0) { // Request position对权限没有要求
			if ((status.equals("000000") || status.equals("000000\r"))
					&& (id == 1 || id == 2 || id == 3 || id == 8 || id == 9)) {
				return true;
			}
			String b = CommandUtils.HexStringToBinaryStr(status);
			String substring = b.substring(id - 1, id);
			if (substring.equals("1"))
				return true;
			else
				return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("执行", "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("执行", "onStop");
	}

	@Override
	protected void onDestroy() {
		Log.d("执行", "onDestroy");
		// Releases everything the screen started: the timer, the progress dialog, the DialogUtils
		// dialog and the media player. It then unregisters the socket listener and drops queued
		// handler messages so none run after destruction.
		if (timer != null) {
			timer.cancel();
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		DialogUtils.dialog = null;
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		SocketResult.removeReceiveListener(receiveListener);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Static, with a weak reference, so queued messages do not keep the activity alive. Codes: 0
	 * start waiting, 1 offline, 2 location list, 3 reply received, 4 new report, 5 timeout, 6
	 * failure.
	 */
	static class MyHandler extends Handler {
		private WeakReference<TabControlActivity> act;

		public MyHandler(WeakReference<TabControlActivity> act) {
			this.act = act;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // show dialog and wait for the reply
				Log.d("点击按钮", "开始");
				Control control = (Control) msg.obj;
				timer = new Timer();
				timer.purge();
				// The task runs immediately and then every second, so the tenth tick comes about
				// nine seconds after the send. It then cancels the timer and posts 5 back to the
				// handler's thread.
				timer.schedule(new TimerTask() {
					int count = 0;

					public void run() {
						count++;
						Log.d("TabControl Handler run", "" + count);
						if (count >= 10) {
							Log.d("TabControl Handler run execption", ""
									+ count);
							timer.cancel();
							sendEmptyMessage(5);

							this.cancel();
						}
					}

				}, 0, 1000L);
				// The dialog is made non-cancelable and shown only while the activity is not
				// finishing and it is not already visible.
				dialog = DialogUtils.showProgressDialog(act.get(), control);
				dialog.setCancelable(false);
				if (dialog != null && !act.get().isFinishing()
						&& !dialog.isShowing()) {
					dialog.show();
				}
				break;
			case 1: // 车辆离线
				if (timer != null) {
					timer.cancel();
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				// Any exception from playing the sound or showing the notice is caught and ignored
				// here; case 6 does the same.
				try {
					act.get().playSound(alertSoundId);
					DialogUtils.showNoticeButtonDialog(act.get(),
							R.string.error_vehicle_is_offline);
				} catch (Exception e) {

				}
				break;
			case 2: // location data
				if (timer != null) {
					timer.cancel();
				}
				// msg.obj must be a String array. The list dialog appears only when it holds
				// exactly two entries, passed in reverse order.
				String[] messages = (String[]) msg.obj;
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				if (messages != null && messages.length == 2) {
					DialogUtils.showListDialog(act.get(), messages[1],
							messages[0]);
				}
				break;
			// Unlike the other cases, this one dismisses the dialog but keeps the static
			// reference.
			case 3: // reply arrived
				if (timer != null) {
					timer.cancel();
				}
				if (dialog != null && dialog.isShowing()) {
					Log.d("响应", dialog.toString() + "");

					dialog.dismiss();
				}
				break;
			case 4: // new report
				if (timer != null) {
					timer.cancel();
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				ToastUtils.show(act.get(), R.string.msg_new_report_come);
				break;
			// Posted only by the TimerTask after its tenth tick.
			case 5: // timeout
				timer.cancel();
				act.get().playSound(alertSoundId);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				DialogUtils.showNoticeButtonDialog(act.get(),
						R.string.error_send_timeout);
				break;
			case 6: // command failed
				if (timer != null) {
					timer.cancel();
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				try {
					act.get().playSound(alertSoundId);
					DialogUtils.showNoticeButtonDialog(act.get(),
							R.string.error_command_failed);
				} catch (Exception e) {

				}
				break;
			}
		}
	}

	/**
	 * Serves the two prebuilt views. destroyItem detaches a view but keeps it in views, so the
	 * same object is re-added and re-initialised on the next instantiateItem. isViewFromObject can
	 * compare by identity because the view itself is the key.
	 */
	public class MyPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position), 0);
			View view = views.get(position);
			switch (position) {
			case 0:
				initFirstView(view);
				break;
			case 1:
				initSecondViews(view);
				break;
			}
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
}
