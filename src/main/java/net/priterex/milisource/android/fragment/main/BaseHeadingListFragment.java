/*
 * Base for fragments that show a list of IListItem entries with optional headings, a search box, a
 * loading view and a "Did you know?" banner. onAttach requires the host activity to implement
 * IFragmentSwitcher. onCreateView inflates the layout, records the root's children for the loading
 * view, and asks the subclass to fill mItems through fillItems. It then builds a
 * HeadingListAdapter over those items. Search settings must be set through setSearchEnable before
 * onCreateView, because implementSearchEnable reads them once while wiring the search box. On
 * Enter, onSearch picks a matching strategy by mode and its result replaces the adapter.
 */
package net.priterex.milisource.android.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.IFragmentSwitcher;
import net.priterex.milisource.android.adapter.HeadingListAdapter;
import net.priterex.milisource.android.adapter.HeadingListItem;
import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.adapter.ListItem;
import net.priterex.milisource.android.adapter.ListMultiLineItem;
import net.priterex.milisource.android.manager.BenefitManager;
import net.priterex.milisource.android.manager.DealsManager;
import net.priterex.milisource.android.model.BaseFragment;
import net.priterex.milisource.android.service.http.HttpGetter;
import net.priterex.milisource.android.table.MilisourceBenefitTable;
import net.priterex.milisource.android.table.TableDataController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHeadingListFragment extends BaseFragment {

	/**
	 * Selects how onSearch matches a query: Standard filters the loaded items by text, AllBenefits
	 * scans the whole benefit table, Zipcode compares one field of each item's data, and Deals
	 * asks a server.
	 */
	public static enum SearchMode {
		Standard,
		AllBenefits,
		Zipcode,
		GiBenefit,
		Deals
	}

	static final String TAG = "BenefitHeadingListFragment";

	protected Activity mActivity;
	protected IFragmentSwitcher mFragmentSwitcher;
	protected HeadingListAdapter mHeadingListAdapter;
	/**
	 * Filled by fillItems and cleared again on each onCreateView; the adapter is rebuilt from this
	 * list whenever a search is emptied or cleared.
	 */
	protected ArrayList<IListItem> mItems = new ArrayList<IListItem>();
	protected ListView mList;
	protected View mSearchHolder;
	protected SearchMode mSearchMode;
	protected EditText mSearchTextView;
	protected View mView;
	protected View mLoadingProgressView;
	/**
	 * Read only by implementSearchEnable during onCreateView, so it must be set before the view is
	 * created to show or hide the search holder.
	 */
	protected boolean mSearchEnable = false;
	protected boolean mRemoveEmptyHeadings = false;
	/**
	 * Views hidden while the loading view is shown; filled by updateTopLevelViews.
	 */
	protected ArrayList<View> mTopLevelViews = new ArrayList<View>();
	protected View mBannerView;
	protected TextView mBannerTitle;
	protected TextView mBannerDesc;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The layout from getContentResId must contain heading_list, since mList is used without a
		// null check; the banner and its text views are optional.
		mView = inflater.inflate(getContentResId(), container, false);
		mList = (ListView) mView.findViewById(R.id.heading_list);
		mBannerView = mView.findViewById(R.id.banner);
		if (mBannerView != null) {
			mBannerTitle = (TextView) mBannerView.findViewById(R.id.banner_title);
			mBannerDesc = (TextView) mBannerView.findViewById(R.id.banner_desc);
		}
		mLoadingProgressView = mView.findViewById(R.id.loading_progress);
		updateTopLevelViews(mView);

		new LinearLayout(getActivity());
		mList.setAdapter(mHeadingListAdapter);

		// Clearing first stops items from an earlier view creation of the same fragment instance
		// from being listed twice.
		mItems.clear();
		fillItems(mItems);
		updateAdapter();
		// Wires the search box last, reading the mSearchEnable and mSearchMode values that
		// subclasses set in onCreate.
		implementSearchEnable(mView);
		return mView;
	}

	protected abstract void fillItems(ArrayList<IListItem> items);

	/**
	 * Fails fast with ClassCastException when the host cannot switch fragments, since adapters and
	 * the banner navigate through mFragmentSwitcher.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		if (!(mActivity instanceof IFragmentSwitcher)) {
			throw new ClassCastException(activity.toString() + " must implement IFragmentSwitcher");
		}
		mFragmentSwitcher = (IFragmentSwitcher) mActivity;
	}

	// Collects the views of the root view, so the visibility can be switched to gone when this fragment is loading
	protected void updateTopLevelViews(View view) {
		// The view is inflated with attachToRoot false and has no parent yet, so getRootView
		// returns the inflated view itself and its direct children are collected.
		ViewGroup vg = (ViewGroup) view.getRootView();
		if (vg != null) {
			for (int i = 0; i < vg.getChildCount(); i++) {
				View child = vg.getChildAt(i);
				if (view.getId() != R.id.loading_progress) {
					mTopLevelViews.add(child);
				}
			}
		}
	}

	/**
	 * searchString is expected in lowercase, as the key listener passes it; each mode lowercases
	 * only the text it compares against and returns a new list of matches.
	 */
	protected List<IListItem> onSearch(String searchString) {
		int match_count = 0;
		ArrayList<IListItem> matches = new ArrayList<IListItem>();
		@SuppressWarnings("unused")
		long ms;
		ms = System.currentTimeMillis();
		// Headings are always kept so matches stay grouped: items [heading Health, Dental Care,
		// Vision] with query dent give [Health, Dental Care], and a heading whose entries all fail
		// still appears.
		if (mSearchMode == SearchMode.Standard) {
			for (int i = 0; i < mItems.size(); i++) {
				IListItem item = mItems.get(i);
				String text = item.getText();
				String textLower = text.toLowerCase();
				boolean containesText = textLower.contains(searchString);
				if (item instanceof HeadingListItem || containesText) {
					match_count++;
					matches.add(item);
				}
			}
		} else if (mSearchMode == SearchMode.AllBenefits) {

			// Searches every benefit row rather than the loaded mItems, matching on title or
			// detail text; each hit becomes an item that opens the benefit details for that row's
			// _ID.
			MilisourceBenefitTable benefitTable = TableDataController.getInstance().getMilisourceBenefitTable();
			ArrayList<HashMap<String, String>> allRows = benefitTable.getTableRows();

			for (HashMap<String, String> row : allRows) {

				// Benefit row Fields
				String title = row.get("Benefit Title");
				String detail = row.get("DETAIL(S)");
				String key = row.get("_ID");

				String titleLower = title.toLowerCase();
				String detailLower = detail.toLowerCase();

				boolean containsText = false;
				if (titleLower.contains(searchString)) {
					containsText = true;
				} else if (detailLower.contains(searchString)) {
					containsText = true;
				}
				if (containsText) {
					matches.add(new ListItem(title,
							"net.priterex.milisource.android.fragment.milisource.MilisourceDetailsFragment", key));
				}
			}
		} else if (mSearchMode == SearchMode.Zipcode) {
			for (int i = 0; i < mItems.size(); i++) {
				// Zipcode mode expects every loaded item to be a ListMultiLineItem whose data
				// holds @-separated fields.
				ListMultiLineItem item = (ListMultiLineItem) mItems.get(i);
				if (item != null) {
					String data = item.getData();
					String[] argList = data.split("@");
					String zipcode = null;
					// The zip code is the fourth field: data a@b@c@22030@d splits into five parts
					// and argList[3] is 22030, so the query 220 matches by prefix. Data with fewer
					// than four fields is skipped.
					if (argList.length > 3) {
						zipcode = argList[3];
					}
					if (zipcode != null) {
						String textLower = zipcode.toLowerCase();
						if (textLower.startsWith(searchString)) {
							match_count++;
							matches.add(item);
						}
					}
				}
			}

		} else if (mSearchMode == SearchMode.Deals) {
			// Search deals on the server
			Thread loader = new Thread() {
				public void run() {
					try {
						// The query is URL-encoded into the path. Each response element that
						// DealsManager.isDealToShow accepts becomes an item labelled "merchant -
						// short offer" that opens the deal details for its Deal_ID.
						JSONArray array = new JSONArray(HttpGetter.get(String.format("https://api.deals.example:19443/deals/search/%s", Uri.encode(searchString))));
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = (JSONObject) array.get(i);
							if (DealsManager.isDealToShow(item)) {
								matches.add(new ListItem(
										item.getString("Merchant") + " - " +
												item.getString("Short_Offer_Description"),
										"net.priterex.milisource.android.fragment.deals.DealDetailsFragment",
										item.getString("Deal_ID")
								));
							}
						}
					} catch (IOException e) {
						// Logged on the loader thread, so the join below returns and the caller
						// receives whatever matches were collected before the failure.
						Log.e(TAG, e.getMessage(), e);
					} catch (JSONException e) {
						Log.e(TAG, e.getMessage(), e);
					}
				}
			};
			loader.start();
			try {
				// Blocks the calling thread until the request finishes; an Enter key press runs
				// this search off the UI thread.
				loader.join();
			} catch (InterruptedException e) {
				// Interruption while waiting is rethrown as an unchecked exception instead of
				// returning a partial list.
				throw new RuntimeException(e);
			}
		}

		return matches;

	}

	/**
	 * Builds a new adapter for every list shown, search results included, using the subclass's row
	 * layout and list_group_header for headings. It touches mList, so it must run on the UI
	 * thread.
	 */
	protected void updateAdapter(List<IListItem> newItems) {
		mHeadingListAdapter = new HeadingListAdapter(mActivity, mFragmentSwitcher, getListItemResId(), R.layout.list_group_header, newItems);
		mList.setAdapter(mHeadingListAdapter);
	}

	protected void updateAdapter() {
		updateAdapter(mItems);
	}

	/**
	 * Subclasses may override this to use another layout, as long as it holds the view ids looked
	 * up in onCreateView.
	 */
	protected int getContentResId() {
		return R.layout.fragment_heading_list;
	}

	protected int getListItemResId() {
		return R.layout.list_item_with_right_caret;
	}

	/**
	 * Can be called from any thread: the visibility change is posted to the UI thread, and it is
	 * dropped when the fragment has no activity.
	 */
	protected void showProgress(boolean enable) {
		final boolean showProgress = enable;
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showProgressInner(showProgress);
				}
			});
		}
	}

	/**
	 * With enable true every recorded top-level view goes GONE and loading_progress becomes
	 * visible; with false the reverse happens.
	 */
	protected void showProgressInner(boolean enable) {
		if (enable) {
			for (View v : mTopLevelViews) {
				v.setVisibility(View.GONE);
			}
			mLoadingProgressView.setVisibility(View.VISIBLE);
		} else {
			for (View v : mTopLevelViews) {
				v.setVisibility(View.VISIBLE);
			}
			mLoadingProgressView.setVisibility(View.GONE);
		}
	}

	public void setSearchEnable(boolean enable) {
		setSearchEnable(enable, SearchMode.Standard);
	}

	/**
	 * Takes effect only if called before onCreateView, typically from a subclass's onCreate.
	 */
	public void setSearchEnable(boolean enable, SearchMode mode) {
		mSearchMode = mode;
		mSearchEnable = enable;
	}

	protected void implementSearchEnable(View rootView) {
		// Close software keyboard on focus loss.
		mSearchHolder = mView.findViewById(R.id.search_holder);
		if (mSearchHolder != null) {
			mSearchHolder.setVisibility(mSearchEnable ? View.VISIBLE : View.GONE);

			// Zipcode mode hides the layout's search holder and inserts a zip_search_header at the
			// same position in its parent. The search box inside that header is then used instead.
			if (mSearchMode == SearchMode.Zipcode) {
				ViewGroup vg = (ViewGroup) mSearchHolder.getParent();
				if (vg != null) {
					int childCount = vg.getChildCount();
					for (int i = 0; i < childCount; i++) {
						View child = vg.getChildAt(i);
						if (child != null && child.getId() == R.id.search_holder) {
							child.setVisibility(View.GONE);
							View newSearchHolder = View.inflate(getActivity(), R.layout.zip_search_header, null);
							View searchBox = newSearchHolder.findViewById(R.id.search);
							vg.addView(newSearchHolder, i);
							mSearchHolder = newSearchHolder;
							mSearchTextView = (EditText) searchBox;
							break;
						}
					}
				}
			} else {
				mSearchTextView = (EditText) mView.findViewById(R.id.search);
			}
			mSearchTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mSearchTextView.getWindowToken(), 0);
					}
				}
			});

			mSearchTextView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean consumed = false;
					// Perform search if 'enter' is pressed.
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						// Lowercased here because onSearch compares the query against lowercased
						// text.
						String searchString = mSearchTextView.getText().toString().toLowerCase();
						// Note that searching an empty string restores the list.
						if (searchString.isEmpty()) {
							updateAdapter();
						} else if (mSearchMode == SearchMode.Deals) {
							// The deals search asks the server: run it off the UI thread, show its result on it.
							new Thread() {
								public void run() {
									final List<IListItem> matches = onSearch(searchString);
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											updateAdapter(matches);
										}
									});
								}
							}.start();
						} else {
							updateAdapter(onSearch(searchString));
						}
						// Only Enter is consumed; other keys return false so the EditText still
						// receives typing.
						consumed = true;
					}
					return consumed;
				}
			});

			// The clear button empties the box and restores the full list from mItems without
			// calling onSearch.
			View clear = mView.findViewById(R.id.clear);
			if (clear != null) {
				clear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mSearchTextView.setText("");
						updateAdapter();
					}
				});
			}
		}
	}

	public void setRemoveEmptyHeadings(boolean enable) {
		mRemoveEmptyHeadings = enable;
	}

	protected void addHeader(LayoutInflater inflater, int titleResId) {
		addHeader(inflater, mActivity.getString(titleResId), false);
	}

	protected void addHeader(LayoutInflater inflater, int titleResId, boolean aboveSearch) {
		addHeader(inflater, mActivity.getString(titleResId), aboveSearch);
	}

	protected void addHeader(LayoutInflater inflater, String title) {
		addHeader(inflater, title, false);
	}

	/**
	 * Inserts a header into list_holder beside its search_holder child: before it when aboveSearch
	 * is true, after it otherwise. Without list_holder or a search_holder child, nothing is added.
	 */
	protected void addHeader(LayoutInflater inflater, String title, boolean aboveSearch) {
		LinearLayout listHolder = (LinearLayout) mView.findViewById(R.id.list_holder);
		RelativeLayout header = (RelativeLayout) inflater.inflate(R.layout.list_group_header, null);
		TextView tv = (TextView) header.findViewById(R.id.list_header_text);
		tv.setText(title);

		if (listHolder != null) {
			for (int i = 0; i < listHolder.getChildCount(); i++) {
				View child = listHolder.getChildAt(i);
				if (child.getId() == R.id.search_holder) {
					if (aboveSearch) {
						listHolder.addView(header, i);
					} else {
						listHolder.addView(header, i + 1);
					}
					break;
				}
			}
		}
	}

	public void showBanner(boolean show) {
		if (mBannerView != null) {
			mBannerView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Shows the next benefit from BenefitManager as a tappable tip that opens its details by
	 * mDetailsKey. When there is no next benefit, an existing banner is hidden instead.
	 */
	public void updateBanner() {
		final BenefitManager.BenefitInfo bi = BenefitManager.getInstance().getNextBenefit();
		if (mBannerView != null && bi != null) {
			mBannerTitle.setText("Did you know?");
			mBannerDesc.setText(bi.mDescription);
			mBannerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mFragmentSwitcher.switchFragment("net.priterex.milisource.android.fragment.milisource.MilisourceDetailsFragment", bi.mDetailsKey, true);
				}
			});
			mBannerView.setVisibility(View.VISIBLE);
		} else if (mBannerView != null) {
			// hide banner
			mBannerView.setVisibility(View.GONE);
		}
	}
}
