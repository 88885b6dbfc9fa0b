// Stands in for the B4A runtime's ServiceHelper and StarterHelper.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}
	public static void init() {
	}
	public void StopAutomaticForeground() {
		service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
	}
	public static class StarterHelper {
		private static final ArrayList<Runnable> waitForLayouts = new ArrayList<>();

		public static boolean onStartCommand(BA ba, Runnable handleStart) {
			handleStart.run();
			return true;
		}
		public static void addWaitForLayout(Runnable r) {
			waitForLayouts.add(r);
		}
		public static void runWaitForLayouts() {
			for (Runnable r : new ArrayList<>(waitForLayouts))
				r.run();
		}
		public static void removeWaitForLayout() {
			waitForLayouts.remove(0);
		}
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
			Intent broadcast = intent.getParcelableExtra("b4a_internal_intent");
			return AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), broadcast == null ? intent : broadcast);
		}
		/**
		 * The foreground flag is ignored and the intent always goes to startService, unlike B4A,
		 * which can start the service in the foreground.
		 */
		public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> unused) {
			context.startService(intent);
		}
	}
}
