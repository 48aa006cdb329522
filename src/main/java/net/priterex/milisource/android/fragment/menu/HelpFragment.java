/*
 * An FAQ screen built on BaseHeadingListFragment. onAttach loads the FAQ table's first two
 * columns, and fillItems turns them into list entries that open HelpDetailsFragment, each with a
 * 1-based key. A "FAQ's" header is added after the parent creates the view, and any FRAGMENT_DATA
 * argument is kept in mDataKey.
 */
package net.priterex.milisource.android.fragment.menu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.adapter.ListItem;
import net.priterex.milisource.android.fragment.main.BaseHeadingListFragment;
import net.priterex.milisource.android.table.FAQTable;
import net.priterex.milisource.android.table.TableDataController;

public class HelpFragment extends BaseHeadingListFragment
{
	// Widgets
	protected ListView mList;
	protected View mView;
	protected TextView mHeadingTitleView;
	protected String mDataKey;
	
	private String[] categories, texts;
	
	// Constructor
	public HelpFragment()
	{
		mName = "Help";
        mNavCategory = NavigationActivity.Category.MORE;
	}
	
	//Called when this fragment is being created
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	// Make the parent class do the work first
    	View view = super.onCreateView(inflater, container, savedInstanceState);
        	
    	addHeader(inflater, "FAQ's");

    	// Return the inflated view
    	return view;
    }
    
    @Override
    public void onAttach(Activity activity)
    {
    	super.onAttach(activity);
    	// onAttach runs before onCreate and onCreateView, so both arrays are set before this
    	// fragment's view is created. Column 0 sets the loop length and column 1 supplies the
    	// entry titles.
    	FAQTable faqTable = TableDataController.getInstance(getActivity()).getFAQTable();
        categories = faqTable.getColumn(0);
        texts = faqTable.getColumn(1);
    }
   
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);

    	// Store arguments
    	if (getArguments() != null) {
    		mDataKey = getArguments().getString("FRAGMENT_DATA");
    	}
    }
    
    // Fill the list
    @Override
  	protected void fillItems(ArrayList<IListItem> items) 
      {
      	// Create the list items from every second entry; keys are 1-based
          for (int i = 0; i < categories.length; i+=2)
           {
           	// Example: i = 0 takes texts[0] with key "1", and i = 2 takes texts[2] with key "3",
           	// so the key is the row position plus one. texts must be at least as long as
           	// categories.
           	items.add(new ListItem(texts[i], HelpDetailsFragment.class.getName(), ""+(i+1)));
           }
      }
    
    public static Fragment newInstance() 
    {
        return new HelpFragment();
    }
}
