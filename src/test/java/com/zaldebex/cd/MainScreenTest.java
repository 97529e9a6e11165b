/*
 * Tests Main's buttons: the about dialog's rate, mail and close actions, and its closing on back;
 * the get-pro button; and back on Main finishing the activity. Each external action is checked
 * through the intent the activity started.
 */
package com.zaldebex.cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Test
	public void about_dialog_rates_mails_and_closes() {
		CDActivity a = AppHost.start_main();
		CDApp app = a.ga();
		MainScreen main = (MainScreen) app.m_screens[app.m_screen_id];

		AppHost.tap(app, main.m_btn_about);
		assertFalse(app.m_about_dlg.is_hide());
		AppHost.tap(app, app.m_about_dlg.m_btn_rate_me);
		// Rating also hides the dialog.
		assertTrue(app.m_about_dlg.is_hide());
		Intent rate = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.zaldebex.cd", rate.getDataString());

		AppHost.tap(app, main.m_btn_about);
		AppHost.tap(app, app.m_about_dlg.m_btn_send_mail);
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The mail address is the app's own string resource.
		assertEquals("mailto:" + app._S(R.string.email_detail), mail.getDataString());

		AppHost.tap(app, main.m_btn_about);
		AppHost.tap(app, app.m_about_dlg.m_btn_close);
		assertTrue(app.m_about_dlg.is_hide());

		AppHost.tap(app, main.m_btn_about);
		a.onBackPressed();
		AppHost.idle();
		assertTrue(app.m_about_dlg.is_hide());
		// Back closes the open dialog and does nothing more, so the activity is not finishing.
		assertFalse(a.isFinishing());
	}

	@Test
	public void get_pro_opens_the_market_for_the_pro_package() {
		CDActivity a = AppHost.start_main();
		CDApp app = a.ga();
		AppHost.tap(app, ((MainScreen) app.m_screens[app.m_screen_id]).m_btn_getpro);
		Intent pro = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pro.getAction());
		assertEquals("market://details?id=com.zaldebex.cdpro", pro.getDataString());
	}

	@Test
	public void back_on_main_finishes_the_activity() {
		CDActivity a = AppHost.start_main();
		a.onBackPressed();
		AppHost.idle();
		assertTrue(a.isFinishing());
	}
}
