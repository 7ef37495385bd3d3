/*
 * Gives subclass fragments shared helpers. After the activity is created, it caches the activity
 * as a context and looks up a header view in the fragment's own layout. The other helpers show a
 * cancelable spinner dialog, switch an arrow image and label between normal and pressed colors,
 * hide or suppress the soft keyboard, and test strings and objects for emptiness. Subclasses must
 * return a view from onCreateView, because onActivityCreated reads getView() without a null check.
 */
package com.prinero.tv.main.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.main.view.HeaderLayout;

/**
 * @des 基类fragment
 */
@SuppressLint("NewApi")
public class BaseFragment extends Fragment {
	protected Context mContext;

	protected HeaderLayout headerLayout;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mContext stays null until this callback runs, so subclasses must not use it earlier, for
		// example in onCreateView.
		mContext = getActivity();

		// If the subclass layout has no view with this id, headerLayout is left null rather than
		// failing.
		headerLayout = (HeaderLayout)(getView().findViewById(R.id.headerLayout));
	}

	//判断是否异常
    protected boolean filterException(Exception e){
	    if(e!=null){
	    	ToastUtils.showToast(e.getMessage());
		    return false;
	    }
	    return true;
    }

	protected ProgressDialog showSpinnerDialog(){
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(true);
		dialog.setMessage(getString(R.string.chat_utils_hardLoading));
		// When the activity is finishing, show() is skipped, but the dialog is still returned so
		// the caller can dismiss it on either path.
		if(!getActivity().isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	protected void setStatusNormal(ImageView iv,TextView tv){
		iv.setBackgroundResource(R.drawable.arrow_down_normal);
		tv.setTextColor(Color.parseColor("#222222"));
	}

	protected void setStatusPressed(ImageView iv,TextView tv){
		iv.setBackgroundResource(R.drawable.arrow_down_pressed);
		tv.setTextColor(Color.parseColor("#d0111b"));
	}

	/**
	 * 隐藏软件盘
	 */
	protected void hideSoftInputView() {
		if(getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			InputMethodManager manager = ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
			View currentview = getActivity().getCurrentFocus( );
			// Without a focused view there is no window token to pass, so nothing is hidden.
			if(currentview != null) {
				manager.hideSoftInputFromWindow(currentview.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 设置软件盘始终隐藏
	 */
	protected void setSoftInputMode() {
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
    protected boolean isStringEmpty(String msg){
        // The literal text "null" counts as empty, as do null and "".
        return msg==null||"null".equals(msg)|| TextUtils.isEmpty(msg);
    }
    protected boolean isObjectEmpty(Object msg){
        return msg==null;
    }
}
