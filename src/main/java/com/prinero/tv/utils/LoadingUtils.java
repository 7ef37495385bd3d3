/*
 * Shows the dialog first, then sets the given layout as its content.
 */
package com.prinero.tv.utils;

import android.app.Dialog;

public class LoadingUtils {
	
	   
	

	public static void showRoundProcessDialog(int layout, Dialog mDialog) {
		mDialog.show();
		mDialog.setContentView(layout);
	}
}
