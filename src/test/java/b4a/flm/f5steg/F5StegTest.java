/*
 * Round-trip tests for F5Steg on a 160x120 PNG rebuilt before each test with a seeded Random, so
 * every run sees the same pixels. The event methods append their arguments to events in arrival
 * order, and the tests compare that list.
 */
package b4a.flm.f5steg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import anywheresoftware.b4a.BA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class F5StegTest {
	private final ArrayList<Object> events = new ArrayList<>();
	private final F5Steg steg = new F5Steg();
	private final String image = "target/in.png", out = "target/out.jpg";
	private BA ba;
	private int[] pixels;

	public void _steg_embedded(boolean success) {
		events.add(success);
	}
	public void _steg_extracted(boolean success, Object message) {
		events.add(success);
		events.add(message);
	}

	@Before
	public void writeImage() throws Exception {
		// Removed first so the too-large test can prove that no file was written.
		new File(out).delete();
		ba = new BA(RuntimeEnvironment.getApplication(), this, null, null, getClass().getName());
		ba.loadHtSubs(getClass());
		Random random = new Random(1);
		pixels = new int[160 * 120];
		// Red ranges 0..198, green 0..238 and blue 141..200, so every channel stays within 0..255.
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = Color.rgb(i % 160 + random.nextInt(40), i / 160 * 2, 200 - random.nextInt(60));
		try (FileOutputStream o = new FileOutputStream(image)) {
			Bitmap.createBitmap(pixels, 160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	@Test
	public void stringWithPasswordAndArrayWithoutComeBackFromAJpegOfTheSamePicture() throws Exception {
		steg.EmbedString2(ba, image, out, "Grüße, F5!", 80, "secret", "Steg");
		steg.ExtractToString2(ba, out, "secret", "Steg");
		// The order is embedded, then extracted success, then the message.
		assertEquals(Arrays.asList(true, true, "Grüße, F5!"), events);
		Bitmap jpeg = BitmapFactory.decodeFile(out);
		assertEquals(Arrays.asList(160, 120), Arrays.asList(jpeg.getWidth(), jpeg.getHeight()));
		// Checks every 997th pixel, for example i = 997 at (37, 6), allowing each channel a
		// difference of 30 from the lossy encoding.
		for (int i = 0; i < pixels.length; i += 997)
			for (int shift = 0; shift < 24; shift += 8)
				assertEquals(pixels[i] >> shift & 255, jpeg.getPixel(i % 160, i / 160) >> shift & 255, 30);
		events.clear();
		byte[] message = {0, 1, -1, 127, -128, 42};
		steg.EmbedArray(ba, image, out, message, 90, "Steg");
		steg.ExtractToArray(ba, out, "Steg");
		assertEquals(true, events.get(1));
		assertArrayEquals(message, (byte[]) events.get(2));
	}

	@Test
	public void wrongPasswordDoesNotGiveTheMessageBack() throws Exception {
		steg.EmbedString2(ba, image, out, "hidden text", 80, "secret", "Steg");
		// Only the case differs, which gives a different SHA-256 and so a different permutation.
		// The message may come back as garbage or null, and assertNotEquals passes either way.
		steg.ExtractToString2(ba, out, "Secret", "Steg");
		assertEquals(true, events.get(0));
		assertNotEquals("hidden text", events.get(2));
	}

	@Test
	public void messageTooLargeRaisesFalseAndWritesNoFile() throws Exception {
		// 160x120 gives 20*15 blocks of 192, so 57600 coefficients. That cannot hold 160000
		// message bits even at k = 1, so all seven tries fail before anything is written.
		steg.EmbedArray2(ba, image, out, new byte[20000], 80, "secret", "Steg");
		assertEquals(Arrays.asList(false), events);
		assertFalse(new File(out).exists());
	}
}
