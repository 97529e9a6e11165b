/*
 * Checks Step2, where a new clock's ringtone or an existing clock's volume is set. The first test
 * fills a card folder with audio in nested folders, plus an empty file and a text file. It
 * registers each audio file with Robolectric's player, then checks the ringtone requirement, the
 * search and the paged list, preview and selection. It ends by checking that next stores the ring
 * and moves to Search. The second test edits a saved clock and checks the saved flag around a
 * volume change.
 */
package com.zaldebex.cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zaldebex.framework.app.BaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Step2Test {
	/**
	 * Seven files with mixed extensions and letter case, nested up to two folders deep. Their
	 * names without extension are all different, so the expected set has seven entries.
	 */
	static final String[] AUDIO = {"a.mp3", "music/b.ogg", "music/deep/c.wav", "ring/d.m4a", "ring/e.MP3", "f.flac", "music/g.aac"};

	@After
	public void tearDown() {
		// Removing the card after every test keeps its files out of the next test's search.
		Storage.remove();
	}

	static Step2Screen step2_of_new_clock(CDApp app) {
		Step1Screen s1 = Step1Test.open_new(app);
		// Monday is chosen only because Step1's next needs at least one day.
		AppHost.tap(app, s1.m_w_mon);
		AppHost.tap(app, s1.m_w_next);
		AppHost.run_to(app, CDApp.SCREEN.Step2);
		return (Step2Screen) app.m_screens[app.m_screen_id];
	}

	@Test
	public void ringtone_is_searched_paged_previewed_and_selected() throws Exception {
		Storage.make();
		Set<String> names = new HashSet<>();
		for (String p : AUDIO) {
			File f = Storage.file(p, new byte[100]);
			// Names are kept without their extension, as the rows show them; "e.MP3" gives "e".
			names.add(f.getName().substring(0, f.getName().lastIndexOf('.')));
			// Robolectric's MediaPlayer needs media info for each source it plays. Here each file
			// is 1000 ms long and ready with no delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		// Neither the empty mp3 nor the text file is in names, so the search must leave both out.
		Storage.file("music/empty.mp3", new byte[0]);
		Storage.file("notes.txt", new byte[100]);

		CDApp app = AppHost.start_main().ga();
		Step2Screen s2 = step2_of_new_clock(app);
		AppHost.tap(app, s2.m_w_next);
		assertEquals(CDApp.screen2id(CDApp.SCREEN.Step2), app.m_screen_id);
		assertTrue(AppHost.toast_shows(app, BaseApp.SIMPLE_TOAST_TYPE.WARN, app._S(R.string.select_ringtone)));

		AppHost.tap(app, s2.m_w_ringtone);
		// Waits until m_mlfbt has finished, so the dialog is filled before it is checked.
		AppHost.run_until(() -> !app.m_mlfbt.isAlive());
		AudioDialogWidget dlg = app.m_audio_dlg;
		assertFalse(dlg.is_hide());
		dlg.refresh_audios(true);
		Set<String> shown = new HashSet<>();
		// The first page is full, with row 5 shown, and after next only one row is left; 7 = 6 +
		// 1. The names shown on the two pages together must equal all seven.
		for (int page = 0; page < 2; page++) {
			for (com.zaldebex.framework.widget.Widget row : dlg.m_w_music) {
				if (!row.is_hide()) {
					shown.add(row.text);
				}
			}
			if (page == 0) {
				assertFalse(dlg.m_w_music[5].is_hide());
				AppHost.tap(app, dlg.m_w_next);
			}
		}
		assertEquals(1, Arrays.stream(dlg.m_w_music).filter(w -> !w.is_hide()).count());
		assertEquals(names, shown);
		AppHost.tap(app, dlg.m_w_prev);
		assertFalse(dlg.m_w_music[5].is_hide());

		// The row's first bitmap widget starts a preview. Its data source is kept to compare with
		// the choice.
		AppHost.tap(app, dlg.m_w_music[0].get_bm_widgets()[0]);
		assertTrue(app.m_mp.isPlaying());
		DataSource played = shadowOf(app.m_mp).getDataSource();

		// Tapping the row itself selects it: the dialog closes, playback stops, and m_ring_path
		// contains "/name." of the same file that was previewed.
		AppHost.tap(app, dlg.m_w_music[0]);
		assertTrue(dlg.is_hide());
		assertFalse(app.m_mp.isPlaying());
		assertTrue(s2.m_ring_path.contains("/" + dlg.m_w_music[0].text + "."));
		assertEquals(DataSource.toDataSource(s2.m_ring_path), played);

		AppHost.tap(app, s2.m_w_next);
		// The switch after next is not immediate, so the test waits for it, and the app must end
		// on Search.
		AppHost.run_until(() -> app.m_screen_id != CDApp.screen2id(CDApp.SCREEN.Step2));
		assertEquals(s2.m_ring_path, app.m_curr_infor.get_clock_ring());
		assertEquals(CDApp.screen2id(CDApp.SCREEN.Search), app.m_screen_id);
	}

	@Test
	public void existing_clock_saves_from_step2() {
		CDApp app = AppHost.start_main().ga();
		// 8*60 = 480 minutes gives 8:00, Monday to Friday.
		File f = Clocks.make(8 * 60, new boolean[] {true, true, true, true, true, false, false}, "/ring.mp3");
		AppHost.tap(app, Step1Test.edit(app, f).m_w_next);
		AppHost.run_to(app, CDApp.SCREEN.Step2);
		Step2Screen s2 = (Step2Screen) app.m_screens[app.m_screen_id];
		// An opened clock counts as saved until changed. A 50 px drag on the volume clears the
		// flag, save sets it again, and f then holds m_volume, which is not the pixel distance.
		assertTrue(s2.m_is_saved);
		int[] p = AppHost.center(app, s2.m_w_slide_vol);
		AppHost.drag(app, p[0], p[1], p[0] + 50, p[1]);
		assertFalse(s2.m_is_saved);
		AppHost.tap(app, s2.m_w_save);
		assertTrue(s2.m_is_saved);
		assertNotEquals(50, s2.m_volume);
		assertEquals(s2.m_volume, new Infor(f).get_clock_vol());
	}
}
