/*
 * Walks the identity verification flows from the screen that chooses investor or founder, filling
 * each sub-screen and handing its result back with next and back. tick checks boxes in a grid
 * screen and saves. uploadCard feeds a generated photo through the gallery pick and the crop
 * screen until the card upload ends. tag picks a tag inside a tabbed fragment. The investor flow
 * submits and its fields are checked on the server's user; the founder flow without a card is
 * refused and leaves those fields empty.
 */
package com.prinero.tv.personal.edit;

import static com.prinero.tv.personal.edit.ProfileEditTest.back;
import static com.prinero.tv.personal.edit.ProfileEditTest.confirmPicker;
import static com.prinero.tv.personal.edit.ProfileEditTest.next;
import static com.prinero.tv.personal.edit.ProfileEditTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.prinero.lib.crop.CropImageActivity;
import com.prinero.server.State;
import com.prinero.tv.AppTestCase;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.MCenterDetailActivity;
import com.prinero.tv.main.util.DictionariesUtils;
import com.prinero.tv.main.util.SpUtils;

public class AuthIdentityTest extends AppTestCase {

	/** Ticks the grid's boxes at the given places and saves. */
	static void tick(Activity grid, int... places) {
		// Each place's view is built fresh from the adapter and its checkbox clicked, so the tick
		// goes through the checkbox's click listener; textBtn then saves the choice.
		GridView g = (GridView) grid.findViewById(R.id.gv_bussiness_list);
		for (int p : places)
			g.getAdapter().getView(p, null, g).findViewById(R.id.cb_business).performClick();
		grid.findViewById(R.id.textBtn).performClick();
	}

	/** Picks a photo from the gallery, crops it and waits for its upload. */
	static void uploadCard(Activity a) throws Exception {
		File photo = new File(a.getCacheDir(), "card.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A blank 300×180 PNG in the cache dir is the photo the gallery pick returns below.
			Bitmap.createBitmap(300, 180, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		a.findViewById(R.id.personal_business_card_iv).performClick();
		// Clicking the card first fetches an upload token into preferences as qiliutoken; the
		// photo dialog is used only once it has arrived.
		waitFor(() -> !SpUtils.getInstance().getString("qiliutoken", "").isEmpty());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_photo).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The gallery request is answered with the file's URI as the chosen item, which leads the
		// screen on to CropImageActivity.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		CropImageActivity crop = next(a, CropImageActivity.class);
		crop.findViewById(R.id.btn_done).performClick();
		back(a, crop);
		// The upload shows a dialog, and its closing marks the end of the upload.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void investorVerificationSendsIdentityTwoWithTheChosenItems() throws Exception {
		State.User me = signIn("13811110002", "钱多多");
		// Waits for the vccategory dictionary so the screens opened below start with it loaded.
		waitFor(() -> DictionariesUtils.getInstance().getVccategory() != null);
		AuthIdentityActivity choose = Robolectric.buildActivity(AuthIdentityActivity.class).setup().get();
		choose.authInvestor(null);
		PersonalAuthInvestor auth = next(choose, PersonalAuthInvestor.class);

		auth.findViewById(R.id.personal_investor_identity_eil).performClick();
		confirmPicker();
		auth.findViewById(R.id.personal_investor_industry_eil).performClick();
		AttentionZoneActivity zone = next(auth, AttentionZoneActivity.class);
		// Places 0 and 3 come back on the server as industry "1,4", and stage place 1 as "2": each
		// saved id is one above its grid place.
		tick(zone, 0, 3);
		back(auth, zone);
		auth.findViewById(R.id.personal_investor_stage_eil).performClick();
		InvestmentStageActivity stage = next(auth, InvestmentStageActivity.class);
		tick(stage, 1);
		back(auth, stage);
		auth.findViewById(R.id.personal_investor_investment_quota_eil).performClick();
		InvestmentQuotaActivity quota = next(auth, InvestmentQuotaActivity.class);
		((EditText) quota.findViewById(R.id.et_investment_min)).setText("50");
		((EditText) quota.findViewById(R.id.et_investment_max)).setText("300");
		quota.savaInfo(null);
		back(auth, quota);
		auth.findViewById(R.id.personal_investor_plan_eil).performClick();
		InvestmentCountActivity count = next(auth, InvestmentCountActivity.class);
		((EditText) count.findViewById(R.id.et_investment_count)).setText("6");
		count.savaInfo(null);
		back(auth, count);
		uploadCard(auth);
		auth.findViewById(R.id.textBtn).performClick();
		waitFor(auth::isFinishing);

		assertEquals("提交认证成功！", ShadowToast.getTextOfLatestToast());
		// Confirming the identity picker's default gives identity "2" and vccategory "3", and auth
		// is "0" right after submission.
		assertEquals("2", me.g("identity"));
		assertEquals("3", me.g("vccategory"));
		assertEquals("1,4", me.g("industry"));
		assertEquals("2", me.g("stage"));
		assertEquals("50", me.g("min"));
		assertEquals("300", me.g("max"));
		assertEquals("6", me.g("invest"));
		// The card field holds the key of an upload stored in the server's files.
		assertTrue(state.files.containsKey(me.g("visitcard")));
		assertEquals("0", me.g("auth"));
	}

	/** Shows the tab's tag fragment and clicks its tag at the place. */
	static void tag(PersonalIndustryExpActivity a, int tab, String fragment, int place) {
		a.findViewById(tab).performClick();
		// The tab's fragment is added by a transaction, so it is waited for by tag before its flow
		// layout is clicked.
		waitFor(() -> a.getFragmentManager().findFragmentByTag(fragment) != null);
		Fragment f = a.getFragmentManager().findFragmentByTag(fragment);
		((ViewGroup) f.getView().findViewById(R.id.id_flowlayout)).getChildAt(place).performClick();
	}

	@Test
	public void founderVerificationWithoutACardIsRefused() {
		State.User me = signIn("13811110003", "周创");
		// ctype "1" with cid "3" ties the user to project 3, and my page is waited on until it has
		// stored that cid in preferences.
		me.f.put("ctype", "1");
		me.f.put("cid", "3");
		waitFor(() -> DictionariesUtils.getInstance().getPostype() != null);
		MCenterDetailActivity center = Robolectric.buildActivity(MCenterDetailActivity.class).setup().get();
		waitFor(() -> "3".equals(SpUtils.getInstance().getString("cid", "")));
		center.autoUserIdentity(null);
		AuthIdentityActivity choose = next(center, AuthIdentityActivity.class);
		choose.authEntrepreneur(null);
		PersonalAuthEntrepreneur auth = next(choose, PersonalAuthEntrepreneur.class);

		auth.findViewById(R.id.personal_identity_edit_eil).performClick();
		confirmPicker();
		auth.findViewById(R.id.personal_industry_exp_edit_eil).performClick();
		PersonalIndustryExpActivity exp = next(auth, PersonalIndustryExpActivity.class);
		((EditText) exp.findViewById(R.id.personal_time_edit_tv)).setText("5");
		tag(exp, R.id.personal_industry_edit_tv, "userindustry", 0);
		tag(exp, R.id.personal_field_edit_tv, "userfiled", 1);
		exp.findViewById(R.id.textBtn).performClick();
		back(auth, exp);
		// The row joins the years typed with the industry tag at place 0 and the field tag at
		// place 1.
		assertEquals("5年互联网行业产品经验", row(auth, R.id.personal_industry_exp_edit_eil));

		auth.findViewById(R.id.textBtn).performClick();
		settle(300);
		assertEquals("请上传名片", ShadowToast.getTextOfLatestToast());
		assertFalse(auth.isFinishing());
		// Joining the three fields gives "" only if each is empty, so nothing from the refused
		// submission reached the server.
		assertEquals("", me.g("identity") + me.g("postype") + me.g("userfield"));
	}
}
