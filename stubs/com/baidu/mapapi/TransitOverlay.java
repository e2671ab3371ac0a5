// Stand-in for the map SDK's TransitOverlay: keeps the transit plan that it shows on a MapView.
package com.baidu.mapapi;

import android.app.Activity;

public class TransitOverlay extends Overlay {

	private MKTransitRoutePlan plan;

	/**
	 * Both arguments are ignored; this overlay only holds the plan given to setData and draws
	 * nothing.
	 */
	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	public MKTransitRoutePlan getData() {
		return plan;
	}
}
