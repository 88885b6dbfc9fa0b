// Stands in for the B4A runtime's PanelWrapper.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class PanelWrapper extends AbsObjectWrapper<View> {
	/**
	 * The event name is ignored here, so this panel raises no Click or Touch events, unlike a B4A
	 * panel, which raises them under that prefix.
	 */
	public void Initialize(BA ba, String eventName) {
		setObject(new AbsoluteLayout(ba.context));
	}
	public void AddView(View view, int left, int top, int width, int height) {
		((ViewGroup) getObject()).addView(view, new AbsoluteLayout.LayoutParams(width, height, left, top));
	}
	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		LayoutBuilder.loadLayout(layoutFile, ba, (ViewGroup) getObject());
	}
	private AbsoluteLayout.LayoutParams params() {
		return (AbsoluteLayout.LayoutParams) getObject().getLayoutParams();
	}
	public int getLeft() {
		return params().x;
	}
	public void setLeft(int left) {
		params().x = left;
		getObject().requestLayout();
	}
	public int getTop() {
		return params().y;
	}
	public void setTop(int top) {
		params().y = top;
		getObject().requestLayout();
	}
	public int getWidth() {
		return params().width;
	}
	public void setWidth(int width) {
		params().width = width;
		getObject().requestLayout();
	}
	public int getHeight() {
		return params().height;
	}
	public void setHeight(int height) {
		params().height = height;
		getObject().requestLayout();
	}
	public boolean getVisible() {
		return getObject().getVisibility() == View.VISIBLE;
	}
	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	public void setBackground(Drawable drawable) {
		getObject().setBackground(drawable);
	}
	public void BringToFront() {
		getObject().bringToFront();
	}
}
