/*
 * Stand-in for the ad library's AdView: the ad service is not rebuilt here. A plain, empty View:
 * loadAd shows nothing and destroy has nothing to release.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize size, String ad_unit_id) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
