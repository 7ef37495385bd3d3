/*
 * Checks another user's profile page, private messages, and the address and avatar editors against
 * the seeded server. List rows appear only when a list is laid out, so layout measures the window
 * at a fixed 480×1600 pixels, and shows checks visibility after it, often inside waitFor while
 * replies are still arriving. Each test signs in through the base class first, then asserts both
 * on the screen and on what the server state recorded.
 */
package com.prinero.tv.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.prinero.server.State;
import com.prinero.tv.AppTestCase;
import com.prinero.tv.R;
import com.prinero.tv.base.imple.detail.center.CenterDetailActivity;
import com.prinero.tv.base.imple.detail.center.EditAddressActivity;
import com.prinero.tv.base.imple.detail.center.EditIconActivity;
import com.prinero.tv.chat.MsgDetailActivity;
import com.prinero.tv.main.util.SpUtils;

import kankan.wheel.widget.WheelView;

/** The older version's profile pages: another person's page, private messages, the address and avatar editors. */
public class OldProfileTest extends AppTestCase {

	/**
	 * findViewsWithText matches any contained text, ignoring case, so the check also needs the
	 * match to be shown: visible, and its ancestors visible too.
	 */
	static boolean shows(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
			if (v.isShown())
				return true;
		return false;
	}

	static void click(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/**
	 * A ListView creates its row views only during layout, so rows loaded after setup become
	 * findable only once this has run. The header-width check expects the display to be 480 px
	 * wide.
	 */
	static void layout(Activity a) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
	}

	@Test
	public void profileShowsItsTabsAndFollowIsStored() {
		State.User me = signIn("13922220000", "看客");
		CenterDetailActivity a = Robolectric.buildActivity(CenterDetailActivity.class,
				new Intent().putExtra("userid", "5")).setup().get();
		TextView name = (TextView) a.findViewById(R.id.center_user_name);
		waitFor(() -> "赵立".equals(name.getText().toString()));
		// the header (name, avatar, 关注/粉丝, back) is as wide as the screen
		layout(a);
		// Compares against the display width, so it holds only when that equals the fixed 480 used
		// by layout.
		assertEquals(a.getResources().getDisplayMetrics().widthPixels, a.findViewById(R.id.center_head).getWidth());
		// the investor submitted no project and praised 云帆教育
		waitFor(() -> {
			// Layout is repeated on every poll, because the project and praise rows arrive after
			// the first layout pass.
			layout(a);
			return shows(a, "该用户没有提交任何项目") && shows(a, "云帆教育");
		});

		CheckBox follow = (CheckBox) a.findViewById(R.id.cb_center_attention);
		assertFalse(follow.isChecked());
		follow.performClick();
		// The label and the follower count change right after the click, before the server has
		// recorded the follow.
		assertEquals("已关注", follow.getText().toString());
		assertEquals("粉丝2", ((TextView) a.findViewById(R.id.gz_hh)).getText().toString());
		waitFor(() -> state.follows(me.id).contains("5"));
		settle(300);
	}

	@Test
	public void privateMessageFromTheProfile() {
		signIn("13922220001", "写信人");
		CenterDetailActivity a = Robolectric.buildActivity(CenterDetailActivity.class,
				new Intent().putExtra("userid", "6")).setup().get();
		waitFor(() -> "刘洋".equals(((TextView) a.findViewById(R.id.center_user_name)).getText().toString()));
		a.findViewById(R.id.center_message).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MsgDetailActivity.class.getName(), i.getComponent().getClassName());

		MsgDetailActivity msg = Robolectric.buildActivity(MsgDetailActivity.class, i).setup().get();
		((EditText) msg.findViewById(R.id.et_msg_detail_content)).setText("刘总好，想约个时间聊聊");
		msg.findViewById(R.id.btn_msg_detail_send).performClick();
		// sent: the box empties and the thread shows the message
		waitFor(() -> ((EditText) msg.findViewById(R.id.et_msg_detail_content)).getText().length() == 0);
		layout(msg);
		assertTrue(shows(msg, "刘总好，想约个时间聊聊"));
		// The first stored message is addressed to the profile's user id "6".
		assertEquals("6", state.msgs.get(0).to);
	}

	@Test
	public void tapsOnAProfileThatDidNotLoadOpenNothing() {
		signIn("13922220003", "看客");
		// No seeded user has id "999", so the profile never loads. None of the four taps below may
		// start a screen.
		CenterDetailActivity a = Robolectric.buildActivity(CenterDetailActivity.class,
				new Intent().putExtra("userid", "999")).setup().get();
		settle(500);
		for (int id : new int[] { R.id.ib_center_share, R.id.center_message, R.id.gz_ta, R.id.gz_hh })
			a.findViewById(id).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void addressEditorStoresProvinceAndCity() {
		State.User me = signIn("13922220002", "搬家的人");
		EditAddressActivity a = Robolectric.buildActivity(EditAddressActivity.class, new Intent().putExtra("title", "地区")
				.putExtra("infoprovince", "北京").putExtra("infocity", "海淀区").putExtra("provincekey", "province")
				.putExtra("citykey", "city")).setup().get();
		WheelView province = (WheelView) a.findViewById(R.id.country);
		WheelView city = (WheelView) a.findViewById(R.id.city);
		// The province wheel is filled from data loaded asynchronously, so positions are set only
		// after it has child views.
		waitFor(() -> province.getChildCount() > 0);
		province.setCurrentItem(2);
		city.setCurrentItem(1);
		click(a, "保存");
		waitFor(a::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		// "3" and "302" are the keys the seeded data gives wheel positions 2 and 1. The editor
		// stores keys, not display names.
		assertEquals("3", me.g("province"));
		assertEquals("302", me.g("city"));
	}

	@Test
	public void avatarEditorUploadsAndStoresTheKey() throws Exception {
		State.User me = signIn("13922220003", "换头像的人");
		EditIconActivity a = Robolectric.buildActivity(EditIconActivity.class, new Intent().putExtra("key", "avatar")
				.putExtra("info", "http://image.videoapp.example/" + me.g("avatar"))).setup().get();
		click(a, "完成");
		// Completing before any upload is refused with a toast.
		assertEquals("头像未上传", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.setting_new_icon_button).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result is delivered only after qiliutoken has been stored, so the upload after
		// cropping has its token.
		waitFor(() -> !SpUtils.getInstance().getString("qiliutoken", "").isEmpty());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		// the system's crop screen writes the picture where it is asked to and hands its address back
		Intent crop = shadowOf(a).getNextStartedActivity();
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(new File(out.getPath()))) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(out));
		// Exactly one file reaches the server, and its key is what the profile must end up with.
		waitFor(() -> state.files.size() == 1);
		String key = state.files.keySet().iterator().next();
		// The upload's progress dialog must close first, or the 完成 click would run while the
		// upload is still pending.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(a, "完成");
		waitFor(a::isFinishing);
		assertEquals(key, me.g("avatar"));
		// The locally saved avatar is a full address ending in the stored key.
		assertTrue(SpUtils.getInstance().getString("avatar", "").endsWith(key));
	}
}
