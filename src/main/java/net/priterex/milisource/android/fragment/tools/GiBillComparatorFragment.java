/*
 * Lets the user pick a school from a searchable list, set service, status, spouse and online
 * options, and then computes a GI Bill result that is passed to a details fragment. The layout has
 * two panes: a form (mFieldHolder) and a search list (mSearchHolder). Tapping the search preview
 * shows the list, and tapping a list entry runs its ReturnHome, which records the school and shows
 * the form again. ReturnHome and the calculate button share the selected school code and its
 * database row. Calculating does nothing until a school has been chosen. The list starts with the
 * application-wide matches, and onSearch replaces it with database results.
 */
package net.priterex.milisource.android.fragment.tools;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.IFragmentSwitcher;
import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.adapter.ListItem;
import net.priterex.milisource.android.application.MiliSourceApplication;
import net.priterex.milisource.android.database.BenefitDatabaseHelper;
import net.priterex.milisource.android.fragment.main.BaseHeadingListFragment;
import net.priterex.milisource.android.table.GiBillTable;

public class GiBillComparatorFragment extends BaseHeadingListFragment
{
    public static final boolean DEBUG = true;
    public static final String TAG = "GiBillComparatorFragment";
    
    protected View mSearchPreview;
    protected View mFieldHolder;
    /**
     * Database row of the chosen institution. ReturnHome.run sets it, and the calculate button
     * passes it to calculateResult.
     */
    protected ContentValues mContentValues;
    protected View mSearchHolder;
    protected GiBillTable mTable;
    
    protected TextView mHeadingLabel;
    protected TextView mSubtitleLabel;
    protected TextView mServiceLabel;
    protected Spinner mServiceSpinner;
    protected TextView mStatusLabel;
    protected Spinner mStatusSpinner;
    protected TextView mSpouseLabel;
    protected Switch mSpouseSwitch;
    
    protected TextView mOnlineLabel;
    protected Button mCalculateButton;
    protected Switch mOnlineSwitch;
    protected TextView mSchoolLabel;

    protected GiBillCalculator mGiBillCalculator;

    /**
     * Labels for the service spinner. The selected label text itself becomes cumulative_service,
     * so editing a label changes what the calculator receives.
     */
    public static String[] ArrayService=
        { "36+ months: 100% (includes BASIC)", 
          "30 months: 90% (includes BASIC)",
          "24 months: 80% (includes BASIC)", 
          "18 months: 70% (excludes BASIC)",
          "12 months: 60% (excludes BASIC)", 
          "6 months: 50% (excludes BASIC)",
          "90 days: 40% (excludes BASIC)", 
          "Less than 90 days 0% (excludes BASIC)",
          "GYSGT Fry Scholarship: 100%",
          "Service-Connected Discharge: 100%",
          };
    /**
     * Labels for the status spinner. As with ArrayService, the selected text is passed unchanged
     * as military_status.
     */
    public static String[] ArrayStatus=
        { "Veteran", 
          "Active Duty", 
          "National Guard / Reserves",
          "Spouse",
          "Child",
          };
    protected BenefitDatabaseHelper mDatabaseHelper;
    protected String[] mShoolCodeList;
    protected String[] mShoolNameList;
    /**
     * Null until a search result is tapped. The calculate button checks this for null or an empty
     * string.
     */
    protected String mSelectedSchoolCode;
    protected String mSelectedSchoolName;
    protected boolean destroyed= false;
    
    protected View mSearchBox;
    /**
     * True while the list shows the preloaded application-wide matches, false once onSearch has
     * replaced them.
     */
    protected boolean mGenericSearch=false;

    /**
     * Sets the display name and navigation category fields inherited from the base class.
     */
    public GiBillComparatorFragment()
    {
        mName = "GI Bill Calculator";
        mNavCategory = NavigationActivity.Category.BENEFIT_GUIDES;
    }

    public static Fragment newInstance()
    {
        return new GiBillComparatorFragment();
    }
    
    @Override
    protected int getContentResId()
    {
        return R.layout.fragment_gi_tool;
    }
    
    /**
     * Each matching row becomes a ListItem labelled with its "institution" value. Its action is a
     * ReturnHome carrying that name, the row's "facility_code" and the row itself. The adapter is
     * updated here as well as the list being returned, and an empty match array leaves the list
     * empty.
     */
    @Override
    protected List<IListItem> onSearch(String searchString)
    {
        //search database
        ContentValues[] matches = mDatabaseHelper.getContentForInstitution(searchString);
        ArrayList<IListItem> filterEntries= new ArrayList<IListItem>();
        for( int i=0; i < matches.length; i++ ){
            filterEntries.add(new ListItem(
                    (String)matches[i].get("institution")
                    , new ReturnHome(
                            (String)matches[i].get("institution")
                            ,(String)matches[i].get("facility_code")
                            ,matches[i])));
        }
        updateAdapter(filterEntries);
        mGenericSearch = false;
        return filterEntries;
    }

    /**
     * Left empty because list content comes from onSearch and from the preload in onCreateView.
     */
    @Override
    protected void fillItems(ArrayList<IListItem> arrayList)
    {
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setSearchEnable(true, BaseHeadingListFragment.SearchMode.GiBenefit);
        // The helper comes from the application and may be null. onCreateView skips the preload in
        // that case.
        mDatabaseHelper = MiliSourceApplication.benefitDatabaseHelper;
    }
    
    @Override
    public View onCreateView( final LayoutInflater inflater
                            , final ViewGroup container
                            , final Bundle savedInstanceState )
    {
        // The base call comes first because every lookup below reads mView.
        super.onCreateView( inflater, container, savedInstanceState );
        mFieldHolder = mView.findViewById(R.id.fields_holder);
        mSearchHolder = mView.findViewById(R.id.list_holder);
        mSearchBox = mView.findViewById(R.id.search);
        mSearchPreview = mView.findViewById(R.id.search_preview);
        // Tapping the preview hides the form and shows the search pane.
        mSearchPreview.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick( View view ){
                mSearchHolder.setVisibility(View.VISIBLE);
                mFieldHolder.setVisibility(View.GONE);
                // A fresh focus listener is set on each tap and replaces the previous one. Showing
                // the keyboard is posted so it runs after the focus change completes. The
                // getActivity check covers the fragment being detached by the time the runnable
                // runs.
                mSearchBox.setOnFocusChangeListener(new View.OnFocusChangeListener()
                {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        mSearchBox.post(new Runnable()
                        {
                            @Override
                            public void run() {
                                if( getActivity() != null )
                                {
                                    FragmentActivity activity = getActivity();
                                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(mSearchBox, InputMethodManager.SHOW_IMPLICIT);
                                }
                            }
                        });
                    }
                });
                // Focus is requested after the listener is attached so that the listener fires and
                // the keyboard opens.
                mSearchBox.requestFocus();
            }
            
        });
        mHeadingLabel = (TextView) mView.findViewById(R.id.title_heading);
        mHeadingLabel.setText( R.string.gi_bill_heading );
        mSubtitleLabel = (TextView) mView.findViewById(R.id.title_text);
        mSubtitleLabel.setText( R.string.gi_bill_subtitle );

        
        mServiceLabel = (TextView) mView.findViewById(R.id.service_label);
        mServiceLabel.setText( R.string.gi_bill_service );
        mServiceSpinner = (Spinner) mView.findViewById(R.id.service_spinner);
        ArrayAdapter<String> service_adapter;
        service_adapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_text_view,android.R.id.text1, ArrayService);
        service_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); 
	    mServiceSpinner.setAdapter(service_adapter);

        // The status, spouse and online rows reuse a layout with item_label plus a spinner or
        // switchView child. Each child is therefore found inside its row's container id.
        mStatusLabel  = (TextView) mView.findViewById(R.id.status_dropdown).findViewById( R.id.item_label );
        mStatusLabel.setText( R.string.gi_bill_status );
        mStatusSpinner = (Spinner) mView.findViewById(R.id.status_dropdown).findViewById( R.id.spinner );
        ArrayAdapter<String> status_adapter;
        status_adapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_text_view, android.R.id.text1, ArrayStatus);
        status_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); 
	    mStatusSpinner.setAdapter(status_adapter);

	    mSpouseLabel = (TextView) mView.findViewById(R.id.spouse_switch ).findViewById( R.id.item_label );
	    mSpouseLabel.setText( R.string.gi_bill_spouse );
	    mSpouseSwitch = (Switch) mView.findViewById(R.id.spouse_switch ).findViewById( R.id.switchView );
	    
	    mOnlineLabel = (TextView) mView.findViewById(R.id.online_switch ).findViewById( R.id.item_label );
	    mOnlineLabel.setText( R.string.gi_bill_online );
	    mOnlineSwitch = (Switch) mView.findViewById(R.id.online_switch ).findViewById( R.id.switchView );

	    mSchoolLabel = (TextView) mView.findViewById( R.id.school_label );
	    
	    mCalculateButton = (Button) mView.findViewById( R.id.calculate_button );
        mCalculateButton.setOnClickListener( new View.OnClickListener(){

			// With no school chosen the tap is ignored and no message is shown.
			@Override
			public void onClick(View v) {
				//School has to be selected 
				if (                  
					   mSelectedSchoolCode==null ||
					   mSelectedSchoolCode.equalsIgnoreCase("")
                   ) 
				{
					//don't launch
				} else {
					GiBillCalculator.FormData formData = new GiBillCalculator.FormData();
					// The selected display string is passed unchanged, for example "30 months: 90%
					// (includes BASIC)".
					formData.cumulative_service=mServiceSpinner.getSelectedItem().toString();
					formData.military_status= mStatusSpinner.getSelectedItem().toString();
					formData.spouse_active_duty= mSpouseSwitch.isChecked();
					formData.online=mOnlineSwitch.isChecked();
					
				    // The host activity must implement IFragmentSwitcher, or this cast throws
				    // ClassCastException.
				    IFragmentSwitcher switcher = (IFragmentSwitcher) getActivity();
				    if( switcher != null && mGiBillCalculator!=null ){
				        MiliSourceApplication.reportGoogleAnalytics("GI Bill Data Calculated",104263396);
				        // The result is built from the form and the selected school's row. It is
				        // handed to the activity before switching to the details fragment, which
				        // is named by its class string.
				        GiBillCalculator.GiCalculationResult result = mGiBillCalculator.calculateResult(formData, mContentValues);
				        switcher.setData(result);
				        switcher.switchFragment("net.priterex.milisource.android.fragment.tools.GiBillComparatorDetailsFragment");
				    }
				}				
			}
        	
        	
        	
        });
	    

	    // Fills the list with MiliSourceApplication.matches so entries appear before any search is
	    // typed. This is skipped when the helper is null.
	    if( mDatabaseHelper!=null ){ 
	        ArrayList<IListItem> filterEntries= new ArrayList<IListItem>();
	        for( int i=0; i < MiliSourceApplication.matches.length; i++ ){
	            filterEntries.add(new ListItem(
	                    (String)MiliSourceApplication.matches[i].get("institution")
	                    , new ReturnHome(
	                            (String)MiliSourceApplication.matches[i].get("institution")
	                            ,(String)MiliSourceApplication.matches[i].get("facility_code")
	                            ,MiliSourceApplication.matches[i])));
	        }
	        updateAdapter(filterEntries);
	        mGenericSearch = true;
	    }
	    
        // A new calculator is built with mTable each time the view is created.
        mGiBillCalculator = new GiBillCalculator( mTable );
        
        return mView;
    }
    
    /**
     * After this runs, mItems is empty and destroyed is true.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        for( int i=0; i < mItems.size(); i++ )
        {
            mItems.remove(i);
        }
        mItems.clear();
        destroyed = true;
    }    
    
    //results of the search for facility code and school name
    public class ReturnHome implements Runnable{
        protected String facilityCode;
        protected String displayText;
        protected ContentValues contentValues;
        
        public ReturnHome( String displayText, String facility_code, ContentValues contentValues){
            this.displayText = displayText;
            facilityCode = facility_code;
            this.contentValues = contentValues;
        }

        @Override
        public void run()
        {
            mFieldHolder.setVisibility(View.VISIBLE);
            mSearchHolder.setVisibility(View.GONE);
            //ensure we receive the contentValues for this selection
            mContentValues = contentValues;
            mSelectedSchoolName = displayText;
            mSelectedSchoolCode = facilityCode;
            mSchoolLabel.setText(displayText);
            // Sets the school label text to opaque black once a school has been chosen.
            mSchoolLabel.setTextColor(Color.rgb(0,0,0));
            
            FragmentActivity activity = getActivity();
            // Hides the keyboard that was opened when the search pane was shown.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchBox.getWindowToken(), 0);
            
        }
        
    }
    
}
