/*
 * Reaches the Play screen in create mode and touches its pieces. create fills in the state the
 * earlier steps would leave and calls to_play, which posts the switch to PlayPrepare and runs the
 * app until Play shows. piece turns a board id into the centre point of its rectangle; the tests
 * and solve_by_switching use it to aim taps.
 */
package com.zaldebex.cd;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

/** Reaching and touching the puzzle through the app's own screens. */
public final class Puzzles {
	private Puzzles() {}

	/**
	 * Create mode, entered with the state the app itself sets on the way: Step1/Step2 leave a new
	 * clock in m_curr_infor with scheme 2, and the gallery hands on the chosen area in m_selected_bm.
	 */
	public static PlayScreen create(CDApp app) {
		// The clock rings on all seven days and has a ring path. The photo is a plain 300x300
		// bitmap of one colour.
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
		// The switch is posted to the app's handler, so it runs on the main looper like a UI
		// event. run_to then drives the looper until Play is current.
		app.m_handler.post(() -> app.switch_screen(CDApp.screen2id(CDApp.SCREEN.PlayPrepare)));
		AppHost.run_to(app, CDApp.SCREEN.Play);
		return (PlayScreen) app.m_screens[app.m_screen_id];
	}

	public static int[] piece(PlayScreen ps, int id) {
		Rect r = ps.m_ctrl.id2rect(id);
		return new int[] {r.centerX(), r.centerY()};
	}

	/** Opens the tag's group, then taps the button. */
	public static void press(CDApp app, PlayScreen ps, int tag, com.zaldebex.framework.widget.Widget w) {
		AppHost.tap(app, ps.m_widget_tags[tag]);
		AppHost.tap(app, w);
	}

	/** The piece shown at a board id, whichever level is in play. */
	static int at(PlayScreen ps, int id) {
		// While a level change is pending (m_new_level is not -1), the piece is read from
		// m_new_random_seq at the id that GameUtils.get_new_id maps to.
		return -1 == ps.m_new_level ? ps.m_random_seq[id] : ps.m_new_random_seq[GameUtils.get_new_id(id, ps.m_level, ps.m_new_level)];
	}

	/** Solves the puzzle by tapping pieces two by two into place (switch style). */
	public static void solve_by_switching(CDApp app, PlayScreen ps) {
		int cnt = ps.m_level * ps.m_level;
		// Works like a selection sort. Each id i that is not skipped and lacks piece i gets it by
		// a two-tap swap with the id k that holds it, so every swap fixes one place. The loop
		// stops early once the board reports success.
		for (int i = 0; i < cnt && !ps.m_ctrl.is_successful(); i++) {
			if (!GameUtils.is_skip_picid(i, ps.m_level, ps.m_new_level) && at(ps, i) != i) {
				int k = 0;
				while (GameUtils.is_skip_picid(k, ps.m_level, ps.m_new_level) || at(ps, k) != i) {
					k++;
				}
				AppHost.tap_at(app.m_view, piece(ps, i));
				AppHost.tap_at(app.m_view, piece(ps, k));
			}
		}
	}
}
