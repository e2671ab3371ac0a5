/*
 * Creates a BMapManager when the app starts, authorizes it with the key through a static listener,
 * and destroys it on termination; the listener reads the static instance to show toasts and to
 * clear the key-valid flag on a permission error.
 */
package com.dalvora;

import android.app.Application;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

public class BusSearchApplication extends Application {
	
	//整个程序共有一个BMapManager实例
	BMapManager mBMapMan = null;
	
	static BusSearchApplication mDemoApp;
	
	// 授权Key
	String mStrKey = "YOUR_BAIDU_MAP_KEY";
	
	// 授权Key是否有效
	boolean m_bKeyRight = true;

	@Override
	public void onCreate() {
		// Set before init so listener callbacks can reach the instance.
		mDemoApp = this;
		mBMapMan = new BMapManager(this);
		// 权限认证
		mBMapMan.init(mStrKey, new MyGeneralListener());
		
		super.onCreate();
	}
	
	@Override
	public void onTerminate() {
		// 销毁BMapManager
		if(mBMapMan != null) {
			mBMapMan.destroy();
			// Nulling makes a repeated onTerminate skip destroy.
			mBMapMan = null;
		}
		
		super.onTerminate();
	}
	
	static class MyGeneralListener implements MKGeneralListener 
	{

		@Override
		public void onGetNetworkState(int iError) {
			Toast.makeText(BusSearchApplication.mDemoApp.getApplicationContext(),
	                "您的网络出错啦！", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			
			// 300: 授权Key错误
			if(iError == 300) {
				Toast.makeText(BusSearchApplication.mDemoApp.getApplicationContext(),
	                "请在BusSearchApplication.java文件输入正确的授权Key！", Toast.LENGTH_LONG).show();
				// Nothing here resets this flag to true.
				BusSearchApplication.mDemoApp.m_bKeyRight = false;
			}
		}
		
	}
	
}
