/*
 * Exercises the splash screen and the main screen under Robolectric: the founder and investor
 * lists, the industry filter, follow and ignore, and the banner pages, all checked against the
 * seeded server state. Every signed-in test goes through start. It signs in, marks the splash
 * flags so the guide is skipped, advances the main looper past the splash delay and builds
 * MainActivity from the intent the splash started. The static helpers read a list as a set of
 * nicknames or find one person by id, and text walks a view tree for an exact label, so the checks
 * do not depend on row order or on partial matches.
 */
package com.prinero.tv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinero.lib.convenientbanner.ConvenientBanner;
import com.prinero.server.State;
import com.prinero.tv.AppTestCase;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.CenterDetailActivity;
import com.prinero.tv.chat.activity.ChatRoomActivity;
import com.prinero.tv.domain.InvestorListBean.Investor;
import com.prinero.tv.main.activity.EntryLoginActivity;
import com.prinero.tv.main.activity.EntrySplashActivity;
import com.prinero.tv.main.activity.MainActivity;
import com.prinero.tv.main.activity.MainBannderDetailActivity;
import com.prinero.tv.main.activity.MainBannderMoreActivity;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.personal.edit.AuthIdentityActivity;
import com.prinero.tv.search.activity.SearchActivity;

public class MainScreenTest extends AppTestCase {

	@Test
	public void firstStartShowsGuideThenSignIn() {
		EntrySplashActivity splash = Robolectric.buildActivity(EntrySplashActivity.class).setup().get();
		// Neither splash flag is saved here, so after 2.5 s of looper time the splash shows its
		// guide and has not started another screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		View guide = splash.findViewById(R.id.splash_guide);
		assertEquals(View.VISIBLE, guide.getVisibility());
		assertNull(shadowOf(splash).getNextStartedActivity());

		guide.performClick();
		// A click on the guide starts the login screen after a delay. Looper time is advanced 1.1
		// s to let that happen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(EntryLoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void signedInStartShowsFoundersFromServer() {
		MainActivity main = start();
		ListView list = list(main, R.id.fragment_main_entrepreneur_root);
		// Compared as sorted sets, so the check ignores order and the banner and other non-person
		// entries.
		assertEquals(people("1"), names(list));

		View prompt = main.findViewById(R.id.main_auth_identity_rl);
		// The default account from start has not verified its identity, so the prompt to do so is
		// shown.
		assertEquals(View.VISIBLE, prompt.getVisibility());
		prompt.performClick();
		assertEquals(AuthIdentityActivity.class.getName(), next(main).getComponent().getClassName());

		Investor first = (Investor) list.getItemAtPosition(1);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent page = next(main);
		assertEquals(CenterDetailActivity.class.getName(), page.getComponent().getClassName());
		// The detail intent carries the tapped person's user_id as the "userid" extra.
		assertEquals(first.user_id, page.getStringExtra("userid"));

		text(main.findViewById(R.id.dropDownMenu), "搜索").performClick();
		assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void verifiedUsersOwnDataIsLoadedAtStart() {
		// 张远: a verified founder who has never opened 我的
		MainActivity main = start("13900000001");
		// A verified account: the prompt is hidden, and the auth value "1" was saved during start
		// without opening the personal page.
		assertEquals(View.GONE, main.findViewById(R.id.main_auth_identity_rl).getVisibility());
		assertEquals("1", SpUtils.getInstance().getString("auth", ""));
		main.findViewById(R.id.textViewTopic).performClick();
		// The investor fragment is created only after the switch, so the null check has to come
		// before the list lookup.
		waitFor(() -> main.findViewById(R.id.fragment_main_investor_root) != null
				&& list(main, R.id.fragment_main_investor_root).getCount() > 2);
		ListView investors = list(main, R.id.fragment_main_investor_root);
		investors.performItemClick(investors.getChildAt(1), 1, 1);
		CenterDetailActivity page = Robolectric.buildActivity(CenterDetailActivity.class, next(main)).setup().get();
		// Lets the detail page's requests finish before its project section is checked.
		settle(600);
		assertEquals(View.VISIBLE, page.findViewById(R.id.center_detail_bp_ll).getVisibility());
		assertEquals("投递", ((TextView) page.findViewById(R.id.center_detail_bp_tv)).getText().toString());
		page.findViewById(R.id.center_detail_chat_ll).performClick();
		assertEquals(ChatRoomActivity.class.getName(), next(page).getComponent().getClassName());
	}

	@Test
	public void switchingShowsInvestors() {
		MainActivity main = start();
		main.findViewById(R.id.textViewTopic).performClick();
		// Waits for the switched list to hold exactly the seeded people whose identity is "2".
		waitFor(() -> main.findViewById(R.id.fragment_main_investor_root) != null
				&& names(list(main, R.id.fragment_main_investor_root)).equals(people("2")));
		assertEquals("投资人", ((TextView) main.findViewById(R.id.textViewTopic)).getText().toString());
	}

	@Test
	public void industryFilterNarrowsFounders() {
		MainActivity main = start();
		ListView list = list(main, R.id.fragment_main_entrepreneur_root);
		text(main.findViewById(R.id.dropDownMenu), "行业").performClick();
		View panel = main.findViewById(R.id.fragment_main_industry_root);
		text(panel, "本地生活").performClick();
		panel.findViewById(R.id.main_industry_sure_ll).performClick();
		// With one industry chosen and confirmed, only the two seeded founders in that industry
		// remain.
		waitFor(() -> names(list).equals(new TreeSet<>(Arrays.asList("李思", "王晨"))));

		// 重置 reloads without an industry filter, and so does 确定 after it
		text(main.findViewById(R.id.dropDownMenu), "行业").performClick();
		// Reset alone has to reload the full founder list, without 确定.
		panel.findViewById(R.id.main_industry_reset_ll).performClick();
		waitFor(() -> names(list).equals(people("1")));
		text(main.findViewById(R.id.dropDownMenu), "行业").performClick();
		panel.findViewById(R.id.main_industry_sure_ll).performClick();
		// Confirming with no industry picked also gives the full list. This is the path after a
		// reset.
		waitFor(() -> names(list).equals(people("1")));
	}

	@Test
	public void followAndIgnoreAreStored() {
		MainActivity main = start();
		State.User me = state.byMobile("13800000001");
		ListView list = list(main, R.id.fragment_main_entrepreneur_root);
		// The list is read before the click, because the ignored row leaves the list.
		Investor ignored = (Investor) list.getItemAtPosition(1);
		text(list.getChildAt(1), "没兴趣").performClick();
		// The ignore action asks for confirmation in a dialog. Its sure_tv confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
		// state.ignores may have no entry for this user yet, so it is null-checked before
		// contains.
		waitFor(() -> state.ignores.get(me.id) != null && state.ignores.get(me.id).contains(ignored.user_id));
		assertNull(person(list, ignored.user_id));
		settle(300);

		// After the removal, position 1 holds the next person, who is followed.
		Investor followed = (Investor) list.getItemAtPosition(1);
		text(list.getChildAt(1), "关注").performClick();
		waitFor(() -> state.follows(me.id).contains(followed.user_id));
		settle(300);

		// Built without the splash intent, this instance loads its list from the server again,
		// which shows that both actions were stored and not only changed in the old screen.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView reloaded = list(again, R.id.fragment_main_entrepreneur_root);
		waitFor(() -> person(reloaded, followed.user_id) != null);
		assertEquals("1", person(reloaded, followed.user_id).isfollowed);
		assertNull(person(reloaded, ignored.user_id));
	}

	@Test
	public void bannerOpensDetailAndMore() {
		MainActivity main = start();
		ListView list = list(main, R.id.fragment_main_entrepreneur_root);
		// The banner widget is the list's first child, and its first child is the pager. Clicking
		// the pager's first page opens that banner's detail.
		ViewGroup pager = (ViewGroup) ((ConvenientBanner<?>) list.getChildAt(0)).getChildAt(0);
		pager.getChildAt(0).performClick();
		Intent detail = next(main);
		// Finds the seeded banner whose id matches the intent's "id" extra. The loop keeps the
		// last match.
		Map<String, String> banner = null;
		for (Map<String, String> b : state.banners)
			if (b.get("id").equals(detail.getStringExtra("id")))
				banner = b;
		assertEquals(banner.get("title"), detail.getStringExtra("title"));

		MainBannderDetailActivity info = Robolectric.buildActivity(MainBannderDetailActivity.class, detail).setup().get();
		String summary = banner.get("summary");
		// The summary is filled in asynchronously, so the test waits for the TextView to hold the
		// seeded text.
		waitFor(() -> summary.equals(((TextView) info.findViewById(R.id.main_banner_summary_tv)).getText().toString()));
		info.findViewById(R.id.main_banner_more_tv).performClick();
		Intent more = next(info);
		assertEquals(MainBannderMoreActivity.class.getName(), more.getComponent().getClassName());
		MainBannderMoreActivity page = Robolectric.buildActivity(MainBannderMoreActivity.class, more).setup().get();
		WebView web = (WebView) page.findViewById(R.id.main_banner_webview);
		assertEquals(more.getStringExtra("moreurl"), shadowOf(web).getLastLoadedUrl());
		// The link the detail page builds ends in "/b/" followed by the banner id.
		assertTrue(more.getStringExtra("moreurl").endsWith("/b/" + banner.get("id")));
	}

	/** a signed-in user's start: splash, then the main screen with the founders' first page */
	private MainActivity start() {
		return start("13800000001");
	}

	/**
	 * Signs in through the base class under nickname "测试". Then it saves both splash flags so the
	 * splash skips its guide and starts the main screen once 2.5 s of looper time have passed.
	 */
	private MainActivity start(String mobile) {
		signIn(mobile, "测试");
		// a phone's screen: windows start in touch mode
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
		// Without these two flags the splash shows the guide instead, as in
		// firstStartShowsGuideThenSignIn.
		SpUtils.getInstance().save("login_versioncode", true);
		SpUtils.getInstance().save("user_first_start", true);
		EntrySplashActivity splash = Robolectric.buildActivity(EntrySplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next(splash)).setup().get();
		// The count includes the banner header, so more than two entries means rows have actually
		// arrived from the server.
		waitFor(() -> main.findViewById(R.id.fragment_main_entrepreneur_root) != null
				&& list(main, R.id.fragment_main_entrepreneur_root).getCount() > 2);
		return main;
	}

	/**
	 * Pops the next started activity at once, without waiting. It is null if none was started.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static ListView list(Activity a, int root) {
		// Each fragment root holds its own list with the same id, so the lookup is scoped to the
		// root first.
		return (ListView) a.findViewById(root).findViewById(R.id.fragment_main_list_view);
	}

	/**
	 * Only Investor items are counted, which skips the banner and any other entries. The TreeSet
	 * drops order and duplicate names.
	 */
	private static Set<String> names(ListView list) {
		Set<String> s = new TreeSet<>();
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof Investor)
				s.add(((Investor) list.getItemAtPosition(i)).nickname);
		return s;
	}

	/**
	 * Linear search by user_id. It returns null when the person is not in the list, which is how
	 * removal is checked.
	 */
	private static Investor person(ListView list, String id) {
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof Investor && ((Investor) list.getItemAtPosition(i)).user_id.equals(id))
				return (Investor) list.getItemAtPosition(i);
		return null;
	}

	/** the seeded people of an identity (1 founders, 2 investors) */
	private Set<String> people(String identity) {
		Set<String> s = new TreeSet<>();
		for (State.User u : state.users.values())
			if (identity.equals(u.g("identity")))
				s.add(u.g("nickname"));
		return s;
	}

	/**
	 * Depth-first and exact: it returns the first TextView whose full text equals the label, or
	 * null. Unlike findViewsWithText, a label does not match inside a longer text.
	 */
	private static View text(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = text(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}
}
