package com.prinero.lib.videoplayer.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 投屏服务：详情页启动和停止它，它不搜索设备
 */
public class DLNAService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
