package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform: share() takes the content and reports
 * completion to the listener; nothing is sent anywhere.
 */
public class Platform {
	public static final int ACTION_SHARE = 9;
	private final String name;
	private PlatformActionListener listener;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Reports onComplete at once, on the calling thread, with an empty map. ShareSDK's share works
	 * in the background and may report errors or cancels.
	 */
	public void share(ShareParams params) {
		if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
	}

	public static class ShareParams {
		public String title;
		public String titleUrl;
		public String text;
		public String url;
		public String imageUrl;
		public int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
