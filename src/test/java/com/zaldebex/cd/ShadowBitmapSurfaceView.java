/*
 * Test-side stand-in for the phone's display. Robolectric's SurfaceHolder draws nowhere, so each
 * SurfaceView gets a holder backed by a bitmap of the screen's size, which the start saves. As the
 * window does, a view attached to it gets surfaceCreated and surfaceChanged soon after.
 */
package com.zaldebex.cd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowBitmapSurfaceView extends ShadowSurfaceView {
	@RealObject SurfaceView m_real;
	/**
	 * There is one holder per view, so the callbacks added through getHolder and every canvas
	 * share one bitmap.
	 */
	final BitmapHolder m_holder = new BitmapHolder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return m_holder;
	}

	@Implementation
	protected void onAttachedToWindow() {
		// The callbacks are posted, not run at once, so they fire after attachment has finished,
		// once the main looper is idled.
		new Handler(Looper.getMainLooper()).post(() -> {
			// Iterating over a copy keeps a callback that adds or removes callbacks from
			// disturbing the loop.
			for (SurfaceHolder.Callback cb : new java.util.ArrayList<>(m_holder.getCallbacks())) {
				cb.surfaceCreated(m_holder);
				cb.surfaceChanged(m_holder, PixelFormat.RGBA_8888, m_holder.bitmap().getWidth(), m_holder.bitmap().getHeight());
			}
		});
	}

	public class BitmapHolder extends FakeSurfaceHolder {
		Bitmap m_bitmap;

		/**
		 * The bitmap is made on first use, since m_real is filled in by Robolectric only after the
		 * shadow and its field initialisers have run. It has the display's size in pixels.
		 */
		public Bitmap bitmap() {
			if (null == m_bitmap) {
				DisplayMetrics dm = m_real.getResources().getDisplayMetrics();
				m_bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
			}
			return m_bitmap;
		}

		@Override
		public Canvas lockCanvas() {
			// Every lock returns a new Canvas on the same bitmap, so earlier drawings stay until
			// drawn over.
			return new Canvas(bitmap());
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			Canvas c = lockCanvas();
			// A null dirty rect means the whole surface, so no clip is set.
			if (null != dirty) {
				c.clipRect(dirty);
			}
			return c;
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, bitmap().getWidth(), bitmap().getHeight());
		}
	}
}
