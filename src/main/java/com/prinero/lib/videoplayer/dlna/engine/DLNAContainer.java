package com.prinero.lib.videoplayer.dlna.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * DLNAService 搜到的投屏设备(设备描述地址)
 */
public class DLNAContainer {
	private static DLNAContainer instance = new DLNAContainer();
	private final List<String> mDevices = new ArrayList<String>();

	public static DLNAContainer getInstance() {
		return instance;
	}

	public synchronized void addDevice(String location) {
		if (!mDevices.contains(location)) {
			mDevices.add(location);
		}
	}

	public synchronized List<String> getDevices() {
		return new ArrayList<String>(mDevices);
	}

	public synchronized void clear() {
		mDevices.clear();
	}
}
