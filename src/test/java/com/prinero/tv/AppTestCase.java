/*
 * Gives each test a fresh server state and clears the app's static caches, so nothing from an
 * earlier test carries over. Subclasses then use waitFor or settle to run the main looper while
 * replies arrive on other threads, and signIn to put a session in place. The startup order
 * matters: the server is reset and the caches cleared before any app code runs.
 */
package com.prinero.tv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import com.prinero.server.State;
import com.prinero.server.StubServer;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.client.YijianClient;
import com.prinero.tv.main.util.SpUtils;

/**
 * Base of the app's tests: the stand-in server runs (fresh seed state for each test) before any app
 * code makes a request; helpers wait for network callbacks and sign a user in on the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * The seed state returned by the reset; tests change it before opening pages and read it
	 * afterwards to check what the app sent.
	 */
	protected State state;

	@Before
	public void startServer() {
		state = StubServer.reset();
		// a fresh process: the preferences cached by the first test's application are not this one's
		SpUtils.sp = null;
		com.prinero.tv.utils.SpUtils.sp = null;
		// nor a request of an earlier test still "in flight" (the request singletons drop requests meanwhile)
		clearStatic(AsyncHttpClientUtils.class, "yijianClientUtils");
		clearStatic(YijianClient.class, "yijianClient");
	}

	/**
	 * Nulls a static field by reflection; a renamed or missing field fails the test at once,
	 * instead of silently keeping the old instance.
	 */
	private static void clearStatic(Class<?> type, String field) {
		try {
			Field f = type.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds (network replies arrive on other threads). */
	protected static void waitFor(Callable<Boolean> condition) {
		// The deadline is 15 s of real time; the AssertionError from fail passes through the
		// catch, since it is an Error, while exceptions from the condition are wrapped in one.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call())
					return;
				if (System.currentTimeMillis() > end)
					fail("timed out waiting");
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Lets pending requests finish: runs the main looper for the given time. */
	protected static void settle(long millis) {
		final long end = System.currentTimeMillis() + millis;
		// The condition looks only at the clock, so the looper keeps being idled every ~20 ms
		// until the time is up.
		waitFor(() -> System.currentTimeMillis() >= end);
	}

	/**
	 * A user with a complete profile signed in on the server, with the session stored where sign-in
	 * stores it (SpUtils).
	 */
	protected State.User signIn(String mobile, String nickname) {
		// A user who already exists, such as a seeded one, keeps his profile: nickname, company,
		// position and avatar are filled in only for a user created here.
		State.User u = state.byMobile(mobile);
		if (u == null) {
			u = state.newUser(mobile);
			u.f.put("nickname", nickname);
			u.f.put("company", nickname + "的公司");
			u.f.put("position", "CEO");
			u.f.put("avatar", "seed/" + mobile + ".png");
		}
		SpUtils sp = SpUtils.getInstance();
		// The token comes from the server state, so requests the app makes with it are seen as
		// this user's.
		sp.save("token", state.signIn(mobile));
		sp.save("userid", u.id);
		sp.save("usernum", mobile);
		sp.save("nickname", u.g("nickname"));
		sp.save("company", u.g("company"));
		sp.save("position", u.g("position"));
		sp.save("avatarname", u.g("avatar"));
		return u;
	}
}
