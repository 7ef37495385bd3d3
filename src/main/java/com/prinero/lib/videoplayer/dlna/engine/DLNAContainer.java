package com.prinero.lib.videoplayer.dlna.engine;

import java.util.HashSet;
import java.util.Set;

/**
 * DLNAService 搜到的投屏设备(设备描述地址)
 */
public class DLNAContainer {
	private static DLNAContainer instance = new DLNAContainer();
	private final Set<String> mDevices = new HashSet<String>();

	public static DLNAContainer getInstance() {
		return instance;
	}

	public synchronized void addDevice(String location) {
		mDevices.add(location);
	}

	public synchronized void clear() {
		mDevices.clear();
	}
}
