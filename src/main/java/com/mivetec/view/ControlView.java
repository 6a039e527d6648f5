/*
 * A clickable tile for one remote vehicle command. setControl shows the command's icon and name
 * and enables clicks. A click plays a tap sound, checks the network and the cached vehicle list,
 * then asks which vehicle to use when there are several, or asks for confirmation when there is
 * one. When the mode preference is "0", sendCommand checks permission, builds a 502 or 511 text
 * packet and writes it through the shared socket on a new thread. It tells the caller's handler
 * with message 0 before sending and message 6 if the write fails.
 */
package com.mivetec.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivetec.MyApp;
import com.mivetec.R;
import com.mivetec.entity.Control;
import com.mivetec.entity.Vehicle;
import com.mivetec.utils.CommandUtils;
import com.mivetec.utils.DialogUtils;
import com.mivetec.utils.HttpUtils;
import com.mivetec.utils.SharedPreferencesHelper;
import com.mivetec.utils.SocketUtils;
import com.mivetec.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControlView extends LinearLayout implements View.OnClickListener{

	private ImageView imageView;
	private TextView textView;
	private Handler handler;
	private Context context;
	private Control control;
	private MediaPlayer mediaPlayer = null;
	private int soundId;
	private int position = 0;
	private SharedPreferences settings;
	private String key;
	
	/**
	 * Shared by all instances and keyed by control name. get502Content takes the command code from
	 * here when the name is present, overriding the control's own.
	 */
	private static Map<String,Control> map = new HashMap<String,Control>();
	
	private String username;
	private String password;
	
	static{
		map.put("Request Position", new Control(0,"Request Position","Y01",null));
		map.put("Arm", new Control(1,"Arm","XA3","*1234*01#"));
		map.put("Disarm", new Control(2,"Disarm","XA6","*1234*02#"));
		map.put("Trunk", new Control(3,"Trunk","XA7","*1234*03#"));
		map.put("Panic", new Control(8,"Panic","XA4","*1234*08#"));
		map.put("Anti-car jacking", new Control(9,"Anti-car jacking","XA5","*1234*09#"));
		map.put("Immobilise ON", new Control(1,"Immobilise ON","XA5","*1234*09#"));
		map.put("Immobilise OFF", new Control(2,"Immobilise OFF","XA6","*1234*02#"));
	}
	
	public ControlView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public ControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public ControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	private void initView() {
		// Passing this as root attaches the layout's views as children of this layout.
		View view = LayoutInflater.from(context).inflate(R.layout.view_control, this);
		imageView = (ImageView)view.findViewById(R.id.imageView);
		textView = (TextView)view.findViewById(R.id.textView);
		soundId = R.raw.tap;
		
		settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Preference key whose value picks the mode in sendCommand. "0", which is also the
		// default, means sending over the socket.
		key = getResources().getString(R.string.auto_update_frequency_key);
		
		SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(context);
		// Credentials are read once here, so views built before a change keep the old values.
		username = spHelper.getString("username", "");
		password = spHelper.getString("password", "");
	}
	
	public void setControl(Handler handler,Control control) {
		// A null control leaves the view unclickable. The handler set here is needed by
		// sendCommand.
		if(control != null){
			this.control = control;
			this.handler = handler;
			imageView.setImageResource(control.getResId());
			textView.setText(control.getName());
			this.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The sound plays even when the checks below stop the command.
		playSound(soundId);
		if(!HttpUtils.isNetworkAvailable(context)){
			Toast.makeText(context, R.string.error_network, Toast.LENGTH_LONG).show();
			return;
		}
		@SuppressWarnings("unchecked")
		final List<Vehicle> vehicles = (List<Vehicle>)MyApp.cache.get("vehicles");
		
		if(vehicles == null || vehicles.size() == 0){
			ToastUtils.show(context, R.string.msg_please_update);
			return;
		}
		// Several vehicles mean a choice dialog whose OK sends at once. A single vehicle gets a
		// confirmation dialog instead.
		if(vehicles.size() > 1){//提示用户选择要操作的车辆
			showSingleChoiceDialog(context, vehicles, control);
		}
		else{
			showControlDialog(vehicles.get(0),control);
		}
	}
	
	//单选对话框，选择要操作的车辆  
    public void showSingleChoiceDialog(Context context,final List<Vehicle> list, final Control control) {  
    	// Reset to match the preselected item 0, so pressing OK without tapping sends to the first
    	// vehicle.
    	position = 0;
    	int size = list.size();
    	String [] items = new String[size];
    	for(int i = 0;i < size;i++){
    		items[i] = list.get(i).getDiviceAlias();
    	}
    	AlertDialog.Builder builder = new AlertDialog.Builder(context); 
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("Select Vehicle").setCancelable(false);
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {   
            public void onClick(DialogInterface dialog, int which) {  
                position = which;  
            }  
        }) 
        .setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) { 
            	sendCommand(list.get(position), control);
            }  
        })  
        .setNegativeButton(R.string.text_cancel, null).show();  
    }  

	
	@Override
	protected void onDetachedFromWindow() {
		if (mediaPlayer != null) { // the last sound is released with the view
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDetachedFromWindow();
	}

	private void playSound(int soundId){
		// Stopping and releasing the old player first keeps at most one player per view.
		if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(context, soundId);
        mediaPlayer.start();
	}
	
	/**
	 * 显示遥控对话框
	 * @param vehicle 操作的车辆
	 * @param control 操作项
	 */
	public void showControlDialog(final Vehicle vehicle, final Control control) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.text_notice);
		
		// Example: for the Arm control, the message is the notice text followed by " Arm ?".
		StringBuilder sb = new StringBuilder();
		sb.append(context.getString(R.string.msg_control_notice))
		   .append(" ").append(control.getName())
		   .append(" ").append("?");
		
		builder.setMessage(sb.toString())
				.setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendCommand(vehicle, control);
					}
				})
				.setNegativeButton(R.string.text_no, null).show();
	}
	
	/**
	 * 发送命令函数
	 * @param vehicle 操作的车辆
	 * @param control 操作项
	 */
	public void sendCommand(final Vehicle vehicle, Control control) {
		String frequency = settings.getString(key, "0");
		if("0".equals(frequency)){//GPRS OPERATION
			int id = control.getId();
			final String s;
			// Request Position skips the permission check and always uses a 502 packet.
			if("Request Position".equals(control.getName())){
				s = get502Content(vehicle, control);
			}
			else{
				// A status containing "000000" allows only ids 1, 2, 3, 8 and 9, sent as 502. Any
				// other status goes to check and, if allowed, is sent as a 511 packet.
				if(vehicle.getStatus().contains("000000")){
					if(id == 1 || id == 2 || id == 3 || id == 8 || id == 9){
						s = get502Content(vehicle, control);
					}
					else{
						DialogUtils.showNoticeButtonDialog(context, R.string.msg_no_permission);
						return;
					}
				}
				else{
					if(check(control,vehicle.getStatus())){//有权限
						s = get511Content(vehicle, control);
					}
					else{//没有权限
						DialogUtils.showNoticeButtonDialog(context, R.string.msg_no_permission);
						return;
					}
				}
			}
			
			// Message 0 with the control goes out before the write. The write runs on a worker
			// thread because Android forbids network access on the main thread.
			handler.sendMessage(handler.obtainMessage(0,control));
			
			new Thread(new Runnable(){
				public void run(){
					try {
						SocketUtils.getInstance().write(s);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(6); // not sent: command failed
					}
				}
			}).start();
		}
		else{//SMS OPERATION
			//暂时不做
			if(!TextUtils.isEmpty(control.getSmsCmd())){
				String sim = vehicle.getSIM();
				if(TextUtils.isEmpty(sim)){
					
				}
			}
		}
	}
	
	/**
	 * 生成502发送命令的数据
	 * @param vehicle 车辆实体
	 * @param control 控制实体
	 * @return 502数据
	 */
	public String get502Content(Vehicle vehicle, Control control){
		// Example with username "u", password "p", device id "D" and the Arm control:
		// "&&u;p;&&D,XA3;502;;\r\n". A name missing from the map uses control.getCommand().
		String name = control.getName();
		if(map.containsKey(name)){
			return "&&" + username + ";" + password + ";&&" 
                    + vehicle.getDiviceId() + "," +
                    map.get(name).getCommand() + ";502" + ";;\r\n";
		}
		else{
			return "&&" + username + ";" + password + ";&&" 
                    + vehicle.getDiviceId() + "," 
                    + control.getCommand() + ";502" + ";;\r\n";
		}
	}
	
	/**
	 * Same framing as 502, with "EXTALARM," before the command, e.g.
	 * "&&u;p;&&D,EXTALARM,<command>;511;;\r\n".
	 */
	public String get511Content(Vehicle vehicle,Control control){
		return "&&" + username + ";" + password + ";&&" 
                            + vehicle.getDiviceId() + ",EXTALARM," 
                            + control.getCommand() + ";511" + ";;\r\n";
	}
	
	/**
	 * 检测用户是否有操作命令的权限
	 * @param control 操作项
	 * @param status 结果中的控制位数据
	 * @return true 有权限，false 没有权限
	 */
	public boolean check(Control control, String status){
		int id = control.getId();
		// In Java, && binds tighter than ||, so id 0 alone grants permission. An all-zero status,
		// with or without a trailing "\r", grants only ids 1, 2, 3, 8 and 9.
		if(id == 0 || (status.equals("000000") || status.equals("000000\r")) &&
				(id == 1 || id == 2 || id == 3 || id == 8 || id == 9)){
			return true;
		}
		
		// Otherwise the hex status is turned into a binary string, and the character at index id -
		// 1 decides, so id 3 reads the third character. A converted string shorter than id makes
		// substring throw.
		String substring = CommandUtils.HexStringToBinaryStr(status).substring(id - 1, id);
		if(substring.equals("1")){//有权限
			return true;
		}
		else{//没有权限
			return false;
		}
	}
}
