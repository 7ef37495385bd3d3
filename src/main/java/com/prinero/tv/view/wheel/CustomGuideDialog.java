/*
 * Displays one image resource in a dialog and closes on the first touch of its root layout,
 * notifying an optional listener first. setBgById and onDismissListener return the dialog for
 * chaining; setBgById must be called before the dialog is first shown, because onCreate applies
 * bgId once.
 */
package com.prinero.tv.view.wheel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinero.tv.R;

public class CustomGuideDialog extends Dialog implements
View.OnTouchListener{

    private ImageView image;
    private FrameLayout imageRoot;
    
    /**
     * Stays 0 until setBgById is called; setBackgroundResource(0) then removes the background,
     * leaving the image empty.
     */
    private int bgId;

    private onDismissListener mDismissListener;

    public CustomGuideDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_guide_dialog);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setCanceledOnTouchOutside(true);

        image = (ImageView) findViewById(R.id.bg);
        imageRoot = (FrameLayout) findViewById(R.id.bg_root);
        imageRoot.setOnTouchListener(this);

        initDada();
    }

    private void initDada() {
        image.setBackgroundResource(bgId);
    }

    public CustomGuideDialog setBgById(int bgId) {
        this.bgId = bgId;
        return this;
    }

    public CustomGuideDialog onDismissListener(onDismissListener listener) {
        mDismissListener = listener;
        return this;
    }

    public interface onDismissListener {
        void onSureClick();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Fires on the first touch event, usually the press, not the release; a touch outside the
        // dialog cancels it without calling the listener.
        if (mDismissListener != null) {
            mDismissListener.onSureClick();
        }
        this.dismiss();
        // Returning true consumes the event.
        return true;
    }
}
