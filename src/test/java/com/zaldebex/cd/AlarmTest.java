/*
 * Tests what a clock's daily alarm does to the app under Robolectric. Each test writes a clock
 * file, switches it on so the app keeps its path and schedules alarms, then fires the scheduled
 * PendingIntent through the shadow alarm manager and checks the screen, the music thread and any
 * activity started. CDApp keeps static state (MPR, PLAY_INTENT, WL) and Storage keeps files across
 * tests in one process, so tearDown resets them and no test depends on the order the tests run in.
 */
package com.zaldebex.cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	/**
	 * Ringtone file made fresh for each test by setUp and deleted by tearDown through
	 * Storage.remove.
	 */
	File m_ring;

	@Before
	public void setUp() throws Exception {
		m_ring = PlayAlarmTest.make_ring();
		// A clock for the current minute must not see the minute turn before it rings.
		while (Calendar.getInstance().get(Calendar.SECOND) >= 55) {
			// At 12:03:57, for example, the loop sleeps in half-second steps until 12:04:00, which
			// leaves the test about 55 seconds inside one minute.
			Thread.sleep(500);
		}
	}

	@After
	public void tearDown() {
		// The process ends with the test: its music thread goes with it.
		if (null != CDApp.MPR) {
			// Stopped and cleared because alarm_of_another_weekday_or_minute_does_nothing asserts
			// MPR is null, and a value left by an earlier test would fail it.
			CDApp.MPR.stop();
			CDApp.MPR = null;
		}
		CDApp.PLAY_INTENT = null;
		// Undoes the Storage.make that make_ring ran in setUp.
		Storage.remove();
	}

	/** Switched on as Manage's on does. */
	static void switch_on(CDApp app, File clock) {
		// The path is added first, so the update that follows sees it and schedules this clock
		// with the others.
		app.add_clock_intent(clock.getAbsolutePath());
		app.update_clock_map(true);
	}

	/** Fires the daily alarm the app scheduled for the clock, as the alarm manager does. */
	static void fire(CDApp app, File clock) {
		// Reads the alarms the app scheduled; firing one delivers its PendingIntent as the
		// platform would.
		ShadowAlarmManager am = shadowOf(app.m_alarm_mgr);
		for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			// Picks this clock's intent whose MON_TAG is false. The default true means an intent
			// without the extra is skipped as well, so only the daily alarm fires and never a
			// monitor one.
			if (clock.getAbsolutePath().equals(i.getStringExtra(CDApp.CLOCK_TAG)) && !i.getBooleanExtra(CDApp.MON_TAG, true)) {
				am.fireAlarm(a);
				// Runs the receiver's work posted on the main looper before the caller asserts.
				AppHost.idle();
				return;
			}
		}
		// Reached when the clock was never scheduled, so the test fails at once and does not go on
		// with nothing fired.
		throw new AssertionError("no alarm for " + clock);
	}

	@Test
	public void alarm_with_the_app_open_plays_the_puzzle_in_running_mode() {
		CDApp app = AppHost.start_main().ga();
		File f = PlayAlarmTest.clock_for_now(m_ring);
		switch_on(app, f);
		fire(app, f);
		AppHost.run_to(app, CDApp.SCREEN.Play);
		// The alarm opens Play in running mode with scheme 1 on the clock's own file, and the
		// music thread is running.
		assertTrue(app.m_is_running_mode);
		assertEquals(1, app.m_scheme);
		assertEquals(f, app.m_curr_infor.m_src_file);
		assertTrue(CDApp.MPT.isAlive());
	}

	@Test
	public void alarm_with_no_activity_starts_the_music_and_the_activity() {
		CDActivity a = AppHost.start_main();
		CDApp app = a.ga();
		File f = PlayAlarmTest.clock_for_now(m_ring);
		switch_on(app, f);
		// Back on Main finishes the activity, and the app then holds no activity, as the next
		// assert checks.
		a.onBackPressed();
		AppHost.idle();
		assertNull(app.m_activity);
		fire(app, f);
		assertTrue(CDApp.MPT.isAlive());
		// The app starts the activity from its application context, so the started intent is taken
		// from the Application's shadow.
		Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CDActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra(CDApp.RECEIVER_TAG, 0));
		assertEquals(f.getAbsolutePath(), started.getStringExtra(CDApp.CLOCK_TAG));
	}

	@Test
	public void alarm_of_another_weekday_or_minute_does_nothing() {
		CDApp app = AppHost.start_main().ga();
		Calendar c = Calendar.getInstance();
		// Minute of the day. At 13:45, for example, this gives 13 * 60 + 45 = 825.
		int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		boolean[] other_days = {true, true, true, true, true, true, true};
		// Every weekday except today, so the first clock's alarm is correct for the minute but
		// falls on the wrong day.
		other_days[CDApp.wday2day(c.get(Calendar.DAY_OF_WEEK))] = false;
		File other_day = Clocks.make(now, other_days, m_ring.getAbsolutePath());
		// Two minutes ahead, wrapped at midnight: at 23:59 the value is (1439 + 2) % 1440 = 1.
		File other_minute = Clocks.make((now + 2) % (24 * 60), new boolean[] {true, true, true, true, true, true, true}, m_ring.getAbsolutePath());
		switch_on(app, other_day);
		switch_on(app, other_minute);
		// Both alarms are really fired; the app's own weekday and minute check must reject them,
		// which leaves Main, no running mode and no player.
		fire(app, other_day);
		fire(app, other_minute);
		assertFalse(app.m_is_running_mode);
		assertEquals(CDApp.screen2id(CDApp.SCREEN.Main), app.m_screen_id);
		assertNull(CDApp.MPR);
	}

	@Test
	public void boot_hooks_every_saved_clock_again_as_the_app_numbers_them() {
		CDApp app = AppHost.start_main().ga();
		File f1 = Clocks.make(6 * 60, ManageTest.WEEKDAYS, m_ring.getAbsolutePath());
		File f2 = Clocks.make(7 * 60, ManageTest.WEEKDAYS, m_ring.getAbsolutePath());
		switch_on(app, f1);
		switch_on(app, f2);
		// One alarm for each clock that is switched on.
		assertEquals(2, shadowOf(app.m_alarm_mgr).getScheduledAlarms().size());
		// Clears the notifications made by switching on, so the count checked at the end comes
		// from the boot service alone.
		app.m_notify_mgr.cancelAll();
		// A non-empty value, so the check below shows that the boot path cleared it to "".
		app.m_shared_pref.edit().putString(CDApp.PREF_CLOCK_FIN_KEY, "360").commit();

		Application ctx = RuntimeEnvironment.getApplication();
		ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppHost.idle();
		// A time change before the service runs: the boot's lock is not left held.
		PowerManager.WakeLock boot_lock = CDApp.WL;
		ctx.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		AppHost.idle();
		assertFalse(boot_lock.isHeld());
		assertEquals("", app.m_shared_pref.getString(CDApp.PREF_CLOCK_FIN_KEY, null));
		Intent service = shadowOf(ctx).getNextStartedService();
		assertEquals(CDServiceUpdateClock.class.getName(), service.getComponent().getClassName());
		assertTrue(CDApp.WL.isHeld());
		// Runs the update service's command synchronously with the intent the broadcast started.
		Robolectric.buildService(CDServiceUpdateClock.class, service).create().startCommand(0, 1);

		// The same clocks keep the same two alarms, so switching one off cancels its only hook.
		assertEquals(2, shadowOf(app.m_alarm_mgr).getScheduledAlarms().size());
		assertEquals(1, shadowOf(app.m_notify_mgr).size());
		// The service releases the lock it took when its work is done.
		assertFalse(CDApp.WL.isHeld());
	}
}
