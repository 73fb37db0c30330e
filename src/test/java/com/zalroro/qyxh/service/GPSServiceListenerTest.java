package com.zalroro.qyxh.service;

import static com.zalroro.qyxh.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.zalroro.netclient.RequestOpt;
import com.zalroro.portal.PortalStandIn;
import com.zalroro.qyxh.base.BaseGPSService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GPSServiceListenerTest {

	private static Location fix(double lat, double lng, float accuracy) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(accuracy);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	@Test
	public void serviceReportsOnlyAccurateMoves() throws Exception {
		final PortalStandIn portal = new PortalStandIn(0);
		try {
			RequestOpt.setUrl(false, portal.baseUrl());
			Application app = RuntimeEnvironment.getApplication();
			shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
			Robolectric.buildService(BaseGPSService.class).create();
			ShadowLocationManager device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

			// The service asks for a fix every 10 s at most.
			device.simulateLocation(fix(30.0, 120.0, 10f)); // the first accurate fix
			waitFor("the first report", () -> portal.points().size() == 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
			device.simulateLocation(fix(30.5, 120.5, 100f)); // a move, but poor accuracy
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
			device.simulateLocation(fix(30.501, 120.501, 35f)); // a move from the last sent fix, accurate to 35 m
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
			device.simulateLocation(fix(30.504, 120.504, 10f)); // accurate, but 0.004 degrees away
			waitFor("the reports", () -> portal.points().size() >= 2);
			Thread.sleep(300);
			assertEquals(2, portal.points().size());
			assertArrayEquals(new String[] { "30.501", "120.501" }, portal.points().get(1));
			assertEquals("POST /rest/myloc?lat=30.501&lng=120.501", portal.requests().get(1));
		} finally {
			portal.stop();
		}
	}
}
