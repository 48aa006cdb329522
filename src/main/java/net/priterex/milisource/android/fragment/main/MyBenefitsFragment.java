/*
 * Lists the benefit table's rows that pass a list of filters, grouped under a heading for each
 * benefit type, with each row opening that benefit's details. Filling runs through a
 * BackgroundRunner while the base class's loading view hides the page, and the second runnable
 * passed to it turns the loading view off. Subclasses change which rows appear by overriding
 * getFilterList.
 */
package net.priterex.milisource.android.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.adapter.HeadingListItem;
import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.adapter.ListItem;
import net.priterex.milisource.android.application.MiliSourceApplication;
import net.priterex.milisource.android.async.BackgroundRunner;
import net.priterex.milisource.android.manager.BenefitManager;
import net.priterex.milisource.android.model.benefit.filter.IBenefitFilter;
import net.priterex.milisource.android.table.MilisourceBenefitTable;
import net.priterex.milisource.android.table.MilisourceBenefitTypeTable;
import net.priterex.milisource.android.table.TableDataController;

public class MyBenefitsFragment extends BaseHeadingListFragment {

	protected ArrayList<IBenefitFilter> mBenefitFilters;

	public MyBenefitsFragment() {
		super();
		mName = "My Benefits";
		mNavCategory = NavigationActivity.Category.MY_BENEFITS;
		mBenefitFilters = new ArrayList<IBenefitFilter>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRemoveEmptyHeadings(true);
		MiliSourceApplication.reportGoogleAnalytics("My Benefits List Viewed", 104267925);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void fillItems(final ArrayList<IListItem> items) {
		// fillItems returns before the rows are loaded. The background work adds them to the list
		// the base class passed in, which is mItems.
		BackgroundRunner bgRunner = new BackgroundRunner(new Runnable() {
			@Override
			public void run() {
				fillItemsInner(items);
			}
		}, new Runnable() {
			@Override
			public void run() {
				showProgress(false);
			}
		});
		showProgress(true);
		bgRunner.execute(new Void[0]);
	}

	private void fillItemsInner(ArrayList<IListItem> items) {
		MilisourceBenefitTable benefitTable = TableDataController.getInstance().getMilisourceBenefitTable();
		MilisourceBenefitTypeTable typeTable = TableDataController.getInstance().getMilisourceBenefitTypeTable();

		// Sort by Benefit Type and Benefit Title.
		ArrayList<HashMap<String, String>> allRows = benefitTable.getTableRowsSorted(new String[] { "Benefit Type", "Benefit Title" });

		// Applies the filters so we get the rows to display.
		ArrayList<HashMap<String, String>> list = allRows;

		// Filters run in list order, each receiving the rows left by the one before; a null result
		// stops filling before the next filter runs.
		for (IBenefitFilter bf : getFilterList()) {
			if (list == null) {
				return;
			}
			list = bf.filter(list);
		}

		String prevBenefitType = "";
		int i = 0;
		for (HashMap<String, String> singleRow : list) {

			// Benefit row Fields
			String desc;
			String detailKey;

			// Benefit Type Row Fields
			String headingTitle;

			desc = singleRow.get("Benefit Title");
			detailKey = singleRow.get("_ID");
			String benefitType = singleRow.get("Benefit Type");

			// Rows arrive sorted by type, so a heading is added only when the type differs from
			// the previous row's, ignoring case. For example, types A, A, B give heading A, two
			// rows, then heading B and one row. Rows without a type get no heading of their own.
			if (benefitType != null && !benefitType.equalsIgnoreCase(prevBenefitType)) {
				prevBenefitType = benefitType;
				// The heading text is the first value typeTable.getColumn returns for this type
				// code.
				String[] headingTitleFields = typeTable.getColumn(benefitType,
						MilisourceBenefitTypeTable.COLS.CODE.toString(),
						MilisourceBenefitTypeTable.COLS.DESC.toString());
				headingTitle = headingTitleFields[0];
				items.add(new HeadingListItem(headingTitle));

			}
			items.add(new ListItem(desc,
					"net.priterex.milisource.android.fragment.milisource.MilisourceDetailsFragment", detailKey));
			i++;
		}

	}

	public static Fragment newInstance() {
		return new MyBenefitsFragment();
	}

	/**
	 * Subclasses override this to list benefits under other filters; here the filters come from
	 * BenefitManager's profile filters.
	 */
	protected ArrayList<IBenefitFilter> getFilterList() {
		return BenefitManager.getInstance().getProfileFilters();
	}
}
