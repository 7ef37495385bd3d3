/*
 * Drives the person, project and institution detail screens in Robolectric. Each screen is opened
 * with the intent extras its callers put in, and the tests check the texts on screen and the
 * records that state gained. open builds an activity from key/value extra pairs and pauses before
 * returning. shown flattens every visible TextView into one string, so a run of labels can be
 * matched as a substring, and tapText clicks views by their exact text.
 */
package com.prinero.tv.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.prinero.lib.leanchatlib.utils.Constants;
import com.prinero.lib.videoplayer.dlna.service.DLNAService;
import com.prinero.tv.AppTestCase;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.CenterCompanyDetailActivity;
import com.prinero.tv.center.activity.CenterDetailActivity;
import com.prinero.tv.center.activity.CenterProjectDetailActivity;
import com.prinero.tv.center.activity.MCenterDetailActivity;
import com.prinero.tv.center.datautils.CenterProjectDataFactory;
import com.prinero.tv.chat.activity.ChatRoomActivity;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.personal.MFollowListActivity;
import com.prinero.tv.project.IamgesActivity;

/** A person's, a project's and an institution's page, opened with the extras their callers send. */
public class CenterPagesTest extends AppTestCase {

	/** signs a seeded user in and opens "我的" once, which stores identity, cid, bpurl and msgtotal as the app does */
	private void signInSeeded(String mobile) {
		signIn(mobile, "");
		Robolectric.buildActivity(MCenterDetailActivity.class).setup();
		waitFor(() -> !SpUtils.getInstance().getString("identity", "").isEmpty());
	}

	/**
	 * Extras come as alternating key and value: open(c, "userid", "6", "cid", "2") puts userid=6
	 * and cid=2. An odd count makes extras[k + 1] run past the end and throw.
	 */
	private static <T extends Activity> T open(Class<T> c, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		T a = Robolectric.buildActivity(c, i).setup().get();
		// Tests read the page right after open, so this pause is what lets them see content rather
		// than the bare layout.
		settle(600);
		return a;
	}

	/** the texts the page shows */
	private static String shown(View v) {
		// Walks depth-first in child order and appends each shown TextView's text followed by '|'.
		// For a layout showing "A" then "B" the result is "A|B|". isShown is also false when an
		// ancestor is hidden, so texts under hidden containers are left out, although the walk
		// still descends into them. Buttons and EditTexts count too, because they are TextViews.
		StringBuilder b = new StringBuilder();
		if (v.isShown() && v instanceof TextView)
			b.append(((TextView) v).getText()).append('|');
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			b.append(shown(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	private static String shown(Activity a) {
		return shown(a.getWindow().getDecorView());
	}

	private static void tapText(View v, String text) {
		// contentEquals compares characters only, so a styled CharSequence still matches its plain
		// text. The walk does not stop at a match: every view with that exact text is clicked,
		// including any in a hidden subtree.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			v.performClick();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			tapText(((ViewGroup) v).getChildAt(i), text);
	}

	@Test
	public void personPageShowsTheProfileAndLogsTheVisit() {
		signInSeeded("13900000002");
		// as the investor list opens an investor: his institution behind the logo
		CenterDetailActivity a = open(CenterDetailActivity.class, "userid", "6", "cid", "2", "ctype", "2", "identity", "2",
				"avatar", "http://image.videoapp.example/seed/u6.png", "isfollowed", "0", "logourl", "");
		String page = shown(a);
		// The '|' separators make these labels adjacent texts in view order, not just words found
		// anywhere on the page.
		assertTrue(page, page.contains("刘洋|远航创投 | 投资经理|"));
		assertTrue(page, page.contains("500-3000w人民币/项目") && page.contains("投资案例|易行出行|B轮|") && page.contains("远航创投开放日|已结束|"));
		assertTrue(page, page.contains("聊天|关注|投递|"));
		// The visit is logged with the signed-in viewer as from and the opened userid as uid.
		// Index 0 means it is the first visit recorded in this test.
		assertEquals("2", state.visits.get(0).from);
		assertEquals("6", state.visits.get(0).uid);

		// The logo switches the same activity to the institution view, so shown(a) is read again
		// from this window and not from a newly started activity.
		a.findViewById(R.id.personal_detail_company_logo_iv).performClick();
		settle(300);
		page = shown(a);
		assertTrue(page, page.contains("远航创投|机构|") && page.contains("基金规模：|10亿元|") && page.contains("团队成员|刘洋|"));

		// a founder opened from search: jobs, schools and tags, then his project behind the logo
		a = open(CenterDetailActivity.class, "userid", "1");
		page = shown(a);
		assertTrue(page, page.contains("张远|云帆教育 | CEO|") && page.contains("6年互联网行业产品经验") && page.contains("连续创业者"));
		assertTrue(page, page.contains("工作经历|新东方|产品总监|2009-2013|") && page.contains("教育经历|北京大学|计算机科学|2005-2009|"));
		a.findViewById(R.id.personal_detail_company_logo_iv).performClick();
		settle(300);
		assertTrue(shown(a).contains("云帆教育|项目|面向中小学生的在线一对一辅导平台|"));
	}

	@Test
	public void founderListOpensTheProjectFirst() {
		signInSeeded("13900000005");
		// With this set of extras, as the founder list sends them, the page opens on the project
		// view first.
		CenterDetailActivity a = open(CenterDetailActivity.class, "userid", "1", "cid", "1", "ctype", "1", "identity", "1",
				"avatar", "http://image.videoapp.example/seed/u1.png", "isfollowed", "1", "logourl", "http://image.videoapp.example/seed/p1.png");
		String page = shown(a);
		assertTrue(page, page.contains("云帆教育|项目|面向中小学生的在线一对一辅导平台|") && page.contains("项目进展|已签约老师800名"));
		assertTrue(page, page.contains("融资历程|A轮|2000万|2015-07|青松资本|") && page.contains("团队成员|张远|CEO|"));
		assertTrue(page, page.contains("聊天|申请|"));

		// The user icon switches back to the person view inside the same activity.
		a.findViewById(R.id.personal_detail_user_icon_sri).performClick();
		settle(300);
		assertTrue(shown(a).contains("张远|云帆教育 | CEO|行业经验|"));
	}

	@Test
	public void founderWithoutAProjectShowsHisOwnPage() {
		// User 4 is changed in state before sign-in so that his record carries ctype 0, matching
		// the extras below.
		state.users.get("4").f.put("ctype", "0");
		signInSeeded("13900000005");
		CenterDetailActivity a = open(CenterDetailActivity.class, "userid", "4", "cid", "0", "ctype", "0", "identity", "1",
				"avatar", "", "isfollowed", "0", "logourl", "");
		assertTrue(shown(a), shown(a).contains("陈晓|智眼医疗 | CEO|"));
	}

	@Test
	public void projectAndCompanyPagesShowTheirSections() {
		signIn("13900000009", "访客");
		CenterProjectDetailActivity p = open(CenterProjectDetailActivity.class, "pid", "1");
		String page = shown(p);
		assertTrue(page, page.contains("云帆教育|项目|面向中小学生的在线一对一辅导平台|") && page.contains("项目背景|老师实名认证") && page.contains("团队成员|张远|"));
		// a team member opens his page, an investing institution its page
		((ViewGroup) p.findViewById(R.id.lv_project_detail_team_listview)).getChildAt(0).performClick();
		// getNextStartedActivity removes the intent it returns, so the next call reads the intent
		// started by the investor row.
		assertEquals("1", shadowOf(p).getNextStartedActivity().getStringExtra("userid"));
		((ViewGroup) p.findViewById(R.id.center_detail_project_investors_sdlv)).getChildAt(0).performClick();
		Intent org = shadowOf(p).getNextStartedActivity();
		assertEquals(CenterCompanyDetailActivity.class.getName(), org.getComponent().getClassName());
		assertEquals("1", org.getStringExtra("cid"));

		page = shown(open(CenterCompanyDetailActivity.class, "cid", "1"));
		assertTrue(page, page.contains("青松资本|机构|") && page.contains("机构简介|专注早期科技投资的风险投资机构。|"));
		assertTrue(page, page.contains("投资案例|云帆教育|A轮|2015-07-17|") && page.contains("团队成员|赵立|合伙人|") && page.contains("一见创业者沙龙·北京站|进行中|"));
	}

	@Test
	public void followThenUnfollow() {
		signInSeeded("13900000002");
		CenterDetailActivity a = open(CenterDetailActivity.class, "userid", "6");
		View follow = a.findViewById(R.id.center_detail_follow_ll);
		assertTrue(follow.isShown());

		follow.performClick();
		// The follow set of user 2 is polled until it holds 6. The settle afterwards lets the UI
		// callback hide the button.
		waitFor(() -> state.follows("2").contains("6"));
		settle(200);
		assertFalse(follow.isShown());
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		// A freshly opened page also hides the button, which shows the followed state comes from
		// state and not from the first activity.
		assertFalse(open(CenterDetailActivity.class, "userid", "6").findViewById(R.id.center_detail_follow_ll).isShown());

		// unfollowed in my following list
		MFollowListActivity list = open(MFollowListActivity.class, "title", "关注", "followkey", "myfollow", "uid", "2");
		// Every unfollow button in the list is clicked, not only the row for user 6. The wait
		// below checks only 6.
		tapText(list.findViewById(R.id.ldlv_follow_users_list), "取消关注");
		waitFor(() -> !state.follows("2").contains("6"));
		settle(200);
		assertTrue(open(CenterDetailActivity.class, "userid", "6").findViewById(R.id.center_detail_follow_ll).isShown());
	}

	@Test
	public void founderSendsHisBpToAnInvestor() {
		signInSeeded("13900000002");
		CenterDetailActivity a = open(CenterDetailActivity.class, "userid", "6");
		TextView bp = (TextView) a.findViewById(R.id.center_detail_bp_tv);
		assertEquals("投递", bp.getText().toString());

		a.findViewById(R.id.center_detail_bp_ll).performClick();
		// The click only opens a confirmation; nothing is posted until its confirm text is tapped.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(shown(confirm.getWindow().getDecorView()).contains("确定投递BP吗?"));
		tapText(confirm.getWindow().getDecorView(), "确定");
		waitFor(() -> "已投递".equals(bp.getText().toString()));
		// Exactly one post, from 2 to 6 with objid 2, shows that the single tap sent one request.
		assertEquals(1, state.posts.size());
		assertEquals("2", state.posts.get(0).from);
		assertEquals("6", state.posts.get(0).to);
		assertEquals("2", state.posts.get(0).objid);
		assertEquals("投递成功！", ShadowToast.getTextOfLatestToast());

		// A reopened page reads the posted state back. The label is already changed, and a second
		// tap only toasts while the post count stays at 1.
		a = open(CenterDetailActivity.class, "userid", "6");
		assertEquals("已投递", ((TextView) a.findViewById(R.id.center_detail_bp_tv)).getText().toString());
		a.findViewById(R.id.center_detail_bp_ll).performClick();
		assertEquals("您已投递过BP", ShadowToast.getTextOfLatestToast());
		assertEquals(1, state.posts.size());
	}

	@Test
	public void founderWithoutBpIsToldToUploadOne() {
		// Unlike user 2, this seeded founder gets no post after confirming, only the upload
		// prompt.
		signInSeeded("13900000003");
		CenterDetailActivity a = open(CenterDetailActivity.class, "userid", "6");
		a.findViewById(R.id.center_detail_bp_ll).performClick();
		tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals("您目前没有BP，先去网站上传BP才可以提交哦", ShadowToast.getTextOfLatestToast());
		assertTrue(state.posts.isEmpty());
	}

	@Test
	public void shareReportsBackToTheServer() {
		signInSeeded("13900000005");
		CenterProjectDetailActivity p = open(CenterProjectDetailActivity.class, "pid", "1");
		p.findViewById(R.id.imageBtn).performClick();
		// The channel button inside the share dialog is clicked by id, and the wait polls
		// state.shares until the report arrives. The person page share below uses a different
		// channel and page and must give its own entry.
		ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
		waitFor(() -> state.shares.contains("5:2"));

		CenterDetailActivity a = open(CenterDetailActivity.class, "userid", "1");
		a.findViewById(R.id.imageBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sinaweibo).performClick();
		waitFor(() -> state.shares.contains("5:1"));
	}

	@Test
	public void chatAndBpApplicationOpenTheChatRoom() {
		signInSeeded("13900000005");
		CenterDetailActivity a = open(CenterDetailActivity.class, "userid", "1");
		a.findViewById(R.id.center_detail_chat_ll).performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("yju_1", chat.getStringExtra(Constants.MEMBER_ID));
		assertEquals("张远", chat.getStringExtra("nickname"));
		// Only parts of applyUrl are checked, so its host and its other query parameters are not
		// pinned.
		assertTrue(chat.getStringExtra("applyUrl").contains("/user/apply?") && chat.getStringExtra("applyUrl").contains("uid=1"));

		// no BP application yet: the investor asks the owner in the chat room
		assertEquals("申请", ((TextView) a.findViewById(R.id.center_detail_bp_tv)).getText().toString());
		a.findViewById(R.id.center_detail_bp_ll).performClick();
		chat = shadowOf(a).getNextStartedActivity();
		assertEquals("yju_1", chat.getStringExtra(Constants.MEMBER_ID));
		assertEquals("project_bp", chat.getStringExtra("gokey"));
	}

	@Test
	public void imagesVideoAndLinksOfAProject() {
		signIn("13900000009", "访客");
		// The project's fields are changed before the page opens: two comma-separated image paths,
		// a video URL and a website.
		state.projects.get("1").f.put("images", "seed/i1.png,seed/i2.png");
		state.projects.get("1").f.put("vurl", "http://static.videoapp.example/v1.mp4");
		state.projects.get("1").f.put("website", "http://m.invite-app.example/p/1");
		// The ActivityController is kept, unlike in open(), so the page can be paused, stopped and
		// destroyed at the end.
		ActivityController<CenterProjectDetailActivity> page = Robolectric.buildActivity(CenterProjectDetailActivity.class,
				new Intent().putExtra("pid", "1")).setup();
		CenterProjectDetailActivity p = page.get();
		settle(600);
		// Opening the page starts DLNAService, and destroying it below must stop that same
		// service.
		assertEquals(DLNAService.class.getName(), shadowOf(p).getNextStartedService().getComponent().getClassName());

		p.findViewById(R.id.ll_project_images_root).performClick();
		Intent images = shadowOf(p).getNextStartedActivity();
		// The two comma-separated paths give two entries in proimgs and two pages in the gallery
		// built from the same intent.
		assertEquals(2, ((List<?>) images.getSerializableExtra("proimgs")).size());
		IamgesActivity gallery = Robolectric.buildActivity(IamgesActivity.class, images).setup().get();
		assertEquals(2, ((ViewPager) gallery.findViewById(R.id.vp_images)).getAdapter().getCount());

		p.findViewById(R.id.personal_detail_play_iv).performClick();
		assertTrue(p.findViewById(R.id.video_player_item_1).isShown());

		p.findViewById(R.id.ll_project_detail_web_link).performClick();
		Intent web = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://m.invite-app.example/p/1", web.getDataString());

		page.pause().stop().destroy();
		assertEquals(DLNAService.class.getName(), shadowOf(p).getNextStoppedService().getComponent().getClassName());
		// the closed page's views are not kept by the shared factory
		assertNull(CenterProjectDataFactory.getInstance().mCenterProjectIndustry);
	}

	@Test
	public void institutionWeChatIdIsCopied() {
		signIn("13900000009", "访客");
		CenterCompanyDetailActivity c = open(CenterCompanyDetailActivity.class, "cid", "1");
		c.findViewById(R.id.center_detail_company_weichat_link_ll).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(shown(d.getWindow().getDecorView()).contains("微信号:qingsongcap"));
		d.findViewById(R.id.tv_num_copy).performClick();
		// The clipboard holds only the id, without the label shown in the dialog.
		assertEquals("qingsongcap", ((ClipboardManager) c.getSystemService("clipboard")).getText().toString());
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstVisitShowsTheGuideOnce() {
		signIn("13900000009", "访客");
		open(CenterDetailActivity.class, "userid", "1");
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		// An ACTION_DOWN at (1, 1) on the guide's root dismisses it. The obtain arguments are
		// downTime 0, eventTime now, the action, x, y and metaState 0.
		guide.findViewById(R.id.bg_root).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(guide.isShowing());
		// Dismissing the first guide shows a second one, so the latest dialog is now a different
		// instance that is showing.
		Dialog chatGuide = ShadowDialog.getLatestDialog();
		assertTrue(chatGuide != guide && chatGuide.isShowing());
		chatGuide.dismiss();

		open(CenterDetailActivity.class, "userid", "2");
		// Opening another person's page adds no dialog: the latest is still the dismissed chat
		// guide, so neither guide is shown twice.
		assertTrue(ShadowDialog.getLatestDialog() == chatGuide);
	}

	@Test
	public void unknownIdsLeaveThePagesEmpty() {
		signIn("13900000009", "访客");
		CenterDetailActivity a = open(CenterDetailActivity.class, "userid", "999");
		// With no user 999 the page keeps its empty layout and hides the bottom bar. The logo only
		// toasts, and no visit is logged.
		assertEquals("", ((TextView) a.findViewById(R.id.personal_detail_company_name_tv)).getText().toString());
		assertFalse(a.findViewById(R.id.center_detail_bottom_ll).isShown());
		a.findViewById(R.id.personal_detail_company_logo_iv).performClick();
		assertEquals("暂无公司信息", ShadowToast.getTextOfLatestToast());
		assertTrue(state.visits.isEmpty());

		CenterProjectDetailActivity p = open(CenterProjectDetailActivity.class, "pid", "999");
		assertEquals("", ((TextView) p.findViewById(R.id.personal_detail_company_name_tv)).getText().toString());
		p.findViewById(R.id.imageBtn).performClick();
		// A null here means no dialog has been shown in this test at all, so neither opening the
		// page nor its share button produced one.
		assertNull(ShadowDialog.getLatestDialog());

		CenterCompanyDetailActivity c = open(CenterCompanyDetailActivity.class, "cid", "999");
		assertEquals("", ((TextView) c.findViewById(R.id.personal_detail_company_name_tv)).getText().toString());
		c.findViewById(R.id.imageBtn).performClick();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
