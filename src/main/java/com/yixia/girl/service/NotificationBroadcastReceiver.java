/*
 * For any broadcast it receives, logs the event and reschedules the message-service alarm through
 * the helper.
 */
package com.yixia.girl.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.NotificationHelper;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.e("miaopai", "[NotificationBroadcastReceiver]onReceive...");
		
		NotificationHelper.scheduleMessageServiceAlarm(context);
	}
}
