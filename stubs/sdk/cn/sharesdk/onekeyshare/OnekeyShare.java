package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare: a list of the platforms; the picked
 * one gets its content from the customize callback and shares it (there is no edit page, silent or not).
 */
public class OnekeyShare {
	private ShareContentCustomizeCallback customizeCallback;

	/**
	 * The flag is dropped here; ShareSDK's OnekeyShare uses it to share without showing its edit
	 * page.
	 */
	public void setSilent(boolean silent) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(Context context) {
		final Platform[] platforms = ShareSDK.getPlatformList();
		String[] names = new String[platforms.length];
		for (int i = 0; i < names.length; i++) names[i] = platforms[i].getName();
		new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Platform.ShareParams params = new Platform.ShareParams();
				if (customizeCallback != null) customizeCallback.onShare(platforms[which], params);
				platforms[which].share(params);
			}
		}).show();
	}
}
