package com.prinero.lib.leanchatlib.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 新消息的通知栏提示
 */
public class NotificationUtils {
	private static final int NOTIFY_ID = 1;
	private static final String CHANNEL_ID = "chat";

	public static void showNotification(Context context, String title, String content, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.sym_action_chat).setContentTitle(title).setContentText(content)
				.setContentIntent(pendingIntent).setAutoCancel(true).build();
		manager.notify(NOTIFY_ID, notification);
	}

	public static void cancelNotification(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
	}
}
