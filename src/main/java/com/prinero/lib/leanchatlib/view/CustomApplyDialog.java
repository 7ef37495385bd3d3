/*
 * Shows a dialog with a title and a user icon loaded from a URL, plus an OK area and a cancel
 * area. The title and URL are kept from the constructor and applied only in onCreate, when the
 * views are bound. A tap on either area runs its registered listener and then always dismisses.
 * Listeners are read when the tap happens, so they may be added before or after show.
 */
package com.prinero.lib.leanchatlib.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.utils.ImagerLoaderUtils;

@SuppressLint("SimpleDateFormat")
public class CustomApplyDialog extends Dialog {
  private LinearLayout mApplyOK, mApplyCanle;
  private onOKListener okListener;
  private onCancleListener cancleListener;
  private ImageView mUerIcon;
  private TextView mTitle;
  private String userIconUrl;
  private String title;


  public CustomApplyDialog(Context context, String title, String userIcon) {
    super(context, R.style.MyDialogStyle);
    this.title = title;
    userIconUrl = userIcon;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pwview_apply_view);
    // Replaces the window's default background with an empty drawable, so only the layout's own
    // background is visible.
    getWindow().setBackgroundDrawable(new BitmapDrawable());
    setCanceledOnTouchOutside(true);
    mUerIcon = (ImageView) findViewById(R.id.iv_message_apply_user_icon);
    mApplyOK = (LinearLayout) findViewById(R.id.ll_message_appley_ok_root);
    mApplyCanle = (LinearLayout) findViewById(R.id.ll_message_appley_cancle_root);
    mTitle = (TextView) findViewById(R.id.tv_message_apply_title);
    mTitle.setText(title);
    // An image loading failure is caught and printed, so the dialog still opens, without the icon.
    try {
      ImagerLoaderUtils.getInstance().loaderIamge(userIconUrl, mUerIcon, true);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // One shared handler tells the two areas apart by view identity; the listener runs first, and
    // dismiss follows even when no listener is set.
    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (v == mApplyOK) {
          if (okListener != null) {
            okListener.dateFinish();
          }
        }
        if (v == mApplyCanle) {
          if (cancleListener != null) {
            cancleListener.dateFinish();
          }
        }
        dismiss();

      }
    };
    mApplyOK.setOnClickListener(clickListener);
    mApplyCanle.setOnClickListener(clickListener);

  }

  /**
   * Only one listener is kept; a second call replaces the first.
   */
  public void addOKListener(onOKListener l) {
    okListener = l;
  }

  public void addCancleListener(onCancleListener l) {
    cancleListener = l;
  }

  public interface onOKListener {
    void dateFinish();
  }

  public interface onCancleListener {
    void dateFinish();
  }

}
