// Stands in for the ads consent library's ConsentManager: no consent server here, it answers as outside the EEA.
package com.khaan.googleadssdk;

import android.os.Handler;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class ConsentManager {
	private BA ba;
	private String eventName;

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase();
	}
	public boolean getIsRequestLocationInEeaOrUnknown() {
		return false;
	}
	public String getConsentState() {
		return "NOT_REQUIRED";
	}
	public void RequestInfoUpdate(List publisherIds) {
		new Handler(Looper.getMainLooper()).post(() -> ba.raiseEvent(null, eventName + "_infoupdated", true));
	}
}
