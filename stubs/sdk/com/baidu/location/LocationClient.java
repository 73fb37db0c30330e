/*
 * Stand-in for the Baidu location SDK's LocationClient: a relay from the device's LocationManager.
 * start() asks every enabled provider for updates (minTime = scan span) on the main looper and
 * hands each fix to the registered listeners on the main thread, with the Geocoder's first address
 * line when an address is asked for. Coordinates stay as the device gives them: no bd09ll offset.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	// Read and written on the main thread only.
	private boolean started;

	private final LocationListener deviceListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			relay(location);
		}

		// Listed for devices before API 29, where the interface has no default for it.
		@SuppressWarnings("deprecation")
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}

		@Override
		public void onProviderEnabled(String provider) {}

		@Override
		public void onProviderDisabled(String provider) {}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	/** Takes effect at the next start(). */
	public void setLocOption(LocationClientOption option) {
		this.option = option != null ? option : new LocationClientOption();
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Call on the main thread. A second start() renews the request with the current option. */
	public void start() {
		LocationManager manager = locationManager();
		if (manager == null) {
			return;
		}
		manager.removeUpdates(deviceListener);
		started = true;
		long minTime = Math.max(0, option.getScanSpan());
		for (String provider : manager.getProviders(true)) {
			try {
				manager.requestLocationUpdates(provider, minTime, 0f, deviceListener, Looper.getMainLooper());
			} catch (SecurityException e) {
				// No location permission: no fixes.
			} catch (IllegalArgumentException e) {
				// The provider went away since getProviders.
			}
		}
	}

	/** Call on the main thread. Fixes still being geocoded are dropped. */
	public void stop() {
		started = false;
		LocationManager manager = locationManager();
		if (manager != null) {
			manager.removeUpdates(deviceListener);
		}
	}

	private LocationManager locationManager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private void relay(final Location location) {
		if (!option.isNeedAddress()) {
			deliver(new BDLocation(location.getLatitude(), location.getLongitude(), null));
			return;
		}
		// The Geocoder may ask a server, so it runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BDLocation result = new BDLocation(location.getLatitude(), location.getLongitude(),
						addressOf(location));
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						deliver(result);
					}
				});
			}
		}).start();
	}

	// The listener form of getFromLocation needs API 33; this one runs off the main thread.
	@SuppressWarnings("deprecation")
	private String addressOf(Location location) {
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty()) {
				return null;
			}
			return addresses.get(0).getAddressLine(0);
		} catch (Exception e) {
			return null;
		}
	}

	private void deliver(BDLocation location) {
		if (!started) {
			return;
		}
		// A listener may call stop(); the rest still get this fix.
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
