// Stands in for the B4A runtime's LayoutBuilder.
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

public class LayoutBuilder {
	private static double scaleRate;

	public static class ViewWrapperAndAnchor {
		public PanelWrapper vw;
	}
	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
		double scale = 1 + scaleRate * (Math.hypot(dm.widthPixels, dm.heightPixels) / dm.density / Math.hypot(320, 480) - 1);
		for (ViewWrapperAndAnchor v : views.values()) {
			PanelWrapper w = v.vw;
			w.setLeft((int) (w.getLeft() * scale));
			w.setTop((int) (w.getTop() * scale));
			w.setWidth((int) (w.getWidth() * scale));
			w.setHeight((int) (w.getHeight() * scale));
		}
	}
	public static void loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
		int first = parent.getChildCount();
		// Inflates an Android layout resource named "_" plus the lowercased name, unlike B4A,
		// which reads the layout from a .bal file in the app assets.
		LayoutInflater.from(ba.context).inflate(ba.context.getResources().getIdentifier("_" + name.toLowerCase(), "layout", ba.context.getPackageName()), parent, true);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
		for (int i = first; i < parent.getChildCount(); i++)
			addViews(parent.getChildAt(i), ba, views);
		DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
		Class.forName(ba.className.substring(0, ba.className.lastIndexOf('.')) + ".designerscripts.LS_" + name)
				.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class).invoke(null, views, dm.widthPixels, dm.heightPixels, dm.density);
	}
	private static void addViews(View view, BA ba, LinkedHashMap<String, ViewWrapperAndAnchor> views) throws Exception {
		if (view.getId() != View.NO_ID) {
			ViewWrapperAndAnchor v = new ViewWrapperAndAnchor();
			v.vw = AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), view);
			String name = view.getResources().getResourceEntryName(view.getId());
			views.put(name, v);
			for (Field f : Class.forName(ba.className).getFields())
				if (f.getName().equals("_" + name))
					f.set(ba.target, v.vw);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				addViews(((ViewGroup) view).getChildAt(i), ba, views);
	}
}
