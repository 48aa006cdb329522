package net.priterex.milisource.android.fragment.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.adapter.ListItem;
import net.priterex.milisource.android.adapter.ListMultiLineItem;
import net.priterex.milisource.android.fragment.main.BaseHeadingListFragment;
import net.priterex.milisource.android.table.TableDataController;
import net.priterex.milisource.android.table.VeteransFacilitiesTable;
import net.priterex.milisource.android.table.VeteransTypeTable;

public class VeteransFacilitiesListFragment extends BaseHeadingListFragment {
    protected String mState;
    protected String mFacilityTypeCode;
    protected String mFacilityTypeName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the data for the fragment
        if( getArguments() != null ) {
            // Expects at least three entries in the order state, type code, type name, as sent by
            // the search screen; a missing array throws here.
            String[] stringArray = getArguments().getStringArray( "FRAGMENT_DATA_ARRAY" );
            mState = stringArray[0];
            mFacilityTypeCode = stringArray[1];
            mFacilityTypeName = stringArray[2];
        }

        // Turns on zip-code search in the base list.
        setSearchEnable( true, SearchMode.Zipcode );
    }

    @Override
    protected int getListItemResId() {
        return R.layout.list_item_multiline_with_right_caret;
    }

    @Override
    protected void fillItems( ArrayList<IListItem> items ) {
        // Fill the view with results of the state and type selections
        VeteransFacilitiesTable facilitiesTable = TableDataController.getInstance().getVeteransFacilitiesTable();
        String[] sortValues = { "Facility",
                                "ZIP Code" };
        // All rows are read sorted by facility name, then zip, and filtered in memory below, so
        // list order follows that sort.
        ArrayList<HashMap<String,String>> tableRows = facilitiesTable.getTableRowsSorted( sortValues );

        for( HashMap<String,String> singleRow : tableRows ) {
            String rowId = singleRow.get( "_ID" );
            String facility = singleRow.get( "Facility" );
            String type = singleRow.get( "Facility Type" );
            String addr = singleRow.get( "Address Line" );
            String city = singleRow.get( "City" );
            String state = singleRow.get( "State" );
            String zip = singleRow.get( "ZIP Code" );
            // "All" for state and "ALL"/"ALLMED" for type act as wildcards, ignoring case.
            boolean anyState = (( mState != null ) && ( mState.equalsIgnoreCase( "All" ))) ? true : false;
            boolean anyType = (( mFacilityTypeCode != null ) && ( mFacilityTypeCode.equalsIgnoreCase( "ALL" ))) ? true : false;
            boolean anyMedType = (( mFacilityTypeCode != null ) && ( mFacilityTypeCode.equalsIgnoreCase( "ALLMED" ))) ? true : false;

            // Match the selected state, or any state for "All"
            if(( type != null ) && ( state != null ) &&
               (( mState.equals( state )) || ( anyState == true ))) {
                // Match any type, any medical type (MED prefix) or the exact type code
                if(( anyType == true ) || (( anyMedType == true ) && ( type.startsWith( "MED" ) == true )) ||
                   ( mFacilityTypeCode.equalsIgnoreCase( type ) == true )) {
                    // Format the string as row id, type from prev screen, type in table, zip
                    String argString = rowId + "@" + mFacilityTypeCode + "@" + type + "@" + zip;
                    items.add( new ListMultiLineItem( facility, addr,
                               city.trim() + ", " + state + " " + zip,
                               "net.priterex.milisource.android.fragment.tools.VeteransFacilitiesDetailsFragment",
                               argString ));
                }
            }
        }

        // A placeholder item shows when nothing matched, so the list is never empty; it is a
        // multi-line row with empty data, which the zip search reads and never matches.
        if( items.size() == 0 ) {
            items.add( new ListMultiLineItem( "No Results Found", "", "", null, "" ));
        }

        addHeader( getActivity().getLayoutInflater(), R.string.veterans_resultsTitle );
    }

    // Convert a TYPE code into the associative name of that TYPE
    public static String getFacilityNameFromCode( String typeCode ) {
        VeteransTypeTable typeTable = TableDataController.getInstance().getVeteransTypeTable();
        String[] Names = typeTable.getColumn( "Facility Type" );
        String[] Codes = typeTable.getColumn( "Code" );
        int len = Names.length;
        String result = null;

        for( int i = 0; i < len; i++ ) {
            if( Codes[i].equalsIgnoreCase( typeCode ) == true ) {
                result = Names[i];
                break;
            }
        }

        return result;
    }

    public static Fragment newInstance() {
        return new VeteransFacilitiesListFragment();
    }
}
