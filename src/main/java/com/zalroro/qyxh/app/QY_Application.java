/*
 * Application subclass adding three things: a registry of live activities by name, one location
 * client whose fixes go to the LocationDeal set most recently, and notification switches read from
 * a private preferences file. The base class's static instance is reused, so getInstance works
 * only when this class is the declared application and after onCreate. Registering an activity
 * under a name already in use replaces the earlier entry, and LinkedHashMap keeps insertion order
 * for finishAllActivity.
 */
package com.zalroro.qyxh.app;

import android.app.Activity;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.zalroro.common.application.ZalroroApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class QY_Application extends ZalroroApplication {
	private static final String SETTINGS = "settings";

	private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();
	private LocationClient locationClient;
	private LocationDeal locationDeal;

	@Override
	public void onCreate() {
		super.onCreate();
		locationClient = new LocationClient(this);
		// 定位结果交给最后设置的LocationDeal
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// The listener exists before any deal is set, so fixes that arrive while none is
				// set are dropped.
				if (locationDeal != null) {
					locationDeal.location(location);
				}
			}
		});
	}

	public static QY_Application getInstance() {
		// Throws ClassCastException if another Application class is declared, and returns null
		// before onCreate.
		return (QY_Application) ZalroroApplication.getInstance();
	}

	public void addActivity(String name, Activity activity) {
		activities.put(name, activity);
	}

	public void removeActivity(String name) {
		activities.remove(name);
	}

	public void finishAllActivity() {
		// Iterates over a copy, so an activity that calls removeActivity while finishing does not
		// change the map during the loop.
		for (Activity activity : new ArrayList<Activity>(activities.values())) {
			activity.finish();
		}
		// Clears the registry even for activities that did not unregister themselves.
		activities.clear();
	}

	public LocationClient getLocationClient() {
		return locationClient;
	}

	public void setLocationDeal(LocationDeal locationDeal) {
		this.locationDeal = locationDeal;
	}

	private boolean getSetting(String key) {
		SharedPreferences settings = getSharedPreferences(SETTINGS, MODE_PRIVATE);
		// A key that was never stored reads as true, so every notification option is on until it
		// is saved as false.
		return settings.getBoolean(key, true);
	}

	public boolean getNotifyBySoundAndVibrate() {
		return getSetting("notify_by_sound_and_vibrate");
	}

	public boolean getNoticeBySound() {
		return getSetting("notice_by_sound");
	}

	public boolean getNoticedByVibrate() {
		return getSetting("noticed_by_vibrate");
	}
}
