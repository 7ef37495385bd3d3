/*
 * Shows a dialog for a phone number with call, text, copy and cancel actions. The number and
 * context come from the constructor; onCreate binds the rows to this class's onClick. Each action
 * except a tap on an unknown view ends by dismissing the dialog.
 */
package com.prinero.lib.leanchatlib.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.main.util.ToastUtils;

@SuppressLint("SimpleDateFormat")
public class CustomMoblieDialog extends Dialog implements View.OnClickListener {
  private String mobile;
  /**
   * Kept because starting activities and reaching the clipboard service both go through it.
   */
  private Context context;
  private TextView mMobileCall;
  /**
   * Shared by the call and text branches; each click builds a fresh intent into it.
   */
  private Intent intent;

  public CustomMoblieDialog(Context context, String mobile) {
    super(context, R.style.MyDialogStyle);
    this.context = context;
    this.mobile = mobile;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chat_custom_mobile_dialog);
    getWindow().setBackgroundDrawable(new BitmapDrawable());
    setCanceledOnTouchOutside(true);
    mMobileCall = (TextView) findViewById(R.id.tv_num_call);
    // The number is shown after the call label and reused for the tel, smsto and clipboard
    // actions.
    mMobileCall.setText("呼叫" + mobile);
    mMobileCall.setOnClickListener(this);
    findViewById(R.id.tv_num_send_sm).setOnClickListener(this);
    findViewById(R.id.tv_num_copy).setOnClickListener(this);
    findViewById(R.id.tv_num_cancel).setOnClickListener(this);
    // A tap on the root area closes the dialog without any action.
    findViewById(R.id.dialog_weichat_root).setOnClickListener(this);

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.dialog_weichat_root:
      dismiss();
      break;
    case R.id.tv_num_call:
      // ACTION_CALL dials straight away but needs the call permission; without it startActivity
      // throws SecurityException and the fallback opens the dialer with the number filled in,
      // waiting for the user.
      intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));// 直接拨号
      try {
        context.startActivity(intent);
      } catch (SecurityException e) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
      }
      dismiss();
      break;
    case R.id.tv_num_send_sm:
      // The smsto scheme opens a messaging app addressed to the number; the empty sms_body extra
      // starts the message blank.
      Uri smsToUri = Uri.parse("smsto:" + mobile);
      intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
      intent.putExtra("sms_body", "");
      context.startActivity(intent);
      dismiss();
      break;
    case R.id.tv_num_copy:
      // Uses the older android.text ClipboardManager, whose setText stores the number as plain
      // text before the toast confirms it.
      ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      clip.setText(mobile); // 复制
      ToastUtils.showToast("已拷贝！");
      dismiss();
      break;
    case R.id.tv_num_cancel:
      dismiss();
      break;

    default:
      break;
    }
  }

}
