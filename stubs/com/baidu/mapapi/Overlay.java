// Stand-in for the map SDK's Overlay: something that a MapView holds in getOverlays().
package com.baidu.mapapi;

/**
 * Has no draw method, unlike the SDK's Overlay, so overlays here never paint.
 */
public abstract class Overlay {
}
