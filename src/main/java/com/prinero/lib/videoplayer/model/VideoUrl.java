package com.prinero.lib.videoplayer.model;

/**
 * 视频的一个清晰度的地址
 */
public class VideoUrl {
	private String formatName;
	private String formatUrl;

	public void setFormatName(String formatName) {
		this.formatName = formatName;
	}

	public String getFormatUrl() {
		return formatUrl;
	}

	public void setFormatUrl(String formatUrl) {
		this.formatUrl = formatUrl;
	}
}
