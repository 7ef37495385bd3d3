/*
 * Copies the battery level from each battery-change broadcast into the player activity's level
 * field, which the activity's once-a-second refresh turns into an icon.
 */
package com.prinero.tv.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//通过广播接收者-监听系统电池电量的变化
class BatteryBroadcastReceiver extends BroadcastReceiver {
	final VitamioPlayerActivity activity;

	BatteryBroadcastReceiver(VitamioPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.level = intent.getIntExtra("level", 0);
	}
}
