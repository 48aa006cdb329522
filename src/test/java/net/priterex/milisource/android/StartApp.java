/*
 * Boots the app via AppDriver with Robolectric's native graphics, prints the activity it lands on
 * and the visible texts of its decor view, then renders that view into an ARGB bitmap and writes
 * it out as PNG.
 */
package net.priterex.milisource.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app (run with mvn test -Dtest=StartApp): prints the screen it reaches and saves a
 * picture of it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity activity = AppDriver.launch();
		View decor = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		for (String text : AppDriver.visibleTexts(decor)) {
			System.out.println("  " + text);
		}
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/screen.png");
	}
}
