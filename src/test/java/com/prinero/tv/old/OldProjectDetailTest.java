/*
 * Exercises the older project screen, whose body is a WebView page fetched from the server and
 * whose bridge, comment box and praise control act on it. open waits for the praise count to load.
 * page fetches again the HTML the WebView last loaded, and js calls a bridge method by name the
 * way the page's scripts would.
 */
package com.prinero.tv.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.prinero.server.State;
import com.prinero.tv.AppTestCase;
import com.prinero.tv.R;
import com.prinero.tv.base.imple.detail.project.ReplyActivity;
import com.prinero.tv.login.LoginActivity;
import com.prinero.tv.main.ProjectDetailActivity;

/** The older version's project page: the page with its bridge, comments and replies, praise. */
public class OldProjectDetailTest extends AppTestCase {

	static ProjectDetailActivity open(String pid) {
		ProjectDetailActivity a = Robolectric.buildActivity(ProjectDetailActivity.class,
				new Intent().putExtra("pid", pid)).setup().get();
		CheckBox praise = (CheckBox) a.findViewById(R.id.iv_project_detail_praise);
		// Any text other than "0" is taken to mean the project has loaded.
		waitFor(() -> !"0".equals(praise.getText().toString()));
		return a;
	}

	/** the HTML of the page the WebView was last told to load, fetched from the server */
	static String page(Activity a) throws Exception {
		String url = shadowOf((WebView) a.findViewById(R.id.wv_project_detail)).getLastLoadedUrl();
		// The URL is fetched again rather than read from the WebView, so the HTML reflects state
		// at this moment. The "\\A" delimiter turns the whole body into a single token.
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	static void js(Activity a, String name, String... args) throws Exception {
		Object bridge = shadowOf((WebView) a.findViewById(R.id.wv_project_detail)).getJavascriptInterface("jsCall");
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		// getMethod finds only public methods with exactly args.length String parameters.
		// setAccessible lets invoke work when the bridge's class itself is not public.
		Method m = bridge.getClass().getMethod(name, types);
		m.setAccessible(true);
		m.invoke(bridge, (Object[]) args);
	}

	@Test
	public void commentAndReplyAppearInThePage() throws Exception {
		signIn("13911110000", "评论人");
		ProjectDetailActivity detail = open("1");
		// the page that gets the bridge, and the token in its address, go over https
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv_project_detail)).getLastLoadedUrl().startsWith("https://"));
		assertTrue(page(detail).contains("产品做得很扎实"));

		((EditText) detail.findViewById(R.id.project_detail_comment_edit)).setText("想了解续费率");
		detail.findViewById(R.id.tv_project_comment).performClick();
		waitFor(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(page(detail).contains("想了解续费率"));

		// 回复 in the page opens the reply screen for that comment
		js(detail, "comment", "5", "1", "1", "赵立");
		// The bridge call above starts ReplyActivity. Its intent is kept so the result can later
		// be delivered with it.
		Intent i = shadowOf(detail).getNextStartedActivity();
		assertEquals(ReplyActivity.class.getName(), i.getComponent().getClassName());
		ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, i).setup().get();
		((EditText) reply.findViewById(R.id.tv_relay_content)).setText("赵总您好");
		reply.findViewById(R.id.tv_relay).performClick();
		waitFor(reply::isFinishing);
		// The newest comment sits last in state.comments, and its parent and to match values
		// passed in the bridge call.
		assertEquals(1000, shadowOf(reply).getResultCode());
		State.Comment c = state.comments.get(state.comments.size() - 1);
		assertEquals("1", c.parent);
		assertEquals("5", c.to);
		// receiveResult hands code 1000 to the detail screen, and the page fetched afterwards
		// contains the reply.
		shadowOf(detail).receiveResult(i, 1000, null);
		assertTrue(page(detail).contains("赵总您好"));
	}

	@Test
	public void praiseTogglesOnTheServer() {
		State.User me = signIn("13911110001", "点赞人");
		ProjectDetailActivity detail = open("1");
		CheckBox praise = (CheckBox) detail.findViewById(R.id.iv_project_detail_praise);
		assertEquals("2", praise.getText().toString());

		// Each tap toggles the signed-in id in the praise set: the count goes from 2 to 3 and the
		// box is checked, then it returns to 2. The settle after each tap lets it finish before
		// the next one.
		detail.findViewById(R.id.ll_project_detail_praise_root).performClick();
		waitFor(() -> state.projects.get("1").praises.contains(me.id));
		assertEquals("3", praise.getText().toString());
		assertTrue(praise.isChecked());
		settle(300);

		detail.findViewById(R.id.ll_project_detail_praise_root).performClick();
		waitFor(() -> !state.projects.get("1").praises.contains(me.id));
		assertEquals("2", praise.getText().toString());
		settle(300);
	}

	@Test
	public void aGuestIsSentToSignInToPraise() {
		ProjectDetailActivity detail = open("1");
		detail.findViewById(R.id.ll_project_detail_praise_root).performClick();
		Intent i = shadowOf(detail).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("pid"));
		// The praise set keeps its seeded size of 2, so nothing was sent for the guest.
		assertEquals(2, state.projects.get("1").praises.size());
	}
}
