/*
 * Runs the password-based registration, sign-in, sign-out and reset screens against the seeded
 * server. userWithPassword stores passwords on the server as the md5 of the plain text. The
 * helpers wait instead of reading at once: next waits until an activity has been queued before
 * taking it, and toast waits for a given toast text, because these screens act on server replies
 * asynchronously. Tokens are written through oldSp and read through the main SpUtils, which the
 * comment on oldSp says share one file.
 */
package com.prinero.tv.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.prinero.server.State;
import com.prinero.tv.AppTestCase;
import com.prinero.tv.R;
import com.prinero.tv.base.imple.detail.center.CenterSettingActiviity;
import com.prinero.tv.forgetpwd.ForgetPwdActivity;
import com.prinero.tv.login.LoginActivity;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.register.RegisterActivity;
import com.prinero.tv.register.RegisterCompleteActivity;
import com.prinero.tv.register.RegisterSecondActivity;
import com.prinero.tv.utils.YiJianUtils;

import cn.jpush.android.api.JPushInterface;

/** The older version's password account screens: registration, password sign-in, password reset. */
public class OldAccountTest extends AppTestCase {
	/**
	 * One number for every test, so each test's seeded user, code and token are all found under
	 * this key.
	 */
	private static final String MOBILE = "13912345678";

	/** the older version's preferences helper (same file as SpUtils) */
	static com.prinero.tv.utils.SpUtils oldSp() {
		return com.prinero.tv.utils.SpUtils.getInstance(RuntimeEnvironment.getApplication());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	static Intent next(Activity a) {
		// Waits until an activity has been queued, because these screens often start the next one
		// only after a server reply.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	static void toast(String text) {
		// Matches the latest toast only, so an earlier toast with the same text does not count
		// once a newer one has replaced it.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	State.User userWithPassword(String pwd) {
		State.User u = state.newUser(MOBILE);
		u.f.put("nickname", "老用户");
		u.password = YiJianUtils.md5(pwd);
		return u;
	}

	/**
	 * The intent's extras steer what the login screen does after success, such as "pid" or
	 * "center". An empty Intent gives the plain path.
	 */
	LoginActivity signInWith(String pwd, Intent intent) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.et_teleNum, MOBILE);
		type(login, R.id.et_password, pwd);
		click(login, "登录");
		return login;
	}

	@Test
	public void registerWithInviteCodeThenSignInWithThePassword() {
		// The first seeded user serves as inviter, and its invite code goes in the invitation
		// field.
		State.User inviter = state.users.values().iterator().next();
		RegisterActivity first = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(first, R.id.register_phone, MOBILE);
		type(first, R.id.register_number, inviter.invite);
		click(first, "下一步");
		Intent i = next(first);
		assertEquals(RegisterSecondActivity.class.getName(), i.getComponent().getClassName());

		RegisterSecondActivity second = Robolectric.buildActivity(RegisterSecondActivity.class, i).setup().get();
		second.findViewById(R.id.btn_send_sms).performClick();
		waitFor(() -> state.codes.containsKey(MOBILE));
		type(second, R.id.auth_code, state.codes.get(MOBILE));
		type(second, R.id.pwd, "secret1");
		click(second, "下一步");
		assertEquals(RegisterCompleteActivity.class.getName(), next(second).getComponent().getClassName());
		State.User u = state.byMobile(MOBILE);
		// Registration with that invite code recorded the inviter's id on the new user.
		assertEquals(inviter.id, u.g("inviter"));

		// the push service hands its device id to the receiver; sign-in registers it with the server
		Intent push = new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "jp-1");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// The broadcast reaches the app's receiver asynchronously. The id must be stored before
		// sign-in, which is what sends it.
		waitFor(() -> "jp-1".equals(oldSp().getString("jpushid", "")));
		LoginActivity login = signInWith("secret1", new Intent());
		// no nickname yet: on to completing the profile
		assertEquals(RegisterCompleteActivity.class.getName(), next(login).getComponent().getClassName());
		// The token saved on sign-in resolves to the newly registered user.
		assertEquals(u.id, state.tokens.get(SpUtils.getInstance().getString("token", "")));
		waitFor(() -> "jp-1".equals(u.g("jpushid")));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		userWithPassword("right");
		LoginActivity login = signInWith("wrong", new Intent());
		toast("手机号或密码错误");
		assertEquals("", SpUtils.getInstance().getString("token", ""));
		// A rejected sign-in keeps the screen open and has dismissed its progress dialog.
		assertFalse(login.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void signInFromAProjectReturnsTheCodeItsCallerWaitsFor() {
		userWithPassword("right");
		LoginActivity login = signInWith("right", new Intent().putExtra("pid", "1"));
		// The "pid" extra makes a successful sign-in finish the screen with a result, which here
		// is 1000.
		waitFor(login::isFinishing);
		assertEquals(1000, shadowOf(login).getResultCode());
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInAgainAfterTheOlderSettingsLogOut() {
		State.User u = userWithPassword("right");
		// Signs the user in on the server and saves the token, so the settings screen starts
		// signed in.
		oldSp().save("token", state.signIn(MOBILE));
		CenterSettingActiviity settings = Robolectric.buildActivity(CenterSettingActiviity.class).setup().get();
		settings.findViewById(R.id.rl_setting_exit).performClick();
		Intent i = next(settings);
		assertEquals("center", i.getStringExtra("center"));
		LoginActivity back = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
		// Opened from settings, the login screen offers 退出, which just finishes it.
		click(back, "退出");
		assertTrue(back.isFinishing());

		LoginActivity login = signInWith("right", i);
		waitFor(login::isFinishing);
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(u.id, state.tokens.get(SpUtils.getInstance().getString("token", "")));
	}

	@Test
	public void resetThePasswordThenSignInWithTheNewOne() {
		State.User u = userWithPassword("old");
		ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(reset, R.id.et_tele_num, MOBILE);
		reset.findViewById(R.id.bt_send_sms).performClick();
		waitFor(() -> state.codes.containsKey(MOBILE));
		// Lets the reply to the code request be handled before the form is filled in.
		settle(500);
		type(reset, R.id.et_auth_code, state.codes.get(MOBILE));
		type(reset, R.id.et_password_re, "new");
		click(reset, "完成");
		waitFor(reset::isFinishing);
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());

		// The old password must now fail and the new one succeed. Both runs go through fresh login
		// screens.
		signInWith("old", new Intent());
		toast("手机号或密码错误");
		signInWith("new", new Intent());
		waitFor(() -> u.id.equals(state.tokens.get(SpUtils.getInstance().getString("token", ""))));
	}

	@Test
	public void completeTheProfileWithAnAvatar() throws Exception {
		State.User u = state.newUser(MOBILE);
		oldSp().save("token", state.signIn(MOBILE));
		RegisterCompleteActivity complete = Robolectric.buildActivity(RegisterCompleteActivity.class).setup().get();
		complete.findViewById(R.id.btn_upload).performClick();
		Intent pick = next(complete);
		// The gallery answers with a content URI. The crop request that follows names the file it
		// must write to.
		shadowOf(complete).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		// the system's crop screen writes the picture where it is asked to
		Intent crop = next(complete);
		// The screen reads the cropped picture from the path given in EXTRA_OUTPUT, so a small
		// JPEG is written there before the result is delivered.
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream f = new FileOutputStream(out)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		// Waits until the qiliutoken upload token is stored, before the crop result that triggers
		// the upload comes back.
		waitFor(() -> !oldSp().getString("qiliutoken", "").isEmpty());
		shadowOf(complete).receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitFor(() -> oldSp().getBoolean("isuploadicon", false));
		type(complete, R.id.register_name, "新用户");
		type(complete, R.id.company_edit, "新公司");
		type(complete, R.id.position_edit, "CEO");
		click(complete, "完成");
		waitFor(complete::isFinishing);
		assertEquals("完成注册！", ShadowToast.getTextOfLatestToast());
		// All three fields are joined into one string, so one assertion shows every field the
		// server stored.
		assertEquals("新用户 新公司 CEO", u.g("nickname") + " " + u.g("company") + " " + u.g("position"));
		assertTrue(state.files.containsKey(u.g("avatar")));
	}
}
