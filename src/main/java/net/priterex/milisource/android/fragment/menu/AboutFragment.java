/*
 * Shows one padded text with the app name, the version from MiliSourceApplication.VERSION and a
 * short description. It is listed under the More category as About.
 */
package net.priterex.milisource.android.fragment.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.application.MiliSourceApplication;
import net.priterex.milisource.android.model.BaseFragment;

public class AboutFragment extends BaseFragment
{
	public AboutFragment()
	{
		mName = "About";
		mNavCategory = NavigationActivity.Category.MORE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		TextView text = new TextView(getActivity());
		// Converts 16 dp to pixels; at a density of 2.0 that gives 32 px.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setTextSize(18);
		text.setText("MiliSOURCE\nVersion " + MiliSourceApplication.VERSION + "\n\nBenefits, deals, news and tools for service members and veterans.");
		return text;
	}
}
