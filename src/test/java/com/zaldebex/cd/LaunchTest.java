/*
 * Checks the first launch: points stored in the preferences beforehand appear on Main's manage
 * button, the app's tmp and clock folders exist under ROOT_DIR, and launching ends on Main. The
 * screen is also saved as a PNG.
 */
package com.zaldebex.cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zaldebex.framework.app.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launch_ends_on_main_with_dirs_and_counts() throws Exception {
		// Written before the app starts, so the points shown come from the preferences at launch.
		RuntimeEnvironment.getApplication().getSharedPreferences(BaseApp.PREF_NAME, Context.MODE_PRIVATE)
				.edit().putInt(CDApp.PREF_POINT_KEY, 7).commit();
		CDActivity a = AppHost.start_main();
		CDApp app = a.ga();
		// Saved before any assertion, so the image is kept even when one fails.
		AppHost.save_screen(app, AppHost.SCREEN_PNG);
		assertEquals(CDApp.screen2id(CDApp.SCREEN.Main), app.m_screen_id);
		assertTrue(new File(BaseApp.ROOT_DIR, "tmp").isDirectory());
		assertTrue(new File(BaseApp.ROOT_DIR, "clock").isDirectory());
		MainScreen main = (MainScreen) app.m_screens[app.m_screen_id];
		assertTrue(main.m_btn_manage.text, main.m_btn_manage.text.contains("Running : 0   Points : 7"));
	}
}
