/*
 * A support map fragment that hands its GoogleMap to a listener once the activity is created,
 * through the nested OnMapReadyListener callback.
 */
package net.priterex.milisource.android.fragment.map;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

public class MyGoogleSupportMapFragment extends SupportMapFragment 
{	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
        super.onActivityCreated(savedInstanceState);

        // The listener is checked only here, so it must be set before onActivityCreated. A
        // listener set later is never called.
        if (mListener != null) 
        {
            mListener.onMapReady(getMap());
        }
    }

    public interface OnMapReadyListener 
    {
        public void onMapReady(GoogleMap map);
    }

    protected OnMapReadyListener mListener;

    public void setOnMapReadyListener(OnMapReadyListener listener) 
    {
        mListener = listener;
    }
    
    public static MyGoogleSupportMapFragment newInstance() 
	{
		return new MyGoogleSupportMapFragment();
	}
}
