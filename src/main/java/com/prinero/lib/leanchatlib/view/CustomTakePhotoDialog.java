/*
 * Shows a title with take-photo and pick-photo choices plus cancel. The title is given either as a
 * string or as a resource id; onCreate uses the string when it is non-empty and the id otherwise.
 * The two choices go through an anonymous handler that runs the matching listener and then
 * dismisses. Cancel and the root area go through this class's onClick, which only dismisses.
 */
package com.prinero.lib.leanchatlib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinero.tv.R;

public class CustomTakePhotoDialog extends Dialog implements View.OnClickListener {

  private TextView mTitle;
  /**
   * Starts empty so a dialog built with the id constructor falls through to titleId in onCreate.
   */
  private String title = "";
  private int titleId;
  private OnTakePhotoListener mTakePhotoListener;
  private OnPickPhotoListener mPickPhotoListener;

  public CustomTakePhotoDialog(Context context, int titleId) {
    super(context, R.style.MyDialogStyle);
    this.titleId = titleId;
  }

  public CustomTakePhotoDialog(Context context, String title) {
    super(context, R.style.MyDialogStyle);
    this.title = title;
  }

  /**
   * An overload, not an override of Dialog's CharSequence version; before onCreate mTitle is null,
   * so the call does nothing and the constructor title wins.
   */
  public void setTitle(String title) {
    if (mTitle != null) {
      mTitle.setText(title);
    }
  }

  /**
   * Likewise ignored until onCreate has bound mTitle.
   */
  @Override
  public void setTitle(int titleId) {
    if (mTitle != null) {
      mTitle.setText(titleId);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.custom_take_photo_dialog);
    getWindow().setBackgroundDrawable(new BitmapDrawable());
    setCanceledOnTouchOutside(true);
    mTitle = (TextView) findViewById(R.id.tv_take_photo_title);
    // Held in locals rather than fields; the anonymous handler below captures them to compare the
    // clicked view.
    TextView mTakePhoto = (TextView) findViewById(R.id.tv_take_photo);
    TextView mPickPhoto = (TextView) findViewById(R.id.tv_pick_photo);
    findViewById(R.id.tv_cancel).setOnClickListener(this);
    findViewById(R.id.take_photo_root).setOnClickListener(this);

    // The listener runs before dismiss, and dismiss follows even when no listener is set.
    View.OnClickListener clickListener = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (v == mTakePhoto) {
          if (mTakePhotoListener != null) {
            mTakePhotoListener.done();
          }
        }
        if (v == mPickPhoto) {
          if (mPickPhotoListener != null) {
            mPickPhotoListener.done();
          }
        }
        dismiss();

      }
    };

    // Example: built with "Avatar", the string is shown; built with an id, title stays empty and
    // the id's text is shown.
    if (!TextUtils.isEmpty(title)) {
      mTitle.setText(title);
    } else {
      mTitle.setText(titleId);
    }
    mTakePhoto.setOnClickListener(clickListener);
    mPickPhoto.setOnClickListener(clickListener);

  }

  public void setOnTakePhotoListener(OnTakePhotoListener listener) {
    mTakePhotoListener = listener;
  }

  public void setOnPickPhotoListener(OnPickPhotoListener listener) {
    mPickPhotoListener = listener;
  }


  /**
   * Only cancel and the root area reach this method; both just dismiss.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.tv_cancel:
      dismiss();
      break;
    case R.id.take_photo_root:
      dismiss();
      break;

    default:
      break;
    }
  }

  public interface OnTakePhotoListener {
    void done();
  }

  public interface OnPickPhotoListener {
    void done();
  }

}
