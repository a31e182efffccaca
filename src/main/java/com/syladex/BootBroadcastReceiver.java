/*
 * Starts the background service registered for the epay.TZ_SERVICE action, limited to this app's
 * own package, whenever this receiver gets a broadcast.
 */
package com.syladex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver  extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		// 启动后台运行service
		Intent i = new Intent();
		i.setAction("epay.TZ_SERVICE");
		i.setPackage(context.getPackageName());
		context.startService(i);
	}

}
