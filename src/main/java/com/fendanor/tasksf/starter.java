/*
 * Android service that bootstraps the B4A process and then raises its events. On the first
 * onCreate it builds the static processBA, runs main's initializeProcessGlobals by reflection and
 * loads the sub table, then raises service_create, which starts the consent flow. Starts go
 * through StarterHelper into handleStart, which raises service_start. starter_BR forwards
 * broadcasts by starting this service with the received intent attached. The consent flow
 * initializes ConsentManager, waits for consent_infoupdated, logs the state, polls every 100 ms
 * until main is no longer paused and then calls ConsentStateAvailable in main.
 */
package com.fendanor.tasksf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class starter extends android.app.Service{
    /**
     * Set in onCreate; the static subs below read main and the service helper through it.
     */
    static starter mostCurrent;
	/**
	 * Static, so it outlives individual service instances for the life of the process.
	 */
	public static BA processBA;
    private anywheresoftware.b4a.objects.ServiceHelper _service;
public static com.khaan.googleadssdk.ConsentManager _consentmanager = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public com.fendanor.tasksf.main _main = null;
public com.fendanor.tasksf.gen _gen = null;

public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Process-wide setup runs once; later onCreate calls only rebind the service and helper.
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.fendanor.tasksf", "com.fendanor.tasksf.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Any reflection failure becomes a RuntimeException, aborting service creation.
                Class<?> jc = Class.forName(BA.applicationContext.getPackageName() + ".main");
                jc.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.fendanor.tasksf.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        
		// Leads to _service_create, which starts the consent resumable sub.
		processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
		anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
        // The legacy start path is forwarded with flags and startId of 0.
        onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the helper returns false, a runnable is queued that raises service_create again
    	// before handling the start, then removes itself from the wait queue.
    	if (!anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			@Override
			public void run() {
				handleStart(intent);
			}}))
    		anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
    			@Override
    			public void run() {
    				processBA.setActivityPaused(false);
    				BA.LogInfo("** Service (starter) Create **");
    				processBA.raiseEvent(null, "service_create");
    				handleStart(intent);
    				anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.removeWaitForLayout();
    			}
    		});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
       // Android will not recreate the service after it is killed unless a new start request
       // arrives.
       return android.app.Service.START_NOT_STICKY;
    }
	@Override
	public void onTaskRemoved(android.content.Intent intent) {
		super.onTaskRemoved(intent);
		processBA.raiseEvent(null, "service_taskremoved");
	}
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// Nothing is raised if no service_start sub exists. The intent wrapper is passed only when
    	// the sub declares a parameter, as _service_start does.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
	@Override
	public void onDestroy() {
        // service_destroy is never raised from here.
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }
    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        return null;
    }

/**
 * Clears main's loaded frames and three cache files before returning true.
 */
public static boolean _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
_clearcache();
return true;
}
public static String  _clearcache() throws Exception{
mostCurrent._main._loadedframes.Clear();
mostCurrent.__c.File.Delete(mostCurrent.__c.File.getDirInternalCache(),mostCurrent._main._cachefile1);
mostCurrent.__c.File.Delete(mostCurrent.__c.File.getDirInternalCache(),mostCurrent._main._cachefile2);
mostCurrent.__c.File.Delete(mostCurrent.__c.File.getDirInternalCache(),mostCurrent._main._cachefile3);
return "";
}
public static String  _process_globals() throws Exception{
// Only constructs the manager; Initialize happens inside the consent resumable sub.
_consentmanager = new com.khaan.googleadssdk.ConsentManager();
return "";
}
public static String  _service_create() throws Exception{
_zgodareklamy();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
Common.LogImpl("14980737"," SS & s  ",Common.Colors.Blue);
mostCurrent._service.StopAutomaticForeground();
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
public static void  _zgodareklamy() throws Exception{
// parent is null; the sub uses parent.mostCurrent, which Java resolves as a static field even
// through a null reference.
ResumableSub_zgodaReklamy rsub = new ResumableSub_zgodaReklamy(null);
rsub.resume(processBA, null);
}
// Requests the ad consent info, then notifies main once it is no longer paused
public static class ResumableSub_zgodaReklamy extends BA.ResumableSub {
public ResumableSub_zgodaReklamy(com.fendanor.tasksf.starter parent) {
this.parent = parent;
}
com.fendanor.tasksf.starter parent;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The "consent" prefix makes the update event consent_infoupdated, the name WaitFor waits on.
_consentmanager.Initialize(processBA,"consent");
Common.LogImpl("16094850",("zgodaReklamyInEU? "+BA.ObjectToString(_consentmanager.getIsRequestLocationInEeaOrUnknown())),0);
_consentmanager.RequestInfoUpdate(Common.ArrayToList(new Object[]{"pub-0000000000000000"}));
// Suspends here; on resume state 9 reads the success flag from result[0].
Common.WaitFor("consent_infoupdated", processBA, this, null);
this.state = 9;
return;
case 9:
this.state = 1;
_success = (Boolean) result[0];
;
if (true) break;

case 1:
this.state = 4;
// On failure the exception is logged, but the flow still logs the state and notifies main.
if (Common.Not(_success)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
Common.LogImpl("16094860",("Error getting consent state: "+Common.SmartStringFormatter("",Common.LastException(processBA).getObject())),0);
 if (true) break;

case 4:
this.state = 5;
Common.LogImpl("16094862",("Consent state: "+Common.SmartStringFormatter("",_consentmanager.getConsentState())),0);
Common.LogImpl("16094863",("EU: "+BA.ObjectToString(_consentmanager.getIsRequestLocationInEeaOrUnknown())),0);
if (true) break;

case 5:
this.state = 8;
// The break turns this while into an if: a paused main goes to state 7 to sleep 100 ms, then back
// to state 5 to check again. A main paused for 250 ms costs about three sleeps.
while (Common.IsPaused(processBA,parent.mostCurrent._main.getObject())) {
this.state = 7;
if (true) break;
}
if (true) break;

case 7:
this.state = 5;
Common.Sleep(processBA,this,100);
this.state = 10;
return;
case 10:
this.state = 5;
;
 if (true) break;

case 8:
this.state = -1;
// Reached only once main is not paused.
Common.CallSubDelayed(processBA,parent.mostCurrent._main.getObject(),"ConsentStateAvailable");
if (true) break;

            }
        }
    
}
}
/**
 * The success flag is received by the WaitFor in the resumable sub; this body does nothing.
 */
public static void  _consent_infoupdated(boolean _success) throws Exception{
}
public static class starter_BR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BA.LogInfo("** Receiver (starter) OnReceive **");
        android.content.Intent in = new android.content.Intent(context, starter.class);
        // The received intent is attached only when non-null, under the key handleStartIntent can
        // read back.
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, true, BA.class);
    }
}
}
