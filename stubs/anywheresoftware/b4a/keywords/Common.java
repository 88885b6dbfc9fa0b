// Stands in for the B4A runtime's Common keywords.
package anywheresoftware.b4a.keywords;

import android.os.Handler;
import android.os.Looper;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

public class Common {
	public static final boolean True = true, False = false;
	public static final float Density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
	public static final android.view.Gravity Gravity = null;
	public static final Colors Colors = new Colors();
	public static final File File = new File();

	public static class Colors {
		public final int Red = 0xFFFF0000, Blue = 0xFF0000FF;
	}
	public static class File {
		public String getDirAssets() {
			return "AssetsDir";
		}
		public String getDirInternal() {
			return BA.applicationContext.getFilesDir().toString();
		}
		public String getDirInternalCache() {
			return BA.applicationContext.getCacheDir().toString();
		}
		public String Combine(String dir, String fileName) {
			return new java.io.File(dir, fileName).toString();
		}
		public boolean Exists(String dir, String fileName) {
			return new java.io.File(dir, fileName).exists();
		}
		public boolean Delete(String dir, String fileName) {
			return new java.io.File(dir, fileName).delete();
		}
		public void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws java.io.IOException {
			try (InputStream in = dirSource.equals(getDirAssets()) ? BA.applicationContext.getAssets().open(fileSource) : new FileInputStream(Combine(dirSource, fileSource))) {
				Files.copy(in, new java.io.File(dirTarget, fileTarget).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
	/**
	 * logId and color are ignored here; the B4A runtime uses color in the IDE log.
	 */
	public static void LogImpl(String logId, String message, int color) {
		BA.LogInfo(message);
	}
	public static boolean Not(boolean value) {
		return !value;
	}
	/**
	 * The format is ignored here, while the runtime formats by it, for example dates or decimals.
	 * With the empty format that main.java passes, the two agree.
	 */
	public static String SmartStringFormatter(String format, Object value) {
		return String.valueOf(value);
	}
	public static anywheresoftware.b4a.objects.collections.List ArrayToList(Object[] array) {
		return AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), Arrays.asList(array));
	}
	public static B4AException LastException(BA ba) {
		return AbsObjectWrapper.ConvertToWrapper(new B4AException(), ba.lastException);
	}
	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
		ba.waiting.put(event.toLowerCase(), rs);
	}
	public static void Sleep(BA ba, BA.ResumableSub rs, int milliseconds) {
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			try {
				rs.resume(ba, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, milliseconds);
	}
	static BA componentBA(Object component) {
		try {
			return (BA) ((Class<?>) component).getField("processBA").get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
	public static boolean IsPaused(BA ba, Object component) {
		BA b = componentBA(component);
		return b == null || b.paused;
	}
	public static void CallSubDelayed(BA ba, Object component, String sub) {
		new Handler(Looper.getMainLooper()).post(() -> componentBA(component).raiseEvent(null, sub));
	}
}
