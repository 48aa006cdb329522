/*
 * Builds a padded layout in code with an explanation and a Get Started button that moves the setup
 * flow to ProfileActivity's PERSONAL_INFO screen. It works only inside an activity that implements
 * IProfileFragmentSwitcher; any other host fails with a ClassCastException on the tap.
 */
package net.priterex.milisource.android.fragment.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.priterex.milisource.android.activity.IProfileFragmentSwitcher;
import net.priterex.milisource.android.activity.ProfileActivity;

/**
 * The first page of the guided setup: why the profile is asked for, and a button to begin.
 */
public class ProfileExplanationFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);

		TextView text = new TextView(getActivity());
		text.setTextSize(18);
		text.setText("Tell us about yourself and your service. Your answers let MiliSOURCE show the benefits and deals that fit you. It takes a few minutes, and you can change your answers later under More > Customer Profile.");
		layout.addView(text);

		Button begin = new Button(getActivity());
		begin.setText("Get Started");
		// The host activity is looked up when the button is tapped, so the fragment holds no
		// reference to it.
		begin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				((IProfileFragmentSwitcher) getActivity()).switchFragment(ProfileActivity.PERSONAL_INFO);
			}
		});
		layout.addView(begin);
		return layout;
	}
}
