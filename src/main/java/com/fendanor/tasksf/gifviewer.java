/*
 * Animates GIF frames as the background of a panel. _loadgif decodes the file with GifDecoder into
 * a list of bitmap and delay pairs, or reuses that list from main._gifcache, which is keyed by the
 * full path. _start bumps _runtoken and launches a ShowImpl loop tagged with the new value. The
 * loop keeps drawing frames and sleeping only while the tag still equals _runtoken, so any later
 * _start or _stop ends older loops when they next wake. Call _initialize first, then _addto and
 * _loadgif, before _start.
 */
package com.fendanor.tasksf;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class gifviewer extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances, so the sub table is loaded from the class only once.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // On a repeated initialize the existing BA is kept, and only the globals are reset below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.fendanor.tasksf.gifviewer");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Either branch runs _class_globals, resetting every field to its default.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", gifviewer.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _eventname = "";
public Object _callback = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
public int _backgroundcolor = 0;
/**
 * Generation counter; a running loop compares its own captured value against this.
 */
public int _runtoken = 0;
public int _gravity = 0;
public anywheresoftware.b4a.objects.collections.List _frames = null;
public com.fendanor.tasksf.main _main = null;
public com.fendanor.tasksf.gen _gen = null;
public com.fendanor.tasksf.starter _starter = null;
 /**
  * One decoded frame together with the Delay value the decoder reported for it.
  */
 public static class _bitmapanddelay{
public boolean IsInitialized;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper bmp;
public int Delay;
public void Initialize() {
IsInitialized = true;
bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
Delay = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public String  _addto(anywheresoftware.b4a.objects.PanelWrapper _base,float _left,float _top,float _width,float _height) throws Exception{
// Float bounds are truncated to int, so 10.9 becomes 10.
_base.AddView(gifviewer.this._panel.getObject(),(int) (_left),(int) (_top),(int) (_width),(int) (_height));
gifviewer.this._panel.BringToFront();
return "";
}
/**
 * Restarts only a visible viewer; the new token retires the loop that was already running.
 */
public String  _refresh() throws Exception{
if (gifviewer.this._panel.getVisible()) { 
_start();};
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
_callback = new Object();
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_backgroundcolor = 0xfff0f8ff;
_runtoken = 0;
_gravity = 0;
_frames = new anywheresoftware.b4a.objects.collections.List();
return "";
}
public anywheresoftware.b4a.objects.PanelWrapper  _getpanel() throws Exception{
return _panel;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback1,String _eventname1) throws Exception{
innerInitialize(_ba);
_eventname = _eventname1;
_callback = _callback1;
_panel.Initialize(ba,"mBase");
return "";
}
// Decodes the GIF frames (or takes them from the cache in main) and picks the gravity from the first frame
public String  _loadgif(String _dir,String _filename1) throws Exception{
anywheresoftware.b4a.agraham.gifdecoder.GifDecoder _gd = null;
com.fendanor.tasksf.gifviewer._bitmapanddelay _bd = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
String _file = "";
// After the copy, both the decoder and the cache key use the internal-directory path.
if ((_dir).equals(__c.File.getDirAssets())) { 
__c.File.Copy(__c.File.getDirAssets(),_filename1,__c.File.getDirInternal(),_filename1);
_dir = __c.File.getDirInternal();
 };
_file = __c.File.Combine(_dir,_filename1);
// The cache is shared through main and is created lazily by the first viewer that loads a GIF.
if (_main._gifcache.IsInitialized()==__c.False) { 
_main._gifcache.Initialize();};
if (_main._gifcache.ContainsKey(_file)) { 
// Wraps the cached list rather than decoding again.
gifviewer.this._frames = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_main._gifcache.Get(_file)));
 }else {
_gd = new anywheresoftware.b4a.agraham.gifdecoder.GifDecoder();
_gd.Load(_dir,_filename1);
// Initialize starts a fresh list, so frames from a GIF loaded earlier are not kept.
gifviewer.this._frames.Initialize();
{
final int step35 = 1;
final int limit35 = _gd.getFrameCount()-1;
// Runs from 0 to frame count minus 1; a count of 0 adds no frames.
for (int _index = 0; (step35 > 0 && _index <= limit35) || (step35 < 0 && _index >= limit35); _index = _index + step35) {
_bd = new com.fendanor.tasksf.gifviewer._bitmapanddelay();
_bd.Initialize();
_bd.bmp = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), _gd.Frame(_index));
_bd.Delay = _gd.Delay(_index);
gifviewer.this._frames.Add(_bd);
 }
};
_main._gifcache.Put(_file,gifviewer.this._frames.getObject());
 };
// Requires at least one frame, and the panel should already be sized by _addto.
_bd = (com.fendanor.tasksf.gifviewer._bitmapanddelay)(_frames.Get(0));
_bmp = _bd.bmp;
// FILL only when the first frame covers the panel in both dimensions. For example, a 200x100 frame
// on a 150x150 panel fails on height, so it gets CENTER.
if (_bmp.getWidth()>=_panel.getWidth() && _bmp.getHeight()>=_panel.getHeight()) { 
_gravity = __c.Gravity.FILL;
 }else {
_gravity = __c.Gravity.CENTER;
 };
return "";
}
public void  _showimpl(int _myworkindex) throws Exception{
ResumableSub_ShowImpl rsub = new ResumableSub_ShowImpl(this,_myworkindex);
rsub.resume(ba, null);
}
// Cycles through the frames until the run token changes
public static class ResumableSub_ShowImpl extends BA.ResumableSub {
/**
 * The state machine resumes at the stored state after each Sleep, so locals persist as fields.
 */
public ResumableSub_ShowImpl(com.fendanor.tasksf.gifviewer parent,int _myworkindex) {
this.parent = parent;
this._myworkindex = _myworkindex;
}
com.fendanor.tasksf.gifviewer parent;
int _myworkindex;
int _frameindex = 0;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bdrawable = null;
com.fendanor.tasksf.gifviewer._bitmapanddelay _bd = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.__c.LogImpl("14718593"," ShowImpl  ",parent.__c.Colors.Blue);
// Case 3 increments before drawing, so with 3 frames the order shown is 1, 2, 0, 1 and so on.
_frameindex = 0;
 if (true) break;

case 1:
this.state = 4;
// A changed token sends the loop to state 4, which ends it.
if (_myworkindex==parent._runtoken) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 1;
// The frame list must be non-empty for this modulo.
_frameindex = (_frameindex+1)%parent._frames.getSize();
_bdrawable = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_bd = (com.fendanor.tasksf.gifviewer._bitmapanddelay)(parent._frames.Get(_frameindex));
_bdrawable.Initialize(_bd.bmp.getObject());
_bdrawable.setGravity(parent._gravity);
parent._panel.setBackground(_bdrawable.getObject());
// Sleeps twice the stored Delay; a Delay of 50 gives 100 ms.
parent.__c.Sleep(ba,this,_bd.Delay*2);
this.state = 5;
// Returning suspends the loop, and the Sleep resumes it at state 5, which loops back to the token
// check.
return;
case 5:
this.state = 1;
 if (true) break;

case 4:
this.state = -1;
 if (true) break;

            }
        }
    
}
}
/**
 * The incremented token is what retires any loop still running.
 */
public String  _start() throws Exception{
__c.LogImpl("14521985","start   ",__c.Colors.Red);
_panel.setVisible(__c.True);
_runtoken = _runtoken+1;
_showimpl(_runtoken);
return "";
}
/**
 * The running loop is not interrupted; it exits after its current sleep, when the token check
 * fails.
 */
public String  _stop() throws Exception{
__c.LogImpl("14587521","stop   ",__c.Colors.Red);
_panel.setVisible(__c.False);
_runtoken = _runtoken+1;
return "";
}
@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
	}
}
