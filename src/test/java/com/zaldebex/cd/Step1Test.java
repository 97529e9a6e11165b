/*
 * Checks Step1, where a clock's time and weekdays are chosen. The screen is reached from Main's
 * add button for a new clock, or through edit, which loads a saved file the way Manage does. Time
 * is set by dragging the sliders and days by toggling taps. Next must refuse an empty week. Cancel
 * must write no file, and an opened clock must show and save its own values.
 */
package com.zaldebex.cd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zaldebex.framework.app.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Step1Test {
	/**
	 * This is the folder where clocks are saved, under BaseApp.ROOT_DIR; PlayCreateTest reads it
	 * too.
	 */
	static final File CLOCK_DIR = new File(BaseApp.ROOT_DIR, CDApp.CLOCK_DIR);

	static Step1Screen open_new(CDApp app) {
		// The cast assumes Main is the current screen.
		AppHost.tap(app, ((MainScreen) app.m_screens[app.m_screen_id]).m_btn_add);
		AppHost.run_to(app, CDApp.SCREEN.Step1);
		return (Step1Screen) app.m_screens[app.m_screen_id];
	}

	static void slide(CDApp app, com.zaldebex.framework.widget.Widget slider, int dx) {
		// Drags horizontally from the slider's centre by dx pixels.
		int[] p = AppHost.center(app, slider);
		AppHost.drag(app, p[0], p[1], p[0] + dx, p[1]);
	}

	/** Opens a saved clock in Step1 as Manage's edit does. */
	static Step1Screen edit(CDApp app, File f) {
		app.m_scheme = 2;
		app.m_curr_infor = new Infor(f);
		// The switch is posted to the handler like a user's action. run_to then drives the app
		// until Step1 shows.
		app.m_handler.post(() -> app.switch_screen(app.get_screen_id(CDApp.screen2id(CDApp.SCREEN.Manage), 1)));
		AppHost.run_to(app, CDApp.SCREEN.Step1);
		return (Step1Screen) app.m_screens[app.m_screen_id];
	}

	@Test
	public void next_needs_a_weekday_then_stores_time_and_days() throws Exception {
		CDApp app = AppHost.start_main().ga();
		Step1Screen s1 = open_new(app);
		slide(app, s1.m_w_slide_hour, 60);
		slide(app, s1.m_w_slide_min, 40);
		// These checks only show that the drags moved the values away from 0. They do not check
		// exact values.
		assertNotEquals(0, s1.m_hour);
		assertNotEquals(0, s1.m_minute);

		AppHost.tap(app, s1.m_w_next);
		// Next with no day selected leaves the app on Step1 and shows a warning toast.
		assertEquals(CDApp.screen2id(CDApp.SCREEN.Step1), app.m_screen_id);
		assertTrue(AppHost.toast_shows(app, BaseApp.SIMPLE_TOAST_TYPE.WARN, app._S(R.string.select_date)));

		AppHost.tap(app, s1.m_w_mon);
		AppHost.tap(app, s1.m_w_fri);
		AppHost.tap(app, s1.m_w_sun);
		// A second tap on Sunday turns it off again, so only Monday (index 0) and Friday (index 4)
		// stay set.
		AppHost.tap(app, s1.m_w_sun);
		AppHost.tap(app, s1.m_w_next);
		AppHost.run_to(app, CDApp.SCREEN.Step2);
		// Time is stored as minutes since midnight; 7:05 would be 425.
		assertEquals(s1.m_hour * 60 + s1.m_minute, app.m_curr_infor.get_clock_time());
		assertArrayEquals(new boolean[] {true, false, false, false, true, false, false}, app.m_curr_infor.get_clock_date());
	}

	@Test
	public void cancel_asks_and_confirm_goes_to_main_writing_nothing() {
		CDApp app = AppHost.start_main().ga();
		Step1Screen s1 = open_new(app);
		List<String> before = Arrays.asList(CLOCK_DIR.list());
		AppHost.tap(app, s1.m_w_mon);
		AppHost.tap(app, s1.m_w_cancel);
		// Cancel opens a confirm dialog. m_btn1 confirms, and the folder's listing must then be
		// unchanged.
		assertFalse(app.m_warn_dlg.is_hide());
		AppHost.tap(app, app.m_warn_dlg.m_btn1);
		AppHost.run_to(app, CDApp.SCREEN.Main);
		assertEquals(before, Arrays.asList(CLOCK_DIR.list()));
	}

	@Test
	public void existing_clock_shows_its_values_and_saves_from_step1() throws Exception {
		CDApp app = AppHost.start_main().ga();
		// 7*60+5 = 425 minutes gives 7:05. The days are Tuesday (index 1) and Sunday (index 6).
		File f = Clocks.make(7 * 60 + 5, new boolean[] {false, true, false, false, false, false, true}, "/ring.mp3");
		Step1Screen s1 = edit(app, f);
		assertEquals(7, s1.m_hour);
		assertEquals(5, s1.m_minute);
		assertArrayEquals(new boolean[] {false, true, false, false, false, false, true}, s1.m_week_days);

		// Unchanged, back leaves without asking.
		app.m_activity.onBackPressed();
		AppHost.run_to(app, CDApp.SCREEN.Main);
		assertTrue(app.m_warn_dlg.is_hide());

		edit(app, f);
		// Turning on Wednesday (index 2) and saving writes f at once. A fresh Infor read of f then
		// shows Tuesday, Wednesday and Sunday.
		AppHost.tap(app, s1.m_w_wed);
		AppHost.tap(app, s1.m_w_save);
		assertTrue(s1.m_is_saved);
		assertArrayEquals(new boolean[] {false, true, true, false, false, false, true}, new Infor(f).get_clock_date());
	}
}
