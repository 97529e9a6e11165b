/*
 * Handles an alarm broadcast that carries a clock file path. It does nothing while the app's
 * activity is already in running mode. Otherwise it loads the clock and goes on only if the clock
 * may sound in silent or vibrate mode, or the ringer is normal. Regular alarms must also match
 * today's enabled weekday and the current hour and minute; monitor intents skip those checks. With
 * a live activity it marks running mode, switches to the prepare screen and shows the activity;
 * without one it starts music and launches the activity. Both paths clear "clockfinished" and take
 * a screen-waking wake lock.
 */
package com.zaldebex.cd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.PowerManager;

import com.zaldebex.framework.app.BaseApp;

import java.io.File;
import java.util.Calendar;

public class CDReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Returning here keeps another broadcast from restarting a clock that is already playing
		// in the foreground activity.
		if (BaseApp.APP != null &&
			BaseApp.APP.m_activity != null &&
			((CDApp) BaseApp.APP).m_is_running_mode)
			return;

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		
		// getExtras() is used without a null check, so every broadcast sent here must carry
		// extras.
		String path = intent.getExtras().getString("clock_file");
		if (path != null)
		{
			File file = new File(path);
			Infor info = new Infor(file);
			if (info.m_is_loaded)
			{
				CDApp.AM = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
				// When get_clock_silence() is true the clock sounds even if the ringer is set to
				// vibrate or silent.
				if (info.get_clock_silence() ||
					(AudioManager.RINGER_MODE_VIBRATE != CDApp.AM.getRingerMode() &&
					 AudioManager.RINGER_MODE_SILENT != CDApp.AM.getRingerMode()))
				{
					boolean is_mon_intent = intent.getExtras().getBoolean("mon_intent", false);
					
					if (!is_mon_intent)
					{
						boolean dates[] = info.get_clock_date();
						// dates is indexed by the day from CDApp.wday2day, so an array shorter
						// than seven cannot be checked and the alarm is dropped.
						if (null == dates || dates.length < 7)
							return;
						int day = CDApp.wday2day(cal.get(Calendar.DAY_OF_WEEK));
						if (!dates[day])
							return;
						
						// The clock time is minutes since midnight: 450 gives hour 7 and minute
						// 30, so the alarm passes only at 07:30.
						int time = info.get_clock_time();
						if (cal.get(Calendar.HOUR_OF_DAY) != time / 60 ||
							cal.get(Calendar.MINUTE) != time % 60)
							return;
					}
					
					if (BaseApp.APP != null && BaseApp.APP.m_activity != null)
					{
						String fin_time = context.getSharedPreferences("CLOCK_DOG_ACCOUNT", Context.MODE_PRIVATE).getString("clockfinished", "");
						// A stored finished marker equal to this clock's time string means it was
						// already completed, so it is not replayed.
						if (fin_time.equals(info.get_clock_time(0)))
							return;
						
						((CDApp) BaseApp.APP).m_is_running_mode = true;
						((CDApp) BaseApp.APP).m_curr_infor = info;
						((CDApp) BaseApp.APP).m_scheme = 1;

						CDApp.hook_monitor_intent(((CDApp) BaseApp.APP).m_alarm_mgr, BaseApp.APP, path, true);

						// The posted runnable hides any open dialog and clears m_need_save if the
						// Play screen is current, then switches to PlayPrepare.
						BaseApp.APP.m_handler.post(new Runnable()
						{
							public void run()
							{
								BaseApp.APP.hide_global_dlg();
								if (BaseApp.APP.get_current_screen() != null && 
									BaseApp.APP.get_current_screen().get_self_screen_id() == CDApp.screen2id(CDApp.SCREEN.Play))
								{
									((PlayScreen) BaseApp.APP.get_current_screen()).m_need_save = false;
								}
								BaseApp.APP.switch_screen(CDApp.screen2id(CDApp.SCREEN.PlayPrepare));
							}
						});
						
						//start activity if necessary
						if (!((CDApp) BaseApp.APP).m_is_activity_shown)
						{
							Intent i = new Intent(context, CDActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
						}
					} else
					{
						//start music thread
						CDApp.start_music_thread(context, info.get_clock_vol(), info.get_clock_ring(), info.get_clock_vibrate());

						// The intent is kept in CDApp.PLAY_INTENT and carries the "receiver" flag
						// and the clock path for CDActivity.
						CDApp.PLAY_INTENT = new Intent(context, CDActivity.class);
						CDApp.PLAY_INTENT.putExtra("receiver", 1);
						CDApp.PLAY_INTENT.putExtra("clock_file", path);
						CDApp.PLAY_INTENT.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(CDApp.PLAY_INTENT);
					}
					
					//reset clock finished, if the condition meets to trigger alarm
					SharedPreferences shared_pref = context.getSharedPreferences("CLOCK_DOG_ACCOUNT", Context.MODE_PRIVATE);
					// Clearing the marker keeps the finished check above from blocking a later
					// trigger.
					shared_pref.edit().putString("clockfinished", "").commit();
					
					//wake up screen
			    	PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
					// ACQUIRE_CAUSES_WAKEUP turns the screen on; the lock is stored in CDApp.WL.
					CDApp.WL = pm.newWakeLock(
							PowerManager.FULL_WAKE_LOCK|
							PowerManager.ACQUIRE_CAUSES_WAKEUP,
							"clockdog");
					CDApp.WL.acquire();
				}
			}
		}
	}
}
