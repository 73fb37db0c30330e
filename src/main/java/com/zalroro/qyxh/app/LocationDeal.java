/*
 * Contract for an activity that owns a location client and receives each location fix through
 * location().
 */
package com.zalroro.qyxh.app;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

/**
 * 定位处理
 */
public interface LocationDeal {
	void initLocationClient();

	LocationClient getLocationClient();

	void location(BDLocation location);
}
