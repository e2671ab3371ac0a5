// Stand-in for the map SDK's MapView: a plain view, no map tiles, that keeps the overlays, centre and
// settings that the app gives it.
package com.baidu.mapapi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();
	private boolean builtInZoomControls;
	private boolean drawOverlayWhenZooming;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	public void setBuiltInZoomControls(boolean on) {
		// The flag is only stored and no zoom buttons appear, unlike the SDK's MapView, which
		// shows them when it is on.
		builtInZoomControls = on;
	}

	public void setDrawOverlayWhenZooming(boolean on) {
		drawOverlayWhenZooming = on;
	}
}
