/*
 * Robolectric tests drive the app from the gallery into its camera and preview screens, using a
 * shadowed phone camera whose parameters, JPEG bytes and busy flag live in static fields. setUp
 * fills those fields, and tearDown clears the busy flag and removes storage. The helpers walk the
 * app to a screen and wait for its background work before returning. The tests check four things:
 * a busy camera sends the app back to Step2, a downward widget bar makes room for its tag, the
 * flash, zoom and effect controls change the camera parameters, and both the shutter and the
 * camera key produce pictures that preview and play show.
 */
package com.zaldebex.cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.KeyEvent;

import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.widget.button.shapebuttons.SlideShapeButton;
import com.zaldebex.framework.widget.button.shapebuttons.WidgetBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPhoneCamera.class)
public class CameraTest {
	@Before
	public void setUp() {
		// The shadow's map is static and shared by every test, so each key a test reads is
		// rewritten here before each test.
		ShadowPhoneCamera.PARAMS.put("zoom-supported", "true");
		// A zoom of 0 with a maximum of 10 lets the zoom test prove that a drag raised the zoom
		// and that one volume step up still fits.
		ShadowPhoneCamera.PARAMS.put("max-zoom", "10");
		ShadowPhoneCamera.PARAMS.put("zoom", "0");
		// The flash test expects taps to give on, off, torch, auto, which is this list read from
		// the entry after auto.
		ShadowPhoneCamera.PARAMS.put("flash-mode-values", "auto,on,off,torch");
		ShadowPhoneCamera.PARAMS.put("effect-values", "none,sepia,mono");
		ShadowPhoneCamera.PARAMS.put("effect", "none");
		ShadowPhoneCamera.PARAMS.put("scene-mode-values", "auto,portrait");
		ShadowPhoneCamera.PARAMS.put("scene-mode", "auto");
		// The shadow hands out these bytes as the picture, so the shutter test expects a blue
		// centre in the saved file.
		ShadowPhoneCamera.JPEG = GalleryTest.photo(Color.BLUE, 0);
	}

	@After
	public void tearDown() {
		// BUSY is static, so it is cleared here, or a later test would open an unavailable camera.
		ShadowPhoneCamera.BUSY = false;
		Storage.remove();
	}

	/**
	 * Reads the parameters back from the screen's open camera, so the assertions see what the
	 * controls actually applied.
	 */
	static Camera.Parameters params(CameraScreen cs) {
		return cs.m_cam.getParameters();
	}

	static CameraScreen run_to_camera(CDApp app) {
		AppHost.run_to(app, CDApp.SCREEN.Camera);
		CameraScreen cs = (CameraScreen) app.m_screens[app.m_screen_id];
		// Returns only once preparation is over, a camera is open and app.m_view is null, so
		// params(cs) never meets a null camera.
		AppHost.run_until(() -> !cs.m_is_preparing && null != cs.m_cam && null == app.m_view);
		return cs;
	}

	/** Preview takes touches once its process() is done. */
	static PreviewScreen run_to_preview(CDApp app) {
		AppHost.run_to(app, CDApp.SCREEN.Preview);
		AppHost.run_until(() -> !app.m_curr_process_thread.isAlive());
		return (PreviewScreen) app.m_screens[app.m_screen_id];
	}

	/** Taps the widget on the camera's button surface, which takes its touches. */
	static void tap_btn_view(CDApp app, CameraScreen cs, com.zaldebex.framework.widget.Widget w) {
		AppHost.tap_at(cs.m_btn_view, AppHost.center(app, w));
	}

	static CameraScreen camera_from_gallery(CDApp app) throws Exception {
		Storage.make();
		// The returned minute stamps the red photo placed in DCIM, which the gallery then lists.
		int min = GalleryTest.new_clock_to_step2(app);
		Storage.file("DCIM/a.jpg", GalleryTest.photo(Color.RED, min));
		GalleryScreen g = GalleryTest.to_gallery(app);
		AppHost.tap(app, g.m_w_camera);
		return run_to_camera(app);
	}

	@Test
	public void a_busy_camera_sends_back_and_its_screen_thread_ends() throws Exception {
		ShadowPhoneCamera.BUSY = true;
		CDApp app = AppHost.start_main().ga();
		Storage.make();
		GalleryTest.new_clock_to_step2(app);
		AppHost.tap(app, GalleryTest.to_gallery(app).m_w_camera);
		AppHost.run_to(app, CDApp.SCREEN.Step2);
		// Waits until no thread has process_preset on its stack, which shows the camera screen's
		// thread has ended, then flushes posted work before the screen id is checked.
		AppHost.run_until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(e -> e.getClassName().equals(CameraScreen.class.getName()) && e.getMethodName().equals("process_preset"))));
		AppHost.idle();
		assertEquals(CDApp.screen2id(CDApp.SCREEN.Step2), app.m_screen_id);
	}

	@Test
	public void a_bar_first_opened_downward_makes_room_for_its_tag() {
		AppHost.start_main();
		// With a bar height of 200 and a tag size of 20, opening downward leaves the widget 200 -
		// 20 = 180 high.
		WidgetBar bar = new WidgetBar(true, 0, 0, 0, 0, 100, 200, 100, 200, 0, 0, 0, 0, 0, 0, 0, 0,
				Color.BLACK, Color.BLACK, 0, null, null, null, null, ColorUtils._C("LIGHT_GREEN"));
		bar.set_tag_size(20);
		SlideShapeButton w = new SlideShapeButton(true, 0, 0, 0, 0, 100, 200, 100, 200, 0, 0, 0, 0, 0, 0, 0, 0,
				Color.BLACK, Color.BLACK, 0, null, null, bar, null, ColorUtils._C("LIGHT_GREEN"));
		bar.add_widget(w);
		bar.reset(new Rect(0, 0, 100, 200), true, WidgetBar.DIRECT.DOWN);
		assertEquals(180, w.get_eheight());
	}

	@Test
	public void camera_flash_zoom_and_effect_then_back_twice_leaves() throws Exception {
		CDApp app = AppHost.start_main().ga();
		CameraScreen cs = camera_from_gallery(app);
		CDActivity a = (CDActivity) app.m_activity;

		List<String> flashes = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			tap_btn_view(app, cs, cs.m_flash_btn);
			flashes.add(params(cs).getFlashMode());
		}
		assertEquals(List.of("on", "off", "torch", "auto"), flashes);

		int[] p = AppHost.center(app, cs.m_btn_zoom);
		// An upward drag of 80 px from the zoom button's centre both expands the right bar and
		// moves the zoom off 0.
		AppHost.drag(cs.m_btn_view, p[0], p[1], p[0], p[1] - 80);
		assertTrue(cs.m_right_bar.get_expand());
		int zoom = params(cs).getZoom();
		assertNotEquals(0, zoom);
		// Each volume key press moves the zoom by exactly one step, up then back down.
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(zoom + 1, params(cs).getZoom());
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(zoom, params(cs).getZoom());

		tap_btn_view(app, cs, cs.m_head_bar.m_widget_buttons[cs.m_effect_btn_id]);
		// Entry 1 of the effect sub-bar matches "sepia", the second value in the effect list
		// none,sepia,mono.
		tap_btn_view(app, cs, cs.m_btn_bar_subs[cs.m_effect_btn_id].m_widget_buttons[1]);
		assertEquals("sepia", params(cs).getColorEffect());

		// The first back press keeps the camera screen, and only the second leads to Step2.
		a.onBackPressed();
		AppHost.idle();
		assertEquals(CDApp.screen2id(CDApp.SCREEN.Camera), app.m_screen_id);
		a.onBackPressed();
		AppHost.run_to(app, CDApp.SCREEN.Step2);
	}

	@Test
	public void shutter_and_camera_key_take_pictures_shown_in_preview_then_played() throws Exception {
		CDApp app = AppHost.start_main().ga();
		CameraScreen cs = camera_from_gallery(app);
		CDActivity a = (CDActivity) app.m_activity;

		tap_btn_view(app, cs, cs.m_btn_methods[0]);
		PreviewScreen ps = run_to_preview(app);
		File first = new File(app.m_curr_photo_path);
		assertTrue(first.getPath(), first.isFile() && first.getName().endsWith(".jpg"));
		Bitmap shot = BitmapFactory.decodeFile(first.getPath());
		assertTrue(GalleryTest.near(Color.BLUE, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2)));

		AppHost.tap(app, ps.m_widget_camera);
		cs = run_to_camera(app);
		// Picture names have one-second resolution.
		Thread.sleep(1100);
		// A green picture tells the second shot apart from the blue first one.
		ShadowPhoneCamera.JPEG = GalleryTest.photo(Color.GREEN, 0);
		a.onKeyDown(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
		run_to_preview(app);
		assertNotEquals(first.getPath(), app.m_curr_photo_path);

		PreviewCtrl pc = ps.m_preview_ctrl;
		// Computes the centre of the preview square from the first preview's control, and two taps
		// there lead to Play, whose whole picture must be the green second shot.
		int[] middle = {pc.m_previewX + pc.m_previewS / 2, pc.m_previewY + pc.m_previewS / 2};
		AppHost.tap_at(app.m_view, middle);
		AppHost.tap_at(app.m_view, middle);
		AppHost.run_to(app, CDApp.SCREEN.Play);
		Bitmap whole = app.m_pic_whole;
		assertTrue(GalleryTest.near(Color.GREEN, whole.getPixel(whole.getWidth() / 2, whole.getHeight() / 2)));
	}
}
