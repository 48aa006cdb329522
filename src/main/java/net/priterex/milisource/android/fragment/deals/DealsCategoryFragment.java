/*
 * Lists the deals of one category, named by FRAGMENT_DATA, that pass DealsManager.isDealToShow,
 * each row opening DealDetailsFragment with the deal's Deal_ID. Search queries the search endpoint
 * and keeps only results in the same category that pass the same check. Both paths run the request
 * on a worker thread and join it, so the caller gets a list the worker has finished filling.
 */
package net.priterex.milisource.android.fragment.deals;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.adapter.ListItem;
import net.priterex.milisource.android.fragment.main.BaseHeadingListFragment;
import net.priterex.milisource.android.manager.DealsManager;
import net.priterex.milisource.android.service.http.HttpGetter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealsCategoryFragment extends BaseHeadingListFragment
{
	/**
	 * Set in onCreate and used both in the category URL path and as the exact-match filter for
	 * search results.
	 */
	private String category;

	public DealsCategoryFragment()
	{
		mNavCategory = NavigationActivity.Category.DEALS;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setSearchEnable(true, SearchMode.Deals);

		category = getArguments().getString("FRAGMENT_DATA");
	}

	@Override
	protected List<IListItem> onSearch(final String searchString)
	{
		// Filled only by the worker thread; join makes its additions visible before the list is
		// returned.
		final ArrayList<IListItem> matches = new ArrayList<IListItem>();
		Thread searchThread = new Thread()
		{
			public void run()
			{
				try
				{
					// Uri.encode escapes spaces and reserved characters, so "a b" is sent as
					// "a%20b".
					final String json = HttpGetter
						.get("https://deals-api.example:19443/deals/search/"
							+ Uri.encode(searchString));
					final JSONArray jsonArray = new JSONArray(json);
					for (int i = 0; i < jsonArray.length(); i++)
					{
						final JSONObject object = (JSONObject) jsonArray.get(i);

						// Category equality is exact and case-sensitive, and it is checked before
						// isDealToShow.
						if (object.getString("Category").equals(category)
							&& DealsManager.isDealToShow(object))
						{
							matches.add(new ListItem(
								object.getString("Merchant") + " - "
									+ object.getString("Short_Offer_Description"),
								DealDetailsFragment.class.getName(),
								object.getString("Deal_ID")));
						}
					}
				}
				catch (IOException e)
				{
					// A network or parse failure is logged; join still returns, giving whatever
					// matches were collected.
					Log.e("EXCEPTION", e.getMessage(), e);
				}
				catch (JSONException e)
				{
					Log.e("EXCEPTION", e.getMessage(), e);
				}
			}
		};
		searchThread.start();

		// Wait in current thread for search to complete.
		try
		{
			searchThread.join();

			return matches;
		}
		catch (InterruptedException e)
		{
			// An interrupted wait becomes an unchecked exception rather than an empty result.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void fillItems(final ArrayList<IListItem> items)
	{
		Thread thread = new Thread()
		{
			public void run()
			{
				try
				{
					final String json = HttpGetter
						.get("https://deals-api.example:19443/deals/category/"
							+ category.replace(" ", "%20"));
					final JSONArray jsonArray = new JSONArray(json);

					for (int i = 0; i < jsonArray.length(); i++)
					{
						final JSONObject object = (JSONObject) jsonArray.get(i);

						// Hide the discount, if this doesn't apply to us.
						if (DealsManager.isDealToShow(object))
						{
							// Row text joins merchant and short description with " - ", for
							// example "Shop - 10% off".
							items.add(new ListItem(
								object.getString("Merchant") + " - "
									+ object.getString("Short_Offer_Description"),
								DealDetailsFragment.class.getName(),
								object.getString("Deal_ID")));
						}
					}
				}
				catch (IOException e)
				{
					// A failure is logged and the deals read so far are shown.
					Log.e("EXCEPTION", e.getMessage(), e);
				}
				catch (JSONException e)
				{
					Log.e("EXCEPTION", e.getMessage(), e);
				}
			}
		};
		thread.start();
		try
		{
			// Waiting here means fillItems returns only after the worker has finished adding rows.
			thread.join();
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}

	public static Fragment newInstance()
	{
		return new DealsCategoryFragment();
	}
}
