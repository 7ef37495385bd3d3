/*
 * Shows a weixin ID in the phone dialog's layout with copy and cancel actions. The number row is
 * reused to show the ID and gets no click handler, and the text-message row is hidden. Copying
 * puts the ID on the clipboard, shows a toast and dismisses; cancel and the root area only
 * dismiss.
 */
package com.prinero.lib.leanchatlib.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.main.util.ToastUtils;

@SuppressLint("SimpleDateFormat")
public class CustomWeiChatDialog extends Dialog implements View.OnClickListener {
  private String weixinId;
  private Context context;
  private TextView mWeichatCall;

  public CustomWeiChatDialog(Context context, String weixinId) {
    super(context, R.style.MyDialogStyle);
    this.context = context;
    this.weixinId = weixinId;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chat_custom_mobile_dialog);
    getWindow().setBackgroundDrawable(new BitmapDrawable());
    setCanceledOnTouchOutside(true);
    // No listener is attached here, so tapping the ID row does nothing.
    mWeichatCall = (TextView) findViewById(R.id.tv_num_call);
    mWeichatCall.setText("微信号:" + weixinId);
    // GONE removes the row from layout entirely rather than leaving an empty gap.
    findViewById(R.id.tv_num_send_sm).setVisibility(View.GONE);
    findViewById(R.id.tv_num_copy).setOnClickListener(this);
    findViewById(R.id.tv_num_cancel).setOnClickListener(this);
    findViewById(R.id.dialog_weichat_root).setOnClickListener(this);

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.dialog_weichat_root:
      dismiss();
      break;
    case R.id.tv_num_copy:
      // The older android.text ClipboardManager stores the ID as plain text.
      ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      clip.setText(weixinId); // 复制
      ToastUtils.showToast("已复制");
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
