/*
 * Builds the activity the way the tests do and reads each drawer row through the adapter, so the
 * printout shows the labels the list would draw. It then opens the drawer, gives the main looper
 * one second and draws the decor view into a bitmap saved as PNG.
 */
package com.drameren.mininet;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts MiniNet as the launcher would (mvn test -Dtest=Start), prints what its screen shows and
 * writes a picture of the window to target/mininet.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView drawer = (ListView) act.findViewById(R.id.left_drawer);
		System.out.println("Title: " + act.getActionBar().getTitle());
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			View row = drawer.getAdapter().getView(i, null, drawer);
			System.out.println("Drawer " + i + ": " + ((TextView) row.findViewById(R.id.textViewName)).getText());
		}
		System.out.println("WebView: " + shadowOf(act.webFragment.getWebView()).getLastLoadedUrl());

		// The picture shows the drawer open.
		act.mDrawerLayout.openDrawer(drawer);
		shadowOf(act.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View decor = act.getWindow().getDecorView();
		// The decor view has the window size that setup() laid out, and ARGB_8888 keeps full
		// colour with alpha.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream fails there if
		// target does not already exist.
		FileOutputStream out = new FileOutputStream("target/mininet.png");
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture: target/mininet.png");
	}
}
