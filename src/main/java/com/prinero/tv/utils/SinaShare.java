/*
 * Posts a web link to Sina Weibo through ShareSDK without a dialog, reached through a lazily
 * created singleton. sinaShare initializes the SDK and dispatches on type. sinaWebShare validates
 * the positional args, builds SinaWeibo share parameters and hands the share to a
 * ShareCallBackListener tagged with args[4].
 */
package com.prinero.tv.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.prinero.tv.main.util.ToastUtils;

public class SinaShare {

    private static SinaShare instance;

    public synchronized static SinaShare getInstance() {
        if (instance == null) {
            instance = new SinaShare();
        }
        return instance;
    }

    private SinaShare() {
    }

    /**
     * 分享页面webUrl 通用方法，type 为 4 时分享新浪微博网页链接
     */
    public void sinaShare(Handler handler, Context mContext, int type, String... args) {
        ShareSDK.initSDK(mContext);

        switch (type) {
            case 4:
                sinaWebShare(mContext, args);
                break;
        }

    }

    private static final int SHARE_WEB_MIN_LEN = 5;

    /**
     * 新浪微博网页链接分享
     */
    private void sinaWebShare(Context mContext, String... args) {

        // Needs at least five args: title, text, image, url and a type string that is passed on to
        // the callback listener.
        if (mContext == null || args.length < SHARE_WEB_MIN_LEN) {
            ToastUtils.showToast("分享失败");
            return;
        }

        // 除图片外的参数都不能为空
        for (int i = 0; i < args.length; i++) {
            String str = args[i];
            if (TextUtils.isEmpty(str)) {
                // Index 2, the image, is the only one allowed to be empty; every other arg,
                // including any past the fifth, must be non-empty.
                if (i != 2) {
                    ToastUtils.showToast("分享失败");
                    return;
                }
            }
        }

        final String title = args[0];
        final String text = args[1];
        final String image = args[2];
        final String url = args[3];
        final String type = args[4];


// set title, content, url
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(title + url);
        sp.setTitleUrl(url);
        // For title "T", text "X" and url "U" the post text is "T-XU".
        sp.text = title + "-" + text + url;
        // An image without an http or https scheme is dropped rather than failing the share.
        if (image != null && (image.contains("http://") || image.contains("https://"))) {
            sp.imageUrl = image;
        }


        sp.setContentType(4);
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);

        ShareCallBackListener callBackListener = new ShareCallBackListener();
        callBackListener.setType(type);
        plat.setPlatformActionListener(callBackListener);
        plat.share(sp);

    }


}
