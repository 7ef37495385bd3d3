/*
 * Handles JPush broadcasts in three independent steps. First, a JSON extra with a non-empty
 * "value" is relayed as an "action.updateUI" broadcast. Second, a registration id is stored in
 * SpUtils under "jpushid", which LoginActivity later reads and sends to the server. Third, the
 * code branches on the intent action, which mostly just logs. The one exception is a tapped
 * notification whose value is "newappraisal", which opens MainActivity with type "1003".
 */
package com.prinero.tv.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.prinero.tv.main.activity.MainActivity;
import com.prinero.tv.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	private String jpushStr;
	@Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String jpId=bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        String jpExtras=bundle.getString(JPushInterface.EXTRA_EXTRA);
        
        Log.e("TAG_JPUSH_EXTRAS", ""+jpExtras);
        
        // This relay runs before the action dispatch, for every action that carries EXTRA_EXTRA,
        // so received and opened notifications both trigger it.
        if (jpExtras != null) {
			Intent mintent = new Intent();
			mintent.setAction("action.updateUI");
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jpExtras);
				// optString returns "" when the key is missing, so the isEmpty check below
				// suppresses the relay. For example, {"value":"newappraisal"} sends the extra
				// "newappraisal", while {"id":5} sends nothing.
				jpushStr = jsonObject.optString("value");
			 if (!TextUtils.isEmpty(jpushStr)&& jpushStr != null) {
				mintent.putExtra("value", jpushStr);
				context.sendBroadcast(mintent);
			 }
			} catch (JSONException e) {
				// Malformed extras JSON skips only the relay; the registration-id save and the
				// action dispatch below still run.
				e.printStackTrace();
			}
		}
		// The id is saved from any intent that carries it, not only ACTION_REGISTRATION_ID, and
		// each save overwrites the previous value.
		if (jpId != null) {  //jpId不为空，保存jpId
			
			SpUtils.getInstance(context).save("jpushid", jpId);
		}
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            String extrasstr = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (extrasstr != null) {
			try {
				JSONObject extrasObject = new JSONObject(extrasstr);
				String extrasValue= extrasObject.optString("value");
				// extrasValue is never null here, because optString falls back to "" when the key
				// is absent.
				if (extrasValue.equals("newappraisal")) {
		        Intent intent2 = new Intent(context, MainActivity.class );
		        intent2.putExtra("type", "1003") ;
		        // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP
		        // reuses an existing MainActivity by removing the activities above it.
		        intent2.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
		        context.startActivity(intent2);
		        }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

	// 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
            	sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
