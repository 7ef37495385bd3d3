/*
 * Lets the user pick a new avatar, upload it, and save its key to the profile. The upload button
 * starts a token request, whose result is stored as "qiliutoken", and opens the gallery with
 * request code 200. onActivityResult sends a gallery (200) or camera (100) image to the crop step.
 * The crop result (300) is uploaded through UpLoadUtil, whose response sets iconkey. editComplete
 * then sends iconkey under the profile field named by the "key" extra, and on code "200" stores
 * the avatar address and returns to PersonalActivity.
 */
package com.prinero.tv.base.imple.detail.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.YiJianApplication;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.client.UpLoadUtil;
import com.prinero.tv.client.UpLoadUtil.OnUploadProcessListener;
import com.prinero.tv.domain.RootBean;
import com.prinero.tv.personal.PersonalActivity;
import com.prinero.tv.domain.TokenBean;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.PhotoUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EditIconActivity extends Activity {
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private RequestQueue mQueue;
	AlertDialog mDialog;
	private ImageView mUserIcon;
	private Button mUpLoad;
	private YiJianApplication yJA;
	/**
	 * Parameter name of the profile field to update, taken from the "key" extra.
	 */
	private String key;
	private Uri uri;
	private String imageUrl;
	/**
	 * Set only from a finished upload's response; while it is null, editComplete refuses to
	 * submit.
	 */
	String iconkey;
	private Gson gson;

	public static final String cacheIamge = "/mnt/sdcard/yijian/icon/cacheiamge.png";
	public boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		key = getIntent().getStringExtra("key");
		imageUrl = getIntent().getStringExtra("info");
		gson = new Gson();
		mQueue = Volley.newRequestQueue(getApplicationContext());
		// One dialog reused as the loading indicator for both the upload and the save.
		mDialog = new AlertDialog.Builder(EditIconActivity.this).create();
		yJA = (YiJianApplication) getApplication();
		initView();
		setListener();

	}

	private void initView() {
		setContentView(R.layout.activity_personal_setting_menu_icon_edit);
		mUpLoad = (Button) findViewById(R.id.setting_new_icon_button);
		mUserIcon = (ImageView) findViewById(R.id.show_user_icon);
		// A failure loading the current image is caught so the screen still opens.
		try {
			ImagerLoaderUtils.getInstance().loaderIamge(imageUrl,
					getApplicationContext(), mUserIcon, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setListener() {
		mUpLoad.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The token request is asynchronous and runs alongside the picker. upLoadIcon
				// reads the stored token when the crop returns, so it gets whatever was last
				// saved, or "" if nothing was.
				ConnectNetgetToken();
				// Code 200 matches the gallery case in onActivityResult.
				PhotoUtils.getImageFromPhoto(EditIconActivity.this, 200);
			}
		});
	}

	public void ConnectNetgetToken() {
		String udid = YiJianUtils.getUDID(this.getApplicationContext());
		String version = YiJianUtils.getVersion(getApplicationContext());
		String token = SpUtils.getInstance(getApplicationContext()).getString(
				"token", "");
		String url = "https://api.yijian.tv/user/qiniu?appid=10001&udid="
				+ udid + "&version=" + version + "&token=" + token;

		GsonRequest<TokenBean> request = new GsonRequest<TokenBean>(
				URLToUTF8.toUtf8String(url), TokenBean.class,
				new Listener<TokenBean>() {

					@Override
					public void onResponse(TokenBean response) {
						precessData(response);
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(request);
	}

	public void editComplete(View v) {
		if (iconkey != null) {
			connectNetSubmitSave();

		} else {
			YiJianUtils.showMessage(getApplicationContext(), "头像未上传");
		}
	}

	/**
	 * 对上传的图片进行详细信息的配置，上传至服务器。
	 */
	public void upLoadIcon(String picPathName) {
		// This dialog is dismissed only in onUploadDone below.
		LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_progress, mDialog) ;
		String uploadToken = SpUtils.getInstance(getApplicationContext()).getString(
				"qiliutoken", "");
		UpLoadUtil uploadUtil = UpLoadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(new OnUploadProcessListener() {

			@Override
			public void initUpload(int fileSize) {

			}

			@Override
			public void onUploadDone(int responseCode, String message) {
				Log.e("TAT_UPDATA", message+"");
				try {
					JSONObject object=new JSONObject(message);
					// opt returns null when the response has no "key", leaving iconkey null so
					// editComplete reports that no image was uploaded.
					iconkey = (String) object.opt("key");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onUploadProcess(int uploadSize) {

			}
		});
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", uploadToken);
		params.put("fileBinaryData", YiJianUtils.md5(uploadToken));
		params.put("file", picPathName);
		// The file goes up as the multipart field "file", together with params.
		uploadUtil.uploadFile(new File(picPathName), "file",
				"https://upload.qiniu.com/", params);
		
	}

	protected void precessData(TokenBean response) {
		// A null response keeps the previously saved token.
		if (response != null) {
			SpUtils.getInstance(getApplicationContext()).save("qiliutoken",
					response.result);
		}
	}


	/**
	 * 更新用户信息接口
	 */
	private void connectNetSubmitSave() {
			LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_progress, mDialog) ;
		String udid = YiJianUtils.getUDID(this.getApplicationContext());
		String version = YiJianUtils.getVersion(getApplicationContext());
		String token = SpUtils.getInstance(getApplicationContext()).getString(
				"token", "");
		String url = "https://api.yijian.tv/user/edit?appid=10001&udid=" + udid
				+ "&version=" + version + "&token=" + token
				+ "&" + key + "=" + iconkey;
		GsonRequest<RootBean> request = new GsonRequest<RootBean>(
				URLToUTF8.toUtf8String(url), RootBean.class,
				new Listener<RootBean>() {

					@Override
					public void onResponse(RootBean response) {
						// Success needs code "200"; the dialog is dismissed on every response
						// either way.
						if (response != null
								&& "200".equals(response.code)) {
							// The stored avatar address is the image host's base address followed
							// by the uploaded key.
							String avatar = "http://image.yijian.tv/"+iconkey;
							SpUtils.getInstance(getApplicationContext()).save(
									"avatar", avatar);
							YiJianUtils.showMessage(getApplicationContext(),
									"修改成功！");
							finish();
							startActivity(new Intent(getApplicationContext(),
									PersonalActivity.class));
						}
						mDialog.dismiss() ;
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						mDialog.dismiss() ;
						YiJianUtils.showMessage(getApplicationContext(),
								"修改失败！");
					}
				});
		mQueue.add(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 回调成功才相应的操作
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 如果是直接从相册获取
			case 200:
				try {
					if (data != null) {
						uri = data.getData();
						// The crop result comes back with request code 300.
						PhotoUtils.startPhotoZoom(this, uri, 1, 1, 200, 200,
								300);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 相机获取
			case 100:
				try {
					// The camera image is read from the file supplied by the application's
					// getOutFile.
					uri = Uri.fromFile(yJA.getOutFile());
					PhotoUtils.startPhotoZoom(this, uri, 1, 1, 200, 200,
							300);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 对图片剪切再次获取
			case 300:
				try {
					// Any exception here, including one from a null data Intent, is caught and
					// logged.
					uri = data.getData();
					if (uri != null) {
						Log.e("TAG_LO", uri + "");
						String picPathName = PhotoUtils.getPath(
								getApplicationContext(), uri);
						// The upload starts first; the preview below uses the local path, so it
						// shows before the upload finishes.
						upLoadIcon(picPathName);
						if (mUserIcon != null && picPathName != null) {
							PhotoUtils.setImageViewInfo(mUserIcon, this,
									picPathName, true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns to PersonalActivity without saving the new icon.
	 */
	public void editIconBack(View v) {
		startActivity(new Intent(getApplicationContext(),
				PersonalActivity.class));
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatching when the screen is destroyed.
		mQueue.stop();
		super.onDestroy();
	}
}
