package com.zaldebex.cd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zaldebex.framework.app.BaseApp;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** The start: runs the app in Robolectric as Android runs it, up to its first screen. */
public final class AppHost {
	public static final File SCREEN_PNG = new File("target/screen.png");

	private AppHost() {}

	/** Builds CDActivity (with the manifest's CDApp), gives the surface its surfaceCreated and runs until the main screen. */
	public static CDActivity start(Intent intent) {
		// The phone's external storage exists before the app starts.
		new File(BaseApp.ROOT_DIR).getParentFile().mkdirs();
		CDActivity a = Robolectric.buildActivity(CDActivity.class, intent).setup().get();
		CDApp app = a.ga();
		SurfaceHolder h = app.m_holder;
		for (SurfaceHolder.Callback cb : holder(app.m_view).getCallbacks()) {
			cb.surfaceCreated(h);
			cb.surfaceChanged(h, 0, app.m_dm.widthPixels, app.m_dm.heightPixels);
		}
		return a;
	}

	public static CDActivity start_main() {
		CDActivity a = start(null);
		run_to(a.ga(), CDApp.SCREEN.Main);
		return a;
	}

	/** Runs until the screen is current and its switch, and the process() it started, are done. */
	public static void run_to(CDApp app, CDApp.SCREEN s) {
		run_until(() -> app.m_screen_id == CDApp.screen2id(s) && null != app.m_curr_process_thread
				&& !app.m_curr_process_thread.isAlive());
	}

	/** Runs the main looper, and lets the app's threads work, until the condition holds. */
	public static void run_until(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static ShadowBitmapSurfaceView.BitmapHolder holder(SurfaceView v) {
		return ((ShadowBitmapSurfaceView) Shadow.extract(v)).m_holder;
	}

	/** Saves what the three SurfaceViews show, stacked as on the phone, to a PNG. */
	public static Bitmap save_screen(CDApp app, File png) throws Exception {
		Bitmap main = holder(app.m_view).bitmap();
		Bitmap out = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(out);
		for (SurfaceView v : new SurfaceView[] {app.m_view, app.m_second_view, app.m_trans_view}) {
			c.drawBitmap(holder(v).bitmap(), 0, 0, null);
		}
		png.getParentFile().mkdirs();
		try (FileOutputStream os = new FileOutputStream(png)) {
			out.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		return out;
	}
}
