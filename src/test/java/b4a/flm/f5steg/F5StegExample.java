/*
 * Runs the embed and extract round trip once, with the image, message and password given as system
 * properties. It prints each outcome from the event methods below.
 */
package b4a.flm.f5steg;

import anywheresoftware.b4a.BA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The library's example, as a B4A module calls it: hides -Dmessage in -Dimage with -Dpassword, then reads it back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class F5StegExample {
	/**
	 * BA finds these by name without the underscore. The prefix "steg" plus "_embedded" or
	 * "_extracted" matches them.
	 */
	public void _steg_embedded(boolean success) {
		System.out.println("Embedded into target/f5steg.jpg: " + success);
	}
	public void _steg_extracted(boolean success, Object message) {
		System.out.println("Extracted: " + success + ", message: " + message);
	}

	@Test
	public void run() throws Exception {
		BA ba = new BA(RuntimeEnvironment.getApplication(), this, null, null, getClass().getName());
		ba.loadHtSubs(getClass());
		F5Steg steg = new F5Steg();
		// Null when -Dpassword is not set. The same value is used for both calls.
		String password = System.getProperty("password");
		steg.EmbedString2(ba, System.getProperty("image"), "target/f5steg.jpg", System.getProperty("message"), 85, password, "steg");
		steg.ExtractToString2(ba, "target/f5steg.jpg", password, "steg");
	}
}
