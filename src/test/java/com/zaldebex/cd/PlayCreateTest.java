/*
 * Robolectric tests exercise the puzzle screen in create mode, which Puzzles.create opens, by
 * checking moves against m_random_seq, the piece order. One test plays each of the four styles,
 * compares every move with a copy in which two entries are exchanged or a row is rotated, and
 * confirms that a level change keeps the stored points. The other writes and clears a note through
 * the edit dialog, saves and reloads the clock file, activates it with its daily alarm and
 * notification, and checks that pressing back in create mode saves a new file.
 */
package com.zaldebex.cd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.zaldebex.framework.anim.CycleButtonAnim;
import com.zaldebex.framework.util.Base64Utils;

import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayCreateTest {
	/**
	 * Works on a clone, so the caller's array stays unchanged; for example {3,1,2} with a=0 and
	 * b=2 gives {2,1,3}.
	 */
	static int[] swapped(int[] seq, int a, int b) {
		int[] s = seq.clone();
		int t = s[a];
		s[a] = s[b];
		s[b] = t;
		return s;
	}

	@Test
	public void each_style_moves_pieces_by_its_rule_and_level_changes_free() {
		CDApp app = AppHost.start_main().ga();
		// Five points are stored so the end of the test can show that a level change spent none.
		app.m_shared_pref.edit().putInt(CDApp.PREF_POINT_KEY, 5).commit();
		PlayScreen ps = Puzzles.create(app);
		// The level is the grid side, so the sequence holds n*n entries, as level 3 giving 9
		// shows.
		int n = ps.m_level;

		// switch: tap two pieces
		Puzzles.press(app, ps, 0, ps.m_widget_styles[2]);
		assertEquals(3, ps.m_style);
		// The action group left when the style tag opened: a refresh draws none of its buttons.
		CycleButtonAnim left = ps.m_cwas[2];
		Rect area = left.get_rect();
		Bitmap bar = Bitmap.createBitmap(area.right, area.bottom, Bitmap.Config.ARGB_8888);
		left.refresh(new Canvas(bar));
		for (int i = 0; i + 1 < left.m_widgets.size(); i++) {
			Rect a = left.m_widgets.get(i).get_rect(), b = left.m_widgets.get(i + 1).get_rect();
			// The gap between two buttons and a button's centre must match, which shows the
			// refresh painted no button.
			assertEquals(bar.getPixel((a.right + b.left) / 2, a.centerY()), bar.getPixel(a.centerX(), a.centerY()));
		}
		int[] before = ps.m_random_seq.clone();
		AppHost.tap_at(app.m_view, Puzzles.piece(ps, 0));
		// Piece n+1 is row 1, column 1, so this tap swaps two pieces that are not neighbours.
		AppHost.tap_at(app.m_view, Puzzles.piece(ps, n + 1));
		assertArrayEquals(swapped(before, 0, n + 1), ps.m_random_seq);

		// regular: slide a piece into the gap
		AppHost.tap(app, ps.m_widget_styles[0]);
		assertEquals(1, ps.m_style);
		before = ps.m_random_seq.clone();
		int gap = ps.m_hide_pic_id;
		// Picks the left neighbour of the gap unless the gap is in column 0, where the right one
		// is used; for example n=4 and gap=8 give 8%4=0, so from is 9.
		int from = gap % n > 0 ? gap - 1 : gap + 1;
		int[] p = Puzzles.piece(ps, from);
		AppHost.drag(app, p[0], p[1], p[0] + (from < gap ? 100 : -100), p[1]);
		// The piece slides into the gap, so the gap moves to the piece's old slot.
		assertEquals(from, ps.m_hide_pic_id);
		assertArrayEquals(swapped(before, from, gap), ps.m_random_seq);

		// magic cube: swipe a row one piece to the right
		AppHost.tap(app, ps.m_widget_styles[1]);
		assertEquals(2, ps.m_style);
		int[] row = ps.m_random_seq.clone();
		int len = ps.m_ctrl.id2rect(0).width();
		p = Puzzles.piece(ps, n);
		AppHost.touch(app, MotionEvent.ACTION_DOWN, p[0], p[1]);
		AppHost.touch(app, MotionEvent.ACTION_UP, p[0] + len, p[1]);
		// Rotates row 1 (indices n to 2n-1) by one: entry n+c moves to n+(c+1)%n, so with n=3
		// row[5] wraps to index 3; the wait covers the animated slide.
		AppHost.run_until(() -> ps.m_random_seq[n + 1] == row[n]);
		for (int c = 0; c < n; c++) {
			assertEquals(row[n + c], ps.m_random_seq[n + (c + 1) % n]);
		}

		// pie: tap two sectors
		AppHost.tap(app, ps.m_widget_styles[3]);
		assertEquals(4, ps.m_style);
		int[] pie = ps.m_random_seq.clone();
		int size = ps.m_ctrl.get_square_size();
		for (int k : new int[] {1, 6}) {
			// There are n*n sectors, and k+0.5 aims at a sector's middle at a quarter of the
			// square from its centre; with n=3, sector 1 sits at 60 degrees.
			double a = Math.toRadians((k + 0.5) * 360.0 / (n * n));
			AppHost.tap_at(app.m_view, new int[] {(int) (size / 2 + size / 4 * Math.cos(a)), (int) (size / 2 + size / 4 * Math.sin(a))});
		}
		assertArrayEquals(swapped(pie, 1, 6), ps.m_random_seq);

		// a level change is free in create mode
		Puzzles.press(app, ps, 1, ps.m_widget_diffs[1]);
		AppHost.run_to(app, CDApp.SCREEN.Play);
		PlayScreen ps2 = (PlayScreen) app.m_screens[app.m_screen_id];
		assertEquals(3, ps2.m_level);
		assertEquals(9, ps2.m_random_seq.length);
		assertEquals(5, app.m_shared_pref.getInt(CDApp.PREF_POINT_KEY, 0));
		assertNotEquals(null, app.m_curr_infor.m_src_file);
		assertTrue(app.m_curr_infor.m_src_file.isFile());
	}

	static void write_note(CDApp app, PlayScreen ps, String text) {
		// Action 1 opens the note dialog, and the close tap is needed to get back to the puzzle.
		AppHost.tap(app, ps.m_widget_actions[1]);
		AppHost.tap(app, app.m_edit_text_dlg.m_widget_text);
		app.m_edit_dlg_et.setText(text);
		app.m_edit_dlg_btn_ok.performClick();
		AppHost.idle();
		AppHost.tap(app, app.m_edit_text_dlg.m_btn_close);
	}

	@Test
	public void note_save_activate_and_leaving_saves() throws Exception {
		CDApp app = AppHost.start_main().ga();
		PlayScreen ps = Puzzles.create(app);
		write_note(app, ps, "Take the keys");
		assertEquals("Take the keys", app.m_curr_infor.get_plain());
		// Saving empty text clears the note, so get_plain returns null.
		write_note(app, ps, "");
		assertEquals(null, app.m_curr_infor.get_plain());

		// Action 0 saves the clock and goes to Step2; the reloaded file must hold the same order
		// and a photo that decodes.
		AppHost.tap(app, ps.m_widget_actions[0]);
		AppHost.run_to(app, CDApp.SCREEN.Step2);
		File saved = app.m_curr_infor.m_src_file;
		Infor info = new Infor(saved);
		assertTrue(info.m_is_loaded);
		assertArrayEquals(ps.m_random_seq, info.get_seq());
		assertNotNull(BitmapFactory.decodeStream(new java.io.ByteArrayInputStream(Base64Utils.base64_decode_photo(info.get_photo_stream()))));

		// Step2's next goes back to the puzzle of the saved clock.
		AppHost.tap(app, ((Step2Screen) app.m_screens[app.m_screen_id]).m_w_next);
		AppHost.run_to(app, CDApp.SCREEN.Play);
		// Action 2 activates the clock: one stored path, a daily repeating alarm and one
		// notification.
		AppHost.tap(app, ps.m_widget_actions[2]);
		AppHost.run_to(app, CDApp.SCREEN.Main);
		assertEquals(1, app.m_shared_pref.getInt(CDApp.PREF_CLOCK_CNT_KEY, 0));
		String path = app.m_shared_pref.getString(CDApp.PREF_CLOCK_PATH_KEY + 0, null);
		assertTrue(new File(path).isFile());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.m_alarm_mgr).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(1, shadowOf(app.m_notify_mgr).size());

		// Leaving create mode saves the puzzle as it stands.
		PlayScreen ps2 = Puzzles.create(app);
		// Swaps pieces 0 and 1 in a fresh puzzle, so the back press must save a file in the clock
		// folder, other than the first one, that holds this order.
		AppHost.tap_at(app.m_view, Puzzles.piece(ps2, 0));
		AppHost.tap_at(app.m_view, Puzzles.piece(ps2, 1));
		int[] seq = ps2.m_random_seq.clone();
		app.m_activity.onBackPressed();
		AppHost.run_to(app, CDApp.SCREEN.Manage);
		boolean found = false;
		for (File f : Step1Test.CLOCK_DIR.listFiles()) {
			Infor i = new Infor(f);
			found |= i.m_is_loaded && java.util.Arrays.equals(seq, i.get_seq()) && !f.equals(saved);
		}
		assertTrue(found);
	}
}
