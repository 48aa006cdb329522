/*
 * Shows one deal, using the id passed in the arguments as FRAGMENT_DATA. onCreate fetches the deal
 * JSON and logo on a worker thread and waits for it, so onCreateView builds from fields that are
 * already assigned. onCreateView fills in the logo, texts and share button, then sets up the call,
 * web and coupon buttons, disabling any whose field is missing. It ends by adding four rows that
 * open sibling deal fragments, each passed the same raw JSON.
 */
package net.priterex.milisource.android.fragment.deals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.IFragmentSwitcher;
import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.application.MiliSourceApplication;
import net.priterex.milisource.android.model.BaseFragment;
import net.priterex.milisource.android.service.http.HttpGetter;

import org.json.JSONException;
import org.json.JSONObject;

public class DealDetailsFragment extends BaseFragment
{
	/**
	 * The worker thread writes these fields and onCreateView reads them after the join. If a fetch
	 * step fails, every field after that step stays null.
	 */
	private Bitmap logoBitmap;

	private String merchantName;
	private String offerDescription;
	/**
	 * The raw deal JSON, passed unchanged as data to every fragment this screen opens.
	 */
	private String json;
	private JSONObject params;

	private IFragmentSwitcher fragmentSwitcher;

	public DealDetailsFragment()
	{
		mName = "Deals Details";
		mNavCategory = NavigationActivity.Category.DEALS;
	}

	public static Fragment newInstance()
	{
		return new DealDetailsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		MiliSourceApplication.reportGoogleAnalytics(
			"Deal Detail Screen",
			109410734);

		// The hosting activity must implement IFragmentSwitcher; this cast is outside any try, so
		// a ClassCastException leaves onCreate.
		fragmentSwitcher = (IFragmentSwitcher) getActivity();

		// Get data from server
		final String dealId = getArguments().getString("FRAGMENT_DATA");
		// The deal id is appended to the deals endpoint path, and the network work runs on a
		// separate thread.
		Thread thread = new Thread()
		{
			public void run()
			{
				try
				{
					// The steps run in order, and an exception skips the rest. A missing
					// Short_Offer_Description, for example, leaves offerDescription and logoBitmap
					// null while merchantName is set.
					json = HttpGetter.get("https://deals-api.example:19443/deals/" + dealId);
					params = new JSONObject(json);
					merchantName = params.getString("Merchant");
					offerDescription = params.getString("Short_Offer_Description");
					logoBitmap = HttpGetter.getBitmap(params.getString("Merch_Logo_Filename"));
				}
				catch (JSONException e)
				{
					Log.e("EXCEPTION", e.getMessage(), e);
				}
				catch (IOException e)
				{
					Log.e("EXCEPTION", e.getMessage(), e);
				}
			}
		};
		thread.start();
		try
		{
			// onCreate waits here until the fetch is done, and join makes the worker's writes
			// visible to this thread. If interrupted, it logs and carries on with whatever fields
			// were set.
			thread.join();
		}
		catch (InterruptedException e)
		{
			Log.e("EXCEPTION", e.getMessage(), e);
		}
	}

	@Override
	public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState)
	{
		// An exception while building is logged and null is returned. For example, params is null
		// after a failed fetch, so the first params.getString throws a NullPointerException.
		try
		{
			super.onCreateView(inflater, container, savedInstanceState);

			ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.fragment_deal_details,
				container,
				false);

			// Fill our layout with data build from server data
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);

			// Bitmap
			ImageView logo = (ImageView) layout.findViewById(R.id.logo);
			// A null bitmap from a failed logo fetch shows no image.
			logo.setImageBitmap(logoBitmap);

			// Merchant name
			TextView merchant_name_TextView = (TextView) layout.findViewById(R.id.merchant_name);
			merchant_name_TextView.setText(merchantName);

			// Offer description
			TextView offer_description_TextView = (TextView) layout
				.findViewById(R.id.offer_description);
			offer_description_TextView.setText(offerDescription);

			// === Buttons ===

			// Share button
			ImageButton share_button = (ImageButton) layout.findViewById(R.id.button_share);
			share_button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					// The share text is built when tapped; string concatenation turns a null
					// merchant or description into the text "null".
					sendIntent.putExtra(
						Intent.EXTRA_TEXT,
						"Wow! "
							+ offerDescription
							+ " at #"
							+ merchantName
							+ ". Save with military & veterans deals in the FREE #miliSOURCE veterans app. http://www.deals-app.example");
					sendIntent.setType("text/plain");
					// The chooser lets the user pick the target app on each share.
					startActivity(Intent.createChooser(sendIntent, "Share"));

					MiliSourceApplication.reportGoogleAnalytics(
						"Shared Deals Post",
						109545360);
				}
			});

			// Availability
			TextView availability_TextView = (TextView) layout
				.findViewById(R.id.availability);
			try
			{
				availability_TextView.setText(params
					.getString("Channel_Availability"));
			}
			catch (JSONException e)
			{
				Log.e("EXCEPTION", e.getMessage(), e);
			}

			// Offer expires date
			TextView offer_end_date_TextView = (TextView) layout
				.findViewById(R.id.offer_end_date);
			try
			{
				// An empty End_Date is thrown as a JSONException so it reaches the same catch as a
				// missing key and shows the fallback text.
				String offer_end_date = params.getString("End_Date");

				// an empty date counts as no date
				if (offer_end_date.isEmpty())
				{
					throw new JSONException("End_Date: \"\"");
				}
				offer_end_date_TextView.setText(offer_end_date);
			}
			catch (JSONException e)
			{
				offer_end_date_TextView
					.setText("No expiration date");
			}

			// Available only on Veterans day or not
			TextView available_only_on_veterans_day_TextView = (TextView) layout
				.findViewById(R.id.available_only_on_veterans_day);
			try
			{
				// Only the exact value "Y" makes the label visible; any other value or a missing
				// key leaves its visibility as inflated.
				String availableOnVetsDayString = params.getString("Veterans_Day_Only_Offer");

				// if value equals to "Y" - it means yes
				if (availableOnVetsDayString.equals("Y"))
				{
					available_only_on_veterans_day_TextView.setVisibility(View.VISIBLE);
				}
			}
			catch (JSONException e)
			{
				// empty. - no action
			}

			// Full discount offer
			TextView full_discount_offer_TextView = (TextView) layout
				.findViewById(R.id.full_discount_offer);
			try
			{
				full_discount_offer_TextView.setText(params
					.getString("Full_Discount_Offer"));
			}
			catch (JSONException e)
			{
				Log.e("EXCEPTION", e.getMessage(), e);
			}

			Button button;

			// ==== BUTTONS ====
			// CALL button
			button = (Button) layout.findViewById(R.id.button_call);

			try
			{
				// ACTION_DIAL opens the dialer with the number filled in rather than placing the
				// call. A missing key disables the button and gives it a translucent black
				// background, but an empty number still enables it.
				final String phoneNumber = params.getString("Phone_Number");
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent callIntent = new Intent(Intent.ACTION_DIAL);
						callIntent.setData(Uri.parse("tel:" + phoneNumber));
						startActivity(callIntent);
					}
				});
			}
			catch (JSONException ignored)
			{
				button.setEnabled(false);
				button.setBackgroundColor(0x40000000);
			}

			// WEB button
			button = (Button) layout.findViewById(R.id.button_web);

			try
			{
				// The URL is parsed as given, with no scheme added, so a value without one reaches
				// ACTION_VIEW unchanged.
				final String website_url = params.getString("Website_URL");
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(website_url));
						startActivity(intent);
					}
				});
			}
			catch (JSONException ignored)
			{
				button.setEnabled(false);
				button.setBackgroundColor(0x40000000);
			}

			// COUPON button
			button = (Button) layout.findViewById(R.id.button_coupon);

			// disabled if no coupon file is given
			try
			{
				// An empty filename counts as missing, as with End_Date. Otherwise the tap opens
				// CouponFragment with the full deal JSON.
				String coupon_url = params.getString("Coupon_Barcode_Filename");
				if (coupon_url.isEmpty())
				{
					throw new JSONException("coupon_barcode_filename: \"\"");
				}

				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						fragmentSwitcher.switchFragment(
							"net.priterex.milisource.android.fragment.deals.CouponFragment",
							json,
							true);
					}
				});
			}
			catch (JSONException ignored)
			{
				// deactivate
				button.setEnabled(false);
				button.setBackgroundColor(0x40000000);
			}

			// Divider between the items
			inflater.inflate(
				R.layout.list_divider,
				layout);

			// ==== MENU LIST, inflating items ====
			// DISCOUNT CODES, next
			// Right caret type inflate
			View list_item = inflater.inflate(
				R.layout.list_item_with_right_caret,
				layout,
				false);
			// Each row is inflated with attach set to false so that its text and listener are set
			// before addView. The order of addView and divider calls sets the order on screen:
			// divider, row, divider, row.
			TextView list_item_text = (TextView) list_item
				.findViewById(R.id.list_item_text);
			list_item_text.setText("Discount Codes & Comments");
			list_item.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					fragmentSwitcher.switchFragment(
						"net.priterex.milisource.android.fragment.deals.DiscountCodesFragment",
						json,
						true);
				}
			});
			layout.addView(list_item);

			// The two-argument inflate attaches the divider to layout at once, placing it between
			// the rows around it.
			inflater.inflate(
				R.layout.list_divider,
				layout);

			// ELIGIBILITY DETAILS, next
			// Right caret type inflate
			list_item = inflater.inflate(
				R.layout.list_item_with_right_caret,
				layout,
				false);
			list_item_text = (TextView) list_item
				.findViewById(R.id.list_item_text);
			list_item_text.setText("Eligibility Details");
			list_item.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					fragmentSwitcher.switchFragment(
						"net.priterex.milisource.android.fragment.deals.EligibilityFragment",
						json,
						true);
				}
			});
			layout.addView(list_item);

			inflater.inflate(
				R.layout.list_divider,
				layout);

			// LOCATION, next
			// Right caret type inflate
			list_item = inflater.inflate(
				R.layout.list_item_with_right_caret,
				layout,
				false);
			list_item_text = (TextView) list_item
				.findViewById(R.id.list_item_text);
			list_item_text.setText("Location");
			list_item.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					fragmentSwitcher.switchFragment(
						"net.priterex.milisource.android.fragment.deals.LocationFragment",
						json,
						true);
				}
			});
			layout.addView(list_item);

			inflater.inflate(
				R.layout.list_divider,
				layout);

			// CONTACT INFO, next
			// Right caret type inflate
			list_item = inflater.inflate(
				R.layout.list_item_with_right_caret,
				layout,
				false);
			list_item_text = (TextView) list_item
				.findViewById(R.id.list_item_text);
			list_item_text.setText("Contact Info");
			list_item.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					fragmentSwitcher.switchFragment(
						"net.priterex.milisource.android.fragment.deals.ContactInfoFragment",
						json,
						true);
				}
			});
			layout.addView(list_item);

			// The inflated root is returned, not the inner LinearLayout that holds the added rows.
			return view;
		}
		catch (Exception e)
		{
			Log.e("EXCEPTION", e.getMessage(), e);
		}
		return null;
	}
}
