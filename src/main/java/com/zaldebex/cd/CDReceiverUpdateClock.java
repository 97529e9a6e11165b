/*
 * Reschedules the clocks: it clears the "clockfinished" marker, starts CDServiceUpdateClock and
 * holds a partial wake lock in CDApp.WL, which that service releases when it finishes.
 */
package com.zaldebex.cd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;

public class CDReceiverUpdateClock extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		//reset clock finished
		SharedPreferences shared_pref = context.getSharedPreferences("CLOCK_DOG_ACCOUNT", Context.MODE_PRIVATE);
		shared_pref.edit().putString("clockfinished", "").commit();
		
		context.startService(new Intent(context, CDServiceUpdateClock.class));
		
		//keep the CPU awake while the service runs
    	PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// The old lock is released only after the new one is held, so the CPU is never left
		// without a lock in between.
		PowerManager.WakeLock previous = CDApp.WL;
		CDApp.WL = pm.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK,
				"clockdog");
		CDApp.WL.acquire();
		if (previous != null && previous.isHeld())
			previous.release();
	}
}
