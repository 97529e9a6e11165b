/*
 * Tests the Manage screen. Each test starts from an empty clock folder and writes clocks with
 * Clocks.make. One test checks that clocks are listed by modification time and paged by swiping,
 * and that an unreadable file still gets an entry. Another checks that a missing clock warns and
 * goes back to Main. A third checks that the entry's bar buttons switch a clock on and off, edit
 * it, mark and unmark it for deletion, and delete it once back is confirmed.
 */
package com.zaldebex.cd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zaldebex.framework.app.BaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManageTest {
	/**
	 * Seven day flags: the first five set, the last two clear.
	 */
	static final boolean[] WEEKDAYS = {true, true, true, true, true, false, false};

	@Before
	public void setUp() {
		// The clocks other tests saved are theirs, not these tests'.
		Step1Test.CLOCK_DIR.mkdirs();
		// Deleting every file leaves only the clocks the test writes.
		for (File f : Step1Test.CLOCK_DIR.listFiles()) {
			f.delete();
		}
	}

	static ManageScreen manage(CDApp app) {
		AppHost.tap(app, ((MainScreen) app.m_screens[app.m_screen_id]).m_btn_manage);
		AppHost.run_to(app, CDApp.SCREEN.Manage);
		return (ManageScreen) app.m_screens[app.m_screen_id];
	}

	static BoxEntryWidget current(ManageScreen ms) {
		return (BoxEntryWidget) ms.m_gwa.m_widgets.get(0);
	}

	static void swipe(CDApp app, ManageScreen ms, boolean to_next) {
		// Swipes start beside the entry, whose own area opens its bar.
		int y = (ms.m_curr_rect.bottom + ms.m_wall_rect.bottom) / 2;
		int w = app.m_dm.widthPixels;
		// From three quarters to one quarter of the width for the next page, the other way for the
		// previous. With a width of 480 that is 360 to 120.
		AppHost.drag(app, to_next ? w * 3 / 4 : w / 4, y, to_next ? w / 4 : w * 3 / 4, y);
	}

	/** Opens the entry's button bar and taps one of its buttons. */
	static void press(CDApp app, ManageScreen ms, int button) {
		BoxEntryWidget bew = current(ms);
		if (!bew.m_widget_btnbar.get_expand()) {
			// A press on a collapsed entry opens its bar.
			AppHost.tap_at(app.m_view, new int[] {bew.get_rect().centerX(), bew.get_rect().centerY()});
		}
		// Button indices as these tests use them: 0 on, 1 off, 3 edit, 4 mark for deletion, 5
		// restore.
		AppHost.tap(app, bew.m_widget_btnbar.m_widget_buttons[button]);
	}

	@Test
	public void clocks_are_listed_newest_first_in_pages_and_a_broken_one_shows_as_broken() throws Exception {
		File old = Clocks.make(6 * 60, WEEKDAYS, "/ring.mp3");
		File broken = new File(Step1Test.CLOCK_DIR, "broken.plg");
		try (FileWriter w = new FileWriter(broken)) {
			w.write("not a clock");
		}
		File newest = Clocks.make(8 * 60, WEEKDAYS, "/ring.mp3");
		long now = System.currentTimeMillis();
		// Ages are set by hand, so the order tested is the modification time and not the file name
		// or creation order.
		old.setLastModified(now - 30000);
		broken.setLastModified(now - 20000);
		newest.setLastModified(now - 10000);

		CDApp app = AppHost.start_main().ga();
		ManageScreen ms = manage(app);
		// Newest first, with the unreadable file in its place by age.
		assertEquals(List.of(newest.getPath(), broken.getPath(), old.getPath()), ms.m_search_files);
		assertEquals(newest, current(ms).to_infor().m_src_file);
		// 8 * 60 minutes divided by 60 gives hour 8.
		assertEquals(8, current(ms).to_infor().get_clock_time() / 60);

		for (int page = 1; page <= 2; page++) {
			// A copy for the lambda, which needs an effectively final value.
			int p = page;
			swipe(app, ms, true);
			AppHost.run_until(() -> ms.m_curr_idx == p);
		}
		assertEquals(old, current(ms).to_infor().m_src_file);
		swipe(app, ms, false);
		AppHost.run_until(() -> ms.m_curr_idx == 1);
		BoxEntryWidget b = current(ms);
		assertEquals(broken, b.to_infor().m_src_file);
		// The unreadable file has an entry but is not loaded, and its mon widget is hidden.
		assertFalse(b.to_infor().m_is_loaded);
		assertTrue(b.m_w_mon.is_hide());
	}

	@Test
	public void no_clock_warns_and_goes_back_to_main() {
		CDApp app = AppHost.start_main().ga();
		AppHost.tap(app, ((MainScreen) app.m_screens[app.m_screen_id]).m_btn_manage);
		// First waits to leave Main, or the run_to that follows would return at once.
		AppHost.run_until(() -> app.m_screen_id != CDApp.screen2id(CDApp.SCREEN.Main));
		AppHost.run_to(app, CDApp.SCREEN.Main);
		assertTrue(AppHost.toast_shows(app, BaseApp.SIMPLE_TOAST_TYPE.WARN, app._S(R.string.no_game)));
	}

	@Test
	public void on_off_edit_and_delete_with_restore() throws Exception {
		File f = Clocks.make(7 * 60 + 15, WEEKDAYS, "/ring.mp3");
		CDApp app = AppHost.start_main().ga();
		ManageScreen ms = manage(app);

		press(app, ms, 0);
		// Switching on stores one path under index 0 and sets the count to 1.
		assertEquals(1, app.m_shared_pref.getInt(CDApp.PREF_CLOCK_CNT_KEY, 0));
		assertEquals(f.getAbsolutePath(), app.m_shared_pref.getString(CDApp.PREF_CLOCK_PATH_KEY + 0, null));
		assertEquals(1, shadowOf(app.m_alarm_mgr).getScheduledAlarms().size());
		assertEquals(1, shadowOf(app.m_notify_mgr).size());

		press(app, ms, 1);
		// Default -1, so reading 0 proves the count was written back.
		assertEquals(0, app.m_shared_pref.getInt(CDApp.PREF_CLOCK_CNT_KEY, -1));
		assertEquals(0, shadowOf(app.m_alarm_mgr).getScheduledAlarms().size());
		assertEquals(0, shadowOf(app.m_notify_mgr).size());

		press(app, ms, 3);
		AppHost.run_to(app, CDApp.SCREEN.Step1);
		Step1Screen s1 = (Step1Screen) app.m_screens[app.m_screen_id];
		// 7 * 60 + 15 = 435 minutes is loaded back as 7 and 15.
		assertEquals(7, s1.m_hour);
		assertEquals(15, s1.m_minute);
		assertArrayEquals(WEEKDAYS, s1.m_week_days);
		app.m_activity.onBackPressed();
		AppHost.run_to(app, CDApp.SCREEN.Main);

		ManageScreen ms2 = manage(app);
		press(app, ms2, 0);
		press(app, ms2, 4);
		// Button 4 only marks the entry; the file stays until back is confirmed.
		assertTrue(current(ms2).to_infor().get_delete_mark());
		press(app, ms2, 5);
		assertFalse(current(ms2).to_infor().get_delete_mark());
		press(app, ms2, 4);
		app.m_activity.onBackPressed();
		AppHost.idle();
		assertFalse(app.m_warn_dlg.is_hide());
		// Confirming the warning deletes the marked clock and cancels its alarm.
		AppHost.tap(app, app.m_warn_dlg.m_btn1);
		AppHost.run_to(app, CDApp.SCREEN.Main);
		assertFalse(f.exists());
		assertEquals(0, shadowOf(app.m_alarm_mgr).getScheduledAlarms().size());
	}
}
