/*
 * Shows a news list read from an RSS feed, with a benefit banner above it. onCreateView binds a
 * NewsFeedAdapter to the shared mNewsItems list. It then starts a BackgroundParser, which
 * downloads and parses the feed URL from resources off the UI thread and collects one NewsFeedItem
 * per item element into its own list. When the parse finishes without an exception, onPostExecute
 * swaps those items into mNewsItems and notifies the adapter. The stored notifications setting
 * decides whether the banner is hidden or filled from BenefitManager.
 */
package net.priterex.milisource.android.fragment.main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.IFragmentSwitcher;
import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.adapter.NewsFeedAdapter;
import net.priterex.milisource.android.adapter.NewsFeedItem;
import net.priterex.milisource.android.manager.BenefitManager;
import net.priterex.milisource.android.manager.SettingsManager;
import net.priterex.milisource.android.model.BaseFragment;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewsFragment extends BaseFragment 
{	
	public static final String TAG = "NewsFragment";


	protected ListView mList;
	protected NewsFeedAdapter mAdapter;
	/**
	 * Created once per instance. Each onCreateView builds a new adapter over this same list, and
	 * the parser refills it in place.
	 */
	protected ArrayList<NewsFeedItem> mNewsItems;
	protected View mBannerView;
	protected TextView mBannerTitle;
	protected TextView mBannerDesc;
	protected View mView;

	public NewsFragment() 
	{
		mName = "News";
        mNavCategory = NavigationActivity.Category.NEWS;
		mNewsItems = new ArrayList<NewsFeedItem>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);
	
		// Inflate the layout
		mView = inflater.inflate(R.layout.fragment_news, container, false);		

		// Set our controls to the instance variables 
		mList = (ListView) mView.findViewById(R.id.list);

		// Initialize controls
		mBannerView = mView.findViewById(R.id.news_banner);
		mBannerTitle = (TextView) mBannerView.findViewById(R.id.banner_title);
		mBannerDesc = (TextView) mBannerView.findViewById(R.id.banner_desc);

		// Create the adapter
		mAdapter = new NewsFeedAdapter(getActivity(), (IFragmentSwitcher) getActivity(), R.layout.news_feed_item, mNewsItems, this);
		mList.setAdapter(mAdapter);

		// Retrieve the news feed in the background
		BackgroundParser feedDownloader = new BackgroundParser();
		String url = getActivity().getString(R.string.news_feed_url);
		// Started after the adapter is set, so the items posted back land in the list the adapter
		// already shows.
		feedDownloader.execute(url);
			
		// Update banner
		String notificationFlag = SettingsManager.getInstance().readSetting("settings_notifications");
		// The banner is hidden when the setting exists and is anything other than "0", compared
		// without regard to case. A missing setting or "0" fills the banner instead.
		if (notificationFlag != null && notificationFlag.equalsIgnoreCase("0") == false)
		{
			mBannerView.setVisibility(View.GONE);
		}
		else
		{
			updateBanner();
		}

		return mView;
	}

	public static Fragment newInstance() 
	{
		return new NewsFragment();
	}

	/**
	 * Only valid after onCreateView has set mView. True shows the progress row and false removes
	 * it from the layout; nothing happens when the layout has no such row.
	 */
	public void setLoadStatus(boolean status)
	{
		LinearLayout loadIndicator = (LinearLayout) mView.findViewById(R.id.news_loading_progress);
		if (loadIndicator != null)
		{
			loadIndicator.setVisibility(status ? View.VISIBLE : View.GONE);
		}
	}

	//just update the text in the banner
	public void updateBanner()
	{
		// Get the current benefit object
		BenefitManager benefitManager = BenefitManager.getInstance();
		// The benefit list is refreshed before the next benefit is taken from it.
		benefitManager.updateBenefitList();
		final BenefitManager.BenefitInfo bi  = benefitManager.getNextBenefit();

		// Update the banner view	
		mBannerTitle.setText("Did you know?");
		mBannerDesc.setText(bi.mDescription);
		mBannerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IFragmentSwitcher switcher = (IFragmentSwitcher) getActivity();
				if (switcher != null)
				{
					final String className = "net.priterex.milisource.android.fragment.milisource.MilisourceDetailsFragment";
					// Opens the details screen for the benefit shown, passing its details key.
					// Nothing happens once the fragment is detached and getActivity returns null.
					switcher.switchFragment(className, bi.mDetailsKey, true);
				}
			}
		});
	}


	/**
	 * Its parameter is the feed URL. The result is 1 after a full parse and 0 when any exception
	 * stops it. The fields hold the values of the item being read.
	 */
	class BackgroundParser extends AsyncTask<String, String, Integer> 
	{	
		int headlineCount = 0;
		String headlineTitle = "";
		String picUrl = "";
		String xmlDate = "";
		String gist = "";
		String articleUrl = "";
		protected ArrayList<NewsFeedItem> mLocalItems = new ArrayList<NewsFeedItem>();

		@Override
		protected Integer doInBackground(String... args) 
		{
			int errorCode = 0;
			InputStream is = null;

			try 
			{
				// Create the URL
				URL rssFeed = new URL(args[0]);

				// Parsing
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				is = rssFeed.openStream();
				parser.setInput(is, "UTF-8");

				// pastMetaData is true only between an item's start and end tags, so the channel's
				// own title, link and description are skipped. The other flags mark that the next
				// TEXT event holds that element's value.
				boolean pastMetaData = false;
				boolean isTitle = false;
				boolean isPubDate = false;
				boolean isLink = false;
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) 
				{
					if (eventType == XmlPullParser.START_TAG) 
					{
						String tagName = parser.getName();
						if (pastMetaData == true) 
						{
							if (tagName.equals("title")) 
							{
								isTitle = true;
							}
							if (tagName.equals("description")) 
							{
								// The description's text, from a CDATA section (its raw markup) or
								// plain text; the parser then stands on </description>.
								String cdata = parser.nextText().trim();
								Log.i(TAG, "cdata: " + cdata);
								String imgUrl = "";
								if (cdata.startsWith("<img"))
								{
									//remove all but URL
									int startIndex = cdata.indexOf("src=\"") + 5;
									int endIndex = cdata.indexOf(".jpg") + 4;
									if (endIndex < startIndex)
									{
										endIndex = cdata.indexOf(".png") + 4;
									}
									if (endIndex > startIndex)
									{
										imgUrl = cdata.substring(startIndex, endIndex);
									}
								}
								Log.i(TAG, "Image url = " + imgUrl);
								picUrl = imgUrl;
								
								//remove anything up to and including the "/>" (nothing when there is none)
								int substringStartIndex = cdata.contains("/>") ? cdata.indexOf("/>") + 2 : 0;
								if (substringStartIndex < cdata.length())
								{
									cdata = cdata.substring(substringStartIndex);					

									gist = new String(cdata.getBytes(), "UTF-8");
									gist = gist.replace("&#8217;", "'");
									Log.i(TAG, gist);
								}
							}
							if (tagName.equals("pubDate")) 
							{
								isPubDate = true;
							}
							if (tagName.equals("description")) 
							{
							}
							if (tagName.equals("link")) 
							{
								isLink = true;
							}
						} 
						else 
						{
							if (tagName.equals("item")) 
							{
								pastMetaData = true;
							}
						}
					}
					if (eventType == XmlPullParser.END_TAG) 
					{
						String tagName = parser.getName();			
						if (tagName.equals("item"))
						{ 	
							// End of an item: store it and reset the collected values
							pastMetaData = false;
							// The item is stored with the values gathered since the last item.
							// Because they are nulled afterwards, a later item that lacks one of
							// these elements stores null for it.
							mLocalItems.add(new NewsFeedItem(headlineTitle, gist, picUrl, articleUrl));
							headlineTitle = null;
							xmlDate = null;
							picUrl = null;
							gist = null;
							articleUrl = null;
							
							headlineCount++;
						}
					}
					if (eventType == XmlPullParser.TEXT) 
					{
						if (isTitle) 
						{
							headlineTitle = parser.getText();
							Log.i(TAG, headlineTitle);
							isTitle = false;
						}
						if (isPubDate) 
						{
							xmlDate = parser.getText();
							Log.i(TAG, xmlDate);
							isPubDate = false;
						}
						if (isLink)
						{
							articleUrl = parser.getText();
							Log.i(TAG, articleUrl);
							isLink = false;
						}
					}
					// After nextText the event type still reads START_TAG, so this call is what
					// moves past </description>.
					eventType = parser.next();
				}

				// Reached only when the loop hits END_DOCUMENT without throwing.
				errorCode = 1;
			} catch (Exception e) {
				Log.e(TAG, "RSSFeed parsing error");
			} finally {
				// The feed's stream is closed whether or not it parsed
				try {
					if (is != null) is.close();
				} catch (Exception e) { }
			}

			return errorCode;
		}

		@Override
		public void onPostExecute(Integer errorCode) 
		{		
			// The list and adapter are touched only after a successful parse. This runs on the UI
			// thread; the parsed items replace those of the list the adapter shows.
			if (errorCode != 0)
			{
				mNewsItems.clear();
				mNewsItems.addAll(mLocalItems);		
				if (mAdapter != null) 
				{
					Log.e(TAG, "Notifying adapter of data change..");
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
