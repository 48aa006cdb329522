/*
 * Holds a user's profile as two JSON objects: the main profile data, read and written through the
 * string keys declared here, and a separate personal object for name, birthday and location. The
 * constructor keeps the given object as the main store, builds the personal object with
 * placeholder values, and marks the profile complete when DisabilitySlider is present. Write
 * methods report failure as false instead of throwing. Read methods return null or an empty array
 * when a key is missing. getJSON serializes only the main store.
 */
package net.priterex.milisource.android.model.profile;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Profile {
	public static String[] ArrayExposureHazards = {"Agent Orange or Herbicides", "Gulf War Exposure", "Radiation/Isotope Exposure", "Burn Pits", "Depleted Uranium"};	
	public static String[] ArrayEmploymentHandicaps = {"None", "Seriously Handicapped", "Handicapped"};
	public static String[] ArrayCurrentStatus = {"On Active Duty", "In Reserves/Guard", "Retired (20+ years)", "Other Veteran"};
	public static String[] ArrayServiceComponents = {"Active Duty", "Reserves", "National Guard"};
	public static String[] ArrayRank = {"Officer", "Warrant Officer", "Enlisted", "Cadet"};
	/**
	 * Both conflict lists have the same five positions and differ only in the last label, so an
	 * index into one addresses the matching entry of the other.
	 */
	public static String[] ArrayMajorConflicts = {"WWI", "WWII", "Korea", "Vietnam", "Gulf War"};
	public static String[] ArrayMajorConflictsUI = {"WWI", "WWII", "Korea", "Vietnam", "Gulf / Afghanistan / Iraq War"};
	
	public static String[] ArrayEducation = {"Some High School", "High School Graduate", "Associates Degree", "Bachelor's Degree", "Graduate Degree" };	
	public static String[] ArrayHousingStatus = {"Own", "Rent", "Military Housing", "Other"};	
		   
	/**
	 * Set at construction from the presence of DisabilitySlider and afterwards only raised by
	 * notifyComplete; nothing here sets it back to false.
	 */
	boolean complete;
	
	private static final String TAG = "Profile";

	/**
	 * Each key's value equals its constant name, so a stored JSON document uses these exact
	 * strings as field names.
	 */
	public static final String DisabilitySlider = "DisabilitySlider";	
	public static final String CatastrophicDisability = "CatastrophicDisability";	
	public static final String ExposureToHazards = "ExposureToHazards";
	public static final String BlindVisImpaired = "BlindVisImpaired";
	public static final String LossOfHandOrFoot = "LossOfHandOrFoot";
	public static final String SevereBurns = "SevereBurns"; 
	public static final String EmploymentDisability = "EmploymentDisability";
	public static final String VaPensionRecipient = "VaPensionRecipient";
	public static final String PrimaryServiceComponent = "PrimaryServiceComponent"; 
	public static final String CurrentStatus = "CurrentStatus"; 						
	public static final String Rank = "Rank";	
	public static final String ServiceStartDate = "ServiceStartDate";
	public static final String ServiceEndDate = "ServiceEndDate";
	public static final String TimeOnActiveDuty = "TimeOnActiveDuty";
	public static final String ServedInMajorConflicts = "ServedInMajorConflicts";
	public static final String ServedInMinorConflicts = "ServedInMinorConflicts";
	public static final String MedalOfHonorRecipient = "MedalOfHonorRecipient"; 																															
	public static final String PurpleHeartRecipient = "PurpleHeartRecipient"; 					
	public static final String Pow = "Pow";
	public static final String CombatVeteran = "CombatVeteran";
	public static final String ActivatedDuringTheatreOfWar = "ActivatedDuringTheatreOfWar";
	public static final String HaveDependants = "HaveDependants";
	public static final String EducationLevel = "EducationLevel";
	public static final String InterestedInGettingMoreEducation = "InterestedInGettingMoreEducation";
	public static final String CurrentHousingStatus = "CurrentHousingStatus";
	public static final String DoYouPlanToBuyAHouseIn1Year = "DoYouPlanToBuyAHouseIn1Year";	
	
	// private info
	public static final String LastName = "LastName";
	public static final String Name = "Name";
	public static final String City = "City";
	public static final String State = "State";
	public static final String Birthday = "Birthday";
	public static final String CustNo = "CustNo";
	
	/**
	 * Holds the very object passed to the constructor, so later writes also show up in the
	 * caller's JSONObject.
	 */
	private JSONObject mProfileDataJSONObject = null;
	/**
	 * Always a fresh object created by the constructor; after that only initPersonal,
	 * writeToPersonal, readFromPersonal and convertJSONStringToProfile touch it.
	 */
	private JSONObject mPersonalProfileDataJSONobject = null;

	
	public Profile(JSONObject obj) { 
        
        mProfileDataJSONObject = obj;
        mPersonalProfileDataJSONobject = new JSONObject();
        
	    init(mProfileDataJSONObject);
	    initPersonal(mPersonalProfileDataJSONobject);
	    // Example: a stored object with DisabilitySlider "0" makes read return "0", so complete is
	    // true; without that key read returns null and complete is false.
	    complete = (read(DisabilitySlider) != null) ? true : false;
	}
	
	public void init(JSONObject obj){
		if(null == obj){
			try{
				obj.put(DisabilitySlider, "0");	
								
				obj.put(CatastrophicDisability, "No");	
				obj.put(BlindVisImpaired, "No");	
				obj.put(LossOfHandOrFoot, "No");	
				obj.put(SevereBurns, "No");							
				obj.put(ExposureToHazards, getJsonArray(new String[] {"None"}));			
				obj.put(EmploymentDisability, "None");	
				obj.put(VaPensionRecipient, "No");	
				obj.put(CurrentStatus, "Retired(20+ years)");
				obj.put(PrimaryServiceComponent, "Active Duty");
				obj.put(Rank, "Enlisted");
				obj.put(ServiceStartDate, "01-01-1990");
				Calendar cal = Calendar.getInstance(); 
				obj.put(ServiceEndDate, cal.get(Calendar.MONTH)+1 + "-" + cal.get(Calendar.DATE) + "-" + cal.get(Calendar.YEAR));
				obj.put(TimeOnActiveDuty, "10");
				obj.put(ServedInMajorConflicts, getJsonArray(new String[] {"None"}));			
				obj.put(ServedInMinorConflicts, getJsonArray(new String[] {"None"}));
				obj.put(MedalOfHonorRecipient, "No");	
				obj.put(PurpleHeartRecipient, "No");	
				obj.put(Pow, "No");
				obj.put(CombatVeteran, "No");
				obj.put(ActivatedDuringTheatreOfWar, "No");	
				obj.put(HaveDependants,"No");
				obj.put(EducationLevel, "High School Graduate");
				obj.put(InterestedInGettingMoreEducation, "No");
				obj.put(CurrentHousingStatus, "Rent");
				obj.put(DoYouPlanToBuyAHouseIn1Year, "No");

			
			}catch(Exception ex){
				Log.e(TAG, "error initializing JSONObject");
			}
		}
	}
	
	/**
	 * Overwrites Name, LastName, City, State and Birthday with fixed values; a null object is
	 * ignored and a failing put is only logged.
	 */
	public void initPersonal(JSONObject obj){
		if(null != obj){
			try{
				obj.put(Name, "Adam");	
				obj.put(LastName, "Everyman");	
				obj.put(City, "New York");	
				obj.put(State, "NY");	
				obj.put(Birthday, "10-10-1970");	
			}catch(Exception ex){
				Log.e(TAG, "error initializing personal JSONObject");
			}
		}
	}
	
	/**
	 * Copies the strings in order into a new JSON array, for example {"None"} becomes ["None"].
	 */
	private JSONArray getJsonArray(String[] arr){
		JSONArray r = new JSONArray();
		for(String s : arr){
			r.put(s);
		}
		return r;
	}
	
	/**
	 * Reflects every write made so far, since write and writeList change this same object.
	 */
	public String getJSON(){
		return mProfileDataJSONObject.toString();
	}
	
	/**
	 * Returns false and leaves the object unchanged when fieldValue is null; any exception from
	 * put is swallowed and also yields false.
	 */
	public boolean writeToPersonal(String field, String fieldValue){
		boolean retVal = false;
		
		if(null != fieldValue){
			try{
				mPersonalProfileDataJSONobject.put(field, fieldValue);
				retVal = true;
			}catch(Exception ex){
			}
		}
		
		return retVal;
	}
	
	/**
	 * Same contract as writeToPersonal, but on the main data, so the value appears in getJSON.
	 */
	public boolean write(String field, String fieldValue){
		boolean retVal = false;
		
		if(null != fieldValue){
			try{
				mProfileDataJSONObject.put(field, fieldValue);
				retVal = true;
			}catch(Exception ex){
			}
		}
		
		return retVal;
	}
	
	/**
	 * Replaces any existing value with a new JSON array of arr in order; a null arr throws inside
	 * the try and yields false with nothing stored.
	 */
	public boolean writeList(String field, String[] arr){
		boolean retVal = false;
		
		try{
			JSONArray j = new JSONArray();
			for(String s : arr){
				j.put(s);
			}
			mProfileDataJSONObject.put(field, j);
			retVal = true;
		}catch(Exception ex){
			retVal = false;
		}
		
		return retVal;
	}
	
	/**
	 * A missing field gives null instead of an exception.
	 */
	public String readFromPersonal(String field){
		String retVal = null;
		
		try{
			retVal = mPersonalProfileDataJSONobject.getString(field);
		}catch(Exception ex){
			retVal = null;
		}	
		
		return retVal;
	}
	
	/**
	 * The constructor relies on this null result for a missing key to derive complete.
	 */
	public String read(String field){
		String retVal = null;
		
		try{
			retVal = mProfileDataJSONObject.getString(field);
		}catch(Exception ex){
			retVal = null;
		}	
		
		return retVal;
	}
	
	/**
	 * Returns the array's elements as strings in order. A missing key or a non-array value gives
	 * an empty result, and if reading one element fails, the elements gathered before it are still
	 * returned.
	 */
	public String[] readList(String field){
		ArrayList<String> output = new ArrayList<String>();
		
		try{
			JSONArray j = mProfileDataJSONObject.getJSONArray(field);
			if(null != j){
				for(int i=0; i < j.length(); i++){
					output.add(j.getString(i));
				}
			}
		}catch(Exception ex){
		}
		
		return output.toArray(new String[output.size()]);		
	}

	public boolean isComplete(){
		return complete;
	}
	
	public void notifyComplete(){
		complete = true;
	}
	
	/**
	 * Null or empty input returns null without parsing, and text that is not a JSON object is
	 * logged and also yields null. On success the personal values are written again after the
	 * constructor has already set them.
	 */
	public static Profile convertJSONStringToProfile(String responseString){
		Profile ret = null;

		if(!TextUtils.isEmpty(responseString)){
			try{
				JSONObject obj = new JSONObject(responseString);
				ret = new Profile(obj);
				ret.initPersonal(ret.mPersonalProfileDataJSONobject);
			} catch(Exception ex){
				Log.e(TAG, "Exception converting JSON string to JSONObject: " + ex.getMessage());
			}
		}

		return ret;
	}
}
