package com.prinero.lib.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.prinero.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
	@Test
	public void cropWritesSquareWithinMaxSizeToOutputAndReturnsOk() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File src = new File(dir, "src.jpg");
		File dst = new File(dir, "dst.jpg");
		FileOutputStream out = new FileOutputStream(src);
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

		Crop.of(Uri.fromFile(src), Uri.fromFile(dst)).asSquare().withMaxSize(100, 100).start(caller);
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(6709, started.requestCode);
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
		crop.findViewById(R.id.btn_done).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertEquals(Uri.fromFile(dst), shadowOf(crop).getResultIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Bitmap result = BitmapFactory.decodeFile(dst.getPath());
		assertEquals(100, result.getWidth());
		assertEquals(100, result.getHeight());
	}
}
