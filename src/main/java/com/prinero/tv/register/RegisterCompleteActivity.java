/*
 * Final registration step: collects name, company and position, and requires an uploaded avatar
 * before it submits them. The upload button requests an upload token and opens the gallery. The
 * chosen image goes through a crop, then the file at a fixed external-storage path is uploaded
 * through UpDataUtils. The handler receives the resulting key into iconkey and sets the
 * "isuploadicon" flag in preferences. registerComplete sends an edit request with that key, and
 * savaData then copies the cached login data ("userinfo" JSON) into preferences, registers the
 * device for push and returns to the main screen. Fields and SpUtils preferences are the shared
 * state between these steps.
 */
package com.prinero.tv.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.YiJianApplication;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.domain.LoginDetailBean;
import com.prinero.tv.domain.RegisterCompleteBean;
import com.prinero.tv.domain.RegisterDetailBean;
import com.prinero.tv.domain.RootBean;
import com.prinero.tv.domain.TokenBean;
import com.prinero.tv.login.LoginActivity;
import com.prinero.tv.utils.CacheUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.PhotoUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.UpDataUtils;
import com.prinero.tv.utils.YiJianFinalUtils;
import com.prinero.tv.utils.YiJianUtils;

import java.io.File;
import java.io.FileOutputStream;

public class RegisterCompleteActivity extends Activity {

	private ImageView mUserIcon;
	private EditText mUserCompany,mUserPosition,mUserName;
	private RelativeLayout mll;
	private Button mUpLoad;
	private Uri uri;
	private RequestQueue mQueue;
	private YiJianApplication yJA;
	/**
	 * Filled only by the handler after an upload; registerComplete refuses to submit while it is
	 * empty.
	 */
	String iconkey;
	private String teleNum;
	private String company;
	private String position;
	private String name;
	AlertDialog mDialog;
	private Gson gson;
	private String userJson;
	private String jpushId;
	/**
	 * Receives upload results: what == 1 with a String obj is taken as the avatar key, and any
	 * other message is ignored.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
				Object obj = msg.obj;
				if (obj instanceof String ) {
					iconkey = (String) obj;
					// registerComplete checks this flag together with iconkey, so the flag alone
					// cannot pass the avatar check in a new activity instance.
					SpUtils.getInstance(getApplicationContext()).save("isuploadicon", true);
				} 
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gson = new Gson();
		yJA = (YiJianApplication) getApplication();
		// Read once at creation; registerDeviceId sends this value.
		jpushId = SpUtils.getInstance(getApplicationContext()).getString("jpushid", "");
		// One dialog is created here and reused as the loading indicator.
		mDialog = new AlertDialog.Builder(this).create(); 
		mQueue = Volley.newRequestQueue(getApplicationContext());
		// Cached login and registration JSON, parsed in savaData.
		userJson = SpUtils.getInstance(getApplicationContext()).getString("userinfo", "");
		// Passed back to LoginActivity by registerBack.
		teleNum = SpUtils.getInstance(getApplicationContext()).getString("usernum", "");
		initView();
		setListener();
	}

	private void initView() {
		setContentView(R.layout.activity_register_complete);
		mUserCompany = (EditText) findViewById(R.id.company_edit);
		mUserPosition = (EditText) findViewById(R.id.position_edit);
		mUserName = (EditText) findViewById(R.id.register_name);
		mUpLoad = (Button) findViewById(R.id.btn_upload);
		mUserIcon = (ImageView) findViewById(R.id.user_icon);
		mll = (RelativeLayout) findViewById(R.id.ll_register_two);
		mll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				//第二个参数为附加标志，0 表示无
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
		
	}

	private void setListener() {
		mUpLoad.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The token request is asynchronous, so the gallery opens without waiting for it;
				// processData stores the token whenever it arrives.
				ConnectNetgetToken();
				PhotoUtils.getImageFromPhoto(RegisterCompleteActivity.this,YiJianFinalUtils.PICKPHOTOSCODE);
			}
		});
	}
	
	public void ConnectNetgetToken(){
		StringBuilder sb = new StringBuilder();
		sb.append("https://api.appserver.example/user/qiniu?appid=YOUR_APP_ID").append("&udid=")
		.append(YiJianUtils.getUDID(getApplicationContext()))
		.append("&version=").append(YiJianUtils.getVersion(getApplicationContext()))
		.append("&token=").append(SpUtils.getInstance(getApplicationContext()).getString("token", ""));
		String url = sb.toString();
		GsonRequest<TokenBean> request = new GsonRequest<TokenBean>(URLToUTF8.toUtf8String(url), TokenBean.class, new Response.Listener<TokenBean>() {

			@Override
			public void onResponse(TokenBean response) {
				processData(response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(),error);
			}
		});
		mQueue.add(request);
	}
	/**
	 * Returns null when the image cannot be read, since any exception is caught.
	 */
	public Bitmap getBitmapFromUri(Uri uri) {
		   
		   Bitmap bitmap = null;
		   try {
		    //这种方法，只能取得原图的bitmap,无法按照我们的想法做一些变化
		    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
		   } catch (Exception e) {
		    e.printStackTrace();
		   }
		   return bitmap;
		  }
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results are ignored, and super is still called for every result.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case YiJianFinalUtils.PICKPHOTOSCODE:
				try {
					//处理的是来自相册的返回值
					if (data!=null) {
						// The gallery result carries the image URI in data; the crop result comes
						// back under ZOOMPHOTOCODE.
						uri = data.getData();
						PhotoUtils.startPhotoZoom(this, uri,1, 1, 200, 200, YiJianFinalUtils.ZOOMPHOTOCODE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case YiJianFinalUtils.TAKAPHOTOCODE:
				try {
					// The camera branch ignores data and reads the file the application object
					// reports through getOutFile.
					uri = Uri.fromFile(yJA.getOutFile());
					PhotoUtils.startPhotoZoom(this, uri,1, 1, 200, 200, YiJianFinalUtils.ZOOMPHOTOCODE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case YiJianFinalUtils.ZOOMPHOTOCODE :
				try {
					// After cropping, the icon is read from a fixed path under external storage;
					// the upload and the preview both use this same path.
					String iconPath = new File(Environment.getExternalStorageDirectory(), "Android/data/com.prinero.tv/icon/icon.jpg").getPath();
					// The upload finishes later. Until the handler sets iconkey, tapping complete
					// shows the avatar-not-set message.
					upLoadIcon(iconPath);
					if (mUserIcon!=null&&iconPath!=null) {
						PhotoUtils.setImageViewInfo(mUserIcon, this, iconPath, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * A null token response is ignored, and any token stored earlier is kept.
	 */
	protected void processData(TokenBean response) {
		if (response!=null) {
			SpUtils.getInstance(getApplicationContext()).save("qiliutoken", response.result);
		}
	}
	public void registerBack(View view) {
		// Cache and pager resets are wrapped so that a failure there still leads to the login
		// screen.
		try {
			CacheUtils.getInstace().deletCacheData();
			yJA.getProjectPager().initData();
			yJA.getHunterPager().initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		intent.putExtra("teleNum",teleNum);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Validation order is name, company, position, then avatar. For example, with a name and
	 * company but an empty position, only the position prompt is shown and no request is sent.
	 */
	public void registerComplete(View view) {
		company = mUserCompany.getText().toString().trim();
		position = mUserPosition.getText().toString().trim();
		name = mUserName.getText().toString().trim();
		if ("".equals(name)) {
			YiJianUtils.showMessage(getApplicationContext(), "请输入您的真实姓名!");
		} else if("".equals(company)) {
			YiJianUtils.showMessage(getApplicationContext(), "请输入您所在公司!");
		} else if ("".equals(position)) {
			YiJianUtils.showMessage(getApplicationContext(), "请输入您的职位!");
		} else if(SpUtils.getInstance(getApplicationContext()).getBoolean("isuploadicon", false) && !TextUtils.isEmpty(iconkey)){
			LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_anim, mDialog);
			StringBuilder sb = new StringBuilder();
			sb.append("https://api.appserver.example/user/edit?appid=YOUR_APP_ID").append("&udid=")
			.append(YiJianUtils.getUDID(getApplicationContext())).append("&version=")
			.append(YiJianUtils.getVersion(getApplicationContext())).append("&token=")
			.append(SpUtils.getInstance(getApplicationContext()).getString("token", ""))
			.append("&nickname=").append(name).append("&company=").append(company).append("&position=").append(position)
			.append("&avatar=").append(iconkey);
			String url = sb.toString();
			// The avatar URL is stored before the server confirms the edit.
			String icon = "http://image.appserver.example/"+iconkey;
			SpUtils.getInstance(getApplicationContext()).save("avatar", icon);
			// Name, company and position are appended as typed; URLToUTF8 converts the URL before
			// sending.
			GsonRequest<RegisterCompleteBean> request = new GsonRequest<RegisterCompleteBean>(URLToUTF8.toUtf8String(url), RegisterCompleteBean.class, new Response.Listener<RegisterCompleteBean>() {

				@Override
				public void onResponse(RegisterCompleteBean response) {
					savaData(response);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// The loading dialog is closed on error, and no message is shown.
					Log.e("TAG", error.getMessage(),error);
					if(mDialog!=null&& mDialog.isShowing())
						mDialog.dismiss();
				}
			});
			mQueue.add(request);
		} else {
			YiJianUtils.showMessage(getApplicationContext(), "头像未设置！");
		}
	}

	/**
	 * 缓存注册的关键信息
	 * @param bean 注册后服务器返回的数据
	 */
	protected void savaData(RegisterCompleteBean bean) {
		if(mDialog!=null&& mDialog.isShowing())
			mDialog.dismiss();
		// The cached user data is applied before, and independently of, the check on the edit
		// response.
		if (userJson!=null&& !TextUtils.isEmpty(userJson)) {
			RegisterDetailBean rd = gson.fromJson(userJson, RegisterDetailBean.class);
			if (rd!=null) {
				saveDataUser(rd.result);
			}
		}
		if (bean!=null) {
			// Both a "200" code and a true result are needed for success; anything else shows the
			// failure message.
			if ("200".equals(bean.code)&&bean.result) {
				SpUtils.getInstance(getApplicationContext()).save("iscomplete", true);
				SpUtils.getInstance(getApplicationContext()).save("nickname", name);
				SpUtils.getInstance(getApplicationContext()).save("company", company);
				SpUtils.getInstance(getApplicationContext()).save("position", position);
				YiJianUtils.showMessage(getApplicationContext(), "完成注册！");
				try {
					// These views are held by the application object; if any is missing, the
					// exception is caught and finish still runs.
					yJA.getmNoScrollViewPager().setCurrentItem(0);
					yJA.getmProject().setChecked(true);
					yJA.getmHunter().setChecked(false);
					yJA.getmMessage().setChecked(false);
					yJA.getmCenter().setChecked(false);
					yJA.getProjectPager().initData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			} else {
				YiJianUtils.showMessage(getApplicationContext(), "注册失败！");
			}
		}
	}

	
	/**
	 * 将扣取的头像保存到本地
	 * @param bitmap 头像的bitmap
	 */
	public void saveBitmapIcon(Bitmap bitmap) {
		// Writes the bitmap as PNG to a fixed path; failures are only printed.
		File file = new File("/mnt/sdcard/yijian/icon", "icon.png");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	public void upLoadIcon(String fileName){
		try {
			// The handler is passed along so that the upload result reaches handleMessage.
			UpDataUtils.getInstance().postFile(fileName,getApplicationContext(),handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 注册设备的推送权限
	 */
	private void registerDeviceId(){
		// Sends the UDID as both udid and deviceToken along with the push ID; the response is only
		// logged.
		Log.e("EXTRA_REGISTRATION_ID", jpushId+"");
		StringBuilder sb = new StringBuilder();
		sb.append("https://api.appserver.example/user/registerdevice?appid=YOUR_APP_ID").append("&udid=")
		.append(YiJianUtils.getUDID(getApplicationContext())).append("&token=")
		.append(SpUtils.getInstance(getApplicationContext()).getString("token", "")).append("&deviceToken=")
		.append(YiJianUtils.getUDID(getApplicationContext()))
		.append("&jpushid=").append(jpushId)
		.append("&version=").append(YiJianUtils.getVersion(getApplicationContext()));
		String url = sb.toString();
		GsonRequest<RootBean> request = new GsonRequest<RootBean>(URLToUTF8.toUtf8String(url), RootBean.class, new Response.Listener<RootBean>() {

			@Override
			public void onResponse(RootBean response) {
				Log.e("TAG", response+"");
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(),error);
			}
		});
		mQueue.add(request);
	}
	
	/**
	 * 将注册信息里面的关键信息缓存进配置信息中
	 * @param result 登录和注册的关键数据
	 */
	private void saveDataUser(LoginDetailBean.Result result) {
		// Runs only when result.user is set. A null result throws inside the try and is only
		// printed. The token is saved before registerDeviceId, which reads "token" from
		// preferences to build its URL.
		try {
			if (result.user!=null) {
				SpUtils.getInstance(getApplicationContext()).save("token", result.token);
				SpUtils.getInstance(getApplicationContext()).save("islogined", true);
				//注册设备的通知权限
				registerDeviceId();
				//储存七牛的令牌
				SpUtils.getInstance(getApplicationContext()).save("qiliutoken", result.qiniutoken);
				//储存用户的手机号
				SpUtils.getInstance(getApplicationContext()).save("usernum", result.user.mobile);
				//储存用户的昵称
				SpUtils.getInstance(getApplicationContext()).save("nickname", result.user.nickname);
				//储存是否是认证用户
				SpUtils.getInstance(getApplicationContext()).save("isappraiser", result.user.isappraiser);
				//储存用户ID
				SpUtils.getInstance(getApplicationContext()).save("userid", result.user.user_id);
				//储存用户的推送设置
				SpUtils.getInstance(getApplicationContext()).save("usermesgswitch", result.user.msgswitch);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
