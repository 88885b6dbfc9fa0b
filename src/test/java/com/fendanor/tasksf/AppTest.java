/*
 * Tests the app on Robolectric. Before each test, the static state is cleared so that the starter
 * and main start as in a fresh process. run advances the main looper, and logged searches the B4A
 * log tag for an exact message.
 */
package com.fendanor.tasksf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<main> activity;

	@Before
	public void startNewProcess() {
		// Without these resets, isFirst and the process globals would carry over from the previous
		// test.
		main.processBA = null;
		main.processGlobalsRun = false;
		starter.processBA = null;
		Robolectric.buildService(starter.class).create();
		activity = Robolectric.buildActivity(main.class).setup();
	}
	private static void run(long milliseconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
	}
	private boolean logged(String message) {
		return ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals(message));
	}

	@Test
	public void startShowsBothLayoutsAndTheGifThenTheConsentState() throws Exception {
		main m = activity.get();
		for (int i = 1; i <= 6; i++) {
			View button = m.findViewById(app.getResources().getIdentifier("button" + i, "id", app.getPackageName()));
			// LS_layout1 on Robolectric's 320 x 470 screen at density 1
			assertEquals(Arrays.asList(32, 16 + 80 * (i - 1), 256, 64), Arrays.asList(button.getLeft(), button.getTop(), button.getWidth(), button.getHeight()));
		}
		// LS_1 scales the 320 x 480 panel by 1 + 0.3 x (diagonal / 320 x 480's - 1) = 0.9957
		View panel1 = m._panel1.getObject();
		// 318.6 and 477.9 with their fractions dropped.
		assertEquals(Arrays.asList(318, 477), Arrays.asList(panel1.getWidth(), panel1.getHeight()));
		View gif = m._gifviewer1._getpanel().getObject();
		assertSame(panel1, gif.getParent());
		assertEquals(64, ((BitmapDrawable) gif.getBackground()).getBitmap().getWidth());
		// The consent line appears only after the looper runs, so it is delivered later, not
		// during create.
		run(200);
		assertTrue(logged("Consent state available: NOT_REQUIRED"));
	}

	@Test
	public void gifAnimatesUntilStoppedAndRefreshRestartsItOnlyWhileVisible() throws Exception {
		gifviewer gif = activity.get()._gifviewer1;
		View panel = gif._getpanel().getObject();
		Object frame = ((BitmapDrawable) panel.getBackground()).getBitmap();
		// After 700 ms the animation has moved past the first frame.
		run(700);
		assertNotSame(frame, ((BitmapDrawable) panel.getBackground()).getBitmap());
		gif._stop();
		Object stopped = panel.getBackground();
		gif._refresh();
		// While stopped, refresh neither restarts the animation nor changes the background, and
		// the panel stays hidden.
		run(2000);
		assertSame(stopped, panel.getBackground());
		assertEquals(View.GONE, panel.getVisibility());
		gif._start();
		Object started = panel.getBackground();
		// Once started, refresh changes the frame at once, without idling.
		gif._refresh();
		assertNotSame(started, panel.getBackground());
	}

	@Test
	public void itemListIsSavedOnPauseAndReadBackByTheNextProcess() throws Exception {
		main._itemlist.Add("milk");
		main._itemlist.Add(2);
		activity.pause();
		// Clearing both makes the next create a first create with fresh globals, so the list comes
		// only from the file saved on pause.
		main.processBA = null;
		main.processGlobalsRun = false;
		Robolectric.buildActivity(main.class).setup();
		assertEquals(Arrays.asList("milk", 2), main._itemlist.getObject());
	}

	@Test
	public void uncaughtErrorClearsLoadedFramesAndCacheFiles() throws Exception {
		File cache = app.getCacheDir();
		for (String name : new String[] {main._cachefile1, main._cachefile2, main._cachefile3})
			assertTrue(new File(cache, name).createNewFile());
		main._loadedframes.Add("frame");
		// An uncaught error on a new thread reaches the default handler that BA.loadHtSubs
		// installs for a module with an application_error sub.
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("test error");
		});
		thread.start();
		// The handler runs on the dying thread before it ends, so after join its effects can be
		// checked.
		thread.join();
		assertEquals(0, main._loadedframes.getSize());
		assertEquals(0, cache.list().length);
	}

	@Test
	public void broadcastStartsTheStarterWhichRunsServiceStart() {
		Intent broadcast = new Intent("com.fendanor.tasksf.TEST");
		// The receiver starts the starter service with the broadcast wrapped in the
		// b4a_internal_intent extra.
		new starter.starter_BR().onReceive(app, broadcast);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(broadcast.getAction(), start.<Intent>getParcelableExtra("b4a_internal_intent").getAction());
		Robolectric.buildService(starter.class, start).create().startCommand(0, 1);
		// The text is matched exactly, spaces included.
		assertTrue(logged(" SS & s  "));
	}
}
