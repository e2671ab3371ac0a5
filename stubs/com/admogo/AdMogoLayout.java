// Stand-in for the ad service's banner, which can't be had here: an empty view in the bottom bar.
package com.admogo;

import android.app.Activity;
import android.view.View;

public class AdMogoLayout extends View {

	public AdMogoLayout(Activity activity, String appId) {
		super(activity);
	}
}
