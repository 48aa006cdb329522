package net.priterex.milisource.android.fragment.deals;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Shows a deal's coupon, masked until the scan button swaps in the unmasked barcode image.
 */
public class CouponFragment extends BaseFragment
{
	private Bitmap unmaskedCouponBitmap;
	private Bitmap maskedCouponBitmap;
	private JSONObject params;

	public CouponFragment()
	{
		mName = "COUPON";
		mNavCategory = NavigationActivity.Category.DEALS;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);

			// Create params.
			try
			{
				// Both bitmaps are fetched together; a missing masked filename aborts before the
				// barcode is loaded.
				params = new JSONObject(getArguments().getString("FRAGMENT_DATA"));

				// Run server communication in a separate thread
				Thread thread = new Thread()
				{
					public void run()
					{
						try
						{
							// Load masked coupon.
							maskedCouponBitmap = HttpGetter.getBitmap(
								params.getString("Coupon_Masked_Filename"));

							// Load unmasked coupon.
							unmaskedCouponBitmap = HttpGetter.getBitmap(
								params.getString("Coupon_Barcode_Filename"));
							new Handler(Looper.getMainLooper()).post(new Runnable()
							{
								@Override
								public void run()
								{
									// The view may be built already, or gone; it shows the barcode once scanned
									View view = getView();
									if (view != null)
									{
										((ImageView) view.findViewById(R.id.coupon)).setImageBitmap(
											view.findViewById(R.id.button_scan).getVisibility() == View.VISIBLE
												? maskedCouponBitmap : unmaskedCouponBitmap);
									}
								}
							});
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
				// Not joined: the view is built meanwhile and shows the coupon once both are loaded.
				thread.start();
			}
			catch (JSONException e)
			{
				Log.e("EXCEPTION", e.getMessage(), e);
			}

			// hide control panel
			getActivity().findViewById(R.id.control).setVisibility(View.GONE);
		}
		catch (Exception e)
		{
			Log.e("EXCEPTION", e.getMessage(), e);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// show control panel
		getActivity().findViewById(R.id.control).setVisibility(View.VISIBLE);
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

			ViewGroup layout = (ViewGroup) inflater.inflate(
				R.layout.fragment_coupon,
				container,
				false);

			// Fill our layout with data build from server data
			// Merchant name
			TextView merchantName = (TextView) layout.findViewById(R.id.merchant_name);
			try
			{
				merchantName.setText(params.getString("Merchant"));
			}
			catch (JSONException e)
			{
				Log.e("EXCEPTION", e.getMessage(), e);
			}

			// Coupon bitmap
			final ImageView coupon = (ImageView) layout.findViewById(R.id.coupon);
			// Starts with the masked image; a null bitmap (not loaded yet, or failed) leaves the view empty.
			coupon.setImageBitmap(maskedCouponBitmap);

			// Button
			final Button scanButton = (Button) layout.findViewById(R.id.button_scan);
			scanButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Change the bitmap with unmasked one
					coupon.setImageBitmap(unmaskedCouponBitmap);

					// hide this button
					scanButton.setVisibility(View.INVISIBLE);
				}
			});

			return layout;
		}
		catch (Exception e)
		{
			Log.e("EXCEPTION", e.getMessage(), e);
		}
		return null;
	}

	public static Fragment newInstance()
	{
		return new CouponFragment();
	}
}
