/*
 * Stand-in for the ad library's AdSize: the ad service is not rebuilt here. Only what the app
 * calls: the smart banner size and its height in pixels (50 dp).
 */
package com.google.ads;

import android.content.Context;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(50);

	private final int m_height_dp;

	private AdSize(int height_dp) {
		m_height_dp = height_dp;
	}

	/**
	 * Returns the size unchanged; the library resolves a smart banner to a size fitting the
	 * screen.
	 */
	public static AdSize createAdSize(AdSize size, Context context) {
		return size;
	}

	public int getHeightInPixels(Context context) {
		return (int) (m_height_dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
