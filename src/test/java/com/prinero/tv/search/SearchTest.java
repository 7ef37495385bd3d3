/*
 * Drives the search screen. Typing into mSearchEdit searches with no submit step, and results
 * appear on each tab as tag views in flow layouts. The keyword history is kept in SpUtils under
 * search_history as a comma-separated string. open waits for the hot keywords, and name reads the
 * title text of a result tag, which uses the same id for people, projects and organisations.
 */
package com.prinero.tv.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.prinero.lib.swipemenulistview.SwipeMenuListView;
import com.prinero.server.State;
import com.prinero.tv.AppTestCase;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.CenterCompanyDetailActivity;
import com.prinero.tv.center.activity.CenterDetailActivity;
import com.prinero.tv.center.activity.CenterProjectDetailActivity;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.search.activity.SearchActivity;
import com.prinero.tv.search.activity.SearchLoadMroeActivity;

public class SearchTest extends AppTestCase {

	private SearchActivity open() {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// The hot keyword area turning visible marks the screen as loaded.
		waitFor(() -> a.findViewById(R.id.search_hotkey_ll).getVisibility() == View.VISIBLE);
		return a;
	}

	private static String name(View tag) {
		return ((TextView) tag.findViewById(R.id.investor_user_name_tv)).getText().toString();
	}

	@Test
	public void keywordShowsTheFounderAndTheProjectEachOnItsPageAndOpensThem() {
		SearchActivity a = open();
		// Setting the text alone starts the search, and the wait below polls until the first tag
		// arrives.
		a.mSearchEdit.setText("云帆");
		ViewGroup founders = (ViewGroup) a.findViewById(R.id.search_list_founder_otfl);
		waitFor(() -> founders.getChildCount() > 0);
		assertEquals(1, founders.getChildCount());
		assertEquals("张远", name(founders.getChildAt(0)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_list_investor_nodata_tv).getVisibility());
		founders.getChildAt(0).performClick();
		Intent person = shadowOf(a).getNextStartedActivity();
		assertEquals(CenterDetailActivity.class.getName(), person.getComponent().getClassName());
		assertEquals("1", person.getStringExtra("userid"));

		// The second tab lives in pager child 1 and reuses the same view ids. Its views are
		// therefore looked up inside that page, because findViewById on the activity returns the
		// first tab's views.
		a.findViewById(R.id.ll_search_project_root).performClick();
		ViewGroup page = (ViewGroup) ((ViewGroup) a.findViewById(R.id.pager)).getChildAt(1);
		ViewGroup projects = (ViewGroup) page.findViewById(R.id.search_list_founder_otfl);
		waitFor(() -> projects.getChildCount() > 0);
		assertEquals(1, projects.getChildCount());
		assertEquals("云帆教育", name(projects.getChildAt(0)));
		assertEquals(View.VISIBLE, page.findViewById(R.id.search_list_investor_nodata_tv).getVisibility());
		projects.getChildAt(0).performClick();
		Intent project = shadowOf(a).getNextStartedActivity();
		assertEquals(CenterProjectDetailActivity.class.getName(), project.getComponent().getClassName());
		assertEquals("1", project.getStringExtra("pid"));
	}

	@Test
	public void tappingAHotKeywordSearchesItAndKeepsItInTheHistory() {
		SearchActivity a = open();
		ViewGroup hot = (ViewGroup) a.findViewById(R.id.id_flowlayout);
		assertEquals("云帆教育", ((TextView) hot.getChildAt(0)).getText().toString());
		hot.getChildAt(0).performClick();
		assertEquals("云帆教育", a.mSearchEdit.getText().toString());
		// Tapping a hot keyword fills the box, hides the hot and history block and stores the word
		// as the only history entry.
		assertEquals(View.GONE, a.findViewById(R.id.search_hot_history_root).getVisibility());
		ViewGroup founders = (ViewGroup) a.findViewById(R.id.search_list_founder_otfl);
		waitFor(() -> founders.getChildCount() > 0);
		assertEquals("张远", name(founders.getChildAt(0)));
		assertEquals("云帆教育", SpUtils.getInstance().getString("search_history", ""));

		// Clearing the text brings the history list back, holding that one entry.
		a.mSearchEdit.setText("");
		ListView history = (ListView) a.findViewById(R.id.search_history_list);
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_history_ll).getVisibility());
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("云帆教育", history.getAdapter().getItem(0));
	}

	@Test
	public void aTypedWordIsKeptWholeAndAPartOfAnEntryIsKeptToo() {
		SearchActivity a = open();
		// Typing a word step by step stores only the complete word: "云" and "云帆" leave no entry
		// once "云帆教育" is typed, and the empty text adds nothing. "教育" is still added as its own
		// entry, even though the first entry contains it.
		for (String typed : new String[] { "云", "云帆", "云帆教育", "云帆", "", "教育" }) {
			a.mSearchEdit.setText(typed);
		}
		assertEquals("云帆教育,教育", SpUtils.getInstance().getString("search_history", ""));
	}

	@Test
	public void moreLoadsTheNextPageOfMatches() {
		// Twelve companies with ids "91" to "912" all match the keyword. The first result page
		// shows 10 of them together with the more link.
		for (int i = 1; i <= 12; i++) {
			State.Company c = new State.Company();
			c.id = "9" + i;
			c.f.put("name", "星河资本" + i);
			state.companies.put(c.id, c);
		}
		SearchActivity a = open();
		a.findViewById(R.id.ll_search_project_root).performClick();
		a.mSearchEdit.setText("星河");
		ViewGroup page = (ViewGroup) ((ViewGroup) a.findViewById(R.id.pager)).getChildAt(1);
		ViewGroup orgs = (ViewGroup) page.findViewById(R.id.search_list_investor_otfl);
		waitFor(() -> orgs.getChildCount() > 0);
		assertEquals(10, orgs.getChildCount());
		View more = page.findViewById(R.id.search_list_investor_tv);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();

		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("type", 0));
		// The load-more screen is built with the intent the more link started; type 2 is the value
		// that link sends from the second tab.
		SearchLoadMroeActivity m = Robolectric.buildActivity(SearchLoadMroeActivity.class, intent).setup().get();
		SwipeMenuListView list = (SwipeMenuListView) m.findViewById(R.id.ldlv_follow_users_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
		// Selecting row 9 and then reporting an idle scroll state is what makes the list request
		// its next page. The wait then polls until more than 11 rows have arrived.
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() > 11);
		assertEquals(13, list.getAdapter().getCount());
		// Position 11 is expected to open the twelfth seeded company, whose id is "9" + 12 =
		// "912".
		list.performItemClick(null, 11, 11);
		Intent company = shadowOf(m).getNextStartedActivity();
		assertEquals(CenterCompanyDetailActivity.class.getName(), company.getComponent().getClassName());
		assertEquals("912", company.getStringExtra("cid"));
	}

	@Test
	public void aKeywordWithNoMatchShowsTheEmptyTexts() {
		SearchActivity a = open();
		a.mSearchEdit.setText("火星殖民");
		View none = a.findViewById(R.id.search_list_founder_nodata_tv);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_list_investor_nodata_tv).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.search_list_founder_otfl).getVisibility());
	}

	@Test
	public void anEmptyKeywordIsNotSearched() {
		SearchActivity a = open();
		// Whitespace counts as empty. After a long settle the hot and history block stays, no
		// result list shows and no history is saved.
		a.mSearchEdit.setText("   ");
		settle(1000);
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_hot_history_root).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.search_list_founder_ll).getVisibility());
		assertEquals("", SpUtils.getInstance().getString("search_history", ""));
	}
}
