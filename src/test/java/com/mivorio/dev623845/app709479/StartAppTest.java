/*
 * Finds the launcher activity through the package manager instead of naming it, then starts it
 * with the MAIN intent. It checks the action bar is showing with the app name as title, then draws
 * the decor view into a PNG file.
 */
package com.mivorio.dev623845.app709479;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the activity that the manifest marks MAIN/LAUNCHER, lets it
 * settle and saves a screenshot of the screen to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	@Test
	public void launcherStartsWithTitleAndSavesScreenshot() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// resolveActivity finds this package's activity with MAIN and LAUNCHER; with no such
		// entry, launcher would be null.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		// Passing the MAIN intent means the activity sees the same intent as a real launch.
		Activity activity = Robolectric.buildActivity(launcherClass, main).setup().get();
		// Idling lets posted layout work finish, so the decor view has a size before it is drawn.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		assertTrue(((AppCompatActivity) activity).getSupportActionBar().isShowing());
		assertEquals(activity.getString(R.string.app_name), ((AppCompatActivity) activity).getSupportActionBar().getTitle());

		// createBitmap throws for a zero width or height, so the view must have been laid out.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory. FileOutputStream fails if the target
		// directory does not exist.
		File file = new File("target/screenshot.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality value 100 makes no difference to it.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		// A non-empty file shows the compression wrote something.
		assertTrue(file.length() > 0);
		System.out.println("Screenshot: " + file);
	}
}
