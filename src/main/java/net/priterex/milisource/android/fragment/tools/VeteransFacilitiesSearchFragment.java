/*
 * Offers the search form for veterans facilities: a type spinner filled from the facility type
 * table and a state spinner filled from the state table. fillLayout picks initial selections from
 * the last search in this process, else the user's profile state and the "All" type. Pressing Find
 * turns the chosen type name back into its code and asks the host activity to show the list
 * fragment with state, code and name.
 */
package net.priterex.milisource.android.fragment.tools;

import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.IFragmentSwitcher;
import net.priterex.milisource.android.application.MiliSourceApplication;
import net.priterex.milisource.android.fragment.profile.BaseProfileFragment;
import net.priterex.milisource.android.manager.ProfileManager;
import net.priterex.milisource.android.model.profile.Profile;
import net.priterex.milisource.android.table.StateNameTable;
import net.priterex.milisource.android.table.TableDataController;
import net.priterex.milisource.android.table.VeteransTypeTable;
import net.priterex.milisource.android.ui.profile.ButtonConfig;
import net.priterex.milisource.android.ui.profile.ProfileNavOneButtonViewItem;

public class VeteransFacilitiesSearchFragment extends BaseProfileFragment {
    protected Spinner mStateSpinner;
    protected Spinner mTypeSpinner;
    /**
     * Static, so the last choices outlive this fragment and survive for the life of the process;
     * they override the profile state and the "All" default.
     */
    private static String lastState;
    private static String lastType;

    @Override
    protected int getTitleResId() {
        return R.string.veterans_searchTitle;
    }

    @Override
    protected int getCounterImageResId() {
        return 0;
    }

    @Override
    public void fillLayout( LinearLayout layout ) {
        VeteransTypeTable veteransTypeTable = TableDataController.getInstance().getVeteransTypeTable();
        veteransTypeTable.getColumn( "Code" );
        String[] tpyeNames = veteransTypeTable.getColumn( "Facility Type" );

        final StateNameTable stateNameTable = TableDataController.getInstance().getStateNameTable();
        final String[] allStateCodes = stateNameTable.getColumn( "Code" );

        ArrayList<String> tmpList = new ArrayList<String>();

        for( String allCode : allStateCodes ) {
            // Blank codes and "US" are dropped, so the state spinner lists only individual
            // entries.
            if(( allCode.equalsIgnoreCase( "") == false ) && ( allCode.equalsIgnoreCase( "US" ) == false )) {
                tmpList.add( allCode );
            }
        }

        final String[] stateCodes = tmpList.toArray( new String[tmpList.size()] );
        LinearLayout dropdownItem = (LinearLayout)LayoutInflater.from( getActivity() ).inflate( R.layout.dropdown_item, null );
        TextView typeLabel = (TextView)dropdownItem.findViewById( R.id.item_label);
        typeLabel.setText( "Type" );
        mTypeSpinner = (Spinner)dropdownItem.findViewById( R.id.spinner );
        // Saved state is disabled so the spinner does not restore its own previous position over
        // the selection chosen below from lastState, lastType or the profile.
        mTypeSpinner.setSaveEnabled( false );
        mTypeSpinner.setSaveFromParentEnabled( false );
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>( mContext, R.layout.spinner_text_view, android.R.id.text1, tpyeNames );
        spinnerAdapter.setDropDownViewResource( android.R.layout.simple_dropdown_item_1line );
        mTypeSpinner.setAdapter(spinnerAdapter);

        // Setup the state spinner
        LinearLayout dropdownItemState = (LinearLayout)LayoutInflater.from( getActivity() ).inflate( R.layout.dropdown_item, null );
        TextView stateLabel = (TextView)dropdownItemState.findViewById( R.id.item_label);
        stateLabel.setText( "State" );
        mStateSpinner = (Spinner)dropdownItemState.findViewById( R.id.spinner );
        mStateSpinner.setSaveEnabled( false );
        mStateSpinner.setSaveFromParentEnabled( false );
        ArrayAdapter<String> spinnerAdapterState = new ArrayAdapter<String>( mContext, R.layout.spinner_text_view, android.R.id.text1, stateCodes );
        spinnerAdapterState.setDropDownViewResource( android.R.layout.simple_dropdown_item_1line );
        mStateSpinner.setAdapter(spinnerAdapterState);

        // "AK" applies only when no ProfileManager instance exists; when one exists, the profile's
        // personal "State" value replaces it, which may be null or match no spinner entry.
        String defaultState = "AK";
        String defaultType = "All";

        if( ProfileManager.getInstance() != null ) {
            Profile profile = ProfileManager.getInstance().getProfile();
            defaultState = profile.readFromPersonal( "State" );
        }

        if( lastState != null ) {
            defaultState = lastState;
        }
        if( lastType != null ) {
            defaultType = lastType;
        }

        layout.addView( dropdownItem );
        layout.addView( dropdownItemState );

        // Search callback for the Find button
        Runnable searchCallback = new Runnable() {
            @Override
            public void run() {
                MiliSourceApplication.reportGoogleAnalytics( "Veterans Facilities Search", 104265454 );
                IFragmentSwitcher activity = (IFragmentSwitcher)getActivity();

                String type = (String)mTypeSpinner.getSelectedItem();
                lastType = type;

                // The spinner shows names, so the code is found by looking the name up; the first
                // matching row wins, and get(0) assumes every listed name is present in the type
                // table.
                ArrayList<HashMap<String, String>> matches = veteransTypeTable.getTableRows( "Facility Type", type );
                HashMap<String,String> foundItem = matches.get( 0 );
                String typeCode = foundItem.get( "Code" );

                String state = (String)mStateSpinner.getSelectedItem();
                lastState = state;

                if( activity != null ) {
                    // The list fragment reads this array by position as state, type code, type
                    // name, so the order must match.
                    activity.switchFragment(
                        "net.priterex.milisource.android.fragment.tools.VeteransFacilitiesListFragment",
                        new String[] { state, typeCode, type }, true );
                }
            }
         };

        // The Find button is added to mItems before super.fillLayout(layout) runs at the end of
        // this method.
        mItems.add(new ProfileNavOneButtonViewItem(mContext, new ButtonConfig("Find", searchCallback, R.color.MiliRed)));

        // Select the last used state, or the user's profile state
        for( int i = 0; i < stateCodes.length; i++ ) {
            // The match ignores case; if no code matches, the spinner keeps its default first
            // entry.
            if( stateCodes[i].equalsIgnoreCase(defaultState) == true ) {
                mStateSpinner.setSelection(i);
                break;
            }
        }

        // Select the last used type, or "All"
        for( int i = 0; i < tpyeNames.length; i++ ) {
            // Same rule for types: a remembered name missing from the table leaves the first entry
            // selected.
            if( tpyeNames[i].equalsIgnoreCase(defaultType) == true ) {
                mTypeSpinner.setSelection(i);
                break;
            }
        }

        // The base layout is filled last, after both spinners are attached and the Find item has
        // been queued.
        super.fillLayout( layout );
    }
}
