/*
 * Supplies a fixed list of eight benefit topics for its base heading list fragment. The fillItems
 * override appends the entries, and each one names the same details fragment by class name,
 * differing only in its title and page address. Arguments, when present, are read once in onCreate
 * into mData.
 */
package net.priterex.milisource.android.fragment.militarycom;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.adapter.ListItem;
import net.priterex.milisource.android.fragment.main.BaseHeadingListFragment;

public class MilitaryDotComLinksFragment extends BaseHeadingListFragment {

    protected String mData;

    public MilitaryDotComLinksFragment() {
        // Required empty public constructor
    }


    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This uses the same "FRAGMENT_DATA" key as the other fragments here, and stays null
            // when no arguments were set.
            mData = getArguments().getString("FRAGMENT_DATA");

        }
    }


    @Override
    protected void fillItems(ArrayList<IListItem> items) {
        // Entries appear in the order they are appended. The second argument is the details
        // fragment's fully qualified class name as plain text, so renaming or moving that class
        // means changing every one of these strings.
        items.add(new ListItem("Military Pay", "net.priterex.milisource.android.fragment.militarycom.MilitaryDotComDetailsFragment", "http://m.military.com/benefits/military-pay"));
        items.add(new ListItem("TRICARE", "net.priterex.milisource.android.fragment.militarycom.MilitaryDotComDetailsFragment", "http://m.military.com/benefits/tricare"));
        items.add(new ListItem("Veteran Health Care", "net.priterex.milisource.android.fragment.militarycom.MilitaryDotComDetailsFragment", "http://m.military.com/benefits/veterans-health-care"));
        items.add(new ListItem("Legal Matters", "net.priterex.milisource.android.fragment.militarycom.MilitaryDotComDetailsFragment", "http://m.military.com/benefits/military-legal-matters"));
        items.add(new ListItem("Veteran Benefits", "net.priterex.milisource.android.fragment.militarycom.MilitaryDotComDetailsFragment", "http://m.military.com/benefits/veteran-benefits"));
        items.add(new ListItem("Survivor Benefits", "net.priterex.milisource.android.fragment.militarycom.MilitaryDotComDetailsFragment", "http://m.military.com/benefits/survivor-benefits"));
        items.add(new ListItem("Memorial Benefits", "net.priterex.milisource.android.fragment.militarycom.MilitaryDotComDetailsFragment", "http://m.military.com/benefits/burial-and-memorial"));
        items.add(new ListItem("Veteran State Benefits", "net.priterex.milisource.android.fragment.militarycom.MilitaryDotComDetailsFragment", "http://m.military.com/benefits/veteran-state-benefits"));

    }

    /**
     * No arguments are set here, so onCreate leaves mData null for fragments made this way.
     */
    public static Fragment newInstance(){
        return new MilitaryDotComLinksFragment();
    }

}
