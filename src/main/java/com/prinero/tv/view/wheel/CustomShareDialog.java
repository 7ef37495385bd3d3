/*
 * Offers three share targets plus cancel and forwards the constructor's varargs unchanged to the
 * chosen share helper. All clicks go through onClick, which switches on the view id: the two
 * WeiChatShare buttons differ only in the boolean first argument, the third target calls
 * SinaShare, and the root view and cancel only dismiss.
 */
package com.prinero.tv.view.wheel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.prinero.tv.R;
import com.prinero.tv.utils.SinaShare;
import com.prinero.tv.utils.WeiChatShare;

/**
 * 
 * [一句话功能简述] 分享Dialog
 */
@SuppressLint("SimpleDateFormat")
public class CustomShareDialog extends Dialog implements android.view.View.OnClickListener {
    private Context context;
    /**
     * Passed to the helpers as given; this class never inspects its entries, so their meaning is
     * fixed by the share helpers.
     */
    private String[] args;

    public CustomShareDialog(Context context, String... args) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.args = args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_share_dialog);
        // The empty drawable removes the theme's dialog frame so only the layout shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setCanceledOnTouchOutside(true);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.wechatmoments).setOnClickListener(this);
        findViewById(R.id.sinaweibo).setOnClickListener(this);
        findViewById(R.id.dialog_share_root).setOnClickListener(this);
        findViewById(R.id.sharecancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Exceptions are printed and swallowed; because dismiss() follows each share call, a share
        // that throws leaves the dialog open.
        try {
            switch (v.getId()) {
                case R.id.dialog_share_root:
                    dismiss();
                    break;
                case R.id.wechat:
                    WeiChatShare.getInstance().weiXinShare(true, null, context, 4, args);
                    dismiss();
                    break;
                case R.id.wechatmoments:
                    WeiChatShare.getInstance().weiXinShare(false, null, context, 4, args);
                    dismiss();
                    break;
                case R.id.sinaweibo:
                    SinaShare.getInstance().sinaShare(null, context, 4, args);
                    dismiss();
                    break;
                case R.id.sharecancle:
                    dismiss();
                    break;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
