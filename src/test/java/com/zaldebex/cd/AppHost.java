/*
 * Test harness that starts CDActivity under Robolectric and drives it as a user and the system
 * would. run_until is the core: it advances the main looper by 20 ms of shadow time, then sleeps
 * 20 ms of real time so the app's own background threads can make progress. It repeats this until
 * a condition holds or 30 seconds of real time pass. The touch helpers idle the looper after each
 * event, so work a handler posts has run before the next step. Other helpers find a widget's touch
 * centre by scanning the screen, compare toasts by pixels, and combine the three SurfaceViews'
 * bitmaps into one PNG.
 */
package com.zaldebex.cd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.widget.Widget;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The start: runs the app in Robolectric as Android runs it, up to its first screen. */
public final class AppHost {
	/**
	 * Relative path, so it resolves against the working directory of the test run.
	 */
	public static final File SCREEN_PNG = new File("target/screen.png");

	private AppHost() {}

	/** Builds CDActivity (with the manifest's CDApp); its window gives the surfaces their surfaceCreated. */
	public static CDActivity start(Intent intent) {
		// The phone's external storage exists before the app starts.
		new File(BaseApp.ROOT_DIR).getParentFile().mkdirs();
		// setup() takes the activity through create, start, resume and visible, which gives the
		// surfaces a window.
		return Robolectric.buildActivity(CDActivity.class, intent).setup().get();
	}

	public static CDActivity start_main() {
		CDActivity a = start(null);
		// Waits until Main is current and its switch is complete, so callers can tap at once.
		run_to(a.ga(), CDApp.SCREEN.Main);
		return a;
	}

	/**
	 * Runs until the screen is current and its switch is done: a switch made on a process thread
	 * has handed m_curr_process_thread on to the new screen's process().
	 */
	public static void run_to(CDApp app, CDApp.SCREEN s) {
		run_until(() -> {
			Thread t = app.m_curr_process_thread;
			// A matching screen id alone is not enough: the process thread may still be inside
			// switch_screen. The switch counts as done when no process thread exists or none of
			// its stack frames is switch_screen.
			return app.m_screen_id == CDApp.screen2id(s) && (null == t
					|| Arrays.stream(t.getStackTrace()).noneMatch(e -> e.getMethodName().equals("switch_screen")));
		});
	}

	/** Runs the main looper, its clock going with the app's threads, until the condition holds. */
	public static void run_until(BooleanSupplier cond) {
		// Real-time deadline, separate from the shadow clock that idleFor moves forward.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Moves the main looper's clock 20 ms ahead and runs every task that falls due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// Gives the app's real threads time, because idling the looper does not run them.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger down and up on the middle of the widget, as the user taps it. */
	public static void tap(CDApp app, Widget w) {
		tap_at(app.m_view, center(app, w));
	}

	/** A finger down and up at a point of the view. */
	public static void tap_at(View v, int[] p) {
		touch(v, MotionEvent.ACTION_DOWN, p[0], p[1]);
		// Both events use the same point, so the view sees a tap with no movement.
		touch(v, MotionEvent.ACTION_UP, p[0], p[1]);
	}

	public static void drag(CDApp app, int x0, int y0, int x1, int y1) {
		drag(app.m_view, x0, y0, x1, y1);
	}

	/** A finger drag from (x0, y0) to (x1, y1) in small moves. */
	public static void drag(View v, int x0, int y0, int x1, int y1) {
		touch(v, MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 20; i++) {
			// Twenty even steps using integer division. From x0 = 100 to x1 = 20, step 1 is 100 +
			// (-80) * 1 / 20 = 96 and step 20 ends at exactly 20.
			touch(v, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20);
		}
		touch(v, MotionEvent.ACTION_UP, x1, y1);
	}

	public static void touch(CDApp app, int action, int x, int y) {
		touch(app.m_view, action, x, y);
	}

	public static void touch(View v, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now, with meta state 0.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// Returns the event to the pool once dispatch has finished with it.
		e.recycle();
		// Lets any work the touch posted run before the next event.
		idle();
	}

	/** The middle of the points where the widget takes touches. */
	public static int[] center(CDApp app, Widget w) {
		long sx = 0, sy = 0, n = 0;
		// Checks every second pixel of the display, about a quarter of all pixels, with contains,
		// so the call is slow on large screens but finds irregular touch areas.
		for (int x = 0; x < app.m_dm.widthPixels; x += 2) {
			for (int y = 0; y < app.m_dm.heightPixels; y += 2) {
				if (w.contains(x, y)) {
					sx += x;
					sy += y;
					n++;
				}
			}
		}
		if (0 == n) {
			fail("widget takes no touches");
		}
		// Mean of the sampled points. A widget that takes touches at x 10 to 19 samples x = 10,
		// 12, 14, 16, 18, whose mean is 14.
		return new int[] {(int) (sx / n), (int) (sy / n)};
	}

	/** True when the last toast shows what the app's own toast of this type and text shows. */
	public static boolean toast_shows(CDApp app, BaseApp.SIMPLE_TOAST_TYPE type, String text) {
		// Copies the current toast before the app shows its own expected one, which becomes the
		// latest toast. This needs a toast already shown.
		Bitmap shown = toast_bitmap().copy(Bitmap.Config.ARGB_8888, false);
		app.show_simple_toast(type, text, false);
		idle();
		// Pixel equality, so text, icon and colours must all match.
		return shown.sameAs(toast_bitmap());
	}

	static Bitmap toast_bitmap() {
		ImageView v = (ImageView) ShadowToast.getLatestToast().getView();
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	static ShadowBitmapSurfaceView.BitmapHolder holder(SurfaceView v) {
		// Works only for views whose shadow is ShadowBitmapSurfaceView.
		return ((ShadowBitmapSurfaceView) Shadow.extract(v)).m_holder;
	}

	/** Saves what the three SurfaceViews show, stacked as on the phone, to a PNG. */
	public static Bitmap save_screen(CDApp app, File png) throws Exception {
		Bitmap main = holder(app.m_view).bitmap();
		// Output takes m_view's size, and every layer is drawn at its top-left corner.
		Bitmap out = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(out);
		// Drawn in this order, so the second view and then the trans view cover the ones below
		// them.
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
