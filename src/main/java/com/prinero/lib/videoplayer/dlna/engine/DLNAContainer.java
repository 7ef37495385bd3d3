package com.prinero.lib.videoplayer.dlna.engine;

/**
 * 投屏设备列表：DLNAService 不搜索设备，列表始终为空
 */
public class DLNAContainer {
	private static DLNAContainer instance = new DLNAContainer();

	public static DLNAContainer getInstance() {
		return instance;
	}

	public void clear() {
	}
}
