/*
 * Builds a padded layout in code with an invitation and a Share button. The button makes a
 * plain-text ACTION_SEND intent with a subject and message and opens the system chooser, so the
 * user picks which app sends it. It is listed under More as Share with Friends.
 */
package net.priterex.milisource.android.fragment.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.model.BaseFragment;

/**
 * Tells friends about the app through any app that sends text.
 */
public class ShareFragment extends BaseFragment
{
	public ShareFragment()
	{
		mName = "Share with Friends";
		mNavCategory = NavigationActivity.Category.MORE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		// Converts 16 dp to pixels, as the other menu screens do; at density 2.0 that is 32 px on
		// each side.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);

		TextView text = new TextView(getActivity());
		text.setTextSize(18);
		text.setText("Know a service member or veteran? Share MiliSOURCE with them.");
		layout.addView(text);

		Button share = new Button(getActivity());
		share.setText("Share");
		share.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent send = new Intent(Intent.ACTION_SEND);
				// The text/plain type limits the chooser to apps that accept plain text.
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_SUBJECT, "MiliSOURCE");
				send.putExtra(Intent.EXTRA_TEXT, "MiliSOURCE helps service members and veterans find their benefits, deals, news and tools. Get the app for Android.");
				// createChooser shows the picker every time, even when the user has set a default
				// app for sending text.
				startActivity(Intent.createChooser(send, "Share MiliSOURCE"));
			}
		});
		layout.addView(share);
		return layout;
	}
}
