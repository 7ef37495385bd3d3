/*
 * Builds and sends the requests named praise, addapply, editapply, follow, ignore and qiniu, and
 * also offers a blocking file download. Each URL comes from URLUtils: getuMap supplies a map, the
 * method adds its own keys plus the stored login token, and getURL turns the map into a URL.
 * Methods that take a Handler go through AsyncHttpClientUtils.connectNetSubmit and share its
 * one-request gate and its 116/117 messages. The others use this class's own static client and
 * isRequesting flag, report nothing to the caller, and run only the token-timeout check.
 */
package com.prinero.tv.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.prinero.tv.domain.TokenBean;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.utils.URLUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.http.Header;

public class YijianClient {

	private static YijianClient yijianClient = null;
	private static AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Shared only by ConnectNetIsPraise, ConnectNetIsAttention and ConnectNetgetToken, so while
	 * one of them is pending the other two return silently. This flag is separate from
	 * isSubmitting in AsyncHttpClientUtils.
	 */
	private boolean isRequesting;

	private YijianClient() {
	}

	public static synchronized YijianClient getInstence() {
		if (yijianClient == null) {
			yijianClient = new YijianClient();
		}
		// As in AsyncHttpClientUtils, this is five seconds and is applied again to the static
		// client on every call.
		httpClient.setTimeout(5000);// 超时
		return yijianClient;
	}
	
	/**
	 * 标签赞
	 * @param pid 节目的id
	 * @param tid 标签的id
	 * @param ismine 是否本人
	 * @param mHandler 
	 */
	public void ConnectNetIsTags(final Context context,String pid, String tid,String ismine,Handler mHandler) {
		if (!YiJianUtils.isNetworkAvailable()) {
			ToastUtils.showToast("当前网络不可用，请检查您的网络设置");
			return;
		}
		try {
			// Wrapped in try, so an exception while building the URL is only logged and no request
			// is sent.
			Map<String, String> uMap = URLUtils.getInstance().getuMap();
			uMap.put("ismine", ismine);
			uMap.put("tid", tid);
			uMap.put("pid", pid);
			uMap.put("token", SpUtils.getInstance().getString("token", ""));
			// The number and the name select the endpoint inside URLUtils. Tag likes and program
			// likes both use praise; this one sends tid and ismine, while ConnectNetIsPraise sends
			// flag and source.
			String url = URLUtils.getInstance().getURL(1105, "praise", uMap);
			// No local gate here. Blocking relies on isSubmitting in AsyncHttpClientUtils, whose
			// network check repeats the one above.
			AsyncHttpClientUtils.getInstence().connectNetSubmit(context, url,mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	/**
	 * 赞
	 * 
	 * @param sourceTag
	 * @param isPraiseFlag
	 * @param pid
	 */
	public void ConnectNetIsPraise(final Context context, String isPraiseFlag,String pid,String sourceTag) {
		if (!YiJianUtils.isNetworkAvailable()) {
			ToastUtils.showToast("当前网络不可用，请检查您的网络设置");
			return;
		}
		if (isRequesting) {
			return;
		}
		isRequesting = true;
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("flag", isPraiseFlag);
		uMap.put("pid", pid);
		uMap.put("source", sourceTag);
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		String url = URLUtils.getInstance().getURL(1105, "praise", uMap);
		// The reply is only logged and checked for a token timeout; the caller gets no result.
		httpClient.get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Logger.e("TAG_TAG_JSON",responseString);
				AsyncHttpClientUtils.getInstence().loginTimeOutHandle(responseString, context);
				isRequesting = false;
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				isRequesting = false;
				Logger.e(responseString + "");
				ToastUtils.showToast("当前网络不可用，请检查您的网络设置");
			}
		});
	}
	/**申请
	 * @param type 要申请的内容类型
	 * @param objid 要申请的对象id
	 */
	public void ConnectNetApply(final Context context, String type, String objid,Handler mhandler) {
		// No network check here; connectNetSubmit performs it and shows the toast.
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("objid", objid);
		uMap.put("type", type);
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		String url = URLUtils.getInstance().getURL(1106, "addapply", uMap);
		AsyncHttpClientUtils.getInstence().connectNetSubmit(context, url,mhandler);
	}
	/**编辑申请
	 * @param status 申请的新状态
	 * @param applyid 申请的id
	 */
	public void ConnectNetEditApply(final Context context, String status,String applyid,Handler mHandler) {
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("aid", applyid);
		uMap.put("status", status);
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		String url = URLUtils.getInstance().getURL(1106, "editapply", uMap);
		AsyncHttpClientUtils.getInstence().connectNetSubmit(context, url,mHandler);
	}

 /**
	 * 添加关注
	 * @param isFollowFlag 关注还是取消关注
	 * @param uid 被关注者id
	 */
	public void ConnectNetIsAttention(final Context context, String isFollowFlag,String uid) {
		if (!YiJianUtils.isNetworkAvailable()) {
			ToastUtils.showToast("当前网络不可用，请检查您的网络设置");
			return;
		}
		if (isRequesting) {
			return;
		}
		isRequesting = true;
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("uid", uid);
		// Sends the same follow request as ConnectNetIsFollow, but on this class's own client and
		// with no result for the caller.
		uMap.put("type", isFollowFlag);
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		String url = URLUtils.getInstance().getURL(1106, "follow", uMap);
		httpClient.get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				AsyncHttpClientUtils.getInstence().loginTimeOutHandle(responseString, context);
				Logger.e("TAG_TAG_JSON",responseString);
				isRequesting = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				isRequesting = false;
				Logger.e(responseString + "");
				ToastUtils.showToast("当前网络不可用，请检查您的网络设置");
			}
		});
	}
	
	/**关注
	 * @param isFollowFlag 关注还是取消关注
	 * @param uid 被关注者id
	 */
	public void ConnectNetIsFollow(final Context context, String isFollowFlag,String uid,Handler handler,int requsetCode) {
		
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("uid", uid);
		uMap.put("type", isFollowFlag);
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		String url = URLUtils.getInstance().getURL(1106, "follow", uMap);
		// Passing requsetCode selects the overload that reports both success (116) and failure
		// (117), with arg1 set to that code.
		AsyncHttpClientUtils.getInstence().connectNetSubmit(context, url, handler,requsetCode);
		
	}
	
	/**关注
	 * @param isFollowFlag 关注还是取消关注
	 * @param uid 被关注者id
	 */
	public void ConnectNetIsFollow(final Context context, String isFollowFlag,String uid,Handler handler) {
		
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("uid", uid);
		uMap.put("type", isFollowFlag);
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		String url = URLUtils.getInstance().getURL(1106, "follow", uMap);
		// This overload reports success only, as what 116; failures just show a toast.
		AsyncHttpClientUtils.getInstence().connectNetSubmit(context, url, handler);
		
	}
	/**
	 * The ignore argument is sent under the key type, the same key the follow flag uses.
	 */
	public void ConnectNetIgnore(final Context context, String ignore,String uid,Handler mHandler) {
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("uid", uid);
		uMap.put("type", ignore);
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		String url = URLUtils.getInstance().getURL(1106, "ignore", uMap);
		AsyncHttpClientUtils.getInstence().connectNetSubmit(context, url, mHandler);
	}

	/**
	 * 获取token
	 */
	public void ConnectNetgetToken(final Context context) {
		if (!YiJianUtils.isNetworkAvailable()) {
			ToastUtils.showToast("当前网络不可用，请检查您的网络设置");
			return;
		}
		if (isRequesting) {
			return;
		}
		isRequesting = true;
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		String url = URLUtils.getInstance().getURL(1106, "qiniu", uMap);
		httpClient.get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				AsyncHttpClientUtils.getInstence().loginTimeOutHandle(responseString, context);
				// The flag is cleared before parsing, so a parse failure cannot leave token
				// fetching blocked.
				isRequesting = false;
				
				try {
					TokenBean tokenbean = GonsUtils.getInstance().GsonParse(new TokenBean(), responseString);
					precessData(tokenbean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				isRequesting = false;
				Logger.e(responseString + "");
				ToastUtils.showToast("当前网络不可用，请检查您的网络设置");
			}
		});
	}
	/**
	 * The parsed result is stored as "qiliutoken", where UpDataUtils.postFile reads it. A null
	 * bean leaves the previously stored value unchanged.
	 */
	private void precessData(TokenBean tokenbean) {
		if (tokenbean != null) {
			SpUtils.getInstance().save("qiliutoken", tokenbean.result);
		}
	}
	/**
	 * Downloads path synchronously into updata.apk at the root of external storage, replacing any
	 * earlier file, and returns that file. It returns null without connecting when external
	 * storage is not mounted. Because it blocks on network I/O, it has to run off the main thread,
	 * where Android forbids network access.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// This limits only the connect phase; no timeout is set here for reading the body.
			conn.setConnectTimeout(5000);
			// 获取到文件的大小
			pd.setMax(conn.getContentLength());
			// At this point the dialog maximum is the content length, which is -1 when the server
			// sends none.
			InputStream is = conn.getInputStream();
			File file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			// Progress is the running byte total. For a 2500-byte file, reads of 1024, 1024 and
			// 452 bytes give progress 1024, 2048 and then 2500, matching a maximum of 2500.
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				// 获取当前下载量
				pd.setProgress(total);
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		} else {
			return null;
		}

	}
}
