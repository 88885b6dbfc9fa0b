/*
 * Launcher activity. onCreate sets up the process globals once, starts the starter service when it
 * is not running, wraps the window in a panel and raises activity_create. The resume and pause
 * callbacks raise their events too. BA sends each event to the matching underscore method,
 * registered by loadHtSubs. The static subs reach the current instance through mostCurrent; they
 * show two layouts and a GIF, load the saved item list, and save it on every pause.
 */
package com.fendanor.tasksf;

import anywheresoftware.b4a.BA;

/**
 * The launcher activity. Its BA is made anew on each create and is paused while the activity is.
 */
public class main extends android.app.Activity{
	public static main mostCurrent;
	public static BA processBA;
	static boolean processGlobalsRun = false;
public static String _filedir = "";
public static String _filename = "";
public static anywheresoftware.b4a.objects.collections.List _itemlist = null;
public static anywheresoftware.b4a.objects.collections.Map _gifcache = null;
public static anywheresoftware.b4a.objects.collections.List _loadedframes = null;
public static String _cachefile1 = "";
public static String _cachefile2 = "";
public static String _cachefile3 = "";
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _activity = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
public com.fendanor.tasksf.gifviewer _gifviewer1 = null;

public static Class<?> getObject() {
		return main.class;
	}
	public static void initializeProcessGlobals() {
		// Runs once per process, from whichever of main and starter is created first.
		if (processGlobalsRun == false) {
			processGlobalsRun = true;
			try {
				main._process_globals();
				starter._process_globals();
				gen._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// processBA is null only before the first create of a process, so isFirst becomes the
		// _firsttime that _activity_create receives.
		boolean isFirst = processBA == null;
		processBA = new BA(this, this, null, "com.fendanor.tasksf", "com.fendanor.tasksf.main");
		processBA.loadHtSubs(this.getClass());
		initializeProcessGlobals();
		// Starts the starter service only when it has no live instance.
		if (starter.mostCurrent == null)
			startService(new android.content.Intent(this, starter.class));
		_activity = new anywheresoftware.b4a.objects.PanelWrapper();
		_activity.Initialize(processBA, "activity");
		setContentView(_activity.getObject());
		BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent(null, "activity_create", isFirst);
	}
	@Override
	public void onResume() {
		super.onResume();
		processBA.setActivityPaused(false);
		processBA.raiseEvent(null, "activity_resume");
	}
	@Override
	public void onPause() {
		super.onPause();
		processBA.setActivityPaused(true);
		processBA.raiseEvent(null, "activity_pause", isFinishing());
	}

public static String  _activity_create(boolean _firsttime) throws Exception{
// The item list is read back on the first create of the process, when its file exists.
if (_firsttime) { 
if (mostCurrent.__c.File.Exists(_filedir,_filename)) { 
gen._loadlist(processBA);
 }else {
// _process_globals only constructs the list, so it is initialized here when there is no file to
// load.
_itemlist.Initialize();
 };
 };
mostCurrent._activity.LoadLayout("1",processBA);
mostCurrent._activity.LoadLayout("layout1",processBA);
mostCurrent._gifviewer1 = new com.fendanor.tasksf.gifviewer();
mostCurrent._gifviewer1._initialize(processBA,mostCurrent,"gifviewer1");
// The viewer is sized to _panel1 as it stands after both layouts are loaded.
mostCurrent._gifviewer1._addto(mostCurrent._panel1,0,0,mostCurrent._panel1.getWidth(),mostCurrent._panel1.getHeight());
// The GIF must be loaded before _start begins animating it.
mostCurrent._gifviewer1._loadgif(mostCurrent.__c.File.getDirAssets(),"anim.gif");
mostCurrent._gifviewer1._start();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Saves on every pause, whether or not the user closed the activity.
gen._savelist(processBA);
return "";
}
public static String  _activity_resume() throws Exception{
// Per AppTest, refresh restarts the animation only while it is started and visible.
mostCurrent._gifviewer1._refresh();
return "";
}
public static String  _consentstateavailable() throws Exception{
// AppTest expects this line as "Consent state available: NOT_REQUIRED".
mostCurrent.__c.LogImpl("1327681",("Consent state available: "+mostCurrent.__c.SmartStringFormatter("",starter._consentmanager.getConsentState())),0);
return "";
}
public static String  _process_globals() throws Exception{
_filedir = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
_filename = "items.dat";
// Every process global is rebuilt here, so the tests reset processGlobalsRun to simulate a fresh
// process.
_itemlist = new anywheresoftware.b4a.objects.collections.List();
_gifcache = new anywheresoftware.b4a.objects.collections.Map();
_loadedframes = new anywheresoftware.b4a.objects.collections.List();
_loadedframes.Initialize();
_cachefile1 = "frame1.png";
_cachefile2 = "frame2.png";
_cachefile3 = "frame3.png";
return "";
}
}
