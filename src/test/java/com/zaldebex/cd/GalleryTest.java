/*
 * Tests the photo gallery. Photos of known colours are written in several folders with mixed-case
 * extensions, along with a photo below the minimum size and a non-photo. The test checks that the
 * search finds exactly the seven valid photos across pages, then opens one in preview. It zooms
 * out, rotates and moves it, and confirms that Play's picture has the selected photo's colour.
 */
package com.zaldebex.cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * Mixed case, a .jpeg extension and nested folders; all seven are expected to be found.
	 */
	static final String[] PHOTOS = {"DCIM/a.jpg", "DCIM/B.JPG", "pics/deep/c.jpeg", "pics/d.jpg", "e.jpg", "pics/f.jpg", "DCIM/g.jpg"};
	/**
	 * Colour per entry of PHOTOS, matched by index.
	 */
	static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.CYAN, Color.WHITE};

	@After
	public void tearDown() {
		Storage.remove();
	}

	/** A photo of one colour, its file padded past the given size. */
	static byte[] photo(int color, int min_size) {
		Bitmap bm = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		bm.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 95, out);
		// Appends zero bytes until the size is strictly greater than min_size; with 0 the JPEG is
		// already larger, so nothing is added.
		while (out.size() <= min_size) {
			out.write(0);
		}
		return out.toByteArray();
	}

	static boolean near(int c1, int c2) {
		// True when each channel differs by less than 40, which allows for JPEG loss.
		return Math.abs(Color.red(c1) - Color.red(c2)) < 40 && Math.abs(Color.green(c1) - Color.green(c2)) < 40
				&& Math.abs(Color.blue(c1) - Color.blue(c2)) < 40;
	}

	/** Step1 and Step2 of a new clock, with the minimum photo size slid up; returns that size. */
	static int new_clock_to_step2(CDApp app) {
		Step2Screen s2 = Step2Test.step2_of_new_clock(app);
		// As the audio dialog's row sets it.
		s2.set_ring("/ring.mp3", true);
		int[] p = AppHost.center(app, s2.m_w_slide_photo_size);
		// A drag right of one eighth of the slider's width, which must leave a minimum photo size
		// other than zero.
		AppHost.drag(app, p[0], p[1], p[0] + s2.m_w_slide_photo_size.get_ewidth() / 8, p[1]);
		assertNotEquals(0, app.m_photo_size);
		return app.m_photo_size;
	}

	static GalleryScreen to_gallery(CDApp app) {
		AppHost.tap(app, ((Step2Screen) app.m_screens[app.m_screen_id]).m_w_next);
		AppHost.run_to(app, CDApp.SCREEN.Gallery);
		GalleryScreen g = (GalleryScreen) app.m_screens[app.m_screen_id];
		// The gallery's search thread has ended, so its file list is complete.
		AppHost.run_until(() -> !g.m_gwa.get_mlfbt().isAlive());
		return g;
	}

	@Test
	public void photos_are_found_paged_opened_and_cut_for_play() throws Exception {
		Storage.make();
		CDApp app = AppHost.start_main().ga();
		int min = new_clock_to_step2(app);
		Map<String, Integer> color_of = new HashMap<>();
		for (int i = 0; i < PHOTOS.length; i++) {
			// Maps each written photo's absolute path to its colour, for the checks below.
			color_of.put(Storage.file(PHOTOS[i], photo(COLORS[i], min)).getAbsolutePath(), COLORS[i]);
		}
		Storage.file("DCIM/small.jpg", photo(Color.BLACK, 0));
		// Below the minimum size, so the search must leave it out.
		assertTrue(new File(Storage.CARD, "DCIM/small.jpg").length() < min);
		// Large enough, but not a photo.
		Storage.file("notes.txt", new byte[min + 10]);

		GalleryScreen g = to_gallery(app);
		Rect wall = g.m_wall_rect;
		AppHost.drag(app, wall.right - 5, wall.centerY(), wall.left + 5, wall.centerY());
		// Waits until the index reaches 6, the last of the seven photos.
		AppHost.run_until(() -> g.m_gwa.get_curr_idx() == 6);
		// Exactly the seven: neither the small photo nor the text file is included.
		assertEquals(color_of.keySet(), new HashSet<>(g.m_gwa.get_search_files()));

		// Taps a grid of points 8 pixels apart over the wall until one hits a thumbnail and
		// preview mode opens.
		for (int y = wall.top + 4; y < wall.bottom && !g.m_preview_mode; y += 8) {
			for (int x = wall.left + 4; x < wall.right && !g.m_preview_mode; x += 8) {
				AppHost.tap_at(app.m_view, new int[] {x, y});
			}
		}
		assertTrue(g.m_preview_mode);
		int color = color_of.get(g.m_gwa.get_selected_file_path());
		PreviewCtrl pc = g.m_preview_ctrl;
		int size = pc.m_previewS;
		AppHost.tap(app, g.m_widget_zoomout);
		assertTrue(pc.m_previewS < size);
		AppHost.tap(app, g.m_widget_wrotate);
		// One rotation tap turns the photo by 90 degrees.
		assertEquals(90, pc.m_rotate_degree);
		int x0 = pc.m_previewX, y0 = pc.m_previewY, s = pc.m_previewS;
		// A drag of 10 pixels both ways from the photo's centre must move it.
		AppHost.drag(app, x0 + s / 2, y0 + s / 2, x0 + s / 2 + 10, y0 + s / 2 + 10);
		assertTrue(pc.m_previewX != x0 || pc.m_previewY != y0);
		int[] middle = {pc.m_previewX + s / 2, pc.m_previewY + s / 2};
		AppHost.tap_at(app.m_view, middle);
		AppHost.tap_at(app.m_view, middle);
		AppHost.run_to(app, CDApp.SCREEN.Play);
		Bitmap whole = app.m_pic_whole;
		// A solid colour stays the same after zoom, rotation and moving, so the centre pixel still
		// matches the selected photo.
		assertTrue(near(color, whole.getPixel(whole.getWidth() / 2, whole.getHeight() / 2)));
	}
}
