/*
 * Collects an entrepreneur's identity, industry experience, tags and a business-card image, then
 * submits them as an edit request. Identity comes from a picker dialog, while experience and tags
 * come back from child activities through onActivityResult. The card is taken or picked, cropped
 * into a timestamped file under the public pictures folder, and uploaded. Both the upload and the
 * submit report back as messages on mHandler, which updates the fields, shows toasts and closes
 * the loading dialog. saveData requires an identity, an industry field and an uploaded card before
 * it builds the request.
 */
package com.prinero.tv.personal.edit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.prinero.lib.crop.Crop;
import com.prinero.lib.crop.YiJianFileUtils;
import com.prinero.lib.leanchatlib.view.CustomTakePhotoDialog;
import com.prinero.tv.R;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.client.UpDataUtils;
import com.prinero.tv.client.YijianClientUtils;
import com.prinero.tv.domain.DictionariesOtherBean;
import com.prinero.tv.domain.RootBean;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.DictionariesUtils;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.main.view.EditItemLayout;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.personal.PersonalActivity;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.URLUtils;
import com.prinero.tv.view.wheel.CustomPickerDialog;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * @Description: 个人认证-创业者认证
 */
@SuppressLint("HandlerLeak")
public class PersonalAuthEntrepreneur extends BaseActivity implements View.OnClickListener {

	private HeaderLayout mHeaderLayout;
	private ImageView mPersonalBusinessCardIV;
	private CustomTakePhotoDialog takePhotoDialog;
	/**
	 * Crop target; iniFileDir gives it a new name from the current millisecond time on each call,
	 * so each crop writes a fresh file.
	 */
	private File pictureFile;
	private String imagePath;
	private CustomPickerDialog dialog;
	protected EditItemLayout mPersonalIdentityEIL;
	protected EditItemLayout mPersonalTagsEIL;
	protected EditItemLayout mPersonalIndustryExp;
	/**
	 * Request values start empty rather than null, so saveData's isEmpty checks work before
	 * anything is chosen.
	 */
	private String userindustry = "";
	private String userfield= "";
	private String usertags= "";
	private String useryear= "";
	private String postype= "";
	/**
	 * Set from the upload reply in mHandler; while it is empty, saveData refuses to submit.
	 */
	private String visitcard= "";
	/**
	 * Tag positions returned by the tag picker; they are sent back to it on the next open so it
	 * can show them as checked.
	 */
	private List<Integer> mUsertagsSelectsIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView must run before setlistener, which uses the views it looks up.
		initView();
		iniFileDir();
		setlistener();		
	}
	
	private void setlistener() {
		mPersonalIdentityEIL.setOnClickListener(this);
		mPersonalTagsEIL.setOnClickListener(this);
		mPersonalIndustryExp.setOnClickListener(this);
		mHeaderLayout.showTitle(R.string.personal_auth_entrepreneur_title);
		mHeaderLayout.showRightTextButton(R.string.submit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveData();
			}
			
		});
	}

	/**  选择名片 */
	public void selectBusinessCard(View v) {
		YijianClientUtils.getInstence().ConnectNetgetTokenPictrue(mContext);
		// The dialog and its two listeners are built once and reused on later taps.
		if(takePhotoDialog == null){
			takePhotoDialog = new CustomTakePhotoDialog(this, "个性名片");
			takePhotoDialog.setOnTakePhotoListener(new CustomTakePhotoDialog.OnTakePhotoListener() {
				@Override
				public void done() {
					Crop.takeImage(PersonalAuthEntrepreneur.this);
				}
			});
			takePhotoDialog.setOnPickPhotoListener(new CustomTakePhotoDialog.OnPickPhotoListener() {
				@Override
				public void done() {
					Crop.pickImage(PersonalAuthEntrepreneur.this);
				}
			});
		}
		takePhotoDialog.show();
	}

	 private void iniFileDir() {
	        File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	        if (!fileDir.exists()) {
	            fileDir.mkdirs();
	        }
	        // Example: a current time of 1234 ms gives the file name 1234.jpg in the pictures
	        // folder.
	        pictureFile = new File(fileDir.getAbsoluteFile()+"/" + System.currentTimeMillis() + ".jpg");
	 }
	
	/**  校验并提交认证信息 */
	protected void saveData() {
		// Checks run in this order: identity, then industry field, then card. The first missing
		// value shows its toast and nothing is sent. Tags and the other experience values may be
		// empty.
		if (postype != null && !postype.isEmpty()) {
			if(userfield != null && !userfield.isEmpty()) {
				if(visitcard != null && !visitcard.isEmpty()){
					if(usertags == null || usertags.isEmpty()){
						usertags ="";
					}
					// Values are added to the map supplied by URLUtils, the URL is built with code
					// 1106, and mHandler is passed along so the reply can be delivered to it.
					Map<String, String> uMap = URLUtils.getInstance().getuMap();
					uMap.put("userfield", userfield);
					uMap.put("userindustry", userindustry);
					uMap.put("useryear", useryear);
					uMap.put("usertags", usertags);
					uMap.put("postype ", postype);
					uMap.put("visitcard", visitcard);
					uMap.put("token ", SpUtils.getInstance().getString("token", ""));
					uMap.put("identity ", "1");
					
					String url = URLUtils.getInstance().getURL(1106, "edit", uMap);
					AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url, mHandler);
				}else{
					ToastUtils.showToast("请上传名片");
				}

			}else {
				ToastUtils.showToast("请选择行业经验");
			}
		}else{
			ToastUtils.showToast("请选择身份");
		}
	}

	private void initView() {
		setContentView(R.layout.personal_auth_entrepreneur_activity);
		mDialog.setCanceledOnTouchOutside(true);
		mPersonalBusinessCardIV = (ImageView) findViewById(R.id.personal_business_card_iv);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mPersonalIdentityEIL = (EditItemLayout) findViewById(R.id.personal_identity_edit_eil);
		mPersonalTagsEIL = (EditItemLayout) findViewById(R.id.personal_tags_edit_eil);
		mPersonalIndustryExp = (EditItemLayout) findViewById(R.id.personal_industry_exp_edit_eil);
	}

	
	
	/**
	 * Created on the main thread as an activity field, so it can update views. Case 116 parses the
	 * submit reply, 117 reports a failed save, 1055 carries the uploaded card's key, and 1056
	 * reports a failed upload. Every message ends by closing the loading dialog.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 116://接收服务器返回数据
				
				if(msg.obj instanceof String){
					String response = (String) msg.obj;
					parserResult(response);
				}
				
				break;
			case 117:
				ToastUtils.showToast("信息保存失败！");
				break;
			case 1055:
				
				if(msg.obj instanceof String){
					// The raw key is what gets submitted; only the displayed image uses the
					// host-prefixed URL.
					visitcard = (String) msg.obj;
					String imageurl ="http://image.app-host.example/"+ msg.obj;
					ImagerLoaderUtils.getInstance().loaderIamge(imageurl, mPersonalBusinessCardIV);
				}
				
				break;
				
			case 1056:
				ToastUtils.showToast("上传失败！");
				break;
				
			default:
				break;
			}
			closeDialog();
		}


	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending upload or submit messages are dropped so they are not handled after the activity
		// is gone.
		mHandler.removeCallbacksAndMessages(null);
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any exception, such as a null data intent, is printed and ignored.
		try {			
			if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
				beginCrop(data.getData());
			} else if (requestCode == Crop.REQUEST_CAMERA && resultCode == RESULT_OK) {
				beginCrop(Uri.fromFile(YiJianFileUtils.getInstence().iniFileDirTakePhoto("icon")));			
			} else if (requestCode == Crop.REQUEST_CROP) {
				handleCrop(resultCode, data);
			}
			// This check uses resultCode, not requestCode: the tag picker replies with 1031 and
			// the extras industryStr, industryId and mSelectsIndex.
			if(resultCode == 1031){
				mUsertagsSelectsIndex = (List<Integer>) data
						.getSerializableExtra("mSelectsIndex");
				String mUserTagStr = data.getStringExtra("industryStr");
				usertags = data.getStringExtra("industryId");
				mPersonalTagsEIL.setRightContentTV(mUserTagStr);
			}
			
			// The experience screen is opened with request code 1116; any non-null data replaces
			// all three values and the label.
			if(requestCode ==1116 &&  data != null){
				useryear = data.getStringExtra("useryear");
				userindustry = data.getStringExtra("userindustry");
				userfield = data.getStringExtra("userfield");
				mPersonalIndustryExp.setRightContentTV(data.getStringExtra("user_industry_exp_str"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void beginCrop(Uri source) {
		// A new target file is made for each crop, so an earlier image is not overwritten.
		iniFileDir();
        Uri destination = Uri.fromFile(pictureFile);
        // The output is capped at 800 by 800, with the aspect taken from the image view's current
        // width and height.
        Crop.of(source, destination).asSquare().withAspect(mPersonalBusinessCardIV.getWidth(), mPersonalBusinessCardIV.getHeight()).withMaxSize(800, 800).start(this);
    }
	
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {        	
            // The upload reads the file the crop wrote to, not the source image.
            imagePath = Uri.fromFile(pictureFile).getPath();
            Logger.e("imagePath", imagePath);
            upLoadIcon(imagePath);
        } else if (resultCode == Crop.RESULT_ERROR) {
            ToastUtils.showLongToast(Crop.getError(result).getMessage());
        }
    }
	
	/**
	 * 上传图片
	 */
	public void upLoadIcon(String path){
		try {
			// The loading dialog shown here is closed by mHandler when any message arrives.
			LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_anim, mDialog);
			UpDataUtils.getInstance().postFile(path,mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private  void parserResult(String json) {
		try {
			RootBean mRootBean = new RootBean();
			mRootBean = GonsUtils.getInstance().GsonParse(mRootBean, json);
			if (mRootBean != null) {
				// Only the code "200" counts as success: it opens PersonalActivity with the
				// requestCode extra "2" and leaves this screen. Any other code shows a failure
				// toast, and a null parse result does nothing.
				if ("200".equals(mRootBean.code)) {
					ToastUtils.showToast("提交认证成功！");
					Intent intent = new Intent(this,PersonalActivity.class);
					intent.putExtra("requestCode", "2");
					startActivity(intent);
					onBackPressed();
				}else{
					ToastUtils.showToast("信息保存失败！");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_identity_edit_eil:
			// A new picker is built on every tap; the chosen entry's did becomes postype and its
			// text becomes the label.
			dialog = new CustomPickerDialog(this, DictionariesUtils.getInstance().getPostype());
			dialog.addContentListener(new CustomPickerDialog.onContentListener() {
				@Override
				public void dateFinish(DictionariesOtherBean.BaseBean c) {
					mPersonalIdentityEIL.setRightContentTV(c.getDvalue());
					postype = c.did;
				}
			});
			dialog.show();
			break;
		case R.id.personal_industry_exp_edit_eil:
			Intent intent = new Intent(getApplicationContext(), PersonalIndustryExpActivity.class);
			startActivityForResult(intent,  1116);
			break;
			
		case R.id.personal_tags_edit_eil:
			Bundle bundle = new Bundle();
			Intent attentinIntent = new Intent(getApplicationContext(), AttentionZoneActivity.class);
			// The tag picker receives the current ids and positions so it can restore its checks.
			// It is started with request code 105, but its reply is handled through result code
			// 1031.
			attentinIntent.putExtra("key", "usertags");
			attentinIntent.putExtra("title", "特征");
			attentinIntent.putExtra("limit", 0);
			attentinIntent.putExtra("isEdit", true);
			bundle.putSerializable("usertags", usertags);
			bundle.putSerializable("mSelectsIndex", (Serializable) mUsertagsSelectsIndex);
			attentinIntent.putExtras(bundle);
			startActivityForResult(attentinIntent, 105);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume here pair with page end and pause in onPause, so the analytics
		// time this screen while it is visible.
		MobclickAgent.onPageStart("Android_authChooseView_founder");
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Android_authChooseView_founder");
		MobclickAgent.onPause(mContext);
	}
}
