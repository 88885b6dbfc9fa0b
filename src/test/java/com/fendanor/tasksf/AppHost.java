/*
 * Starts the starter service and the main activity, lets the main looper run for three seconds,
 * then draws the window into target/screen.png for viewing.
 */
package com.fendanor.tasksf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The host's part, as Android plays it: starts the app, runs it a few seconds, saves the screen to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppHost {
	@Test
	public void run() throws Exception {
		// Sends the app's Log output to the console.
		ShadowLog.stream = System.out;
		// Created first so that starter.mostCurrent is set before main's onCreate checks it.
		Robolectric.buildService(starter.class).create().startCommand(0, 1);
		Activity activity = Robolectric.buildActivity(main.class).setup().get();
		// Timed and posted work, such as GIF frames and delayed subs, runs only while the looper
		// idles.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
