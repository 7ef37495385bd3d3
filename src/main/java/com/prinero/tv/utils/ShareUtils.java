/*
 * Shares a title, text, image and link through the ShareSDK one-key share dialog, reached through
 * a lazily created singleton. Each call initializes the SDK, builds a silent OnekeyShare and
 * installs a callback that fills per-platform share parameters from the positional args once the
 * user picks a platform, then shows the dialog.
 */
package com.prinero.tv.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 分享工具类
 */
public class ShareUtils {
    private static ShareUtils shareUtils;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static ShareUtils getInstance() {
        if (shareUtils == null) {
            shareUtils = new ShareUtils();
        }
        return shareUtils;
    }

    private ShareUtils() {
    }

    protected static final short ACTION_SINAWEIBO = 0;

    /**
     * 微信、微信朋友圈、新浪微博一键分享
     *
     * @param args args[0] 分享的标题, args[1] 分享的文字内容, args[2] 分享的图片url地址, args[3] 分享的跳转url地址
     */
    public void onekeyShare(Context mContext, final String... args) {
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(true);
        // The args array is read inside this callback, at share time rather than at call time, so
        // it must hold at least four entries or onShare throws ArrayIndexOutOfBoundsException.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                String title = args[0];
                String text = args[1];
                String image = args[2];
                String url = args[3];
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setTitle(title);
                    paramsToShare.setText(text);
                    paramsToShare.setUrl(url);
                    paramsToShare.setImageUrl(image);
                    paramsToShare.setShareType(4);
                }
                // Sina Weibo gets no title or separate url; the link is appended straight to the
                // text, so text "abc" and url "u" give "abcu". Platforms other than these three
                // keep their default parameters.
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setText(text + url);
                    paramsToShare.setImageUrl(image);
                    paramsToShare.setShareType(4);
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setTitle(title);
                    paramsToShare.setText(text);
                    paramsToShare.setUrl(url);
                    paramsToShare.setImageUrl(image);
                    paramsToShare.setShareType(4);
                }
            }
        });

        // 启动分享GUI
        oks.show(mContext);

    }

}
