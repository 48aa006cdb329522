/*
 * Resolves positions and places: getGeoPoint sends an address to a geocoding endpoint and turns
 * the first valid result into a GeoPoint, while getPlaces searches by name around the device's
 * position. getPlaces depends on getBestLocation, which chooses between the last known GPS and
 * network locations by age. getBestLocation asks getLocationByProvider for each provider.
 * Malformed responses surface as exceptions to the caller rather than being swallowed.
 */
package net.priterex.milisource.android.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.priterex.milisource.android.service.http.HttpGetter;
import net.priterex.milisource.android.service.http.HttpService;
import net.priterex.milisource.android.service.http.StandardHttpContext;
import net.priterex.milisource.android.service.model.GeoPoint;
import net.priterex.milisource.android.service.model.Place;
import net.priterex.milisource.android.service.model.ResponseData;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeoService {

	public static final String TAG = "MilisourceService";
	
	/**
	 * getGeoPoint replaces the ADDRESS token with the encoded address.
	 */
	protected static final String URL = "https://maps.google.com/maps/api/geocode/json?address=ADDRESS&sensor=false";
	
	public static GeoPoint getGeoPoint(String address, Context context) throws Exception { 
		GeoPoint ret = null;
		
		// URLEncoder encodes spaces as '+', and that is then turned into '%20'; for example "New
		// York" becomes "New%20York".
		String finalURL= URL.replace("ADDRESS", URLEncoder.encode(address, "UTF-8").replace("+", "%20"));
		// The request body is an empty JSON object; the address travels only in the query string.
		ResponseData responseData = HttpService.executeHttpPostJSON(StandardHttpContext.getHttpContext(), finalURL, new JSONObject());
		if(null != responseData && null != responseData.getData()){
			JSONObject responseJSON = new JSONObject(responseData.getData());
			JSONArray results = null;
			// A response without a "results" key makes get throw, and that exception propagates to
			// the caller.
			results = (JSONArray)responseJSON.get("results");
			
			List<GeoPoint> points = new ArrayList<GeoPoint>();
			// the first valid point is returned
		    for (int i=0;i<results.length();i++) {
		    	GeoPoint p = null;
		    	JSONObject oneObject = results.getJSONObject(i);
		    	JSONObject geoObj = oneObject.getJSONObject("geometry");

		    	JSONObject locObj = geoObj.getJSONObject("location");
		    	p = new GeoPoint(locObj.getDouble("lat"), locObj.getDouble("lng"));		    	
		    	if (p.isValid()) points.add(p);
		    }		    
		    // Only results passing isValid are kept. If none pass, null is returned.
		    ret = points.isEmpty() ? null : points.get(0);
		}
		
		return ret;
	}
	
	public static Place[] getPlaces(String name, Context context) throws Exception {
		
		// get user location
		Location location = GeoService.getBestLocation(context);
		
		// The search request carries the name, the position as lat and long, and a fixed radius.
		JSONObject request = new JSONObject();
		request.put("name", name);
		request.put("lat", location.getLatitude());
		request.put("long", location.getLongitude());
		request.put("radius", 50000);
		
		String URLPOST = "https://api.service.example:19443/place/search";
		String result = HttpGetter.post(URLPOST, request.toString());
		
		
		JSONArray results = null;
		JSONObject responseJSON = new JSONObject(result);
		results = (JSONArray)responseJSON.get("results");
		
		List<net.priterex.milisource.android.service.model.Place> places = new ArrayList<net.priterex.milisource.android.service.model.Place>();
		
	    // Each result needs geometry.location with lat and lng, plus name and vicinity, or a
	    // JSONException aborts the whole search. Results that fail isValid are skipped, and the
	    // rest keep the response order.
	    for (int i=0;i<results.length();i++) {
	    	JSONObject placeJSON = results.getJSONObject(i);
	    	JSONObject geoObj = placeJSON.getJSONObject("geometry");
	    	JSONObject loc = geoObj.getJSONObject("location");
	    	net.priterex.milisource.android.service.model.Place place = new net.priterex.milisource.android.service.model.Place(loc.getDouble("lat"), loc.getDouble("lng"),
	    			placeJSON.getString("name"), placeJSON.getString("vicinity"));

	    	if (place.isValid()) places.add(place);
	    }		    
	    
	    // An empty array, not null, is returned when no place passes.
	    return places.toArray(new net.priterex.milisource.android.service.model.Place[places.size()]);
	}
	
	/**
	 * When one provider has no location the other is returned as is, so the result is null only
	 * when both are null.
	 */
	public static Location getBestLocation(Context context) throws IOException {
		Location locationGPS = getLocationByProvider(context, LocationManager.GPS_PROVIDER); 
		    Location locationNet = getLocationByProvider(context, LocationManager.NETWORK_PROVIDER); 
		     
	    	if (locationGPS == null){
	    		Log.d(TAG, "No GPS Location available.");
	    		return locationNet;
	    	}	else if (locationNet == null){
	    		Log.d(TAG, "No Network Location available");
	    		return locationGPS;
	    	}

		    // locations older than this are considered old
		    long oldThreshold = System.currentTimeMillis() - 64000L; 
        	// A location counts as old when its timestamp is more than 64000 ms before now.
        	// Example: at now = 100000 the threshold is 36000, so GPS at 20000 and network at
        	// 30000 are both old, and the newer network location is returned.
        	boolean gps = locationGPS.getTime() < oldThreshold;  
		    boolean net = locationNet.getTime() < oldThreshold; 
		    
		    // GPS is current 
    		if (!gps) { 
				Log.d(TAG, "Returning current GPS Location");
				return locationGPS; 
		    // GPS is old, Net is current, return Net 
    		} else if (!net) { 
				Log.d(TAG, "GPS is old, Network is current, returning network");
		        return locationNet; 
		    // both are old, return the newer one
		    } else { 
		        // Equal timestamps fall through to the network location.
		        if (locationGPS.getTime() > locationNet.getTime()) {
		        	Log.d(TAG, "Both are old, returning gps(newer)");
		        	return locationGPS; 
		        }
		        Log.d(TAG, "Both are old, returning network(newer)");
		        return locationNet; 
		    } 
	}
	
	/**
	 * Returns null when the provider is disabled, has no last known location, or when the call
	 * throws IllegalArgumentException, which is only logged.
	 */
	private static Location getLocationByProvider(Context context, String provider) { 
		Location location = null; 
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	    try { 
	        if (locationManager.isProviderEnabled(provider)) { 
	            location = locationManager.getLastKnownLocation(provider); 
	        } 
	    } catch (IllegalArgumentException e) { 
	        Log.d(TAG, "Cannot access Provider " + provider); 
	    } 
	    return location; 
	}
}
