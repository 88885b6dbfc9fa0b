/*
 * Lays out six buttons as a full-width vertical stack, with a 32-unit side margin, a 64-unit
 * height and a 16-unit gap, each multiplied by scale. Left, width and height are set first, then
 * the tops are chained so that each button sits below the one before it.
 */
package com.fendanor.tasksf.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_layout1 {

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3d);
// Every name looked up must be a key in views, or get returns null and the call throws.
views.get("button1").vw.setLeft((int)(32d*scale));
// Width is the full width minus both margins; with width 1080 and scale 2 this gives 1080-64-64 =
// 952.
views.get("button1").vw.setWidth((int)(1d*width-32d*scale-32d*scale));
views.get("button2").vw.setLeft((int)(32d*scale));
views.get("button2").vw.setWidth((int)(1d*width-32d*scale-32d*scale));
views.get("button3").vw.setLeft((int)(32d*scale));
views.get("button3").vw.setWidth((int)(1d*width-32d*scale-32d*scale));
views.get("button4").vw.setLeft((int)(32d*scale));
views.get("button4").vw.setWidth((int)(1d*width-32d*scale-32d*scale));
views.get("button5").vw.setLeft((int)(32d*scale));
views.get("button5").vw.setWidth((int)(1d*width-32d*scale-32d*scale));
views.get("button6").vw.setLeft((int)(32d*scale));
views.get("button6").vw.setWidth((int)(1d*width-32d*scale-32d*scale));
views.get("button1").vw.setHeight((int)(64d*scale));
views.get("button2").vw.setHeight((int)(64d*scale));
views.get("button3").vw.setHeight((int)(64d*scale));
views.get("button4").vw.setHeight((int)(64d*scale));
views.get("button5").vw.setHeight((int)(64d*scale));
views.get("button6").vw.setHeight((int)(64d*scale));
views.get("button1").vw.setTop((int)(16d*scale));
// Reads back button1's top and height, so these steps must keep this order; with scale 2, top is
// 32+128+32 = 192.
views.get("button2").vw.setTop((int)((views.get("button1").vw.getTop())+(views.get("button1").vw.getHeight())+16d*scale));
views.get("button3").vw.setTop((int)((views.get("button2").vw.getTop())+(views.get("button2").vw.getHeight())+16d*scale));
views.get("button4").vw.setTop((int)((views.get("button3").vw.getTop())+(views.get("button3").vw.getHeight())+16d*scale));
views.get("button5").vw.setTop((int)((views.get("button4").vw.getTop())+(views.get("button4").vw.getHeight())+16d*scale));
views.get("button6").vw.setTop((int)((views.get("button5").vw.getTop())+(views.get("button5").vw.getHeight())+16d*scale));
}
}
