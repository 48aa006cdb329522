/*
 * Shows where a deal can be used: the merchant, its scope, a store locator link, the address and,
 * when possible, a map. onCreate parses the FRAGMENT_DATA JSON into params; onCreateView fills the
 * text fields and then either shows a no-location notice for online-only deals without a street
 * address, or starts a worker thread that finds coordinates off the UI thread. With a blank
 * address the thread searches places by merchant name and fits the user and all results on the
 * map; otherwise it geocodes the address and centres on one marker. Map work is posted back to the
 * UI thread and uses a map fragment supplied by the hosting activity.
 */
package net.priterex.milisource.android.fragment.deals;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.IFragmentSwitcher;
import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.model.BaseFragment;
import net.priterex.milisource.android.service.GeoService;
import net.priterex.milisource.android.service.model.GeoPoint;
import net.priterex.milisource.android.service.model.Place;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationFragment extends BaseFragment {

    /**
     * Parsed once in onCreate and read in onCreateView and by its worker thread; null if
     * FRAGMENT_DATA was not valid JSON, in which case the first read throws and onCreateView
     * returns null.
     */
    private JSONObject params;

    public LocationFragment() {
        mName = "Location";
        mNavCategory = NavigationActivity.Category.DEALS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            this.params = new JSONObject(this.getArguments().getString("FRAGMENT_DATA"));
        } catch (JSONException e) {
            Log.e("EXCEPTION", e.getMessage(), e);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try {
            super.onCreateView(inflater, container, savedInstanceState);

            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_deal_location,
                    container, false);

            // Merchant name
            TextView name = ((TextView) layout.findViewById(R.id.merchant_name));
            try {
                name.setText(this.params.getString("Merchant"));
            } catch (JSONException e) {
                Log.e("EXCEPTION", e.getMessage(), e);
            }

            // Location
            TextView dealLocation = ((TextView) layout.findViewById(R.id.deal_location));
            try {
                // The Natl_Reg_Local value is shown as given, with no mapping of its contents.
                dealLocation.setText(this.params.getString("Natl_Reg_Local"));
            } catch (JSONException e) {
                Log.e("EXCEPTION", e.getMessage(), e);
            }

            // Buttons
            Button locatorButton = (Button) layout.findViewById(R.id.button_locator);
            try {
                // Held in a final local so the click listener can capture it; a missing or empty
                // value falls through to the catch, which disables the button and greys it with a
                // translucent black background (alpha 0x40).
                final String url = this.params.getString("Store_Locator_URL");
                if(url.isEmpty())
                    throw new JSONException("Store_Locator_URL: \"\"");
                locatorButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW);
                        // The URL is parsed only at click time, so a malformed value is not
                        // detected while the view is built.
                        myIntent.setData(Uri.parse(url));
                        startActivity(myIntent);
                    }// !onClick
                });// !locatorButton.setOnClickListener
            } catch (JSONException e) {
                locatorButton.setEnabled(false);
                locatorButton.setBackgroundColor(0x40000000);
            }

            TextView streetAddress = ((TextView) layout.findViewById(R.id.street));
            try {
                streetAddress.setText(this.params.getString("Street_Address"));
            } catch (JSONException e) {
                Log.e("EXCEPTION", e.getMessage(), e);
            }

            TextView address = ((TextView) layout.findViewById(R.id.address));
            try {
                // City, state and zip are joined with single spaces, so "Austin", "TX", "78701"
                // becomes "Austin TX 78701"; if any of the three keys is missing the whole line is
                // skipped, because the concatenation throws before setText.
                address.setText(this.params.getString("City") + " "
                        + this.params.getString("State") + " "
                        + this.params.getString("Zip_Code"));
            } catch (JSONException e) {
                Log.e("EXCEPTION", e.getMessage(), e);
            }

            // These reads are outside any inner try, so a missing Channel_Availability or
            // Street_Address key reaches the outer catch and the method returns null. The match on
            // "Online" is exact and case-sensitive, and a street made only of spaces counts as
            // empty.
            if (this.params.getString("Channel_Availability").equals("Online")
                    && this.params.getString("Street_Address").trim().isEmpty()) {
                layout.findViewById(R.id.text).setVisibility(View.GONE);
                layout.findViewById(R.id.no_location).setVisibility(View.VISIBLE);
            } else {
                // Zip is left out of the geocoding text. Because parts are joined with spaces,
                // three empty parts give "  ", which the worker trims to empty and treats as no
                // address; an empty street with a city still counts as an address.
                final String addr = this.params.getString("Street_Address") + " "
                        + this.params.getString("City") + " " + this.params.getString("State");

                final ViewGroup group = layout;
                // Place search and geocoding run here, off the UI thread; every view or map change
                // is posted back through runOnUiThread. Any exception, including getActivity()
                // returning null after the fragment is detached, is logged by the catch at the end
                // of run.
                new Thread() {
                    public void run() {
                        try {
                            if (addr.trim().isEmpty()) {
                                final Place[] places = GeoService.getPlaces(params.getString("Merchant"), getActivity());
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            group.findViewById(R.id.text).setVisibility(View.GONE);
                                            // An empty search result replaces the hidden
                                            // placeholder with the no-location message and no map
                                            // is loaded.
                                            if (places.length == 0) {
                                                TextView noLocationTextView = (TextView) group
                                                        .findViewById(R.id.no_location);
                                                noLocationTextView.setText("No Locations in Your Local Area");
                                                noLocationTextView.setVisibility(View.VISIBLE);
                                            } else {
                                                MapsInitializer.initialize(getActivity());
                                                // The hosting activity must implement
                                                // IFragmentSwitcher; if it does not, the cast throws
                                                // and the exception is only logged.
                                                SupportMapFragment mapView = ((IFragmentSwitcher) getActivity())
                                                        .loadMapFragment(group);

                                                mapView.getMapAsync(new OnMapReadyCallback() {
                                                    @Override
                                                    public void onMapReady(final GoogleMap map) {
                                                        try {
                                                            // Camera fitting waits for the map-loaded callback
                                                            // because newLatLngBounds with padding needs the map
                                                            // to have been laid out, otherwise the camera update
                                                            // fails.
                                                            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                                                                @Override
                                                                public void onMapLoaded() {
                                                                    try {
                                                                        // Bounds start from the user's location and grow
                                                                        // with each place; the camera then fits them with 64
                                                                        // pixels of padding. If getBestLocation returns
                                                                        // null, the exception is thrown before the loop, so
                                                                        // no markers are added.
                                                                        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                                                                        Location location = GeoService.getBestLocation(getContext());
                                                                        boundsBuilder.include(new LatLng(location.getLatitude(), location.getLongitude()));
                                                                        for (Place place : places) {
                                                                            LatLng latlng = new LatLng(place.lattitude, place.longitude);
                                                                            boundsBuilder.include(latlng);
                                                                            map.addMarker(new MarkerOptions().position(latlng).title(place.title)
                                                                                    .snippet(place.snippet));
                                                                        }
                                                                        // Fit the user and all places, animating the camera.
                                                                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 64));
                                                                    } catch (Exception e) {
                                                                        Log.e("EXCEPTION", e.getMessage(), e);
                                                                    }
                                                                }
                                                            });
                                                        } catch (Exception e) {
                                                            Log.e("EXCEPTION", e.getMessage(), e);
                                                        }
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            Log.e("EXCEPTION", e.getMessage(), e);
                                        }
                                    }
                                });

                            } else {
                                // Geocoding runs on the worker thread; if it throws or returns
                                // null, the exception reaches the thread's catch and no map is
                                // shown.
                                GeoPoint geoPoint = GeoService.getGeoPoint(addr, getActivity());
                                // Built before posting so the UI runnable only captures a final
                                // value.
                                final LatLng latlngObj = new LatLng(geoPoint.lattitude, geoPoint.longitude);
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            MapsInitializer.initialize(getActivity());
                                            SupportMapFragment mapView = ((IFragmentSwitcher) getActivity())
                                                    .loadMapFragment(group);
                                            mapView.getMapAsync(new OnMapReadyCallback() {
                                                @Override
                                                public void onMapReady(final GoogleMap map) {
                                                    try {
                                                        map.addMarker(new MarkerOptions().position(latlngObj));
                                                        // A single marker at the geocoded point, with the
                                                        // camera animated to zoom level 12.
                                                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlngObj, 12));
                                                    } catch (Exception e) {
                                                        Log.e("EXCEPTION", e.getMessage(), e);
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            Log.e("EXCEPTION", e.getMessage(), e);
                                        }
                                    }// !run
                                });// !getActivity().runOnUiThread
                            }
                        } catch (Exception e) {
                            Log.e("EXCEPTION", e.getMessage(), e);
                        }
                    }// !run
                }.start();
            }// !else

            return layout;
        } catch (Exception exception) {
            // Any uncaught failure while building the view is logged and the method returns null
            // instead of a layout.
            Log.e("EXCEPTION", exception.getMessage(), exception);
        }

        return null;
    }

    static public Fragment newInstance() {
        return new LocationFragment();
    }

}
