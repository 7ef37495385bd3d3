/*
 * Holds the title and address of one media entry, read through getters.
 */
package com.prinero.tv.media;

/** 播放列表中的一项: 标题和地址(本地路径或网络地址) */
public class MediaItem {
	private String title;
	private String data;

	public String getTitle() {
		return title;
	}

	public String getData() {
		return data;
	}
}
