package net.priterex.milisource.android.fragment.deals;

import android.graphics.Bitmap;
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
 * Shows the merchant logo, name, discount code and comments. All of these are read from the JSON
 * passed in the FRAGMENT_DATA argument.
 */
public class DiscountCodesFragment extends BaseFragment {

    private JSONObject params;
    private Bitmap logoBitmap;

    public DiscountCodesFragment() {
        mName = "Discount Info";
        mNavCategory = NavigationActivity.Category.DEALS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If FRAGMENT_DATA is not valid JSON, the error is only logged and params stays null: no
        // logo is loaded, and the outer catch in onCreateView turns the later reads into a null view.
        try {
            this.params = new JSONObject(this.getArguments().getString("FRAGMENT_DATA"));
        } catch (JSONException e) {
            Log.e("EXCEPTION", e.getMessage(), e);
        }

        // Load the logo on a worker thread; the view shows it once it is loaded
        Thread loader = new Thread(){
            @Override
            public void run(){
                try {
                    logoBitmap = HttpGetter.getBitmap(params.getString("Merch_Logo_Filename"));
                    showLoadedLogo(logoBitmap);
                } catch(JSONException e) {
                    Log.e("EXCEPTION", e.getMessage(), e);
                } catch (IOException e) {
                    Log.e("EXCEPTION", e.getMessage(), e);
                }
            }
        };
        if (params != null)
            loader.start();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            super.onCreateView(inflater, container, savedInstanceState);

            ViewGroup layout = (ViewGroup) inflater.inflate(
                    R.layout.fragment_discount_info, container, false);

            ImageView logo = (ImageView) layout.findViewById(R.id.logo);
            // Until the download is done, or if it or the filename lookup failed, logoBitmap is
            // null, and the logo view is left without an image.
            logo.setImageBitmap(this.logoBitmap);

            //Merchant Name
            TextView name = ((TextView) layout.findViewById(R.id.merchant_name));

            try {
                name.setText(this.params.getString("Merchant"));
            } catch (JSONException e) {
                Log.e("EXCEPTION", e.getMessage(), e);
            }

            //Discount Code
            TextView discountCode = ((TextView) layout.findViewById(R.id.discount_code));
            try {
                String value = this.params.getString("Discount_Code");
                // An empty code is treated the same as a missing key, so both cases show "None".
                if(value.isEmpty())
                    throw new JSONException("Discount_Code: \"\"");
                discountCode.setText(value);
            } catch (JSONException e) {
                discountCode.setText("None");
            }


            //Comments
            TextView comments = ((TextView) layout.findViewById(R.id.comments));
            // If the key is missing, the comments view keeps its layout text. This is not logged.
            try {
                comments.setText(this.params.getString("Discount_Comments"));
            } catch (JSONException e) {
                // Comments are optional
            }

            return layout;
        }
        catch (Exception exception) {
            // Any other failure is logged and makes this method return null, so the fragment shows
            // no view.
            Log.e("EXCEPTION", exception.getMessage(), exception);
        }

        return null;
    }

    static public Fragment newInstance() {
        return new DiscountCodesFragment();
    }
}
