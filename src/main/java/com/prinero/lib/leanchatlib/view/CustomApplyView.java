/*
 * An inline LinearLayout version of the apply prompt that inflates the same layout as a single
 * child. Its views are bound in the constructor, so the title, icon and listeners can be set as
 * soon as the view exists. A tap on the OK or cancel area only calls the matching listener;
 * nothing is hidden or removed, so the caller decides what happens next.
 */
package com.prinero.lib.leanchatlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.utils.ImagerLoaderUtils;

@SuppressLint("SimpleDateFormat")
public class CustomApplyView extends LinearLayout {
  private LinearLayout mApplyOK, mApplyCanle;
  private onOKListener okListener;
  private onCancleListener cancleListener;
  private ImageView mUerIcon;
  private TextView mTitle;

  @SuppressLint("InflateParams")
  public CustomApplyView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Inflating with a null parent drops the layout root's own layout parameters; addView then
    // gives the child this LinearLayout's default parameters.
    View v = LayoutInflater.from(context).inflate(R.layout.pwview_apply_view, null);
    mUerIcon = (ImageView) v.findViewById(R.id.iv_message_apply_user_icon);
    mApplyOK = (LinearLayout) v.findViewById(R.id.ll_message_appley_ok_root);
    mApplyCanle = (LinearLayout) v.findViewById(R.id.ll_message_appley_cancle_root);
    mTitle = (TextView) v.findViewById(R.id.tv_message_apply_title);
    initListener();
    this.addView(v);
  }

  public void settitle(String title) {
    mTitle.setText(title);
  }

  /**
   * A failed image load is caught and printed, leaving the icon view unchanged.
   */
  public void setUserIconByUrl(String userIconUrl) {
    try {
      ImagerLoaderUtils.getInstance().loaderIamge(userIconUrl, mUerIcon, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initListener() {
    // Unlike the dialog version, this handler does not dismiss or hide anything after calling the
    // listener.
    OnClickListener clickListener = new OnClickListener() {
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

      }
    };
    mApplyOK.setOnClickListener(clickListener);
    mApplyCanle.setOnClickListener(clickListener);
  }

  /**
   * Only one listener is kept; later calls replace it.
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
