package com.zaldebex.cd;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

/** Reaching and touching the puzzle through the app's own screens. */
public final class Puzzles {
	private Puzzles() {}

	/**
	 * Create mode, entered with the state the app itself sets on the way: Step1/Step2 leave a new
	 * clock in m_curr_infor with scheme 2, and the gallery hands on the chosen area in m_selected_bm.
	 */
	public static PlayScreen create(CDApp app) {
		Infor info = Infor.create_infor();
		info.set_clock_date(new boolean[] {true, true, true, true, true, true, true});
		info.set_clock_ring("/ring.mp3");
		app.m_curr_infor = info;
		app.m_scheme = 2;
		Bitmap bm = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.rgb(200, 120, 40));
		app.m_selected_bm = bm;
		return to_play(app);
	}

	/** PlayPrepare cuts the photo, then Play. */
	public static PlayScreen to_play(CDApp app) {
		app.m_handler.post(() -> app.switch_screen(CDApp.screen2id(CDApp.SCREEN.PlayPrepare)));
		AppHost.run_to(app, CDApp.SCREEN.Play);
		return (PlayScreen) app.m_screens[app.m_screen_id];
	}

	public static int[] piece(PlayScreen ps, int id) {
		Rect r = ps.m_ctrl.id2rect(id);
		return new int[] {r.centerX(), r.centerY()};
	}

	public static void tap(CDApp app, int[] p) {
		AppHost.touch(app, MotionEvent.ACTION_DOWN, p[0], p[1]);
		AppHost.touch(app, MotionEvent.ACTION_UP, p[0], p[1]);
	}

	/** Opens the tag's group, then taps the button. */
	public static void press(CDApp app, PlayScreen ps, int tag, com.zaldebex.framework.widget.Widget w) {
		AppHost.tap(app, ps.m_widget_tags[tag]);
		AppHost.tap(app, w);
	}

	/** Solves the puzzle by tapping pieces two by two into place (switch style). */
	public static void solve_by_switching(CDApp app, PlayScreen ps) {
		int[] seq = ps.m_random_seq;
		for (int i = 0; i < seq.length && !ps.m_ctrl.is_successful(); i++) {
			if (seq[i] != i) {
				int j = i + 1;
				while (seq[j] != i) {
					j++;
				}
				tap(app, piece(ps, i));
				tap(app, piece(ps, j));
			}
		}
	}
}
