/*
 * Tests how an alarm plays the puzzle. A 100-byte ring file is registered with the shadow media
 * player so it can play, and each test builds a clock for the current weekday and minute. A
 * preview from Manage plays the ring and gives no points. An alarm, which the test triggers by
 * calling the receiver directly with the monitor flag, opens Play in running mode: back is refused
 * and changing difficulty costs points. Solving adds the score and stops the music. When no
 * activity exists, the alarm starts the activity with the clock's extras, and a later launch no
 * longer runs in that mode.
 */
package com.zaldebex.cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zaldebex.framework.app.BaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PlayAlarmTest {
	File m_ring;

	@Before
	public void setUp() throws Exception {
		m_ring = make_ring();
	}

	/** A ringtone on the storage, which the MediaPlayer plays. */
	static File make_ring() throws Exception {
		Storage.make();
		File ring = Storage.file("ring.mp3", new byte[100]);
		// Registers the file with a duration of 60000 ms and a preparation delay of 0, so the
		// shadow player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		return ring;
	}

	@After
	public void tearDown() {
		Storage.remove();
	}

	static File clock_for_now(File ring) {
		Calendar c = Calendar.getInstance();
		boolean[] days = new boolean[7];
		// Only today's flag is set, so the clock matches the day of the test alone.
		days[CDApp.wday2day(c.get(Calendar.DAY_OF_WEEK))] = true;
		return Clocks.make(c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE), days, ring.getAbsolutePath());
	}

	/** The broadcast the app's 2 s monitor sends for a ringing clock. */
	static void ring(File clock) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CDReceiver.class);
		i.putExtra(CDApp.CLOCK_TAG, clock.getAbsolutePath());
		i.putExtra(CDApp.MON_TAG, true);
		// Calls onReceive directly, so the receiver runs synchronously and not as a queued
		// broadcast.
		new CDReceiver().onReceive(RuntimeEnvironment.getApplication(), i);
	}

	/** As Manage's play opens a clock. */
	static PlayScreen preview(CDApp app, File clock) {
		// Scheme 3 opens a preview; the alarm tests expect scheme 1 instead.
		app.m_scheme = 3;
		app.m_curr_infor = new Infor(clock);
		return Puzzles.to_play(app);
	}

	@Test
	public void preview_rings_and_solving_returns_to_manage_without_points() {
		CDApp app = AppHost.start_main().ga();
		PlayScreen ps = preview(app, clock_for_now(m_ring));
		assertTrue(app.m_mp.isPlaying());
		// The player is playing the clock's ring file.
		assertEquals(DataSource.toDataSource(m_ring.getAbsolutePath()), shadowOf(app.m_mp).getDataSource());
		Puzzles.solve_by_switching(app, ps);
		AppHost.run_to(app, CDApp.SCREEN.Manage);
		// A preview adds no points.
		assertEquals(0, app.m_shared_pref.getInt(CDApp.PREF_POINT_KEY, 0));
		assertFalse(app.m_mp.isPlaying());
	}

	@Test
	public void alarm_after_a_preview_refuses_leaving_charges_changes_and_scores() {
		CDApp app = AppHost.start_main().ga();
		File f = clock_for_now(m_ring);
		preview(app, f);
		// Back is allowed in a preview, unlike in running mode.
		app.m_activity.onBackPressed();
		AppHost.run_to(app, CDApp.SCREEN.Manage);

		ring(f);
		PlayScreen ps = (PlayScreen) app.m_screens[CDApp.screen2id(CDApp.SCREEN.Play)];
		AppHost.run_to(app, CDApp.SCREEN.Play);
		assertTrue(app.m_is_running_mode);
		assertTrue(CDApp.MPT.isAlive());

		app.m_activity.onBackPressed();
		AppHost.idle();
		// In running mode, back leaves Play as the current screen and shows the finish-first
		// warning.
		assertEquals(CDApp.screen2id(CDApp.SCREEN.Play), app.m_screen_id);
		assertTrue(AppHost.toast_shows(app, BaseApp.SIMPLE_TOAST_TYPE.WARN, app._S(R.string.finish_first)));

		// 4x4 to 2x2 costs 12 points; with none it says so and changes nothing.
		Puzzles.press(app, ps, 1, ps.m_widget_diffs[0]);
		assertFalse(app.m_cost_point_dlg.is_hide());
		AppHost.tap(app, app.m_cost_point_dlg.m_btn1);
		assertTrue(AppHost.toast_shows(app, BaseApp.SIMPLE_TOAST_TYPE.WARN, app._S(R.string.earn_points)));
		// The level stays -1, so nothing changed.
		assertEquals(-1, ps.m_new_level);

		// 4x4 to 3x3 costs 7 of 20 points.
		app.m_shared_pref.edit().putInt(CDApp.PREF_POINT_KEY, 20).commit();
		AppHost.tap(app, ps.m_widget_diffs[1]);
		AppHost.tap(app, app.m_cost_point_dlg.m_btn1);
		assertEquals(3, ps.m_new_level);
		// 20 - 7 = 13 points left.
		assertEquals(13, app.m_shared_pref.getInt(CDApp.PREF_POINT_KEY, 0));

		// Read before solving, so the final total can be checked as 13 plus this score.
		int score = ps.m_ctrl.get_score();
		Puzzles.solve_by_switching(app, ps);
		AppHost.run_to(app, CDApp.SCREEN.FinishPlay);
		assertEquals(13 + score, app.m_shared_pref.getInt(CDApp.PREF_POINT_KEY, 0));
		// Solving clears the player and ends the music thread.
		assertNull(CDApp.MPR);
		assertFalse(CDApp.MPT.isAlive());

		AppHost.tap(app, ((FinishPlayScreen) app.m_screens[app.m_screen_id]).m_w_edit);
		AppHost.run_to(app, CDApp.SCREEN.Manage);
	}

	@Test
	public void alarm_without_activity_starts_it_and_finish_quits() {
		// A process the alarm wakes has no activity yet, so no app state is set.
		BaseApp.APP = null;
		File f = clock_for_now(m_ring);
		ring(f);
		// The music starts even though no activity exists.
		assertTrue(CDApp.MPT.isAlive());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(1, started.getIntExtra(CDApp.RECEIVER_TAG, 0));
		assertEquals(f.getAbsolutePath(), started.getStringExtra(CDApp.CLOCK_TAG));

		// Starts the activity with the intent the receiver queued, as the system would.
		CDActivity a = AppHost.start(started);
		CDApp app = a.ga();
		AppHost.run_to(app, CDApp.SCREEN.Play);
		assertEquals(1, app.m_scheme);
		Puzzles.solve_by_switching(app, (PlayScreen) app.m_screens[app.m_screen_id]);
		AppHost.run_to(app, CDApp.SCREEN.FinishPlay);
		assertNull(CDApp.MPR);
		AppHost.tap(app, ((FinishPlayScreen) app.m_screens[app.m_screen_id]).m_w_exit);
		// Exit from the finish screen finishes the activity.
		assertTrue(a.isFinishing());

		// The next launch, from the notification for instance, rings nothing again.
		assertFalse(AppHost.start_main().ga().m_is_running_mode);
	}
}
