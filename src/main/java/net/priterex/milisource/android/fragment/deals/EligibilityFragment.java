/*
 * Shows a deal's military eligibility details from a JSON object passed in the fragment arguments
 * under FRAGMENT_DATA. onCreate parses that object into params and, when parsing worked, starts a
 * worker thread that downloads the merchant logo into logoBitmap and hands it to showLoadedLogo.
 * onCreateView then reads params to fill the merchant name, three eligibility fields and optional
 * comments, using whatever logoBitmap holds at that moment. onCreate must run first, since every
 * field read depends on params.
 */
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

public class EligibilityFragment extends BaseFragment {

    /**
     * Set once in onCreate and read by both the loader thread and onCreateView; null when
     * FRAGMENT_DATA did not parse.
     */
    private JSONObject params;
    private Bitmap logoBitmap;

    public EligibilityFragment() {
        mName = "Eligibility";
        mNavCategory = NavigationActivity.Category.DEALS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Invalid JSON leaves params null: no logo is loaded, every later getString throws, and
        // the outer catch in onCreateView returns a null view.
        try {
            // The arguments must already hold a FRAGMENT_DATA string; newInstance sets none, so
            // the caller has to supply them.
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
        // The thread is only started when params exists; otherwise its first getString would fail
        // on a null reference.
        if (params != null)
            loader.start();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // The base view returned here is discarded; this fragment's own layout is inflated and
            // returned instead.
            super.onCreateView(inflater, container, savedInstanceState);

            ViewGroup layout = (ViewGroup) inflater.inflate(
                R.layout.fragment_eligibility, container, false);

            ImageView logo = (ImageView) layout.findViewById(R.id.logo);
            // A logo not loaded yet, or failed, leaves logoBitmap null, so no image is shown.
            logo.setImageBitmap(this.logoBitmap);

            //Merchant Name
            TextView name = ((TextView) layout.findViewById(R.id.merchant_name));

            try {
                // A missing Merchant key is logged and leaves the text view unchanged; the other
                // fields are still filled.
                name.setText(this.params.getString("Merchant"));
            } catch (JSONException e) {
                Log.e("EXCEPTION", e.getMessage(), e);
            }

            //Military with ID
            TextView militaryWithId = ((TextView) layout.findViewById(R.id.military_with_id));
            try {
                // A missing key and an empty string both end in the catch, because the empty case
                // is rethrown as a JSONException; for example "" shows No, while "Yes" is shown as
                // given. Only an exactly empty value counts, so a value made of spaces is
                // displayed.
                String value = this.params.getString("Military_With_ID");
                if(value.equals(""))
                    throw new JSONException("Military_With_ID: \"\"");
                militaryWithId.setText(value);
            } catch (JSONException e) {
                militaryWithId.setText("No");
            }

            //Retirees
            TextView retirees = ((TextView) layout.findViewById(R.id.retirees));
            try {
                String value = this.params.getString("Military_Retirees");
                if(value.equals(""))
                    throw new JSONException("Military_Retirees: \"\"");
                retirees.setText(value);
            } catch (JSONException e) {
                retirees.setText("No");
            }

            //Veterans
            TextView veterans = ((TextView) layout.findViewById(R.id.veterans));
            try {
                String value = this.params.getString("Veterans");
                if(value.equals(""))
                    throw new JSONException("Veterans: \"\"");
                veterans.setText(value);
            } catch (JSONException e) {
                veterans.setText("No");
            }

            //Comments
            TextView comments = ((TextView) layout.findViewById(R.id.comments));
            try {
                // A missing key is ignored, leaving the layout's own text in place.
                comments.setText(this.params.getString("Mil_Vet_Eligibility_Comments"));
            } catch (JSONException e) {
                // Comments are optional
            }

            return layout;
        }
        catch (Exception exception) {
            Log.e("EXCEPTION", exception.getMessage(), exception);
        }

        return null;
    }

    static public Fragment newInstance() {
        return new EligibilityFragment();
    }

}
