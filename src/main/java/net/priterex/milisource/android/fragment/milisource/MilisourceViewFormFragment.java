package net.priterex.milisource.android.fragment.milisource;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.joanzapata.pdfview.PDFView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.table.MilisourceBenefitTable;
import net.priterex.milisource.android.table.TableDataController;
import net.priterex.milisource.android.ui.webview.NavWebView;
import net.priterex.milisource.android.utils.Download;

public class MilisourceViewFormFragment extends Fragment {
    private static final String ARG_PARAM1 = "FRAGMENT_DATA";
    private static final String ARG_PARAM2 = "param2";

    private String mDataKey;
    private int mDataKeyInt;

    private NavWebView myWebView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 The benefit's _ID.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MilisourceViewFormFragment.
     */
    public static MilisourceViewFormFragment newInstance(String param1, String param2) {
        MilisourceViewFormFragment fragment = new MilisourceViewFormFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MilisourceViewFormFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            mDataKey = getArguments().getString("FRAGMENT_DATA");
            // A missing or empty key gives 0; any other non-numeric text throws
            // NumberFormatException from onCreate.
            mDataKeyInt = (mDataKey == null || "".equalsIgnoreCase(mDataKey)) ? 0 : Integer.parseInt(mDataKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_pdf, container, false);
        final ProgressBar spinner = (ProgressBar) v.findViewById(R.id.spinner);
        final PDFView pdfView = (PDFView) v.findViewById(R.id.pdfview);

        TableDataController dc = TableDataController.getInstance(getActivity());
        MilisourceBenefitTable benTable = dc.getMilisourceBenefitTable();
        // Only the first matching row is used; an empty result list throws here, so the "_ID" must
        // exist in the table.
        HashMap<String, String> row = benTable.getTableRows("_ID", mDataKey).get(0);
        if(row != null) {
            final String formType = row.get("Form Type");
            final String formLink = row.get("Forms");
            if(formType != null && formLink != null) {
                // "P": PDF form, downloaded and shown in place
                if(formType.equalsIgnoreCase("P")) {
                    // Download runs off the UI thread; loading the file and the visibility switch
                    // are posted back, and on an IOException the spinner ends with a message.
                    Thread pdfThread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                // The cache name is the link's hashCode, so the same link always
                                // reuses one file and distinct links could share a name if their
                                // hashes collide.
                                String filePath = v.getContext().getFilesDir().getAbsolutePath() + "/" + formLink.hashCode();
                                final File file = Download.download(formLink, filePath);
                                // Posted to the form's own view, so a download that finishes after
                                // the user left the screen changes nothing.
                                v.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        pdfView.fromFile(file).load();
                                        spinner.setVisibility(View.GONE);
                                        pdfView.setVisibility(View.VISIBLE);
                                    }
                                });
                            } catch (IOException e) {
                                Log.e("DOWNLOAD", "IOException", e);
                                // A failed download ends the spinner and says so
                                v.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        spinner.setVisibility(View.GONE);
                                        Toast.makeText(v.getContext(), R.string.form_download_failed, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    };
                    pdfThread.start();
                }

                // "H": HTML form, opened in the browser
                if(formType.equalsIgnoreCase("H")) {
                    // The browser opens as soon as the view is built, leaving this fragment behind
                    // with its spinner.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(formLink));
                    startActivity(browserIntent);
                }
            }
        }


        return v;
    }
}
