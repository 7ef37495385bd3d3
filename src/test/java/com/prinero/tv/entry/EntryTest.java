/*
 * Drives the SMS-code sign-in and the profile form under Robolectric against the shared server
 * state from AppTestCase, and reads what that state recorded (codes, tokens, users, files) to
 * check each step. The helpers run in a fixed order. askCode fills in the phone number and waits
 * until the server holds a code and the HTTP client is idle. signInOnScreen then types that code
 * and returns the intent of the screen started next, and the profile test builds its activity from
 * that intent. Screens started for a result are answered by hand with receiveResult, because no
 * real activity stack runs.
 */
package com.prinero.tv.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.prinero.lib.crop.CropImageActivity;
import com.prinero.server.State;
import com.prinero.tv.AppTestCase;
import com.prinero.tv.R;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.main.activity.CompanyListActivity;
import com.prinero.tv.main.activity.EntryLoginActivity;
import com.prinero.tv.main.activity.EntryRegisterActivity;
import com.prinero.tv.main.activity.MainActivity;
import com.prinero.tv.main.util.SpUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntryTest extends AppTestCase {
	static final String MOBILE = "13912345678";

	@Test
	public void newUserSignsInWithSmsCodeAndIsAskedForProfile() {
		Intent next = signInOnScreen(MOBILE);

		// A mobile number the server has not seen gets a fresh user with no profile, so sign-in
		// moves on to the registration screen.
		assertEquals(EntryRegisterActivity.class.getName(), next.getComponent().getClassName());
		String token = SpUtils.getInstance().getString("token", "");
		// The saved token must map, in the server's token table, to the id of the user created for
		// this number.
		assertEquals(state.byMobile(MOBILE).id, state.tokens.get(token));
	}

	@Test
	public void profileWithCroppedAvatarAndPickedCompanyIsSavedAndMainScreenStarts() throws Exception {
		// The intent returned by signInOnScreen is reused, so the registration screen starts with
		// the extras the login screen gave it.
		EntryRegisterActivity reg = Robolectric.buildActivity(EntryRegisterActivity.class, signInOnScreen(MOBILE)).setup().get();
		ShadowActivity sreg = shadowOf(reg);

		reg.findViewById(R.id.iv_register_icon).performClick();
		// The latest dialog is the photo-source chooser that the avatar tap opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_photo).performClick();
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Answers the gallery request with a real 300×200 JPEG file, so the crop screen has a
		// picture to decode.
		sreg.receiveResult(sreg.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent toCrop = sreg.getNextStartedActivityForResult().intent;
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
		crop.findViewById(R.id.btn_done).performClick();
		// The crop screen's own result code and intent are handed back to the registration screen,
		// just as the system would.
		sreg.receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		// Waits until the avatar upload has finished and set the isuploadicon flag, before the
		// rest of the form is filled in.
		waitFor(() -> SpUtils.getInstance().getBoolean("isuploadicon", false));

		reg.findViewById(R.id.et_register_company).performClick();
		Intent toCompany = sreg.getNextStartedActivityForResult().intent;
		CompanyListActivity list = Robolectric.buildActivity(CompanyListActivity.class, toCompany).setup().get();
		((EditText) list.findViewById(R.id.company_filter_edit)).setText("青松");
		ListView lv = (ListView) list.findViewById(R.id.company_list_view);
		// The adapter count includes footer views, so this holds only once at least one company
		// row has loaded for the filter text.
		waitFor(() -> lv.getAdapter().getCount() > lv.getFooterViewsCount());
		lv.performItemClick(null, 0, 0);
		sreg.receiveResult(toCompany, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

		((EditText) reg.findViewById(R.id.et_register_name)).setText("李雷");
		((EditText) reg.findViewById(R.id.et_register_position)).setText("CEO");
		reg.findViewById(R.id.textBtn).performClick();
		State.User u = state.byMobile(MOBILE);
		// The save runs asynchronously, so the test waits for the nickname to reach the server's
		// user record.
		waitFor(() -> !u.g("nickname").isEmpty());
		// Runs main-looper tasks due within the next 200 ms, so anything the screen posts with a
		// short delay has run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

		assertEquals(MainActivity.class.getName(), sreg.getNextStartedActivity().getComponent().getClassName());
		assertEquals("李雷", u.g("nickname"));
		assertEquals("CEO", u.g("position"));
		assertEquals("青松资本", u.g("company"));
		assertEquals(state.companies.get("1"), state.companyOf(u));
		assertTrue(state.files.containsKey(u.g("avatar")));
	}

	@Test
	public void wrongCodeShowsServerMessageAndStoresNothing() {
		EntryLoginActivity login = Robolectric.buildActivity(EntryLoginActivity.class).setup().get();
		askCode(login, MOBILE);
		// Picks whichever of "0000" and "1111" differs from the code the server sent, so the typed
		// code is always wrong.
		login.mLoginCodeET.setText("0000".equals(state.codes.get(MOBILE)) ? "1111" : "0000");
		click(login, "登录");
		waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

		// The empty default comes back, so the failed sign-in saved no token.
		assertEquals("", SpUtils.getInstance().getString("token", ""));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void malformedPhoneAndEmptyCodeAreRefusedByTheApp() {
		EntryLoginActivity login = Robolectric.buildActivity(EntryLoginActivity.class).setup().get();
		// Ten digits and not starting with 1, so the phone check rejects it before any request is
		// made.
		login.mUserNameET.setText("2391234567");
		login.findViewById(R.id.login_get_code).performClick();
		assertEquals("请输入手机正确格式的手机号码！", ShadowToast.getTextOfLatestToast());

		login.mUserNameET.setText(MOBILE);
		click(login, "登录");
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		// Gives any request a chance to run, so the empty code table and missing user show that
		// neither refused action reached the server.
		settle(300);
		assertTrue(state.codes.isEmpty());
		assertNull(state.byMobile(MOBILE));
	}

	/** types the phone number, asks for the code, types the code the server sent and signs in: the screen started next */
	private Intent signInOnScreen(String mobile) {
		EntryLoginActivity login = Robolectric.buildActivity(EntryLoginActivity.class).setup().get();
		askCode(login, mobile);
		login.mLoginCodeET.setText(state.codes.get(mobile));
		click(login, "登录");
		waitFor(() -> !SpUtils.getInstance().getString("token", "").isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return shadowOf(login).getNextStartedActivity();
	}

	private void askCode(EntryLoginActivity login, String mobile) {
		login.mUserNameET.setText(mobile);
		login.findViewById(R.id.login_get_code).performClick();
		// Waits for the code to exist and also for the client's private isSubmitting flag to
		// clear, so the sign-in click that follows finds the shared client idle.
		waitFor(() -> state.codes.containsKey(mobile) && !submitting());
	}

	/**
	 * Reads the private isSubmitting field through reflection on the getInstence singleton. A
	 * missing field throws, and waitFor gets that exception.
	 */
	private static boolean submitting() throws Exception {
		Field f = AsyncHttpClientUtils.class.getDeclaredField("isSubmitting");
		f.setAccessible(true);
		return f.getBoolean(AsyncHttpClientUtils.getInstence());
	}

	/**
	 * findViewsWithText matches any view whose text contains the label, ignoring case, and this
	 * clicks the first match in tree order. If nothing matches, get(0) throws
	 * IndexOutOfBoundsException.
	 */
	private static void click(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}
}
