package com.prinero.lib.videoplayer.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prinero.lib.videoplayer.dlna.engine.DLNAContainer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 用SSDP搜索局域网中的媒体渲染设备，把应答的设备加入 DLNAContainer
 */
public class DLNAService extends Service implements Runnable {
	private static final String SEARCH = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 3\r\n"
			+ "ST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n";
	private DatagramSocket mSocket;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mSocket == null) {
			try {
				mSocket = new DatagramSocket();
				new Thread(this).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void run() {
		try {
			byte[] search = SEARCH.getBytes("US-ASCII");
			mSocket.send(new DatagramPacket(search, search.length, InetAddress.getByName("239.255.255.250"), 1900));
			mSocket.setSoTimeout(5000);
			byte[] buf = new byte[2048];
			while (true) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				mSocket.receive(p);
				for (String line : new String(p.getData(), 0, p.getLength(), "UTF-8").split("\r\n")) {
					if (line.toUpperCase().startsWith("LOCATION:")) {
						DLNAContainer.getInstance().addDevice(line.substring(9).trim());
					}
				}
			}
		} catch (Exception e) {
			// 超时或服务停止：本次搜索结束
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mSocket != null) {
			mSocket.close();
		}
	}
}
