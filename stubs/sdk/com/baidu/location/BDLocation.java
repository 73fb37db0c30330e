/*
 * Stand-in for the Baidu location SDK's BDLocation: one fix as relayed by LocationClient.
 * Latitude and longitude are the device's own (no bd09ll offset is applied).
 */
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The Geocoder's first address line, or null when no address was asked for or none was found. */
	public String getAddrStr() {
		return addrStr;
	}
}
