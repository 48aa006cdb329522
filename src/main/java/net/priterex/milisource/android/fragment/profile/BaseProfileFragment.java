/*
 * Builds a profile-editing screen from a list of row items and saves their values back into the
 * shared profile. onCreateView inflates the base layout and passes its profile_root container to
 * fillLayout. Subclasses override fillLayout to append items to mItems and then call up. The base
 * fillLayout attaches each item's view and calls fillLayoutFooter, where subclasses add navigation
 * buttons. Whether the ProfileManager profile is complete decides if the header shows a step
 * counter, and button actions call saveAllViewData before switching screens or committing.
 */
package net.priterex.milisource.android.fragment.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.IFragmentSwitcher;
import net.priterex.milisource.android.activity.IProfileFragmentSwitcher;
import net.priterex.milisource.android.manager.ProfileManager;
import net.priterex.milisource.android.model.BaseFragment;
import net.priterex.milisource.android.model.profile.IProfileScreen;
import net.priterex.milisource.android.ui.profile.ButtonConfig;
import net.priterex.milisource.android.ui.profile.IProfileDataProviderItem;
import net.priterex.milisource.android.ui.profile.IProfileViewItem;
import net.priterex.milisource.android.ui.profile.ProfileNavOneButtonViewItem;

public abstract class BaseProfileFragment extends BaseFragment implements IProfileScreen
{
	/**
	 * Ordered rows of the screen: subclasses append in fillLayout and saveAllViewData walks the
	 * same list, so a row not added here is never saved.
	 */
	protected final ArrayList<IProfileViewItem> mItems = new ArrayList<IProfileViewItem>();
	protected LinearLayout mLinearLayout;
	/**
	 * Set in onAttach, before onCreateView, so fillLayout and the footer helpers can build views
	 * with it.
	 */
	protected Activity mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.fragment_base_profile, container, false);
		mLinearLayout = (LinearLayout) v.findViewById(R.id.profile_root);
		// Subclasses fill mItems inside this call, so mContext and mLinearLayout must already be
		// set.
		fillLayout(mLinearLayout);
		LinearLayout profileHeaderLayout = (LinearLayout) v.findViewById(R.id.profile_header);
		fillLayoutHeader(profileHeaderLayout);

		return v;
	}

	@Override
	public void onAttach(final Activity activity)
	{
		mContext = activity;
		super.onAttach(activity);
	}

	/**
	 * Shown by fillLayoutHeader only while the profile is incomplete.
	 */
	protected abstract int getCounterImageResId();

	@Override
	public void fillLayout(LinearLayout layout)
	{
		for (IProfileViewItem pvi : mItems)
		{
			View view = pvi.getView();
			ViewParent viewParent = view.getParent();

			// Views that already have a parent are skipped, since Android rejects adding a child
			// attached elsewhere; this keeps a repeat call from re-adding a row.
			if (viewParent == null)
			{
				layout.addView(pvi.getView());
			}
		}

		fillLayoutFooter(layout);
	}

	protected ImageView getImage()
	{
		ImageView img = new ImageView(mContext);
		img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		return img;
	}

	protected void fillLayoutHeader(LinearLayout layout)
	{
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View header = inflater.inflate(R.layout.list_group_header, null);

		TextView tv = (TextView) header.findViewById(R.id.list_header_text);
		tv.setText(getTitleResId());
		layout.addView(header);

		// The step image appears only for an incomplete profile; a complete one gets just the
		// title header.
		if (!ProfileManager.getInstance().getProfile().isComplete())
		{
			RelativeLayout relStepLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.step_layout, null);
			ImageView img = (ImageView) relStepLayout.findViewById(R.id.step_image);
			img.setImageResource(getCounterImageResId());
			layout.addView(relStepLayout);
		}
	}

	protected void fillLayoutFooter(LinearLayout layout)
	{
	}

	protected int getTitleResId()
	{
		return R.string.profile_pow;
	}

	// Saves the current screen's data and asks the hosting activity to show another profile screen.
	protected Runnable getScreenSwitchAction(final int toScreen)
	{
		Runnable action = new Runnable()
		{
			@Override
			public void run()
			{
				// The cast throws ClassCastException if the host does not implement
				// IProfileFragmentSwitcher; a null activity passes the cast, and the data is still
				// saved before the null check.
				IProfileFragmentSwitcher activity = (IProfileFragmentSwitcher)getActivity();

				saveAllViewData();

				if (activity != null)
					activity.switchFragment(toScreen);
			}
		};

		return action;
	}

	/**
	 * Returns cancel at index 0 and save at index 1, which subclasses use as the left and right
	 * buttons. Cancel goes back without saving; save copies view values into the profile before
	 * commitProfile, so the commit includes the edits.
	 */
	protected ButtonConfig[] getCancelSaveConfig()
	{
		Runnable cancelAction = new Runnable()
		{
			@Override
			public void run()
			{
				IFragmentSwitcher activity = (IFragmentSwitcher)getActivity();
				getActivity().onBackPressed();
			}
		};

		Runnable saveAction = new Runnable()
		{
			@Override
			public void run()
			{
				IFragmentSwitcher activity = (IFragmentSwitcher)getActivity();

				saveAllViewData();
				ProfileManager.getInstance().commitProfile(getActivity());
				getActivity().onBackPressed();
			}
		};

		ButtonConfig cancelConfig = new ButtonConfig(mContext.getString(R.string.profile_nav_cancel), cancelAction,
			R.drawable.blue_button);

		ButtonConfig saveConfig = new ButtonConfig(mContext.getString(R.string.profile_nav_save), saveAction,
			R.drawable.red_button);

		ButtonConfig[] configArray =
		{cancelConfig, saveConfig};

		return configArray;
	}

	/**
	 * Each call appends one blank, transparent, action-less button row to mLinearLayout.
	 */
	protected void addSpacer()
	{
		ButtonConfig spacerConfig = new ButtonConfig("", null, R.drawable.transparent_button);

		IProfileViewItem spacerItem = new ProfileNavOneButtonViewItem(mContext, spacerConfig);
		mLinearLayout.addView(spacerItem.getView());
 	}

	protected void saveAllViewData()
	{
		for (IProfileViewItem item : mItems)
		{
			if (item instanceof IProfileDataProviderItem)
			{
				((IProfileDataProviderItem)item).saveViewData();
			}
		}
	}

	@Override
	public void showDialogFragment(DialogFragment dialogFragment)
	{
		// Appending the hash code gives different dialog instances different tags.
		dialogFragment.show(getActivity().getSupportFragmentManager(), "show_dialog" + dialogFragment.hashCode());
	}

}
