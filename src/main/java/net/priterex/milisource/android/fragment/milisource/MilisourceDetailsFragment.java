/*
 * Shows one benefit in full, found by the _ID passed in FRAGMENT_DATA: type heading, title,
 * description, support phone, form buttons, a share button and an embedded YouTube player.
 * onCreateView reads the single benefit row, wires every click handler from it and keeps the
 * heading, title and details strings for the more-details screen. Playback is gated by the
 * wifi-only value stored under settings_wifi, and a warning overlay appears when playback is not
 * allowed or no video is listed. setupYoutubeViews swaps in a fresh player fragment on each call
 * and hands full-screen playback to FullScreenYoutubeLauncher.
 */
package net.priterex.milisource.android.fragment.milisource;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.ArrayList;
import java.util.HashMap;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.FullScreenYoutubeLauncher;
import net.priterex.milisource.android.activity.IFragmentSwitcher;
import net.priterex.milisource.android.application.MiliSourceApplication;
import net.priterex.milisource.android.manager.SettingsManager;
import net.priterex.milisource.android.table.MilisourceBenefitTable;
import net.priterex.milisource.android.table.MilisourceBenefitTypeTable;
import net.priterex.milisource.android.table.TableDataController;

public class MilisourceDetailsFragment extends Fragment {
	
	protected ScrollView mScrollView;
	protected TextView mHeadingTitleView;
	protected TextView mHeadingTextView;
	protected TextView mDescriptionView;
	protected TextView mPhoneNumberTextView;
	protected Button mViewFormButton;
	protected Button mShareFormButton;
	protected String mHeadingStr;
	protected String mSubHeadingsStr;
	protected String mDetailsStr;
	protected YouTubePlayer mYouTubePlayer;
	protected View mVideoHolder;
	protected View mVideoWarningOverlay;
	protected Boolean[] mState = new Boolean[1];
	protected String mDataKey;
	/**
	 * True after a full-screen request has been handed to FullScreenYoutubeLauncher, so the next
	 * full-screen callback rebuilds the player instead of launching again.
	 */
	protected boolean mIsPlayerFullscreen = false;
	protected boolean mIsPlayerReleased = false;
	protected ImageView mVideoFullScreenImage;
	protected TextView mDetailsMoreLabel;
	private int mOpenHeight = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		

		View view = inflater.inflate(R.layout.fragment_milisource_details,
				container, false);

		mHeadingTitleView = (TextView) view.findViewById(R.id.summary_title_heading);
		mHeadingTextView = (TextView) view.findViewById(R.id.summary_title_text);
		mDescriptionView =  (TextView) view.findViewById(R.id.summary_description);
		mVideoHolder = view.findViewById(R.id.video_holder);
		mVideoWarningOverlay = view.findViewById(R.id.video_overlay);
		// A clickable view consumes taps on itself, so touches on the overlay do not reach views
		// beneath it.
		mVideoWarningOverlay.setClickable(true);
		mVideoWarningOverlay.isFocusable();
		mVideoWarningOverlay.isFocusableInTouchMode();
		mVideoFullScreenImage = (ImageView) view.findViewById(R.id.fullscreen_image);
		mDetailsMoreLabel = (TextView) view.findViewById(R.id.summary_more_details);

		mDetailsMoreLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IFragmentSwitcher fragmentSwitcher =(IFragmentSwitcher) getActivity();

				Log.d("DETAILS", "onClick Entered");

				// getActivity() returns null once the fragment is detached, so the switch is
				// skipped then.
				if (null != fragmentSwitcher) {
					Log.d("DETAILS", "onClick fragmentSwitcher is good");
					// The order heading, subheading, details matches the indices
					// MilisourceMoreDetailsFragment reads from its array argument.
					String[] paramArray = {mHeadingStr,mSubHeadingsStr,mDetailsStr};
					fragmentSwitcher.switchFragment("net.priterex.milisource.android.fragment.milisource.MilisourceMoreDetailsFragment", paramArray, true);

				}

			}
		});

		//set the initial layout view
		mState[0] = false;

		mViewFormButton = (Button) view.findViewById(R.id.horizontal_button_1);
		mViewFormButton.setText("View Form");
		mShareFormButton = (Button) view.findViewById(R.id.horizontal_button_2);
		mShareFormButton.setText("Share Form");
		mPhoneNumberTextView = (TextView) view.findViewById(R.id.summary_phone);		
		mScrollView = (ScrollView) view.findViewById(R.id.summary_scroller);

		String benefitType;

		TableDataController controller = TableDataController
				.getInstance(getActivity());
		MilisourceBenefitTable benefitTable = controller
				.getMilisourceBenefitTable();

		String[] descriptions = benefitTable.getColumn(mDataKey,
				"_ID",
				"Description");

		// Rows are looked up by _ID and only the first is used; an empty result makes get(0)
		// throw, so the key must match a row.
		ArrayList<HashMap<String, String>> row = benefitTable.getTableRows("_ID", mDataKey);
		HashMap<String, String> singleRow = row.get(0);

		String videoUrl;

		if (singleRow != null) {

			MilisourceBenefitTypeTable benefitTypeTable = controller.getMilisourceBenefitTypeTable();
			benefitType = singleRow.get("Benefit Type");
			// The row's Benefit Type code is resolved to its description, the same lookup
			// MilisourceContentFragment uses for its header.
			mHeadingStr = benefitTypeTable.getColumn(benefitType, MilisourceBenefitTypeTable.COLS.CODE.toString(),MilisourceBenefitTypeTable.COLS.DESC.toString())[0];

			mHeadingTitleView.setText(mHeadingStr);

			mSubHeadingsStr = singleRow.get("Benefit Title");
			mHeadingTextView.setText(mSubHeadingsStr);
			mDescriptionView.setText(singleRow.get("Description"));

			mDetailsStr = singleRow.get("DETAIL(S)");

			// get the phone number and add it to the setText
			final String phoneNumber = singleRow.get("Support Phone GENERAL");
			mPhoneNumberTextView.setText("  " + phoneNumber);
			mPhoneNumberTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MiliSourceApplication.reportGoogleAnalytics("Benefit Screen Help Called", 104264366);
					// ACTION_DIAL opens the dialer with the number filled in rather than placing
					// the call.
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:" + phoneNumber));
					startActivity(callIntent);
				}

			});

			String formType = singleRow.get("Form Type");
			final String formLink = singleRow.get("Forms");



			// Only form types P and H, in any case, get working form buttons; any other value, or
			// none, hides both buttons.
			if (formType != null) {
				if (formType.equalsIgnoreCase("P") || formType.equalsIgnoreCase("H")) {

					mViewFormButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Passes the row's _ID, not the form link, to
							// MilisourceViewFormFragment.
							MiliSourceApplication.reportGoogleAnalytics("View Form for Benefit", 104266849);
							((IFragmentSwitcher) getActivity()).switchFragment(
									"net.priterex.milisource.android.fragment.milisource.MilisourceViewFormFragment",
									mDataKey, true);
						}
					});

					mShareFormButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Builds an HTML-typed email whose body carries the link from the
							// Forms column; createChooser lets the user pick the sending app.
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("text/html");
							sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"emailaddress@emailaddress.com"});
							sendIntent.putExtra(Intent.EXTRA_SUBJECT, "miliSOURCE Benefits Form");
							sendIntent.putExtra(
									Intent.EXTRA_TEXT,
									"Below is the link to the form you requested in miliSOURCE:\n"
											+ formLink+"\n\nGet miliSOURCE, the leading Veterans\u2019 Benefits app and find out what you\u2019ve earned.\nSee:  http://app-download.example");
							startActivity(Intent.createChooser(sendIntent, "Send Email"));
							// send analytics
							MiliSourceApplication.reportGoogleAnalytics("Shared Benefits Post", 109534893);
						}
					});
				} else {
					mViewFormButton.setVisibility(View.GONE);
					mShareFormButton.setVisibility(View.GONE);
				}
			} else {
				mViewFormButton.setVisibility(View.GONE);
				mShareFormButton.setVisibility(View.GONE);
			}

			// Content Share Button
			ImageButton shareButton = (ImageButton) view.findViewById(R.id.button_share);
			shareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Shares plain text naming the benefit title and reports the same analytics
					// event as form sharing.
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_TEXT,
								"FREE #miliSOURCE veterans app helps you find great benefits like: "+ mSubHeadingsStr+". http://app-download.example");
					startActivity(Intent.createChooser(sendIntent, "Share"));
					MiliSourceApplication.reportGoogleAnalytics("Shared Benefits Post", 109534893);

				}
			});

			videoUrl = singleRow.get("Video Embed Code");
			
			// On devices without wifi, getNetworkInfo returns null, which counts as not connected.
			ConnectivityManager connectionManager =(ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			String wifiSetting = SettingsManager.getInstance().readSetting("settings_wifi");
			// Wifi-only mode is on only when the stored value is "1"; an unset setting allows
			// playback on any network.
			boolean wifiOnly = (wifiSetting!=null && wifiSetting.equalsIgnoreCase("1"))?true:false;
			boolean OK_TO_PLAY = true;
			
			// Example: with the setting "1" and only mobile data, mWifi is not connected, so
			// OK_TO_PLAY becomes false and the overlay is shown.
			if(wifiOnly && (mWifi == null || !mWifi.isConnected())) {
				OK_TO_PLAY = false;
			}
			
			// A null code, or N/A after trimming and in any case, counts as no video.
			boolean videoUrlGood = (videoUrl==null || videoUrl.trim().equalsIgnoreCase("N/A") ) ? false : true;
						
			if (OK_TO_PLAY && videoUrlGood ) {
				mVideoWarningOverlay.setVisibility(View.GONE);
			} else {
				mVideoWarningOverlay.setVisibility(View.VISIBLE);
			}
			
			// The player is built even while the overlay is shown; setupYoutubeViews checks only
			// for a null or empty code, so N/A still gets a player.
			setupYoutubeViews(videoUrl);		

		}

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mDataKey = getArguments().getString("FRAGMENT_DATA");
		}

		MiliSourceApplication.reportGoogleAnalytics("Benefit Detail Screen Viewed", 104266338);
	}


	@Override
	public void onPause() {
		super.onPause();
		if(mYouTubePlayer!=null) {
			// Only records that a player existed at pause time; the player reference itself is
			// kept.
			mIsPlayerReleased = true;
		}
	}

	/**
	 * For a non-empty code, removes any fragment tagged youtube and puts a new
	 * YouTubePlayerSupportFragment in post_video_container under that tag, so repeated calls
	 * rebuild the player rather than add another. The player is initialised asynchronously with
	 * the API key string resource; with no code the whole video holder is hidden.
	 */
	public void setupYoutubeViews(final String videoUrl) {

		if (videoUrl != null && !videoUrl.equalsIgnoreCase("")) {

			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			YouTubePlayerSupportFragment youtubeFragment = (YouTubePlayerSupportFragment) fragmentManager.findFragmentByTag("youtube");
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			if (youtubeFragment != null) {
				fragmentTransaction.remove(youtubeFragment);
			}

			youtubeFragment = YouTubePlayerSupportFragment.newInstance();
			fragmentTransaction.replace(R.id.post_video_container,youtubeFragment, "youtube");
			fragmentTransaction.commit();
			
			youtubeFragment.initialize(getActivity().getResources().getString(R.string.google_api_key), 
					new YouTubePlayer.OnInitializedListener() {

				@Override
				public void onInitializationSuccess(YouTubePlayer.Provider provider,
						final YouTubePlayer youTubePlayer, boolean wasRestored) {

					// A restored player keeps its earlier setup, so the video and listeners are
					// only set on a fresh one.
					if (!wasRestored) {
						mYouTubePlayer = youTubePlayer;
						// cueVideo loads the video without starting playback.
						youTubePlayer.cueVideo(videoUrl);
						youTubePlayer.setFullscreenControlFlags(8);
						youTubePlayer.setShowFullscreenButton(true);	                	
						youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
							@Override
							public void onFullscreen(boolean isFullscreen) {
								// Only entering full screen is handled. The first request pauses
								// inline playback and opens FullScreenYoutubeLauncher with the
								// video id; the next resets the flag and rebuilds the player
								// instead of launching again.
								if(isFullscreen) {
									if(!mIsPlayerFullscreen) {
										mIsPlayerFullscreen = true;
										youTubePlayer.pause();

										Intent fullScreenVideoIntent = new Intent(getActivity(), FullScreenYoutubeLauncher.class);
										fullScreenVideoIntent.putExtra("VIDEO_ID", videoUrl);
										startActivity(fullScreenVideoIntent);
									}
									else {
										mIsPlayerFullscreen = false;
										setupYoutubeViews(videoUrl);
									}
								}
							}
						});
					}	    					

				}

				@Override
				public void onInitializationFailure(
						YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
					// Failure is only printed; the video holder stays visible without a working
					// player.
					System.out.println("Youtube init failed: "+result.toString());

				}
			});
		} else { //no video
			mVideoHolder.setVisibility(View.GONE);
		}
	}


	/**
	 * Creates an instance with no arguments, so mDataKey stays null unless arguments are set
	 * before onCreate.
	 */
	public static Fragment newInstance() {
		return new MilisourceDetailsFragment();
	}

}
