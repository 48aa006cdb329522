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
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.model.BaseFragment;
import net.priterex.milisource.android.service.http.HttpGetter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a merchant's contact details taken from the deal JSON passed in as FRAGMENT_DATA.
 */
public class ContactInfoFragment extends BaseFragment
{
	private Bitmap logoBitmap;
	private JSONObject params;

	public ContactInfoFragment()
	{
		mName = "Contact Info";
		mNavCategory = NavigationActivity.Category.DEALS;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			// If parsing fails, params stays null: no logo is loaded, and the later reads throw;
			// onCreateView then logs and returns null.
			params = new JSONObject(getArguments().getString("FRAGMENT_DATA"));
		}
		catch (JSONException e)
		{
			Log.e("EXCEPTION", e.getMessage(), e);
		}

		// Run server communication in a separate thread
		Thread thread = new Thread()
		{
			public void run()
			{
				try
				{
					logoBitmap = HttpGetter.getBitmap(params.getString("Merch_Logo_Filename"));
					showLoadedLogo(logoBitmap);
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
		// Not joined: the view is built meanwhile and shows the logo once it is fetched.
		if (params != null)
		{
			thread.start();
		}
	}

	@Override
	public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState)
	{
		try
		{
			super.onCreateView(inflater, container, savedInstanceState);

			ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.fragment_contact_info,
				container,
				false);

			// Fill our layout with data build from server data
			ImageView logo = (ImageView) view.findViewById(R.id.logo);
			// A fetch not done yet, or failed, leaves logoBitmap null, which shows no image.
			logo.setImageBitmap(logoBitmap);

			TextView merchantName = (TextView) view.findViewById(R.id.merchant_name);
			try
			{
				merchantName.setText(params.getString("Merchant"));
			}
			catch (JSONException e)
			{
				Log.e("EXCEPTION", e.getMessage(), e);
			}

			// Phone number
			TextView phone = (TextView) view.findViewById(R.id.phone);
			String phoneNumber = null;
			try
			{
				phoneNumber = params.getString("Phone_Number");
				// An empty number is routed to the catch so the view keeps its layout default and
				// gets no click handler.
				if (phoneNumber.isEmpty())
				{
					throw new JSONException("Phone_Number: \"\"");
				}

				phone.setText(phoneNumber);
				final String number = phoneNumber;
				phone.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Allows to call by tapping
						Intent intent = new Intent(Intent.ACTION_CALL);
						// ACTION_CALL places the call directly rather than opening the dialer.
						intent.setData(Uri.parse("tel:" + number));
						startActivity(intent);
					}
				});
			}
			catch (JSONException e)
			{
				Log.e("EXCEPTION", e.getMessage(), e);
			}

			// Website url
			TextView url = (TextView) view.findViewById(R.id.url);
			String urlText = null;
			try
			{
				urlText = params.getString("Company_URL");
				if (urlText.isEmpty())
				{
					throw new JSONException("Company_URL: \"\"");
				}
				// Make sure the link works. If link doesn't begin with "http",
				// make it begin with it.
				String finalUrlText = urlText.startsWith("http")
										? urlText.toString()
										: "https://" + urlText.toString();
				url.setText(urlText);
				final String fUrlText = finalUrlText;
				url.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fUrlText));
							startActivity(intent);
						}
						catch (Exception ex)
						{
							Log.e("EXCEPTION", ex.getMessage());
						}
					}
				});
			}
			catch (JSONException e)
			{
				Log.e("EXCEPTION", e.getMessage(), e);
			}

			// === FORMING ADDRESS ===

			// Street address
			TextView streetAddress = (TextView) view.findViewById(R.id.street);
			try
			{
				String streetAddressText = params.getString("Street_Address");
				streetAddress.setText(streetAddressText);
			}
			catch (JSONException e)
			{
				// No street address given
			}

			// Address with city, state and zip code
			TextView address = (TextView) view.findViewById(R.id.address);
			String addressText = null;
			try
			{
				// If City, State or Zip_Code is missing, nothing is set, so the field stays as
				// laid out.
				addressText = params.getString("City");
				addressText += " " + params.getString("State");
				addressText += " " + params.getString("Zip_Code");

				address.setText(addressText);
			}
			catch (JSONException e)
			{
				Log.e("EXCEPTION", e.getMessage(), e);
			}

			// Hiding/showing parts of address:
			// checking - is street still the empty text view
			if (streetAddress.getText().toString().trim().isEmpty())
			{
				// street is empty

				// is address so
				if (address.getText().toString().trim().isEmpty())
				{
					// Since both address parts are empty - it needs to say
					// "N/A" in the visible one
					streetAddress.setText("N/A");
				}
				else
				{
					// we need to hide the street address part - show just
					// address
					streetAddress.setVisibility(View.GONE);
				}

			}

			return view;
		}
		catch (Exception e)
		{
			Log.e("EXCEPTION", e.getMessage(), e);
		}
		return null;
	}

	public static Fragment newInstance()
	{
		return new ContactInfoFragment();
	}
}
