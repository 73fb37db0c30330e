/*
 * Service that asks the system for GPS updates when created and passes them to a
 * GPSServiceListener, then removes that listener on destroy; onBind returns null, so the service
 * is only started, never bound.
 */
package com.zalroro.qyxh.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;

import com.zalroro.qyxh.service.GPSServiceListener;

/**
 * 后台GPS定位服务，位置交给GPSServiceListener上报
 */
public class BaseGPSService extends Service {
	private static final long MIN_TIME = 10000;
	private LocationManager locationManager;
	private GPSServiceListener listener;

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		listener = new GPSServiceListener(this, this);
		try {
			// Asks for a fix about every 10000 ms with a 0 m distance threshold, so updates are
			// not filtered by movement.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, 0, listener);
		} catch (SecurityException | IllegalArgumentException e) {
			// 没有定位权限或没有GPS时不上报
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters the listener so the system stops sending updates to a destroyed service.
		locationManager.removeUpdates(listener);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
