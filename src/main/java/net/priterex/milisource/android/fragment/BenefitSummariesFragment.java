/*
 * Lists every benefit type from the benefit-type table as a row that opens the content fragment
 * for that type's code. Search over all benefits is turned on when the fragment is created.
 */
package net.priterex.milisource.android.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.adapter.ListItem;
import net.priterex.milisource.android.fragment.main.BaseHeadingListFragment;
import net.priterex.milisource.android.table.MilisourceBenefitTypeTable;
import net.priterex.milisource.android.table.TableDataController;

public class BenefitSummariesFragment extends BaseHeadingListFragment
{
	public BenefitSummariesFragment()
	{
		mName = "Benefit Summaries";
		mNavCategory = NavigationActivity.Category.BENEFIT_GUIDES;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Turns on search in the all-benefits mode after the base class has finished its own
		// onCreate.
		setSearchEnable(true, SearchMode.AllBenefits);
	}

	public void onButtonPressed(Uri uri)
	{
	}

	@Override
	protected void fillItems(ArrayList<IListItem> items)
	{
		TableDataController tableDataController = TableDataController.getInstance(getActivity());
		MilisourceBenefitTypeTable table = tableDataController.getMilisourceBenefitTypeTable();

		int i;

		// The two columns are read separately and then paired by index, so codes must hold at
		// least as many entries as descriptions, or the loop throws.
		String[] descriptions = table.getColumn(MilisourceBenefitTypeTable.COLS.DESC.ordinal());
		String[] codes = table.getColumn(MilisourceBenefitTypeTable.COLS.CODE.ordinal());

		i = 0;
		for (String description : descriptions)
		{
			// Each row uses the description as its text, the content fragment's class name as its
			// target and the code at the same index as its data, so description[1] pairs with
			// codes[1].
			items.add(
				new ListItem(
					description,
					"net.priterex.milisource.android.fragment.milisource.MilisourceContentFragment",
					codes[i]));
			i++;
		}
	}

	public static Fragment newInstance()
	{
	   return new BenefitSummariesFragment();
	}
}
