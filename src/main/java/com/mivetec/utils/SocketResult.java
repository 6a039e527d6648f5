/*
 * Routes text from the server socket to listeners: notify splits it into "\r\n"-separated packets
 * and hands each one, by its markers, to the login, heartbeat, other-login, server-info or
 * device-list callback, or else to every receive listener. The single listeners live in static
 * fields, so the last setter called on any instance wins. Device lines build up in a shared buffer
 * and counter across calls until a line's count is reached. Then the whole list is delivered and
 * the state is reset.
 */
package com.mivetec.utils;

import android.text.TextUtils;
import android.util.Log;

import com.mivetec.MyApp;
import com.mivetec.listener.DeviceListener;
import com.mivetec.listener.HeartBeatListener;
import com.mivetec.listener.LoginListener;
import com.mivetec.listener.LoginOrtherListener;
import com.mivetec.listener.ReceiveListener;
import com.mivetec.listener.ServerListener;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketResult{
	
	public static final String LOGIN_SUCCESS = "&&1,501";//登陆成功
	public static final String LOGIN_FAILD = "&&0,501";//登陆失败
	public static final String HEARTBEAT = "&&1,513";//心跳包
	public static final String NO_DEVICE_LIST = "%%1,503";//设备列表为空
	public static final String LOGIN_ORTHER = ";;514;;";//其他用户登陆
	public static final String SERVER = "Server:";//服务器信息
	public static final String DEVICE_HEAD = "%%";//设备
	public static final String DEVICE_NUM = "503";//设备
	
	public static final String PACKAGE_TOKEN = "\r\n";
	public static final String FIELD_TOKEN = ";";
	
	private static ServerListener serverListener;
	private static LoginListener loginListener;
	private static HeartBeatListener heartBeatListener;
	private static DeviceListener deviceListener;
	private static LoginOrtherListener loginOrtherListener;
	private static CopyOnWriteArrayList<ReceiveListener> receives = 
			new CopyOnWriteArrayList<ReceiveListener>();
	
	/**
	 * 按包分割接收的数据并分发给对应的监听器
	 */
	public static void notify(String data){
		// Null or empty input is ignored.
		if(TextUtils.isEmpty(data)){
			return;
		}
		Log.d("获取的值",data);
		// String.split drops trailing empty strings, and any blanks between separators are skipped
		// below.
		String [] datas = data.split(PACKAGE_TOKEN);
		Log.d("分割",Arrays.toString(datas));
		for(int i = 0; i < datas.length; i++){
			if(TextUtils.isEmpty(datas[i])){
				continue;
			}			
			// This test comes first, so a packet holding "&&" never reaches the server-info or
			// device branches.
			if(datas[i].contains("&&")){//登陆、心跳、其他用户登陆、反馈包
				if(datas[i].contains(LOGIN_SUCCESS)){//登陆成功
					if(loginListener != null){
						Log.d(MyApp.DEBUG_TAG, "Set loginlistener true");
						loginListener.login(true);
					}
				}
				else if(datas[i].contains(LOGIN_FAILD)){//登陆失败
					if(loginListener != null){
						loginListener.login(false);
					}
				}
				else if(datas[i].contains(HEARTBEAT)){//心跳包
					if(heartBeatListener != null){
						heartBeatListener.checkHeart();
					}
				}
				else if(datas[i].contains(LOGIN_ORTHER)){//其他用户登陆
					if(loginOrtherListener != null){
						loginOrtherListener.loginOrther();
					}
				}
				else{
					// Other "&&" packets, such as command feedback, go to every receive listener.
					Log.d("ReceiveListener监听",receives.size() + "");
					for (ReceiveListener receive : receives) {
						Log.d(MyApp.DEBUG_TAG, "Set ack listener");
						Log.d("得到的数据",datas[i]);
						receive.receive(datas[i]); 
					}
				}
			}			
			else if(datas[i].contains(SERVER)){//服务器信息
				if(serverListener != null){
					Log.d(MyApp.DEBUG_TAG, "set server info in serverlistener");
					serverListener.server(datas[i]);
				}
			}
			else if(datas[i].contains(DEVICE_HEAD)){//获取设备列表成功
				// Checks the first packet of this call. When it holds the empty-list marker, the
				// device listener gets "", the pending count and buffer are cleared, and the
				// remaining packets of this call are dropped.
				if(datas[0] .contains(NO_DEVICE_LIST)){//当前账号没有可分配的有效车辆
					Log.d(MyApp.DEBUG_TAG, "Vehicle list is empty in devicelistener");
					if(deviceListener != null){
						deviceListener.getDevice("");
					}
					count = 0;
					sb.setLength(0);
					return;
				}
				String [] split = datas[i].split(";");
				Log.d("打印",Arrays.toString(split));
				if(!isDeviceLine(split)){// a device line without its nine fields is skipped
					continue;
				}
				// Example: three lines whose ninth field is "3" raise count to 1, 2 and 3. The
				// third delivers all three lines, each ending in "\r\n", and resets the state.
				// Without a device listener, nothing resets.
				count++;
				sb.append(datas[i]).append("\r\n");
				Log.d("打印SB:",sb.toString());
				if(Integer.parseInt(split[8]) == count && deviceListener != null){
					Log.d(MyApp.DEBUG_TAG, "Set device list in devicelistener");
					deviceListener.getDevice(sb.toString());
					count = 0;
					sb.setLength(0);
				}
			}
			else{
				Log.d("ReceiveListenergggggggg监听",receives.size() + "");
				Log.d("Receive监听",datas[i]);
				for (ReceiveListener receive : receives) {
					Log.d(MyApp.DEBUG_TAG, "Set report listener");
					receive.receive(datas[i]); 
				}
			}
		}		
	}

	//a vehicle line carries nine fields, the ninth being the list's count
	public static boolean isDeviceLine(String[] fields){
		return fields.length >= 9 && fields[8].matches("\\d+");
	}
		
	public LoginListener getLoginListener() {
		return loginListener;
	}

	public void setLoginListener(LoginListener login) {
		loginListener = login;
	}
	
	/**
	 * Duplicates are kept, so a listener added twice gets each packet twice. The copy-on-write
	 * list lets notify iterate while listeners are added or removed.
	 */
	public static void addReceiveListener(ReceiveListener receiveListener){
		receives.add(receiveListener);
	}
	
	public static void removeReceiveListener(ReceiveListener receiveListener){
		if(receives.contains(receiveListener)){
			receives.remove(receiveListener);
		}
	}
	
	public HeartBeatListener getHeartBeatListener() {
		return heartBeatListener;
	}

	public void setHeartBeatListener(HeartBeatListener heartBeatListener) {
		SocketResult.heartBeatListener = heartBeatListener;
	}
	
	public void setLoginOrtherListener(LoginOrtherListener loginOrtherListener) {
		SocketResult.loginOrtherListener = loginOrtherListener;
	}
	
	public void setServerListener(ServerListener serverListener){
		SocketResult.serverListener = serverListener;
	}
	
	public void setDeviceListener(DeviceListener deviceListener){
		SocketResult.deviceListener = deviceListener;
	}
	
	/**
	 * Shared by all notify calls: the device lines received so far and how many there are.
	 */
	private static StringBuffer sb = new StringBuffer();	
	public static int count;
}
