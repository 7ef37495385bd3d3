/*
 * Collects the profile details a new account must add before reaching the main screen: name,
 * position, a company chosen on another screen, and an avatar photo. The avatar goes from the
 * photo dialog to the crop screen. The crop writes a square image of at most 800 px to a fresh
 * file, which is then uploaded, and the upload key comes back through mHandler. The header's
 * complete button validates the form and submits the edit request once an avatar key exists and is
 * flagged as uploaded. The reply, also routed through mHandler, saves the user record, starts the
 * chat client and then opens the main screen.
 */
package com.prinero.tv.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.prinero.lib.crop.Crop;
import com.prinero.lib.crop.YiJianFileUtils;
import com.prinero.lib.leanchatlib.controller.ChatManager;
import com.prinero.lib.leanchatlib.view.CustomTakePhotoDialog;
import com.prinero.lib.roundedimageview.SelectableRoundedImageView;
import com.prinero.tv.R;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.client.UpDataUtils;
import com.prinero.tv.client.YijianClientUtils;
import com.prinero.tv.domain.LoginDetailBean;
import com.prinero.tv.domain.RegisterCompleteBean;
import com.prinero.tv.domain.RegisterDetailBean;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.utils.CacheUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.URLUtils;

import java.io.File;
import java.util.Map;

public class EntryRegisterActivity extends BaseActivity {
	private HeaderLayout mHeaderLayout;
	private SelectableRoundedImageView mUserIconIV;
	protected EditText mUsernameET;
	protected EditText mPositionET;
	private TextView mCompanyTV;
	/**
	 * name, company and position hold the last values register read from the form. cid and ctype
	 * stay "0" until a company is picked, and both are sent with the edit request.
	 */
	private String name = "";
	private String company = "";
	private String position = "";
	private String cid = "0";
	private String ctype = "0";
	/**
	 * Key returned by a successful avatar upload. register refuses to submit while it is null.
	 */
	private String iconkey;
	private String avatarUrl;
	private CustomTakePhotoDialog mTakePhotoDialog;
	/**
	 * Destination of the current crop. It is replaced by a new timestamped file each time a crop
	 * begins, and handleCrop reads it back after the crop returns.
	 */
	private File pictureFile;
	private String imagePath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entry_register_activity);
		initView();
		setListener();
	}

	private void setListener() {
		mHeaderLayout.showTitle("补充资料");
		mHeaderLayout.showLeftBackButton(null);
		mHeaderLayout.showRightTextButton(R.string.complete,new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				register();
			}
		});
		
	}
	
	/**
	 * Requests an upload token, then shows the take/pick photo dialog. The dialog is created once
	 * and reused on later taps. Both choices hand control to the crop library, whose results
	 * return through onActivityResult.
	 */
	public void upIcon(View v){
		YijianClientUtils.getInstence().ConnectNetgetTokenPictrue(mContext);
		if (mTakePhotoDialog == null) {
			mTakePhotoDialog = new CustomTakePhotoDialog(this,"上传个性头像");
			mTakePhotoDialog.setOnTakePhotoListener(new CustomTakePhotoDialog.OnTakePhotoListener() {
				@Override
				public void done() {
					Crop.takeImage(EntryRegisterActivity.this);// 拍照方式
				}
			});
			mTakePhotoDialog.setOnPickPhotoListener(new CustomTakePhotoDialog.OnPickPhotoListener() {
				@Override
				public void done() {
					Crop.pickImage(EntryRegisterActivity.this);// 文件选取方式
				}
			});
	}
		mTakePhotoDialog.show();
	}
	
	/**
	 * Passes the current selection to the company list. The chosen values come back in
	 * onActivityResult.
	 */
	public void registerCompany(View v){
		Intent intent = new Intent(EntryRegisterActivity.this,CompanyListActivity.class);
		intent.putExtra("company", company);
		intent.putExtra("cid", cid);
		intent.putExtra("ctype", ctype);
		startActivityForResult(intent, 1110);
	}
	
	private void initView() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mUsernameET = (EditText) findViewById(R.id.et_register_name);
		mCompanyTV = (TextView) findViewById(R.id.et_register_company);
		mPositionET = (EditText) findViewById(R.id.et_register_position);
		mUserIconIV = (SelectableRoundedImageView) findViewById(R.id.iv_register_icon);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked image is cropped from its returned Uri. A camera shot is cropped from the
		// "icon" take-photo file. A crop result goes to handleCrop. Any exception, such as a null
		// data intent, is only printed.
		try {
			if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
				beginCrop(data.getData());
			} else if (requestCode == Crop.REQUEST_CAMERA && resultCode == RESULT_OK) {
				File cf = YiJianFileUtils.getInstence().iniFileDirTakePhoto("icon");
				Uri destination = Uri.fromFile(cf);
				beginCrop(destination);
			} else if (requestCode == Crop.REQUEST_CROP) {
				handleCrop(resultCode, data);
			}
			// The company screen replies with result code 1110, so this branch copies the three
			// extras into the fields and the label.
			if(resultCode == 1110){
				company = data.getStringExtra("company");
				cid = data.getStringExtra("cid");
				ctype = data.getStringExtra("ctype");
				mCompanyTV.setText(company);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 获取图片文件准备裁剪
	 * @param source
	 */
	private void beginCrop(Uri source) {
		// pictureFile must be set before the crop starts, because handleCrop later uploads
		// whatever file it points to.
		iniFileDir();
		Uri destination = Uri.fromFile(pictureFile);//直接保存路径
		Crop.of(source, destination).asSquare().withMaxSize(800, 800).start(this);
	}

	/**
	 * 初始化头像存放路径
	 */
	private void iniFileDir() {
		// Uses the shared public pictures directory and creates it when absent. Each file is named
		// by the current time in milliseconds plus ".jpg", so repeated crops never overwrite each
		// other.
		File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// 先要创建文件对象
		pictureFile = new File(fileDir.getAbsoluteFile()+"/"+System.currentTimeMillis()+".jpg");//创建文件对象并命名
	}
	
	
	/**
	 * 发送文件到服务器
	 * @param resultCode
	 * @param result
	 */
	private void handleCrop(int resultCode, Intent result) {
		// The loading dialog is shown only for a successful crop, and the upload result closes it.
		if (resultCode == RESULT_OK) {
			LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_anim, mDialog);
			// The path of the file the crop just wrote. The upload reports back with message 1055
			// on success or 1056 on failure.
			imagePath = Uri.fromFile(pictureFile).getPath();
			Log.e("imagePath",imagePath);
			upLoadIcon(imagePath);
		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void upLoadIcon(String imagePath){
		try {
			// The result is delivered asynchronously to mHandler. An exception thrown while
			// starting the upload is only printed.
			UpDataUtils.getInstance().postFile(imagePath, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Dispatches network results by message code. 116 carries a JSON reply for savaData and 117
	 * reports a failed save. 1055 and 1056 are the avatar upload results. 1102, posted by
	 * RegisterSuccess, opens the main screen and finishes this one.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 116:
					if(msg.obj instanceof String){
						savaData((String) msg.obj);
					}
					closeDialog();
				break;
				case 1055: //上传图片成功
					if(msg.obj instanceof String){
						// The key is kept for the edit request and also forms the image URL shown
						// in the icon view. The isuploadicon flag is what register checks before
						// submitting. This branch closes the dialog only when obj is a String.
						iconkey = (String) msg.obj;
						avatarUrl = "http://images.example/" + iconkey;
						Logger.e("iconkey", avatarUrl+"");
						ImagerLoaderUtils.getInstance().loaderIamge(avatarUrl, mUserIconIV);
						SpUtils.getInstance().save("isuploadicon", true);
						closeDialog();
					}
				break;
				case 1056: //上传图片失败
					ToastUtils.showToast("上传失败");		
					closeDialog();
				break;
				case 117:
					ToastUtils.showToast("信息保存失败");		
					closeDialog();
				break;
				case 1102: //直接跳转到主页面
					Intent intent = new Intent(EntryRegisterActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				break;
			}
		};
	};
	
	protected void savaData(String json) {
		try {
			// Continues only when the reply parses with code "200" and result true. It then
			// rebuilds the user record from the "userinfo" JSON stored in preferences. An empty or
			// unparseable stored record ends the flow without any message.
			RegisterCompleteBean regBean = GonsUtils.getInstance().GsonParse(new RegisterCompleteBean(), json);
			if(regBean != null){
				if("200".equals(regBean.code) && regBean.result){
					String userinfo = SpUtils.getInstance().getString("userinfo", "");
					if(userinfo != null &&!TextUtils.isEmpty(userinfo)){
						RegisterDetailBean registerDetailBean = GonsUtils.getInstance().GsonParse(new RegisterDetailBean(), userinfo);
						if(registerDetailBean != null){
							saveDataUser(registerDetailBean.result,regBean);
						}
					}
				}else{
					YiJianUtils.showMessage(getApplicationContext(), "注册失败！");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Persists the submitted profile, including the avatar key. The splash screen checks these
	 * values to decide whether this screen is needed again. Posting 1102 after 200 ms lets the
	 * toast appear before leaving.
	 */
	protected void RegisterSuccess(){
		SpUtils.getInstance().save("iscomplete", true);
		SpUtils.getInstance().save("avatarname", iconkey);
		SpUtils.getInstance().save("nickname", name);
		SpUtils.getInstance().save("company", company);
		SpUtils.getInstance().save("avatar", avatarUrl);
		SpUtils.getInstance().save("position", position);
		ToastUtils.showToast("完成注册！");
		mHandler.sendEmptyMessageDelayed(1102, 200);
	}

	/**
	 * Marks the user as logged in and caches the result, then starts the chat client.
	 * RegisterSuccess runs in the callback whatever exception it passes, so registration completes
	 * either way. A null user skips all of this.
	 */
	private void saveDataUser(final LoginDetailBean.Result result, RegisterCompleteBean regBean) {
		try {
			if(result.user != null){
				SpUtils.getInstance().save("islogined", true);
				CacheUtils.getInstace().SaveCacheData(result);
				//初始化网络聊天IM
				ChatManager.getInstance().initChatUserClient(new AVIMClientCallback() {
					
					@Override
					public void done(AVIMClient avimClient, AVIMException e) {
						RegisterSuccess();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks name, company and position in that order and toasts the first empty one. Only the
	 * empty string is rejected, so a field of spaces passes.
	 */
	private void register() {
		name = mUsernameET.getText().toString();
		company = mCompanyTV.getText().toString();
		position = mPositionET.getText().toString();
		if("".equals(name)){
			ToastUtils.showToast("请输入您的真实姓名!");
		}else if("".equals(company)){
			ToastUtils.showToast("请输入您所在公司!");
		}else if("".equals(position)){
			ToastUtils.showToast("请输入您的职位!");
		}else if(iconkey != null && SpUtils.getInstance().getBoolean("isuploadicon", false)){
			LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_anim, mDialog);
			Map<String, String> uMap = URLUtils.getInstance().getuMap();
			uMap.put("token", SpUtils.getInstance().getString("token", ""));
			uMap.put("nickname", name);
			uMap.put("company", company);
			uMap.put("ctype", ctype);
			uMap.put("cid", cid);
			uMap.put("position", position);
			uMap.put("avatar", iconkey);
			String url = URLUtils.getInstance().getURL(1106, "edit", uMap);
			String avatarUrl = "http://images.example/" + iconkey;
			SpUtils.getInstance().save("avatar", avatarUrl);
			// The reply reaches mHandler, where 116 continues to savaData and 117 shows the
			// failure toast.
			AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url, mHandler);
		}else{
			YiJianUtils.showMessage(getApplicationContext(), "头像未设置！");
		}
	}
	
}
