/*
 * Shows a confirmation dialog with a title and sure and cancel buttons. The title is kept from the
 * constructor and applied in onCreate. One shared handler calls the listener that matches the
 * tapped button, then always dismisses. A tap on the root area goes through the same handler, so
 * it dismisses without calling either listener.
 */
package com.prinero.lib.leanchatlib.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinero.tv.R;

@SuppressLint("SimpleDateFormat")
public class CustomYijianTipDialog extends Dialog {

  private TextView mApplyOK, mApplyCanle, mTitle;
  private OnOKListener okListener;
  private OnCancleListener cancleListener;
  private String title;


  public CustomYijianTipDialog(Context context, String title) {
    super(context, R.style.MyDialogStyle);
    this.title = title;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pwview_yijian_tip);
    getWindow().setBackgroundDrawable(new BitmapDrawable());
    setCanceledOnTouchOutside(true);
    mApplyOK = (TextView) findViewById(R.id.sure);
    mApplyCanle = (TextView) findViewById(R.id.cancle);
    mTitle = (TextView) findViewById(R.id.title);
    // A local, since it is only needed to attach the click handler below.
    RelativeLayout mTipRoot = (RelativeLayout) findViewById(R.id.rl_yijian_tip_root);
    mTitle.setText(title);

    // Views are told apart by identity; any other view, such as the root, matches neither branch
    // and only dismisses.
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
    // Registered with the shared handler so a tap on the backdrop closes the dialog like a silent
    // cancel.
    mTipRoot.setOnClickListener(clickListener);
    mApplyOK.setOnClickListener(clickListener);
    mApplyCanle.setOnClickListener(clickListener);

  }

  /**
   * Only one listener is kept; it is read at click time, so it may be added after show.
   */
  public void addOKListener(OnOKListener l) {
    okListener = l;
  }

  public void addCancleListener(OnCancleListener l) {
    cancleListener = l;
  }

  public interface OnOKListener {
    void dateFinish();
  }

  public interface OnCancleListener {
    void dateFinish();
  }

}
