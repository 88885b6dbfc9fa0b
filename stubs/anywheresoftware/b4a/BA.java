// Stands in for the B4A runtime's BA.
package anywheresoftware.b4a;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class BA {
	public @interface Version { float value(); }
	public @interface Author { String value(); }
	public @interface ShortName { String value(); }
	public interface SubDelegator {
		Object SubNotFound = new Object();
		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}
	public abstract static class ResumableSub {
		public int state;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}
	public static Context applicationContext;
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
	public final Context context;
	public final Object target;
	public final String className;
	public HashMap<String, Method> htSubs;
	public android.app.Service service;
	public boolean paused = true;
	public Throwable lastException;
	public final HashMap<String, ResumableSub> waiting = new HashMap<>();

	public BA(Context context, Object target, HashMap<String, Method> htSubs, String packageName, String className) {
		applicationContext = context.getApplicationContext();
		this.context = context;
		this.target = target;
		this.htSubs = htSubs;
		this.className = className;
	}
	public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
		this(parent.context, target, htSubs, null, className);
	}
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}
	public void loadHtSubs(Class<?> c) {
		htSubs = new HashMap<>();
		for (Method m : c.getDeclaredMethods())
			if (m.getName().startsWith("_")) htSubs.put(m.getName().substring(1), m);
		if (htSubs.containsKey("application_error")) {
			Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
				if ((Boolean) raiseEvent(null, "application_error", AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4AException(), e), Log.getStackTraceString(e)) && previous != null)
					previous.uncaughtException(t, e);
			});
		}
	}
	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}
	/**
	 * allowDuringPause, throwErrorIfMissingSub and the paused flag are ignored here, so events
	 * reach subs even while paused and a missing sub gives null. The B4A runtime skips events for
	 * a paused activity unless they are allowed.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		event = event.toLowerCase();
		try {
			ResumableSub rs = waiting.remove(event);
			if (rs != null) {
				rs.resume(this, params);
				return null;
			}
			Method m = htSubs.get(event);
			return m == null ? null : m.invoke(target, params);
		} catch (Exception e) {
			lastException = e instanceof InvocationTargetException ? e.getCause() : e;
			throw new RuntimeException(lastException);
		}
	}
	public void runHook(String hook, Object target, Object[] params) {
		raiseEvent(target, hook, params);
	}
	public void setActivityPaused(boolean paused) {
		this.paused = paused;
	}
	public static void LogInfo(String message) {
		Log.i("B4A", message);
	}
	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}
	public static String TypeToString(Object o, boolean unused) {
		StringBuilder sb = new StringBuilder("[");
		try {
			for (java.lang.reflect.Field f : o.getClass().getFields())
				sb.append(f.getName()).append('=').append(f.get(o)).append(", ");
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return sb.append(']').toString();
	}
}
