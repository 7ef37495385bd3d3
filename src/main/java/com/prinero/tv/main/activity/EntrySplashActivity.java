/*
 * Shows the launch screen and fades its root in over 2 s. On first run the background is replaced
 * by a tappable guide that drifts back and forth on 10-second arcs until tapped. On later runs, or
 * after a tap fades everything out, loginMain picks the next screen from saved preferences. It
 * posts a delayed message to the handler, which starts that screen and leaves this one. A
 * downloaded background replaces the default when a saved flag marks it as updated.
 */
package com.prinero.tv.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.prinero.lib.codetail.animation.SimpleListener;
import com.prinero.lib.codetail.animation.arcanimator.ArcAnimator;
import com.prinero.lib.codetail.animation.arcanimator.Side;
import com.prinero.tv.R;
import com.prinero.tv.log.Logger;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.Utils;

import java.io.File;

@SuppressLint( { "HandlerLeak", "ClickableViewAccessibility" })
public class EntrySplashActivity extends BaseActivity {

	private View splashRoot;
	private View splashGuide;
	private View splashGuideEnterTag;
	private View splashGuideTag;
	private ArcAnimator arcAnimator0;
	private ArcAnimator arcAnimator1;
	private AlphaAnimation aa1;
	private AlphaAnimation aa0;
	private float startBlueX;
	private float startBlueY;
	// Set by the first tap. It stops the arc loop from restarting and makes later taps do nothing.
	private boolean isClick;
	private Intent intent;
	private ImageView mSplashBgIV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entry_splash_layout);
		splashRoot = findViewById(R.id.splash_root);
		mSplashBgIV = (ImageView) findViewById(R.id.splash_bg);
		splashGuide = findViewById(R.id.splash_guide);
		splashGuideEnterTag = findViewById(R.id.splash_guide_enter_tag);
		splashGuideTag = findViewById(R.id.splash_guide_tag);
		splashGuide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both arc legs are cancelled before the fade-out so neither end listener starts
				// another leg. loginMain waits 1000 ms to match the fade length.
				if (!isClick) {
					isClick = true;
					splashGuide.clearAnimation();
					if (arcAnimator0 != null) {
						arcAnimator0.cancel();
					}
					if (arcAnimator1 != null) {
						arcAnimator1.cancel();
					}
					arcAnimator0 = null;

					aa1= null;
					aa1 = new AlphaAnimation(1.0f, 0.0f);
					aa1.setDuration(1000);
					aa1.setFillAfter(true);
					splashGuide.setAnimation(aa1);
					splashRoot.startAnimation(aa1);
					loginMain(1000);
				}
			}
		});
		startAnimation(splashRoot);// 开始view淡入动画
		
		initSpalshImage();
	}

	private void initSpalshImage() {
		// The background is swapped only when the status is "1" and splash.jpg exists in the app's
		// files directory. Any other case keeps the layout image.
		String update_status = SpUtils.getInstance().getString("splash_pic_update_status", "0");
		if ("1".equals(update_status)) {
			String path = getFilesDir().getPath() + "/splash.jpg";
			File f = new File(path);
			if (f.exists()) {
				Logger.e(path);
				ImagerLoaderUtils.getInstance().displayFromSDCard(path, mSplashBgIV);
			}
		}
	}

	// Picks the next screen by message code, sent after `deley` ms. 1103 opens login on the first
	// call or when no user id is saved. 1104 opens profile completion when position, nickname,
	// company or avatar key is empty. Otherwise 1102 opens the main screen. For example, a saved
	// user id with an empty position yields 1104.
	public void loginMain(int deley) {
		if (!(SpUtils.getInstance().getBoolean("login_versioncode", false))) {  //首次进入app跳转到登陆页面
			handler.sendEmptyMessageDelayed(1103, deley);
			// Because this flag is saved on the first call, only that first entry is forced to
			// login regardless of saved data.
			SpUtils.getInstance().save("login_versioncode", true);
		} else {
			String userid = SpUtils.getInstance().getString("userid", "");
			String avatar = SpUtils.getInstance().getString("avatarname", "");
			String company = SpUtils.getInstance().getString("company", "");
			String position = SpUtils.getInstance().getString("position", "");
			String nickname = SpUtils.getInstance().getString("nickname", "");
			if(!TextUtils.isEmpty(userid)){//判断是否保存用户信息
				if(TextUtils.isEmpty(position) || TextUtils.isEmpty(nickname) || TextUtils.isEmpty(company) || TextUtils.isEmpty(avatar)){//判断是否补充资料
					handler.sendEmptyMessageDelayed(1104, deley);
				}else{
					handler.sendEmptyMessageDelayed(1102, deley);
				}
			}else{
				handler.sendEmptyMessageDelayed(1103, deley);
			}
		}
	}
	
	
	// Each code starts one activity. onBackPressed then runs for every message, including unknown
	// codes, and closes the splash.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			//跳转到主页面
			case 1102:
				intent = new Intent(EntrySplashActivity.this,
						MainActivity.class);
				EntrySplashActivity.this.startActivity(intent);
				break;

			//跳转到登陆页面
			case 1103:
				intent = new Intent(EntrySplashActivity.this,
						EntryLoginActivity.class);
				EntrySplashActivity.this.startActivity(intent);
				break;
				
				//跳转到补充资料页面
			case 1104:
				intent = new Intent(EntrySplashActivity.this,
						EntryRegisterActivity.class);
				EntrySplashActivity.this.startActivity(intent);
				break;
				
			}
			EntrySplashActivity.this.onBackPressed();
		};
	};

	// Records the guide's starting center for the return leg. It then arcs the guide toward a
	// point 400 px left of the horizontal center and 400 px above 80% of the root's height. With
	// right 1080 and bottom 1920 the target is (140, 1136).
	private void startplashGuide() {
		startBlueX = Utils.centerX(splashGuide);
		startBlueY = Utils.centerY(splashGuide);

		final int getBlueX = splashRoot.getRight() / 2 - 400;
		final int getBlueY = (int) (splashRoot.getBottom() * 0.8f) - 400;

		arcAnimator1 = ArcAnimator.createArcAnimator(splashGuide, getBlueX,
				getBlueY, 1f, Side.LEFT).setDuration(10000);
		arcAnimator1.addListener(new SimpleListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Each leg hands off to the other when it ends. This makes an endless 10-second
				// back-and-forth loop that stops once the guide is tapped.
				arcAnimator1.cancel();
				if (!isClick) {
					returnSplashGuide();
				}
			}
		});
		arcAnimator1.start();
	}

	private void returnSplashGuide() {
		// Return leg to the saved center. It hands back to startplashGuide unless the guide was
		// tapped.
		arcAnimator0 = ArcAnimator.createArcAnimator(splashGuide, startBlueX,
				startBlueY, 1f, Side.LEFT).setDuration(10000);
		arcAnimator0.addListener(new SimpleListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (!isClick) {
					startplashGuide();
				}
			}
		});
		arcAnimator0.start();
	}

	// Runs a 2 s fade-in, then branches in its end listener. On the first launch it starts the arc
	// loop and reveals the guide with a 1 s fade. Later launches go straight to loginMain with a
	// 100 ms delay.
	private void startAnimation(View view) {
		aa0 = new AlphaAnimation(0f, 1.0f);
		aa0.setDuration(2000);
		aa0.setFillAfter(true);
		view.startAnimation(aa0);
		aa0.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!(SpUtils.getInstance().getBoolean("user_first_start", false))) { //判断是否是第一次进入app
					// Saved at once, so the guide appears on only one launch even if the app
					// closes before it is tapped.
					SpUtils.getInstance().save("user_first_start", true);
					startplashGuide();
					mSplashBgIV.setVisibility(View.GONE);
					aa0 = null;
					splashGuide.setVisibility(View.VISIBLE);
					splashGuideEnterTag.setVisibility(View.VISIBLE);
					splashGuideTag.setVisibility(View.VISIBLE);
					aa1 = new AlphaAnimation(0.0f, 1.0f);
					aa1.setDuration(1000);
					aa1.setFillAfter(true);
					splashGuide.setAnimation(aa1);
				} else {
					loginMain(100);
				}
			}
		});
	}
}
