/*
 * Background service that polls the remote epay service and posts a status-bar notification
 * counting new messages and payments. Each start replaces the polling thread with a fresh
 * MessageThread, which shares the notification, its PendingIntent and the rising notification id
 * with the service. The thread reads the user number from a text file on external storage and asks
 * the server for recent items. It compares their YWBH values with t_xxjl through DBService and
 * notifies only about items not seen before. After notifying, it overwrites t_xxjl with the full
 * server list so the same items are not counted again.
 */
package com.syladex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.zalrenix.sca.service.Protocol;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NotificationService extends Service {

	private MessageThread messageThread = null;
	private Intent messageIntent = null;
	private PendingIntent messagePendingIntent = null;
	/**
	 * Incremented after each notify, so every notification gets its own id and does not replace an
	 * earlier one.
	 */
	private int messageNotificationID = 1000;
	private Notification messageNotification = null;
	private NotificationManager messageNotificationManager = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		messageNotification = new Notification();
		messageNotification.icon = R.drawable.icon;
		messageNotification.tickerText = "新消息";
		messageNotification.defaults = Notification.DEFAULT_SOUND;

		// 取得NotificationManager对象
		messageNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// 参数一：当前的Context上下文
		// 参数二：点击通知后要启动的活动，
		// 参数三：请求码（不使用时可不用，一般传入0值）
		// 参数四：处理方式（常用FLAG_CANCEL_CURRENT）
		
		messageIntent = new Intent(this, CordovaApp.class);
		// Tapping the notification opens CordovaApp.
		messagePendingIntent = PendingIntent.getActivity(this, 0,
				 messageIntent, 0);

		// 建立新的子线程对象，并且启动
		if (messageThread != null) {
			// Stops the thread from any earlier start so only one poller runs; the flag ends its
			// loop and interrupt cuts short its sleep.
			messageThread.isRunning = false;
			messageThread.interrupt();
		}
		messageThread = new MessageThread();
		messageThread.isRunning = true;
		messageThread.start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		this.messageThread.isRunning = false;
		this.messageThread.interrupt();
		super.onDestroy();
	}

	// 线程类，用于在线程里面实现与服务器数据同步，与更新状态栏消息
	class MessageThread extends Thread {
		/**
		 * volatile so that a stop request from the service thread is seen by the loop.
		 */
		public volatile boolean isRunning = true;

		@Override
		public void run() {
			while (isRunning) {
				try {
					// Waits one hour before each poll; if the hour is before 8 or after 20, it
					// waits one more hour and then polls anyway.
					Thread.sleep(60*60 * 1000);
					Date d=new Date();
        		    int hours=d.getHours();
        		    if (hours<8||hours>20) {
        		    	Thread.sleep(60*60 * 1000);
					}
        		    
        		    // trim removes the trailing newline that getXYBH appends; an empty or missing
        		    // file skips the poll, and the loop returns to its one-hour wait.
        		    String xybh = getXYBH().trim();
        		    if (!xybh.equals("")) {
        		    	// 服务端XML
            		     String day = "2";
            		     String xml = "{\"service\":\"epay\",\"task\":\"QueryTSNum\",\"recode\":\"\",\"remsg\":\"\",\"data\":{\"pageRequest\":{\"xybh\":\""
            		     		+xybh+"\",\"day\":\""+day+"\"},\"pageSession\":{},\"splitPage\":{}},\"table\":{}}";
            		     // 调用webservice
            		     String serverMessage = WebserviceService.getDataByXml(xml);
            		     // 解析返回XML
            			 if(!serverMessage.equals("0")){
            				Protocol protocol = new Protocol("error","error");
            				try {
            					protocol = Protocol.jsonToMe(serverMessage);
            				} catch (Exception e) {
            					e.printStackTrace();
            				}
            				List<Map<String, Object>> listServer = protocol.getTable("reList");
            				if (listServer == null) {
            					listServer = new ArrayList<Map<String, Object>>();
            				}
            				DBService db = new DBService(NotificationService.this);
            				// 本地消息号数据库记录
            				List<String> listLocal = db.searchywbh();
            				List<Map<String, Object>> compareLocal = new ArrayList<Map<String, Object>>();
            				// Server items whose YWBH is not stored locally are the new ones; for
            				// example, server X, Y, Z with X stored gives two new items.
            				for (Map<String, Object> serverMap : listServer) {
            					Boolean flag = true;
            					for (String ywbh : listLocal) {
            						if (serverMap.get("YWBH").equals(ywbh)) {
            							flag = false;
            							break;
            						}
            					}
            					if (flag) {
            						compareLocal.add(serverMap);
            					}
            				}
            				int xxnum=0;
            				int jfnum=0;

            				if (compareLocal != null && compareLocal.size() > 0) {
            					// The stored set is replaced with the whole server list, not just
            					// the new items, so items the server no longer returns are
            					// forgotten.
            					db.handleywbh(listServer);
            					for (Map<String, Object> map : compareLocal) {
            						// RCVTYPE values other than these two add to neither count but
            						// still trigger the notification.
            						if (map.get("RCVTYPE").equals("消息")) {
            							xxnum++;
            						}
            						if (map.get("RCVTYPE").equals("缴费")) {
            							jfnum++;
            						}
            					}
            					String msg = "您有";
            					String msg1 = "";
            					String msg2 = "";
            					if (xxnum!=0) {
            						msg1 = xxnum+"条消息";
								}
            					if (jfnum!=0) {
            						msg2 = jfnum+"条缴费";
								}
            					// For example, 2 messages and 1 payment give 您有2条消息1条缴费未读.
            					msg = msg+msg1+msg2+"未读";
            					if (serverMessage != null && !"".equals(serverMessage)) {
            						messageNotification.setLatestEventInfo(
            								getApplicationContext(), "新消息", msg,
            								messagePendingIntent);
            						messageNotificationManager.notify(messageNotificationID,
            								messageNotification);
            						messageNotificationID++;
            					}
            				}
            			 }
            			 
            			 // After a completed poll, sleeps twelve more hours, so polls that reach
            			 // the server are at least thirteen hours apart.
            			 Thread.sleep(60*60*12 * 1000);
        		    }
				} catch (InterruptedException e) {
					// An interrupt is only logged; the loop exits once isRunning is false.
					e.printStackTrace();
				}
			}
		}
		private String getXYBH(){
			// Reads dlxx.txt in the epay folder of external storage and returns its full text with
			// a newline after each line; a missing file or read error returns what was read so
			// far, possibly empty.
			String path = Environment.getExternalStorageDirectory() + "/epay/dlxx.txt";
			String content = ""; // 定义一个字符串用来保存读取出来的文件内容
			File file = new File(path);
			boolean directory = file.isDirectory(); // 判断该路径是否是目录
			try {
				if (!directory) { // 如果不是目录的话，就是文件了
					InputStream instream = new FileInputStream(file);
					if (instream != null) {
						InputStreamReader inputreader = new InputStreamReader(
								instream);
						BufferedReader buffreader = new BufferedReader(
								inputreader);
						String line = "";
						// 分行读取
						try {
							while ((line = buffreader.readLine()) != null) {
								content += line + "\n";
							}
							instream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			return content;
		}
	}
	public String getServerMessage() {
		return "NEWS!";
	}
}
