// Stand-in for the platform's geocoder (android.location.Geocoder), written for this project: a Robolectric
// shadow that asks the server stand-in's geocoding table (maps.google.com, stubs/server/data/geocode.json).
package net.priterex.milisource.android;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric swaps this class in for Geocoder; only getFromLocationName is replaced.
 */
@Implements(Geocoder.class)
public class GeocoderStandIn {

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		// URLEncoder writes spaces as "+". Replacing them gives %20, so "1311 E Cary St" is sent
		// as 1311%20E%20Cary%20St.
		HttpURLConnection connection = (HttpURLConnection) new URL("https://maps.google.com/maps/api/geocode/json?address="
				+ URLEncoder.encode(locationName, "UTF-8").replace("+", "%20") + "&sensor=false").openConnection();
		List<Address> addresses = new ArrayList<Address>();
		try (InputStream in = connection.getInputStream()) {
			JSONArray results = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("results");
			// At most maxResults addresses, each holding only a latitude and longitude; an empty
			// results array gives an empty list.
			for (int i = 0; i < results.length() && i < maxResults; i++) {
				JSONObject location = results.getJSONObject(i).getJSONObject("geometry").getJSONObject("location");
				Address address = new Address(Locale.US);
				address.setLatitude(location.getDouble("lat"));
				address.setLongitude(location.getDouble("lng"));
				addresses.add(address);
			}
		} catch (JSONException e) {
			// A malformed reply becomes an IOException, the only checked exception the method
			// declares. Connection failures propagate as IOException already.
			throw new IOException(e);
		}
		return addresses;
	}
}
