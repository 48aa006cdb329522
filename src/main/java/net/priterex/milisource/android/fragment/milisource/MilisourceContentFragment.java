/*
 * Lists the benefits of one benefit type, whose code arrives in the FRAGMENT_DATA argument.
 * onCreateView adds a header holding the type's description from the benefit type table. fillItems
 * builds one list entry per benefit row of that type, each pointing at MilisourceDetailsFragment
 * with the row's _ID as its data. Search is switched on in onCreate.
 */
package net.priterex.milisource.android.fragment.milisource;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.adapter.ListItem;
import net.priterex.milisource.android.fragment.main.BaseHeadingListFragment;
import net.priterex.milisource.android.table.MilisourceBenefitTable;
import net.priterex.milisource.android.table.MilisourceBenefitTypeTable;
import net.priterex.milisource.android.table.TableDataController;

public class MilisourceContentFragment extends BaseHeadingListFragment {

	/**
	 * When true, fillItems lists only benefits with a non-empty video embed code.
	 */
	protected boolean DEBUG_VIDEO_LINKS = false;

	protected String mData;

	public MilisourceContentFragment() {
	}

	public void onButtonPressed(Uri uri) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mData = getArguments().getString("FRAGMENT_DATA");
		}

		setSearchEnable(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);

		String benefitType = mData;

		TableDataController controller = TableDataController
				.getInstance(getActivity());
		MilisourceBenefitTypeTable benefitTypeTable = controller
				.getMilisourceBenefitTypeTable();

		String[] descriptions = benefitTypeTable.getColumn(benefitType,
				MilisourceBenefitTypeTable.COLS.CODE.toString(),
				MilisourceBenefitTypeTable.COLS.DESC.toString());

		// Uses the first description found for the code; the lookup must return at least one entry
		// or this index fails.
		addHeader(inflater, descriptions[0]);

		return rootView;
	}

	@Override
	protected void fillItems(ArrayList<IListItem> myItems) {

		String benefitType = mData;

		TableDataController controller = TableDataController
				.getInstance(getActivity());
		MilisourceBenefitTable benefitTable = controller
				.getMilisourceBenefitTable();
		MilisourceBenefitTypeTable benefitTypeTable = controller
				.getMilisourceBenefitTypeTable();

		// All three lookups use the same Benefit Type filter, and the arrays are read in parallel:
		// index i of each is taken as the same benefit row.
		String[] descriptions = benefitTable
				.getColumn(benefitType, "Benefit Type",
						"Benefit Title");
		String[] keys = benefitTable.getColumn(benefitType, "Benefit Type",
				"_ID");

		String[] videoLinks = benefitTable.getColumn(benefitType,
				"Benefit Type", "Video Embed Code");

		int i = 0;
		for (String description : descriptions) {

			if (this.DEBUG_VIDEO_LINKS) {
				String link = videoLinks[i];
				if (link != null && !link.equalsIgnoreCase("")) {
					// The detail fragment is named by its fully qualified class name and receives
					// keys[i], the row's _ID, as its data.
					myItems.add(new ListItem(
							description,
							"net.priterex.milisource.android.fragment.milisource.MilisourceDetailsFragment",
							keys[i]));
				}
			} else {
				myItems.add(new ListItem(
						description,
						"net.priterex.milisource.android.fragment.milisource.MilisourceDetailsFragment",
						keys[i]));
			}
			// i advances for every description, skipped ones included, so keys and video links
			// stay aligned with descriptions.
			i++;
		}

	}

	/**
	 * Creates an instance with no arguments, so mData stays null unless arguments are set before
	 * onCreate.
	 */
	public static Fragment newInstance() {
		return new MilisourceContentFragment();
	}
}
