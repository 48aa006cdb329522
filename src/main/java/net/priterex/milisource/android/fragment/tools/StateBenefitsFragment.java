/*
 * Shows the benefit list filtered to one state chosen from a spinner placed above the list. The
 * state names and codes come from StateNameTable as parallel arrays. Choosing a state sets the
 * StateToolFilter, and getFilterList returns that filter as the only one before the list is
 * refilled. A static field keeps the last chosen state name across fragment instances so the
 * spinner can be restored.
 */
package net.priterex.milisource.android.fragment.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.application.MiliSourceApplication;
import net.priterex.milisource.android.fragment.main.MyBenefitsFragment;
import net.priterex.milisource.android.model.benefit.filter.IBenefitFilter;
import net.priterex.milisource.android.model.benefit.filter.StateToolFilter;
import net.priterex.milisource.android.table.StateNameTable;
import net.priterex.milisource.android.table.TableDataController;

public class StateBenefitsFragment extends MyBenefitsFragment
{
	/**
	 * Parallel to mStateCodes: a spinner position indexes both arrays.
	 */
	protected String[] mStateNames;
	protected String[] mStateCodes;
	protected Spinner mStateSpinner=null;
	protected StateToolFilter mStateToolFilter = new StateToolFilter();
	
	//keep track of the user's last selection from the spinner
	private static String lastSelectedItem = null;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
            				  Bundle savedInstanceState )
	{
		MiliSourceApplication.reportGoogleAnalytics("State Benefits Search",104268018);
		// Inflates and wires the views here rather than through the superclass's onCreateView,
		// then adds the spinner.
		View view= inflater.inflate( getContentResId(), container, false );
		mView = view;
		mList = (ListView) mView.findViewById( R.id.heading_list );
		mBannerView = mView.findViewById( R.id.banner );
		if( null != mBannerView )
		{
			mBannerTitle = (TextView) mBannerView.findViewById( R.id.banner_title );
			mBannerDesc = (TextView) mBannerView.findViewById( R.id.banner_desc );
		}
		mLoadingProgressView = mView.findViewById( R.id.loading_progress );
		implementSearchEnable( mView );
		updateTopLevelViews( mView );
		mList.setAdapter(mHeadingListAdapter);
		addHeader( inflater, R.string.state_benefit_title, true );
				

	    LinearLayout listHolder =  (LinearLayout) mView.findViewById( R.id.list_holder );
		mStateSpinner = new Spinner(getActivity());
		// Index 1 places the spinner directly after the first child of the list holder.
		listHolder.addView( mStateSpinner, 1 );
		TableDataController dataController = TableDataController.getInstance( getActivity() );
		StateNameTable stateTable = dataController.getStateNameTable();
		mStateNames = stateTable.getColumn( "Name" );
		mStateCodes = stateTable.getColumn( "Code" );
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
	    		getActivity(), R.layout.spinner_text_view, android.R.id.text1, mStateNames );
	    mStateSpinner.setAdapter(adapter);
	    mStateSpinner.setBackground(null);
	    adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); 

	    boolean matchFound=false;
	    // The saved name is matched ignoring case, and the first match becomes the selection.
	    if( lastSelectedItem!=null ){
	    	//need to set spinner to lastSelectedItem;
			for( int i=0; i < mStateNames.length; i++ ){
				if( mStateNames[i].equalsIgnoreCase(lastSelectedItem) ){
					mStateSpinner.setSelection(i);
					matchFound=true;
					break;
				} 
			}    	
	    }
	    
	    // With no saved state, or a saved name no longer in the table, the list is filled at once
	    // using the filter as it stands.
	    if( !matchFound ){
			mItems.clear();
			fillItems( mItems );
			updateAdapter();
	    }
	    
	    mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// A position indexes both arrays, so position 3 sets the fourth code and saves the
				// fourth name.
				mStateToolFilter.setState(mStateCodes[position]);
				lastSelectedItem = mStateNames[position];
				mItems.clear();
				fillItems( mItems );
				updateAdapter();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
	    	
	    });
	    
	    return view;
	    		
	}	
	
	@Override
	protected ArrayList<IBenefitFilter> getFilterList(){
		// The list is cleared first, so each call returns only the state filter.
		mBenefitFilters.clear();
		mBenefitFilters.add(mStateToolFilter);
		return mBenefitFilters;
	}
	
	public static Fragment newInstance()
	{
		return new StateBenefitsFragment();
	}		
	

}
