/*
 * Reschedules every stored clock. It reads "clockcnt" and the numbered "clockpath" entries from
 * preferences, loads each non-empty path as an Infor and sets a broadcast alarm to CDReceiver at
 * that clock's time. The texts of the loaded clocks, joined with spaces, go with the count to
 * CDApp.update_notification. It then releases the wake lock taken by CDReceiverUpdateClock and
 * returns START_NOT_STICKY, so a killed service is not restarted.
 */
package com.zaldebex.cd;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.io.File;

public class CDServiceUpdateClock extends Service
{
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		SharedPreferences shared_pref = getSharedPreferences("CLOCK_DOG_ACCOUNT", Context.MODE_PRIVATE);
		
		AlarmManager alarm_mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		NotificationManager notify_mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		StringBuilder content = new StringBuilder();

		int cnt = shared_pref.getInt("clockcnt", 0);
		int j = 0;
		for (int i = 0; i < cnt; ++i)
		{
			String path = shared_pref.getString("clockpath" + String.valueOf(i), "");
			if (null != path && path.length() > 0)
			{
				// j counts non-empty paths from 0 and is the PendingIntent request code, the index
				// CDApp.update_clock_map gives the same clock. Each clock gets its own alarm, and
				// FLAG_UPDATE_CURRENT replaces the extras of an existing one.
				File file = new File(path);
				Infor info = new Infor(file);
				if (info.m_is_loaded)
				{
					Intent clock_intent = new Intent(this, CDReceiver.class);
					clock_intent.putExtra("clock_file", path);
					// With mon_intent false, CDReceiver applies its weekday and minute checks to
					// this alarm.
					clock_intent.putExtra("mon_intent", false);
					PendingIntent pending_clock_intent = PendingIntent.getBroadcast(this, j, clock_intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					CDApp.hook_alarm_clock(alarm_mgr, pending_clock_intent, info.get_clock_time());
					
					content.append(info.get_clock_text(this));
					content.append(" ");
				}
				// j advances even when a file fails to load, so request codes stay matched to the
				// index of non-empty paths.
				j++;
			}
		}
		// cnt is the stored slot count, empty slots included, not the number of clocks that
		// loaded.
		CDApp.update_notification(this, notify_mgr, cnt, content);
		
    	if (CDApp.WL != null && CDApp.WL.isHeld())
    	{
    		// Any error from release is ignored so the service still returns its start mode.
    		try { CDApp.WL.release(); } catch (Exception e) { }
    	}
		
		return Service.START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
    {
    	return null;
    }
}
