/*
 * Splash screen that fades in its content, asks the version endpoint for the latest version, and
 * then either continues to the main screen or offers an update. All navigation runs through the
 * Handler: LoginMain schedules the switch to MainActivity so the splash stays up at least 2000 ms
 * from the start of the check, and errors during lookup or download also end there. The update
 * details are read from shared preferences, not from the response bean, and kept in upDateInfo for
 * the dialog and the download. A downloaded package is installed only if its package name and
 * signatures match the installed app.
 */
package com.prinero.tv.splash;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.client.YijianClient;
import com.prinero.tv.domain.UpDateBean;
import com.prinero.tv.domain.UpDateInfo;
import com.prinero.tv.main.activity.MainActivity;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * 启动页面，检查版本更新后跳转到主页面
 * 
 */
public class SplashActivity extends InstrumentedActivity {
	private static final int WHAT_TO_MAIN = 0;
	private static final int UPDATEREQUESTCODE = 200;
	/**
	 * Set when the version check starts; LoginMain measures the minimum splash time from it.
	 */
	private long startTime;
	private FrameLayout mFrameLayout;
	private RequestQueue mQueue;

	UpDateInfo upDateInfo;//版本升级的实体类
	private String version;
	private static final String TAG = "CHECKUPDATE";
	private static final int UPDATA_CLIENT = 1;
	private static final int GET_UNDATAINFO_ERROR = 2;
	private static final int DOWN_ERROR = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, which intiView does
		// later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//去掉标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		mQueue = Volley.newRequestQueue(getApplicationContext());
		version = YiJianUtils.getVersion(getApplicationContext());

		intiView();
		startAnimation(mFrameLayout);
		
		checkUpDate();	//检查跟新
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		//在Activity退出的时候清空所有的handler
		handler.removeCallbacksAndMessages(null);
		mQueue.stop();
	}

	/**
	 * 请求网络检查版本的更新
	 */

	private void checkUpDate() {
		startTime = System.currentTimeMillis();
		
		String Url = "https://api.videohub.example/user/version?appid="+10001+"&version="+version;
		GsonRequest<UpDateBean> request = new GsonRequest<UpDateBean>("updateinfo",getApplicationContext(),URLToUTF8.toUtf8String(Url), UpDateBean.class, new Response.Listener<UpDateBean>() {
			@Override
			public void onResponse(UpDateBean response) {
				processData(response,null);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				//网络请求出错，跳转到下一个界面
				LoginMain();
				Log.e("TAG", error.getMessage(), error);
			}
		});
		mQueue.add(request);
	}

	private void intiView() {
		setContentView(R.layout.activity_splash);
		mFrameLayout = (FrameLayout) findViewById(R.id.fl_alpha);
	}

	private void startAnimation(FrameLayout view) {
		AlphaAnimation alphaA = new AlphaAnimation(0.0f, 1.0f);
		alphaA.setDuration(2000);
		alphaA.setFillAfter(true);
		view.startAnimation(alphaA);

	}
	
	/**
	 * Runs on the main thread, so worker-thread failures and lookup results are posted here before
	 * any dialog is shown or activity started.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWN_ERROR:
				//下载apk失败
				Toast.makeText(getApplicationContext(), "下载新版本失败", Toast.LENGTH_LONG).show();
				LoginMain();
				// 继续进入主页面
				break;
			case WHAT_TO_MAIN:
				startActivity(new Intent(getApplicationContext(),MainActivity.class));
				finish();
			break;
			case UPDATA_CLIENT:
				//升级对话框提示
				showUpdataDialog();
				break;
			case GET_UNDATAINFO_ERROR:
				//服务器超时
				LoginMain();
				break;
			}
		};
	};

	public void LoginMain() {
		long endTime = System.currentTimeMillis();
		// Waits out whatever remains of 2000 ms since startTime: a reply after 500 ms delays the
		// switch by 1500 ms, while one after 2500 ms gives -500 and switches at once.
		long time = 2000-(endTime-startTime);
		
		if (time<=0) {
			handler.sendEmptyMessage(WHAT_TO_MAIN);
		}else{
			handler.sendEmptyMessageDelayed(WHAT_TO_MAIN,time);
		}
	}

	/**
	 * 下载Apk
	 */
	protected void downLoadApk() {

		try {
			//进度条
			final ProgressDialog pd = new ProgressDialog(this);	//进度条对话框
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setMessage("正在下载更新");
			pd.show();
			// Download and checks run on a separate thread; any exception, including a null file
			// or a signature mismatch, becomes a DOWN_ERROR message, which shows a toast and
			// continues to the main screen.
			new Thread() {
				public void run() {
					try {
						File file = YijianClient.getFileFromServer(upDateInfo.result.version.updateUrl, pd);
						if (file == null || !hasSameSignature(file)) {
							throw new IOException("package signature mismatch");
						}
						
						sleep(3000);
						
						installApk(file);
						pd.dismiss(); // 结束掉进度条对话框
					} catch (Exception e) {
						Message msg = new Message();
						msg.what = DOWN_ERROR;
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads signatures from the downloaded archive and from the installed package; returns true
	 * only when the archive has this app's package name and an element-wise equal signature array,
	 * and false if either lookup fails or yields no signatures.
	 */
	private boolean hasSameSignature(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装apk
	 * 
	 * @param file
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
		"application/vnd.android.package-archive");
		startActivityForResult(intent, UPDATEREQUESTCODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Cancelling the installer falls back to the main screen, at once because the download's 3
		// s sleep puts startTime well over 2000 ms back; OK just finishes the splash, and other
		// result or request codes do nothing here.
		if (UPDATEREQUESTCODE==requestCode) {
			if (resultCode==RESULT_CANCELED) {
				LoginMain();
			}else if (resultCode==RESULT_OK) {
				finish();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 处理返回的数据
	 * @param result 
	 * @param object 
	 */
	protected void processData(UpDateBean result, Object object) {
		// Any exception, such as a null bean, missing fields or unparsable stored JSON, becomes
		// GET_UNDATAINFO_ERROR and continues to the main screen.
		try {
			 if (result.result.status) {
				// 解析
				String updateinfoJson = SpUtils.getInstance(this).getString("updateinfo", "");
				// The details come from JSON saved in preferences under "updateinfo", the key also
				// passed to the request, not from the response bean; the key is removed afterwards
				// in both branches.
				upDateInfo = new Gson().fromJson(updateinfoJson, UpDateInfo.class);// 解析json
				SpUtils.getInstance(this).remove("updateinfo");
				Log.e(TAG, ""+result);
				// 判断版本,version版本号,如有不同则需要更新
				if (version.equals(upDateInfo.result.version.version)) {
					// 不需要升级
					Log.i(TAG, "版本号相同无需升级");
					LoginMain();
				} else {
					// The comparison is exact, so any difference in the version string, not only a
					// higher one, shows the prompt.
					Log.i(TAG, "版本号不同 ,提示用户升级 ");
					Message msg = new Message();
					msg.what = UPDATA_CLIENT;
					handler.sendMessage(msg);
				}
			} else {
				// 有异常或没有数据
				SpUtils.getInstance(this).remove("updateinfo");
				LoginMain();
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = GET_UNDATAINFO_ERROR;
			handler.sendMessage(msg);
			e.printStackTrace();
		}

	}

	/**
	 * 显示弹出框
	 */
	protected void showUpdataDialog() {
		// 弹出升级提示对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("版本升级");
		builder.setMessage(upDateInfo.result.version.content);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.i(TAG, "下载apk,更新");
				downLoadApk();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LoginMain();
			}
		});
		AlertDialog dialog = builder.create();
		// Not cancelable, so the dialog closes only through one of its two buttons, each of which
		// leads on to the download or the main screen.
		dialog.setCancelable(false);
		dialog.show();
	}
	
}
