/*
 * Shows an invitation dialog with two share targets and a cancel action. onCreate relabels views
 * of a reused layout and sends every click to onClick, which switches on the view id. One button
 * passes the fixed title, content, image and link fields to WeiChatShare, the other opens the
 * messaging app with a prefilled body, and the root and cancel views only close the dialog.
 */
package com.prinero.tv.view.wheel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.utils.WeiChatShare;

/**
 * 
 * [一句话功能简述] 邀请好友：微信或短信分享
 */
@SuppressLint("SimpleDateFormat")
public class CustomItemDialog extends Dialog implements android.view.View.OnClickListener {
    private TextView mWeichatShare;
    private TextView mShareTitle;
    private TextView mSMSShare;
    private Context context;
    private Intent intent;
    String weichatUrl = "http://m.invite-app.example/d/invite";
    String smsUrl = "http://m.invite-app.example/d";
    String title = "狙击优秀创业者，直面大佬投资人-就在一见";
    String content = "一见2.0，靠谱的创业者与投资人发现平台，一键直聊，打造投融资新体验";
    String imageUrl = "http://static.invite-app.example/images/logo.png";

    public CustomItemDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_custom_mobile_dialog);
        // An empty BitmapDrawable draws nothing, so the theme's dialog frame is replaced and only
        // the layout's own views show.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setCanceledOnTouchOutside(true);
        // The layout's ids do not match their roles here: tv_num_call becomes the title,
        // tv_num_send_sm the first share button and tv_num_copy the SMS button, and the switch in
        // onClick relies on that mapping.
        mShareTitle = (TextView) findViewById(R.id.tv_num_call);
        mShareTitle.setText("邀请好友");
        mWeichatShare = (TextView) findViewById(R.id.tv_num_send_sm);
        mWeichatShare.setOnClickListener(this);
        mWeichatShare.setText("微信");
        mSMSShare = (TextView) findViewById(R.id.tv_num_copy);
        mSMSShare.setText("短信");
        mSMSShare.setOnClickListener(this);
        findViewById(R.id.tv_num_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_weichat_root).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any exception from a share call is printed and swallowed; since dismiss() comes after
        // the call in each case, a share that throws leaves the dialog open.
        try {
            switch (v.getId()) {
                case R.id.dialog_weichat_root:
                    dismiss();
                    break;
                case R.id.tv_num_send_sm:
                    WeiChatShare.getInstance().weiXinShare(true, null, context, 4,
                            title, content, imageUrl, weichatUrl,
                            "4");
                    dismiss();
                    break;
                case R.id.tv_num_copy:
                    String smsCont = "Hey！我在一见邀请你。百闻不如『一见』，一起遇见优质创业者和投资人吧。";
                    // smsto: with no number lets the user pick recipients; the body is the fixed
                    // text followed directly by smsUrl, with no separator.
                    Uri smsToUri = Uri.parse("smsto:");
                    this.intent = new Intent("android.intent.action.SENDTO", smsToUri);
                    this.intent.putExtra("sms_body", smsCont + smsUrl);
                    this.context.startActivity(intent);
                    dismiss();
                    break;
                case R.id.tv_num_cancel:
                    dismiss();
                    break;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
