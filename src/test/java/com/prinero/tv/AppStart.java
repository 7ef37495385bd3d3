/*
 * Starts the app from its launcher intent and follows the chain of activities it starts until none
 * has started for a while, then reports what the last one shows. The shared state is a list of
 * activity controllers in start order. The polling loop adds each newly started activity and
 * removes finished ones, so the last entry is the screen in front. That screen's visible texts are
 * collected depth-first, and its decor view is drawn into a PNG.
 */
package com.prinero.tv;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinero.server.StubServer;

/**
 * The start (mvn -q test -Dtest=AppStart): Robolectric hosts the app. The stand-in server runs, the launcher
 * activity starts as Android starts it, its looper runs and the activities it starts are started in turn;
 * then the screen showing is printed (activity, visible texts) and drawn into target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen, 1080 x 1920
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Instrumentation host = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		host.setInTouchMode(true);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.prinero.tv");
		// Kept in start order; only the last entry still running is treated as the screen.
		List<ActivityController<? extends Activity>> running = new ArrayList<>();
		running.add(launch(launch));
		// quiet counts simulated milliseconds since the last newly started activity; each start
		// resets it, so the loop ends only after 5000 ms (50 rounds of 100 ms) with no new start.
		for (long quiet = 0; quiet < 5000; quiet += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// A real-time pause so work on other threads, such as server replies, can post to the
			// main looper before the next round.
			Thread.sleep(50);
			// Iterates over a copy because both launching and removing change running inside this
			// loop.
			for (ActivityController<? extends Activity> a : new ArrayList<>(running)) {
				Intent next = shadowOf(a.get()).getNextStartedActivity();
				if (next != null) {
					running.add(launch(next));
					quiet = 0;
				}
				if (a.get().isFinishing()) {
					// A finishing activity is taken through the rest of its lifecycle and dropped,
					// so it can never be picked as the screen.
					a.pause().stop().destroy();
					running.remove(a);
				}
			}
		}
		Activity screen = running.get(running.size() - 1).get();
		StringBuilder texts = new StringBuilder();
		View root = screen.getWindow().getDecorView();
		texts(root, texts);
		System.out.println("screen: " + screen.getClass().getName());
		System.out.println("texts:" + texts);
		// the frame's drawing time, which ViewRootImpl sets before it draws (animations are drawn at that time)
		ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
		// The bitmap has the decor view's laid-out size, so the whole window is drawn.
		Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(png));
		File file = new File("target/app-start.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + file.getPath());
	}

	/**
	 * Builds and sets up the activity class named by the intent's component; the intent must carry
	 * an explicit component, or getComponent returns null here.
	 */
	private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, intent).setup();
	}

	/** the texts of the views on screen, in layout order */
	private static void texts(View v, StringBuilder b) {
		// A view that is not VISIBLE, or has no part on screen, is skipped together with its whole
		// subtree; blank or whitespace-only texts are also left out.
		if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect()))
			return;
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0)
			b.append(" [").append(((TextView) v).getText().toString().trim()).append(']');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), b);
	}
}
