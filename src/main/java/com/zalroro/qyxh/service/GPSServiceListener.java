/*
 * Turns location updates into reports to the server, skipping fixes that barely moved or lack an
 * accuracy of 35 m or better. Each kept fix becomes the new reference point in lat and lng, is
 * POSTed asynchronously through the shared RequestManager net client, and is logged as a parameter
 * string. The provider status from onStatusChanged is kept in a public field for other code to
 * read.
 */
package com.zalroro.qyxh.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.zalroro.netclient.RequestOpt;
import com.zalroro.qyxh.base.BaseGPSService;
import com.zalroro.qyxh.cache.RequestManager;
import com.zalroro.qyxh.task.ResponseHandler;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class GPSServiceListener implements LocationListener {
	BaseGPSService service;
    Context context;
	public GPSServiceListener(Context context,BaseGPSService service){
		this.context=context;
		this.service=service;
	}
	public int GPSCurrentStatus;
	private static final float minAccuracyMeters=35.0F;
	
	/**
	 * Both start at 0.0, so the first fix is measured against latitude 0, longitude 0 and only
	 * lands near it if the device is there.
	 */
	double lat=0.0;
	double lng=0.0;
	@Override
	public void onLocationChanged(Location location) {		
		if(location==null)
		{   
			return;
		}
         // Squared straight-line distance in degrees, with latitude and longitude treated alike.
         // Moving 0.004 in each gives sqrt(0.000032) ≈ 0.00566, below 0.006, so that fix is
         // dropped.
         double squaredDistance= Math.abs(location.getLatitude() - lat)*Math.abs(location.getLatitude() - lat)+Math.abs(location.getLongitude() - lng)*Math.abs(location.getLongitude() - lng) ;
        //两次定位经纬的误差 小于0.006，我们认为是同一个人没有移动。
         if (Math.sqrt(squaredDistance)<0.006) {
			return;
		}
		// Only fixes that report an accuracy of 35 m or better get sent, and only they become the
		// base for the next comparison.
		if(location!=null&&location.hasAccuracy()&&location.getAccuracy()<=minAccuracyMeters)
		{
			//视为经纬已经更新。
			lat=location.getLatitude();
			lng=location.getLongitude();
			
			GregorianCalendar greg = new GregorianCalendar();
			TimeZone tz = greg.getTimeZone();
			greg.add(Calendar.SECOND, tz.getOffset(System.currentTimeMillis())/1000 * -1);

			StringBuffer strBuffer=new StringBuffer();
			strBuffer.append("&Latitude=");
			strBuffer.append(location.getLatitude());
			strBuffer.append("&Longitude=");
			strBuffer.append(location.getLongitude());
			strBuffer.append("&Speed=");	
			strBuffer.append(location.getSpeed());
			try {
				
				// The coordinates travel in the query string; the POST body gets nothing from this
				// method.
				String url="/rest/myloc?"+"lat="+location.getLatitude()+"&lng="+location.getLongitude();
				System.out.println(location.getLatitude()+"_________________________");
				RequestManager.getInstance(context).getNetClient().executeAsync(new ResponseHandler(context, url,new RequestOpt(context)){
					@Override
					protected void initRequestOpt() {
						super.initRequestOpt();
						// Runs after the defaults from super, so POST overrides them.
						setHttpRequestType(RequestOpt.HTTP_REQUEST_TYPE_POST);
					}
				});
			} catch (Exception e) {
				// A failure to build or queue the request is only logged, and the lines after
				// still run with lat and lng already updated, so the next fix is compared against
				// this unsent one.
				Log.e(tag, "location report failed", e);
			}
			doGet(strBuffer.toString());
			Log.v(tag, strBuffer.toString());
		}
	}
	private void doGet(String url) {   
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Overwritten on every status callback, so it holds only the latest status from whichever
		// provider reported last.
		GPSCurrentStatus=status;
	}

	private static final String tag="GPSServiceListener";
	
}
