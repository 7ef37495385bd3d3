/*
 * Uploads a local file with an upload token read from SpUtils. The key from the JSON reply goes to
 * the caller's Handler as a message with what 1.
 */
package com.prinero.tv.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

public class UpDataUtils {
	private static UpDataUtils upDataUtils;
	
	private UpDataUtils(){}
	
	public static UpDataUtils getInstance(){
		if(upDataUtils == null){
			return new UpDataUtils();
		}
		
		return null;
	}
	
	public void postFile(String filePath , final Context context,final Handler handler) throws FileNotFoundException{
		File file = new File(filePath);
		
		// A missing or empty file is only logged, and the handler gets no message.
		if(file.exists() && file.length()>0){
			String qiniuToken = SpUtils.getInstance(context).getString(SpUtils.QILIUTOKEN, "");
			Log.e("TAG_NAME", filePath);
			
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("token", qiniuToken);
            // The token comes from SpUtils under QILIUTOKEN and falls back to "" when unset.
            // fileBinaryData carries the MD5 of the token string, produced by YiJianUtils.md5.
            params.put("fileBinaryData", YiJianUtils.md5(qiniuToken));  
            params.put("file", file);  
            
            client.post("https://upload.qiniu.com/" , params , new TextHttpResponseHandler() {  
                @Override  
                public void onSuccess(int statusCode, Header[] headers, String result) { 
                	Log.e("Result", result + "");
                	
                	try {
                		// opt returns null when the reply has no key, so the message then carries
                		// a null obj. A non-JSON body or a non-string key throws, is caught here,
                		// and sends nothing.
                		String key = (String) new JSONObject(result).opt("key");  
                		Message msg = Message.obtain();
                		msg.what = 1 ;
                		msg.obj = key ;
                		handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					} 
                } 
                  
                // A failed request leaves the handler without any message.
                @Override  
                public void onFailure(int statusCode, Header[] headers, String responseString,  
                		Throwable throwable) {  
                }  
            });
		}else{
			 Log.e("Result", "文件没找到");
		}
	}
}
