// Stand-in for the map SDK's MKGeneralListener: network and key-check reports of BMapManager.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
