// Stand-in for the ad service's manager, which can't be had here: clear only logs the call.
package com.admogo;

import android.util.Log;

public class AdMogoManager {

	public static void clear() {
		Log.d("AdMogoManager", "clear");
	}
}
