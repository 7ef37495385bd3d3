/*
 * Collects an investor's verification form (investor type, focus industries, investment stage,
 * per-project quota range, planned yearly project count and a business card photo) and submits it
 * to the server. The type is picked in an in-place dialog, while the other four fields come back
 * from child activities through onActivityResult and land in string fields that saveData checks
 * before building the request. The card photo goes from take or pick, through a crop into
 * pictureFile, to an upload. mHandler receives both the upload's image key and the submit
 * response, and closes the loading dialog after each message.
 */
package com.prinero.tv.personal.edit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.URLUtils;
import com.prinero.tv.view.wheel.CustomPickerDialog;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Suppresses the lint warning raised by the anonymous Handler subclass assigned to mHandler, which
 * holds a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class PersonalAuthInvestor extends BaseActivity implements View.OnClickListener {

	private HeaderLayout mHeaderLayout;
	protected EditItemLayout mPersonalVccategoryEIL;
	protected EditItemLayout mPersonalVcStageEIL;
	protected EditItemLayout mPersonalVcIndustryEIL;
	protected EditItemLayout mPersonalVcInvestmentQuoteEIL;
	protected EditItemLayout mPersonalVcPlanEIL;
	private Intent intent;
	private Bundle bundle;
	/**
	 * An empty string means the field has not been chosen yet; saveData tests each of these with
	 * TextUtils.isEmpty.
	 */
	private String industry = "";
	private String stage = "";
	private String amount = "";
	private String min="";
	private String max="";
	/**
	 * Index lists returned by the industry and stage screens, handed back to the same screen on
	 * its next launch; they stay null until that screen first returns.
	 */
	private List<Integer> mAttentionSelectsIndex;
	private List<Integer> mStageSelectsIndex;
	private CustomTakePhotoDialog takePhotoDialog;
	private ImageView mPersonalBusinessCardIV;
	/**
	 * Destination of the next crop; iniFileDir replaces it with a new timestamp-named file.
	 */
	private File pictureFile;
	private String imagePath;
	private String vccategory="";
	private CustomPickerDialog dialog;
	/**
	 * Server key of the uploaded card image, set only when mHandler receives message 1055.
	 */
	private String visitcard="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before setlistener, because setlistener uses the views that initView
		// looks up.
		initView();
		iniFileDir();
		setlistener();
	}

	private void setlistener() {
		mPersonalVccategoryEIL.setOnClickListener(this);
		mPersonalVcStageEIL.setOnClickListener(this);
		mPersonalVcIndustryEIL.setOnClickListener(this);
		mPersonalVcInvestmentQuoteEIL.setOnClickListener(this);
		mPersonalVcPlanEIL.setOnClickListener(this);
		mHeaderLayout.showTitle(R.string.personal_auth_investor_title);
		mHeaderLayout.showRightTextButton(R.string.submit,
				new View.OnClickListener() {
					public void onClick(View v) {
						saveData();
					}
				});
	}

	public void selectBusinessCard(View v) {
		try {
			YijianClientUtils.getInstence().ConnectNetgetTokenPictrue(mContext);
			// The dialog and its two listeners are built on the first tap only and reused
			// afterwards.
			if (takePhotoDialog == null) {
				takePhotoDialog = new CustomTakePhotoDialog(
						PersonalAuthInvestor.this, "个性名片");
				takePhotoDialog
						.setOnTakePhotoListener(new CustomTakePhotoDialog.OnTakePhotoListener() {
							@Override
							public void done() {
								// Both the camera and gallery routes come back through
								// onActivityResult with the Crop request codes.
								Crop.takeImage(PersonalAuthInvestor.this);
							}
						});
				takePhotoDialog
						.setOnPickPhotoListener(new CustomTakePhotoDialog.OnPickPhotoListener() {
							@Override
							public void done() {
								Crop.pickImage(PersonalAuthInvestor.this);
							}
						});
			}
			takePhotoDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void iniFileDir() {
		File fileDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES);

		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// The name is the current time in milliseconds, so each call points at a new file in the
		// public Pictures directory.
		pictureFile = new File(fileDir.getAbsoluteFile() + "/"
				+ System.currentTimeMillis() + ".jpg");
	}

	protected void saveData() {
		// Only the first missing field is reported, in this order, and the request is sent only
		// when all six values are non-empty.
		if (TextUtils.isEmpty(vccategory)) {
           ToastUtils.showToast("请选择投资人类型");
		}else if (TextUtils.isEmpty(industry)) {
           ToastUtils.showToast("请选择关注领域");
		}else if (TextUtils.isEmpty(stage)) {
           ToastUtils.showToast("请选择投资阶段");
		}else if(TextUtils.isEmpty(min)||TextUtils.isEmpty(max)){
           ToastUtils.showToast("填写投资额度");
		}else if(TextUtils.isEmpty(amount)){
           ToastUtils.showToast("填写计划投资");
		}else if(TextUtils.isEmpty(visitcard)){
           ToastUtils.showToast("请上传名片");
		}else{
			// The base parameter map comes from URLUtils and gets the form values added under the
			// keys exactly as written here.
			Map<String, String> uMap = URLUtils.getInstance().getuMap();
			uMap.put("min", min);
			uMap.put("max", max);
			uMap.put("industry", industry);
			uMap.put("invest", amount);
			uMap.put("stage", stage);
			uMap.put("visitcard", visitcard);
			uMap.put("vccategory ", vccategory);
			uMap.put("identity ", "2");
			uMap.put("token ", SpUtils.getInstance().getString("token",""));
			String url = URLUtils.getInstance().getURL(1106, "edit", uMap);
			// The server's answer reaches mHandler as message 116 with the response body, or as
			// message 117 on failure.
			AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url, mHandler);
		}
	}

	private void initView() {
		setContentView(R.layout.personal_auth_investor_activity);
		mPersonalBusinessCardIV = (ImageView) findViewById(R.id.personal_business_card_iv);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mPersonalVccategoryEIL = (EditItemLayout) findViewById(R.id.personal_investor_identity_eil);
		mPersonalVcStageEIL = (EditItemLayout) findViewById(R.id.personal_investor_stage_eil);
		mPersonalVcIndustryEIL = (EditItemLayout) findViewById(R.id.personal_investor_industry_eil);
		mPersonalVcInvestmentQuoteEIL = (EditItemLayout) findViewById(R.id.personal_investor_investment_quota_eil);
		mPersonalVcPlanEIL = (EditItemLayout) findViewById(R.id.personal_investor_plan_eil);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// 9162: picked from gallery, 9163: taken with camera, 6709: crop finished
			if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
				beginCrop(data.getData());
			} else if (requestCode == Crop.REQUEST_CAMERA && resultCode == RESULT_OK) {
				// For the camera route the image is read from the file that YiJianFileUtils
				// supplies for "icon", not from the intent data.
				beginCrop(Uri.fromFile(YiJianFileUtils.getInstence()
						.iniFileDirTakePhoto("icon")));
			} else if (requestCode == Crop.REQUEST_CROP) {
				// Crop results are passed on whatever their result code, and handleCrop decides
				// between success, error and silent cancel.
				handleCrop(resultCode, data);
			}
			if (requestCode == 1116 && data != null) {
				industry = data.getStringExtra("industry");
				mPersonalVcIndustryEIL.setRightContentTV(data
						.getStringExtra("user_industry_exp_str"));
			}
			// The industry screen returns its selected indexes, an id string stored in industry,
			// and a label for display.
			if (resultCode == 1031) {
				mAttentionSelectsIndex = (List<Integer>) data
						.getSerializableExtra("mSelectsIndex");
				String industryStr = data.getStringExtra("industryStr");
				
					industry = data.getStringExtra("industryId");
				mPersonalVcIndustryEIL.setRightContentTV(industryStr);
			}
			// The stage screen returns the same shape: indexes, an id string in stage, and a
			// display label.
			if (resultCode == 1032) {
				mStageSelectsIndex = (List<Integer>) data
						.getSerializableExtra("mSelectsIndex");
				String stageStr = data.getStringExtra("stageStr");
				stage = data.getStringExtra("stageId");
				mPersonalVcStageEIL.setRightContentTV(stageStr);
			}
			// For example, min "100" and max "500" display as "100-500w人民币/项目".
			if (resultCode == 1033) {
				min = data.getStringExtra("min");
				max = data.getStringExtra("max");
				mPersonalVcInvestmentQuoteEIL.setRightContentTV(min + "-" + max + "w人民币/项目");
			}
			// For example, count "3" displays as "3个项目/年" and is sent as the invest parameter.
			if (resultCode == 1034) {
				amount = data.getStringExtra("count");
				mPersonalVcPlanEIL.setRightContentTV(amount + "个项目/年");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void beginCrop(Uri source) {
		// A fresh file name for each crop keeps it from overwriting the file of an earlier card.
		iniFileDir();
		Uri destination = Uri.fromFile(pictureFile);
		// The aspect comes from the image view's current size and the output is capped at 800 by
		// 800 pixels.
		Crop.of(source, destination).asSquare()
				.withAspect(mPersonalBusinessCardIV.getWidth(), mPersonalBusinessCardIV.getHeight())
				.withMaxSize(800, 800).start(this);
	}

	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			// The path of the cropped file is uploaded, and the result reaches mHandler as message
			// 1055 or 1056.
			imagePath = Uri.fromFile(pictureFile).getPath();
			Logger.e("imagePath", imagePath);
			upLoadIcon(imagePath);
		} else if (resultCode == Crop.RESULT_ERROR) {
			// A cancelled crop matches neither branch and shows nothing.
			ToastUtils.showLongToast(Crop.getError(result).getMessage());
		}
	}

	public void upLoadIcon(String imagePath) {
		try {
			// The dialog opened here is closed by closeDialog at the end of
			// mHandler.handleMessage.
			LoadingUtils.showRoundProcessDialog(
					R.layout.loading_process_dialog_anim, mDialog);
			UpDataUtils.getInstance().postFile(imagePath, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that constructs the
	 * activity, and the view updates below run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// submit succeeded
			case 116:
				// A non-String payload is ignored and leaves no toast.
				if (msg.obj instanceof String) {
					parserResult((String) msg.obj);
				}
				break;
			// submit failed
			case 117:
				ToastUtils.showToast("信息保存失败！");
				break;
			// business card uploaded
			case 1055:
				if (msg.obj instanceof String) {
					// visitcard keeps only the returned key, which saveData sends, while the full
					// address is built just for loading the preview.
					visitcard = (String) msg.obj;
					String imageurl = "http://image.yijian.tv/"
							+ msg.obj;
					ImagerLoaderUtils.getInstance().loaderIamge(imageurl,
							mPersonalBusinessCardIV);
				}
				break;
			// business card upload failed
			case 1056:
				ToastUtils.showToast("上传失败！");
				break;
			}
			// This runs for every message, including unrecognised what codes, so the loading
			// dialog shown by upLoadIcon is always closed once the handler answers.
			closeDialog();
		}
	};

	private void parserResult(String json) {

		try {
			GonsUtils gson = GonsUtils.getInstance();
			RootBean bean = gson.GsonParse(new RootBean(), json);
			// Only code "200" counts as success; it shows a toast and leaves the screen through
			// onBackPressed. A parse exception is printed and shows no message.
			if ("200".equals(bean.code)) {
				ToastUtils.showToast("提交认证成功！");
				onBackPressed();
			} else {
				ToastUtils.showToast("信息保存失败！");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Each row opens its own editor, and the identity row is the only one handled without a
		// child activity.
		switch (v.getId()) {
		case R.id.personal_investor_identity_eil:
			// A new picker is built on every tap from the investor-type list held by
			// DictionariesUtils.
			dialog=new CustomPickerDialog(PersonalAuthInvestor.this, DictionariesUtils.getInstance().getVccategory());
			dialog.addContentListener(new CustomPickerDialog.onContentListener() {

				@Override
				public void dateFinish(DictionariesOtherBean.BaseBean c) {
					 mPersonalVccategoryEIL.setRightContentTV(c.getDvalue());
					    // The shown text is the entry's display value, while its did is kept for
					    // submission.
					    vccategory=c.did; 
				}
			});
			dialog.show();
		
			break;
		case R.id.personal_investor_industry_eil:
			// A fresh bundle carries the current industry id and the previous selection indexes to
			// the screen.
			bundle = new Bundle();
			intent = new Intent(getApplicationContext(),AttentionZoneActivity.class);
			intent.putExtra("key", "attentionzone");
			intent.putExtra("title", "关注领域");
			intent.putExtra("isEdit", true);
			bundle.putSerializable("industry", industry);
			bundle.putSerializable("mSelectsIndex",(Serializable) mAttentionSelectsIndex);
			intent.putExtras(bundle);
			startActivityForResult(intent, 105);
			break;
		case R.id.personal_investor_stage_eil:
			bundle = new Bundle();
			intent = new Intent(getApplicationContext(),InvestmentStageActivity.class);
			intent.putExtra("key", "stage");
			intent.putExtra("title", "投资阶段");
			bundle.putSerializable("mSelectsIndex",(Serializable) mStageSelectsIndex);
			intent.putExtras(bundle);
			startActivityForResult(intent, 105);
			break;
		case R.id.personal_investor_investment_quota_eil:
			// The current bounds are passed so the quota screen starts from them; they are empty
			// strings on the first visit.
			intent = new Intent(getApplicationContext(),InvestmentQuotaActivity.class);
			intent.putExtra("min", min);
			intent.putExtra("max", max);
			startActivityForResult(intent, 105);
			break;
		case R.id.personal_investor_plan_eil:
			intent = new Intent(getApplicationContext(),InvestmentCountActivity.class);
			intent.putExtra("count", amount);
			startActivityForResult(intent, 105);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause under the same page name, so the two calls
		// must stay paired.
		MobclickAgent.onPageStart("Android_authChooseView_investor");
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Android_authChooseView_investor");
		MobclickAgent.onPause(mContext);
	}
}
