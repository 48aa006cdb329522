/*
 * Shows the details of one veterans facility chosen from the list screen, with an embedded map and
 * actions to call the facility or get driving directions. onCreate parses the "@"-joined argument
 * string into the row key and type codes, and onCreateView looks that row up in the facilities
 * table to fill the text views. The map comes from the hosting activity; once it reports ready, a
 * GeoPointTask geocodes the street address off the UI thread, then adds a marker and turns on the
 * directions action. The inflated view is cached in mView, so the table lookup and map setup run
 * only on the first onCreateView.
 */
package net.priterex.milisource.android.fragment.tools;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.IFragmentSwitcher;
import net.priterex.milisource.android.application.MiliSourceApplication;
import net.priterex.milisource.android.fragment.map.MyGoogleSupportMapFragment;
import net.priterex.milisource.android.service.model.GeoPoint;
import net.priterex.milisource.android.table.TableDataController;
import net.priterex.milisource.android.table.VeteransFacilitiesTable;

public class VeteransFacilitiesDetailsFragment extends Fragment {
    public static final String TAG = VeteransFacilitiesDetailsFragment.class.getSimpleName();

    protected TextView mTitle1;
    protected TextView mTitle2;
    protected TextView mAddress1;
    protected TextView mAddress2;
    protected TextView mAddress3;
    protected TextView mMailingAddress1;
    protected TextView mMailingAddress2;
    protected TextView mMailingAddress3;
    protected TextView mPhone;
    protected TextView mDrivingDirections;
    protected String mAddressString;
    protected String mDataKey;
    protected View mView;
    /**
     * Both codes stay "" when no arguments arrive or the argument string has fewer than three
     * parts, so later lookups receive an empty code rather than null.
     */
    protected String mFacilityTypeCode = "";
    protected String mRowTypeCode = "";
    protected GoogleMap mGoogleMap;
    protected MyGoogleSupportMapFragment mMyGoogleSupportMapFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the data for the fragment. Format is row id, selected type code, facility type
        if( getArguments() != null ) {
            String dataString = getArguments().getString( "FRAGMENT_DATA" );
            // The list screen builds this as rowId@filterCode@rowType@zip, so "42@ALL@X@12345"
            // yields mDataKey "42", mFacilityTypeCode "ALL" and mRowTypeCode "X"; the trailing zip
            // part is not read here.
            String[] argList = dataString.split( "@" );

            // At least three parts are needed for the indexes below; with fewer, the fields keep
            // their defaults and mDataKey stays null.
            if( ( argList != null ) && ( argList.length > 2 )) {
                mDataKey = argList[0];
                mFacilityTypeCode = argList[1];
                mRowTypeCode = argList[2];
            }
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MiliSourceApplication.reportGoogleAnalytics( "Veterans Facility Detail Screen Viewed", 104264370 );

        // The view is built once and reused, so coming back from the back stack keeps the filled
        // fields and the map without repeating the table lookup or geocoding.
        if( mView == null ) {
            mView = View.inflate( getActivity(), R.layout.fragment_veterans_facilities_details, null );
            TextView tv = (TextView)mView.findViewById( R.id.list_header_text );
            tv.setText( R.string.veterans_detailsTitle );
            mTitle1 = (TextView)mView.findViewById( R.id.facility_1 );
            mTitle2 = (TextView)mView.findViewById( R.id.facility_2 );
            mAddress1 = (TextView)mView.findViewById( R.id.list_item_address1 );
            mAddress2 = (TextView)mView.findViewById( R.id.list_item_address2 );
            mAddress3 = (TextView)mView.findViewById( R.id.list_item_address3 );
            mMailingAddress1 = (TextView)mView.findViewById( R.id.list_item_mailing_address1 );
            mMailingAddress2 = (TextView)mView.findViewById( R.id.list_item_mailing_address2 );
            mMailingAddress3 = (TextView)mView.findViewById( R.id.list_item_mailing_address3 );
            mPhone = (TextView)mView.findViewById( R.id.phone );
            mDrivingDirections = (TextView)mView.findViewById( R.id.directions );
            // Directions stay disabled until GeoPointTask has a coordinate to route to;
            // onPostExecute enables them.
            mDrivingDirections.setEnabled( false );

            final ScrollView mainScrollView = (ScrollView)mView.findViewById( R.id.facility_scroller );
            ImageView transparentImageView = (ImageView)mView.findViewById( R.id.map_touchimg );
            // A transparent image lies over the map. On down and move it stops the enclosing
            // ScrollView from stealing the gesture and returns false so the event falls through to
            // the map, letting the map pan inside a scrolling page.
            transparentImageView.setOnTouchListener( new View.OnTouchListener() {
                @Override
                public boolean onTouch( View v, MotionEvent event ) {
                    boolean result = false;

                    switch( event.getAction() ) {
                        case MotionEvent.ACTION_DOWN:
                            // Disallow ScrollView to intercept touch events.
                            mainScrollView.requestDisallowInterceptTouchEvent(true);
                            // Disable touch on transparent view
                            result = false;
                            break;

                        // Lifting the finger hands vertical scrolling back to the ScrollView, and
                        // the up event is consumed here.
                        case MotionEvent.ACTION_UP:
                            // Allow ScrollView to intercept touch events.
                            mainScrollView.requestDisallowInterceptTouchEvent(false);
                            result = true;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            mainScrollView.requestDisallowInterceptTouchEvent(true);
                            result = false;
                            break;

                        // Any other action, such as a cancel, is consumed and does not reach the
                        // map.
                        default:
                            result = true;
                    }
                    return result;
                }
            });

            // Fill the view with results
            VeteransFacilitiesTable facilitiesTable = TableDataController.getInstance().getVeteransFacilitiesTable();
            facilitiesTable.getColumn( "_ID" );
            // Rows are matched on their _ID column against the key from the arguments; when
            // nothing comes back as null, the screen keeps the layout's unfilled views.
            ArrayList<HashMap<String,String>> tableRows = facilitiesTable.getTableRows( "_ID", mDataKey );

            if( tableRows != null ) {
                // Only the first matching row is shown, since _ID is expected to identify one
                // facility.
                HashMap<String,String> row = tableRows.get(0);

                if( row != null ) {
                    Geocoder geoCoder = new Geocoder( getActivity() );
                    String facility = row.get( "Facility" );
                    String facilityType = row.get( "Facility Type" );
                    String address = row.get( "Address Line" );
                    String city = row.get( "City" );
                    String mailing_address = row.get( "Mailing Address" );
                    String zip = row.get( "ZIP Code" );
                    String state = row.get( "State" );
                    String phone = row.get( "Phone" );
                    List<Address> addressList = null;
                    mAddressString = address;

                    try {
                        addressList = geoCoder.getFromLocationName (address + ", " + state  + " " + zip, 1 );
                    } catch (Exception e) {
                        Log.e( TAG, "Error Geocoding" );
                    }

                    if( ( addressList != null ) && ( addressList.size() > 0 )) {
                        Address addr = addressList.get(0);
                    }

                    // For city "Springfield", state "IL" and zip "62701" this gives "Springfield,
                    // IL 62701"; trim() drops outer spaces, such as when zip is empty.
                    final String stateZip = city + ", " + state + " " + zip;
                    mTitle1.setText( "Facility Type" );
                    // The type name is looked up with the row's own type code from the argument
                    // string, so the label follows the row rather than the list's filter.
                    mTitle2.setText( VeteransFacilitiesListFragment.getFacilityNameFromCode( mRowTypeCode ));
                    mAddress1.setText( facility );
                    mAddress2.setText( mAddressString );
                    mAddress3.setText( stateZip.trim());

                    // Check the mail address and enable it if needed
                    if(( mailing_address != null ) && ( mailing_address.equalsIgnoreCase("" ) == false )) {
                        mMailingAddress1.setText( "Mailing Address" );
                        // Only the text before the first double space is kept, so "PO Box 10  Attn
                        // Desk" shows as "PO Box 10". The mailing lines reuse the street address's
                        // city, state and zip.
                        mMailingAddress2.setText( mailing_address.split( "  " )[0] );
                        mMailingAddress3.setText( stateZip.trim() );
                        mMailingAddress1.setVisibility( TextView.VISIBLE );
                        mMailingAddress2.setVisibility( TextView.VISIBLE );
                        mMailingAddress3.setVisibility( TextView.VISIBLE );
                    }

                    // Check the phone number and enable it if needed
                    if(( phone != null ) && ( phone.equalsIgnoreCase("" ) == false )) {
                        mPhone.setText( phone );
                        mPhone.setOnClickListener( new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent( Intent.ACTION_CALL );
                                intent.setData( Uri.parse( "tel:" + phone ));
                                startActivity( intent );
                            }
                        });
                    }
                    else {
                        // INVISIBLE rather than GONE keeps the phone row's space, so the layout
                        // does not shift when a facility has no number.
                        mPhone.setVisibility( TextView.INVISIBLE );
                    }

                    // The hosting activity must implement IFragmentSwitcher or this cast throws;
                    // it supplies the map fragment shown on this screen.
                    IFragmentSwitcher switcher = (IFragmentSwitcher)getActivity();

                    if( switcher != null ) {
                        mMyGoogleSupportMapFragment = switcher.loadMapFragment( null );

                        if( mMyGoogleSupportMapFragment != null ) {
                            mMyGoogleSupportMapFragment.setOnMapReadyListener( new MyGoogleSupportMapFragment.OnMapReadyListener() {
                                @Override
                                public void onMapReady( GoogleMap googleMap ) {
                                    // The map is stored before the task starts, so onPostExecute
                                    // can place the marker; if the map never becomes ready, no
                                    // geocoding happens and directions stay disabled.
                                    mGoogleMap = googleMap;
                                    new GeoPointTask( address + ", " + state  + " " + zip ).execute();
                                }
                            } );
                        }
                    }
                }
            }
        }
        else if( mView.getParent() != null ) {
           ((ViewGroup)mView.getParent()).removeView( mView );
        }

        return mView;
    }

    // Geocodes the facility address and marks it on the map
    public class GeoPointTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Set only when geocoding finds an address; onPostExecute reads it only after
         * doInBackground returned true, so it is non-null there.
         */
        GeoPoint mGeoPoint = null;
        private final String mAddress;

        GeoPointTask( String streetAddress ) {
           mAddress = streetAddress;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
        	// Runs off the UI thread because Geocoder does a blocking lookup. Any geocoding
        	// exception is logged and treated as no result, so the task ends with false.
        	Boolean result = false;
            List<Address> addressList = null;

            try {
                Geocoder geoCoder = new Geocoder( VeteransFacilitiesDetailsFragment.this.getActivity() );
                // At most one candidate is requested; the first address's latitude and longitude
                // become the facility point.
                addressList = geoCoder.getFromLocationName ( mAddress, 1 );
            } 
            catch (Exception e) {
                Log.e( TAG, "Error Geocoding" );
            }

            if( ( addressList != null ) && ( addressList.size() > 0 )) {
                Address addr = addressList.get(0);

                if( addr != null ) {
                    mGeoPoint = new GeoPoint();
                    mGeoPoint.lattitude = addr.getLatitude();
                    mGeoPoint.longitude = addr.getLongitude();
                }
            }

            if( mGeoPoint != null ) {
                Log.d( TAG, "Data = " + mGeoPoint.lattitude + ", " + mGeoPoint.longitude );
                result = true;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Runs on the UI thread. Nothing is drawn and directions stay disabled if geocoding
            // failed or the map reference is missing.
            if( success == true && mGoogleMap != null ) {
                final LatLng latlngObj = new LatLng( mGeoPoint.lattitude, mGeoPoint.longitude );
                MarkerOptions marker = new MarkerOptions().position( latlngObj );
                mGoogleMap.addMarker( marker );
                // The camera moves to the marker at zoom level 12.
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom( latlngObj, 12.0f ));
                mDrivingDirections.setEnabled( true );
                mDrivingDirections.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        MiliSourceApplication.reportGoogleAnalytics( "Get Navigation Directions for Facility", 104266048 );
                        String locProvider = LocationManager.NETWORK_PROVIDER;
                        LocationManager locManager = (LocationManager) VeteransFacilitiesDetailsFragment.this.getActivity().getSystemService(Context.LOCATION_SERVICE);
                        // Only the network provider's cached fix is used; no new location request
                        // is made, so the result can be null or out of date.
                        Location myLocation = locManager.getLastKnownLocation( locProvider );
                        // The user's position becomes saddr and the facility becomes daddr. A
                        // missing fix leaves saddr out, so the maps app starts from where the user
                        // is.
                        double userLat = 0;
                        double userLong = 0;
                        double facilityLat = 0;
                        double facilityLong = 0;

                        if( myLocation != null ) {
                            userLat = myLocation.getLatitude();
                            userLong = myLocation.getLongitude();
                        }

                        if( latlngObj != null ) {
                            facilityLat = latlngObj.latitude;
                            facilityLong = latlngObj.longitude;
                        }

                        // Directions from the last known location to the facility
                        Intent intent = new Intent( android.content.Intent.ACTION_VIEW, 
                            Uri.parse("http://maps.google.com/maps?" +
                            ( myLocation != null ? "saddr="+ userLat + ","+userLong + "&" : "" ) +
                            "daddr=" + facilityLat + "," + facilityLong) );
                        // With a fix the URL has the form maps?saddr=lat,long&daddr=lat,long, for
                        // example saddr=38.9,-77.0&daddr=39.3,-76.6; without one only daddr is
                        // sent.
                        VeteransFacilitiesDetailsFragment.this.startActivity(intent);
                    }
                });
            }
        }

        /**
         * Cancelling needs no cleanup: the map and directions are only touched in onPostExecute,
         * which does not run for a cancelled task.
         */
        @Override
        protected void onCancelled() {

        }
    }
}
