/*
 * Keeps one lazily opened TCP connection to the server and a background thread that polls it,
 * rebuilds whole "\r\n"-terminated packets and passes each line to SocketResult.notify.
 * getConnection opens the socket and starts the reader, write connects on demand, and
 * closeConnection closes the socket and interrupts the reader. getConnection, closeConnection,
 * write and read are synchronized on the instance, so polling reads and writes do not overlap. An
 * "&&514" line becomes a system notification instead when the cache flag "runBack" is true.
 */
package com.mivetec.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.mivetec.MyApp;
import com.mivetec.R;
import com.mivetec.server.ApiModelHelper;
import com.mivetec.ui.LoginActivity;
import com.mivetec.ui.MainActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

@SuppressWarnings("deprecation")
public class SocketUtils {
	
	/**
	 * The host comes from the system property "mivetec.server.address", with a built-in fallback.
	 * The port and the 20-second connect timeout are fixed.
	 */
	public static final String ADDRESS = System.getProperty("mivetec.server.address", "203.0.113.10");
	public static final int POINT = 6718;
	public static final int TIME_OUT = 20 * 1000;//连接超时时间
	
	private static SocketUtils instance;
	private Socket socket;
	private MyThread thread;//接收数据线程

	public static SocketUtils getInstance() {
		if (instance == null) {
			instance = new SocketUtils();
		}
		return instance;
	}

	public synchronized Socket getConnection() throws IOException {
		// Socket.isConnected stays true once a connection was made, even after the peer closes.
		// Only closeConnection's nulling forces a new socket here.
		if (socket == null || !socket.isConnected()) {
			socket = new Socket();
			InetSocketAddress address = new InetSocketAddress(ADDRESS, POINT);
			// If connect fails, the IOException propagates and the unconnected socket is kept, so
			// the next call tries again without a reader thread having started.
			socket.connect(address, TIME_OUT);
			Log.d(MyApp.DEBUG_TAG, "setup new socket");
			thread = new MyThread();//开启线程接收返回的数据包
			thread.start();
		}
		return socket;
	}
	
	public synchronized void closeConnection() throws IOException {
		if(socket != null){
			socket.close();
			socket = null;
			Log.d(MyApp.DEBUG_TAG, "socket close");
		}
		if(thread != null) {
			// The reader leaves its loop when interrupted, because its next sleep throws
			// InterruptedException once the flag is set.
			if(thread.isAlive()){
				thread.interrupt();
			}
		}		
	}
	
	public synchronized void write(String data) throws IOException {
		// Connects, then calls itself once. The lock is reentrant, and the fresh socket takes the
		// else branch.
		if(socket == null || !socket.isConnected()){
			getConnection();
			write(data);
		} else {
			DataOutputStream dos = new DataOutputStream(socket.getOutputStream());//为了每次都能获取到正常的连接
			dos.write(data.getBytes());
			dos.flush();
		}	
	}
	
	/**
	 * Does not wait for data: returns only bytes already buffered, or null when there are none or
	 * there is no socket.
	 */
	public synchronized String read() throws IOException {
		if(socket != null && socket.isConnected()) {
			DataInputStream dis = new DataInputStream(socket.getInputStream());
			if(dis.available() > 0){
				byte[] buffer = new byte[dis.available()];
				dis.read(buffer);
				String data = new String(buffer);
				Log.d(MyApp.SOCKET_TAG, data);
				return data;
			} 
		}
		return null;
	}
				
	/**
	 * Sends the app to the home screen, posts notification 0 that opens LoginActivity and clears
	 * itself on tap, and marks "runBack" in the cache. MainActivity.instance must be set.
	 */
	@SuppressWarnings("deprecation")
	public void notification(String text) {
			NotificationManager nm = (NotificationManager) 
					MainActivity.instance.getSystemService(Context.NOTIFICATION_SERVICE);		
			// Instantiate the Notification:
			Notification notif = ApiModelHelper.createNotification(MainActivity.instance);
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);  //模拟Home键
			MainActivity.instance.startActivity(intent);
			Intent notificationIntent = new Intent(MainActivity.instance,LoginActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			notif.contentIntent = PendingIntent.getActivity(MainActivity.instance, 
							0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);			
			notif.icon = R.drawable.icon;			
			notif.flags = Notification.FLAG_AUTO_CANCEL;
			notif.tickerText = text;		
			// Pass the Notification to the NotificationManager:
			nm.notify(0, notif);
			MyApp.cache.put("runBack",true);
	}
	
	class MyThread extends Thread {
		private String rest = "";// the start of a packet whose "\r\n" has not come yet

		@Override
		public void run() {
			while(true){//循环读取可用数据包
				try {
					Thread.sleep(50);
					String data = read();
					if(!TextUtils.isEmpty(data)){
						// only whole packets are dispatched; a partial one waits for the next read
						data = rest + data;
						// Example: "&&1,513\r\n&&1,5" gives end 9, dispatches "&&1,513\r\n" and
						// keeps "&&1,5" for the next read. With no "\r\n", end is 1 and everything
						// waits.
						int end = data.lastIndexOf("\r\n") + 2;
						rest = end < 2 ? data : data.substring(end);
						data = end < 2 ? "" : data.substring(0, end);
					}
					if(!TextUtils.isEmpty(data)){
						if(data.contains("&&")) {//多个响应数据包
							String [] datas = data.split("\r\n");
							for(int i = 0;i < datas.length;i++){
								if(datas[i].contains("&&514")){//其他用户登陆
									Thread.sleep(500);
									if(MyApp.cache.containsKey("runBack") && (Boolean)MyApp.cache.get("runBack")){
										notification("Your account sign elsewhere!");
									} 
									else {//用户程序没有切换到后台执行
										SocketResult.notify(datas[i]);
									}
								}								
								else {//不是514
									SocketResult.notify(datas[i]);
								}
							}
						} else {
							Log.d(MyApp.DEBUG_TAG, "Receive data packet:" + data);
							String [] datas = data.split("\r\n");
							for(int i = 0; i < datas.length; i++) {
								SocketResult.notify(datas[i]);
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;//线程被中断时结束接收
				}
			}
		}
	}
}
