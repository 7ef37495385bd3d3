/*
 * Starts the splash screen against the server's version setting and follows it to the next screen.
 * nextScreen advances the main looper's clock in 200 ms steps so the splash's delayed work runs,
 * then returns the class of the first activity started. With the same version no dialog appears.
 * With a newer one the update dialog is confirmed, and the server's file is downloaded to external
 * storage. The app still moves on to the main screen, showing a failure toast.
 */
package com.prinero.tv.old;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;

import com.prinero.tv.AppTestCase;
import com.prinero.tv.main.activity.MainActivity;
import com.prinero.tv.splash.SplashActivity;

/** The older version's start screen: version check against the server, update offer, on to the main screen. */
public class OldSplashTest extends AppTestCase {

	static String nextScreen(SplashActivity splash) {
		waitFor(() -> {
			// Each poll moves the main looper's clock 200 ms, so work the splash posted with a
			// delay gets to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
			// below still returns it.
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void sameVersionGoesOnToTheMainScreen() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextScreen(splash));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newerVersionOffersTheUpdateAndInstallsNoPackageNotSignedLikeTheApp() throws Exception {
		state.latestVersion = "2.0";
		// External storage is marked mounted so the download has somewhere to write; the file
		// lands as updata.apk in its root.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("一见 2.0 已发布", shadowOf(dialog).getMessage());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the server's file is downloaded, but it is no package signed like the app: not installed
		assertEquals(MainActivity.class.getName(), nextScreen(splash));
		assertEquals("下载新版本失败", ShadowToast.getTextOfLatestToast());
		File apk = new File(Environment.getExternalStorageDirectory(), "updata.apk");
		assertEquals("yijian 2.0", new String(Files.readAllBytes(apk.toPath())));
	}
}
