/*
 * Shows the heading, subheading and detail text of a benefit on a screen of their own. newInstance
 * packs the three strings into one array argument, onCreate unpacks them into fields, and
 * onCreateView copies them into the layout's text views.
 */
package net.priterex.milisource.android.fragment.milisource;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.priterex.milisource.android.R;

public class MilisourceMoreDetailsFragment extends Fragment {

	protected String mDataKey;
	protected String mHeadingStr;
	protected String mSubHeadingStr;
	protected String mMoreDetailsStr;

	public static MilisourceMoreDetailsFragment newInstance(String[] paramsArray) {
		MilisourceMoreDetailsFragment fragment = new MilisourceMoreDetailsFragment();
		Bundle args = new Bundle();
		args.putStringArray("FRAGMENT_DATA_ARRAY", paramsArray);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// The array must hold at least three entries, ordered heading, subheading, details;
			// with no arguments the fields stay null and the text views show nothing.
			String[] paramsArray = getArguments().getStringArray("FRAGMENT_DATA_ARRAY");
			mHeadingStr = paramsArray[0];
			mSubHeadingStr = paramsArray[1];
			mMoreDetailsStr = paramsArray[2];
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_milisource_more_details, container, false);

		TextView summaryHeadingTV = (TextView) v.findViewById(R.id.summary_title_heading);
		summaryHeadingTV.setText(mHeadingStr);

		TextView summarySubHeadingTV = (TextView) v.findViewById(R.id.summary_title_text);
		summarySubHeadingTV.setText(mSubHeadingStr);

		TextView moreDetailsTV = (TextView) v.findViewById(R.id.more_details_text);
		moreDetailsTV.setText(mMoreDetailsStr);
		return v;
	}

}
