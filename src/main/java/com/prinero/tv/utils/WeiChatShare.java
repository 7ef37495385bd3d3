package com.prinero.tv.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.prinero.tv.main.util.ToastUtils;

/**
 * 微信分享: 好友(isSession为true)或朋友圈; args依次为标题, 内容, 图片, 链接, 分享类型
 */
public class WeiChatShare {

    private static WeiChatShare weiChatShare;

    public synchronized static WeiChatShare getInstance() {
        if (weiChatShare == null) {
            weiChatShare = new WeiChatShare();
        }
        return weiChatShare;
    }

    private WeiChatShare() {
    }

    /** type 为 4: 分享网页链接 */
    public void weiXinShare(boolean isSession, Handler handler, Context mContext, int type, String... args) {
        ShareSDK.initSDK(mContext);
        // 除图片外的参数都不能为空
        for (int i = 0; i < args.length; i++) {
            if (TextUtils.isEmpty(args[i]) && i != 2) {
                ToastUtils.showToast("分享失败");
                return;
            }
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(args[0]);
        sp.setText(args[1]);
        sp.setImageUrl(args[2]);
        sp.setUrl(args[3]);
        sp.setShareType(4);
        Platform plat = ShareSDK.getPlatform(isSession ? "Wechat" : "WechatMoments");
        ShareCallBackListener callBackListener = new ShareCallBackListener();
        callBackListener.setType(args[4]);
        plat.setPlatformActionListener(callBackListener);
        plat.share(sp);
    }
}
