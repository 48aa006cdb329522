/*
 * Talks to the backend through JSON POST requests: login sends credentials, parseLoginInfo turns
 * the reply into a Profile, and sendUpdatedProfile posts the profile back. parseLoginInfo strips
 * the account fields from the reply, builds the Profile from what remains, and copies name,
 * birthday and location into its personal data. It also stores the access token and customer
 * number in static fields of LoginActivity. sendUpdatedProfile reads those fields, so it must run
 * after they are set, and parseLoginInfo calls it itself before returning.
 */
package net.priterex.milisource.android.service;

import android.util.Log;

import java.io.IOException;

import net.priterex.milisource.android.activity.LoginActivity;
import net.priterex.milisource.android.model.profile.Profile;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MilisourceService {

	public static final String TAG = "MilisourceService";
	
	// for parsing the response
	private static final String KEY_RESULTCODE = "resultCode";
	private static final String KEY_FIRSTNAME = "firstName";
	private static final String KEY_LASTNAME = "lastName";
	private static final String KEY_ADDRESS1 = "address1";
	private static final String KEY_ADDRESS2 = "address2";
	private static final String KEY_CONTACTNUMBER = "contactNumber";
	private static final String KEY_DATEOFBIRTH = "dob";
	private static final String KEY_ZIPCODE = "zip";
	private static final String KEY_CITY = "city";
	private static final String KEY_STATE = "state";
	private static final String KEY_CUSTOMERNUMBER = "CustNo";
	private static final String KEY_ERROR = "error";
	private static final String KEY_ACCESSTOKEN = "access_token";
	
	protected static final String URL = "https://soap.service.example:8443/axis2/services/CtDmcEcommWs.CtDmcEcommWsHttpsSoap11Endpoint/";

	public static Profile login(String username, String password, String deviceID) throws Exception {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		String URLPOST = "https://api.service.example:19443/login/";
		
		HttpPost httpost = new HttpPost(URLPOST);

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("username", username);
		jsonObject.put("password", password);
		jsonObject.put("deviceID", deviceID);
		StringEntity se = new StringEntity(jsonObject.toString());
		httpost.setEntity(se);
		httpost.setHeader("Content-type", "application/json");
		Log.d(TAG, "Sending login request for user: " + username);

		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		String response;

		try {
			// BasicResponseHandler throws HttpResponseException, an IOException, for a status of
			// 300 or more. HTTP errors, network failures and failures of the profile upload inside
			// parseLoginInfo therefore all become the same "connection error".
			response = httpclient.execute(httpost, responseHandler);
			return parseLoginInfo(response);
		} catch(IOException ex){
			throw new Exception("connection error");
		} finally {
			// The connection manager is shut down on every path, a successful return included.
			httpclient.getConnectionManager().shutdown();
		}
	}
	
	public static Profile parseLoginInfo(String response) throws Exception {
		Profile ret = null;
		String result = null;
		String firstName = null;
		String lastName = null;
		String dob = null;
		String city = null;
		String state = null;
		String resultCode = null;
		String error = null;
		String access_token = null;
		String custNo = null;
		try {
			JSONObject profileObj = new JSONObject(response);
			// An error key means a failed login: its text is thrown as a plain Exception, which
			// neither JSONException handler catches, so it reaches the caller. A missing key makes
			// getString throw JSONException and leads to the parsing branch.
			try{ 
				error = profileObj.getString(KEY_ERROR);
				throw new Exception(error);
			} catch (JSONException ex){
				firstName = profileObj.getString(KEY_FIRSTNAME);
				profileObj.remove(KEY_FIRSTNAME);
				lastName = profileObj.getString(KEY_LASTNAME);
				profileObj.remove(KEY_LASTNAME);
				// Address, contact number and zip are read only to require their presence; a
				// missing one throws JSONException, which is logged and rethrown.
				profileObj.getString(KEY_ADDRESS1);
				profileObj.remove(KEY_ADDRESS1);
				profileObj.getString(KEY_ADDRESS2);
				profileObj.remove(KEY_ADDRESS2);
				profileObj.getString(KEY_CONTACTNUMBER);
				profileObj.remove(KEY_CONTACTNUMBER);
				dob = profileObj.getString(KEY_DATEOFBIRTH);
				profileObj.remove(KEY_DATEOFBIRTH);
				profileObj.getString(KEY_ZIPCODE);
				profileObj.remove(KEY_ZIPCODE);
				city = profileObj.getString(KEY_CITY);
				profileObj.remove(KEY_CITY);
				state = profileObj.getString(KEY_STATE);
				profileObj.remove(KEY_STATE);
				resultCode = profileObj.getString(KEY_RESULTCODE);
				profileObj.remove(KEY_RESULTCODE);
				access_token = profileObj.getString(KEY_ACCESSTOKEN);
				profileObj.remove(KEY_ACCESSTOKEN);
				// CustNo is read but not removed, so it stays in the data the profile is built
				// from.
				custNo = profileObj.getString(KEY_CUSTOMERNUMBER);
				result = profileObj.toString();
				// Example: a reply holding the account fields plus DisabilitySlider leaves an
				// object with CustNo and DisabilitySlider, which gives a complete Profile.
				ret = parseUserProfile(result);
			}
		} catch (JSONException e) {
			Log.w(TAG, "JSONException: " + e.getMessage());
			throw e;
		}
		if ((custNo != null) && (resultCode != null)) {
			// Only resultCode "0", compared ignoring case, copies the personal fields and sets the
			// static token and customer number; with any other code the profile is still returned
			// and still uploaded.
			if (resultCode.equalsIgnoreCase("0")) {
				// save column info into profile object
				ret.writeToPersonal(Profile.Name, firstName);
				ret.writeToPersonal(Profile.LastName, lastName);
				// keep only the date part if a time is appended
				if (dob.contains(" ")) dob = dob.split(" ")[0];
				ret.writeToPersonal(Profile.Birthday, dob);
				ret.writeToPersonal(Profile.City, city);
				ret.writeToPersonal(Profile.State, state);
				// These static values must be set before the upload below, which puts them into
				// its request body.
				LoginActivity.accessToken = access_token;
				LoginActivity.customerNumber = custNo;
			}
	    }
		// Store updates to the profile back
		sendUpdatedProfile(ret);

		return ret;
	}	
	
	public static void sendUpdatedProfile(Profile updatedProfile) throws Exception{
		String updatedProfileJSONString = updatedProfile.getJSON();
		
		DefaultHttpClient httpclient = new DefaultHttpClient();
		String URLPOST = "https://api.service.example:19443/saveProfile/";
		
		HttpPost httpost = new HttpPost(URLPOST);
		// The body is the profile's main data plus CustNo, deviceID and access_token from
		// LoginActivity; personal fields are not sent.
		JSONObject jsonObject = new JSONObject(updatedProfileJSONString);
		jsonObject.put("CustNo", LoginActivity.customerNumber);
		jsonObject.put("deviceID", LoginActivity.deviceID);
		jsonObject.put("access_token", LoginActivity.accessToken);
		StringEntity se = new StringEntity(jsonObject.toString());
		httpost.setEntity(se);
		httpost.setHeader("Content-type", "application/json");
		Log.d(TAG, "Sending profile JSON: " + updatedProfileJSONString);

		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		String response;

		// An HTTP error or network failure propagates to the caller once the finally block has
		// shut the connection manager down; a successful reply is only logged.
		try {
			response = httpclient.execute(httpost, responseHandler);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		
		Log.d(TAG, "Send Profile response: " + response);
	}
	
	private static Profile parseUserProfile(String result) {
		// Returns null for an empty string, and parse failures are logged and also give null.
		return Profile.convertJSONStringToProfile(result);
	}

}
