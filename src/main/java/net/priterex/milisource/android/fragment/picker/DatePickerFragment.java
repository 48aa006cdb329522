package net.priterex.milisource.android.fragment.picker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * In order to use this fragment you must instantiate it and then call show and specify the fragment manager
 * that will show this dialog
 * You must call setOnDateSetListener if you wish to be notified when the date has been set.
 * Default date is January 1, 1980
 * minDate is set to Jan 1, 1900
 * maxDate is set to any day up to today.
 */

public class DatePickerFragment extends DialogFragment {

    public static final int DEFAULT_DAY = 1;
    public static final int DEFAULT_MONTH = 0; //Jan is zero index position
    public static final int DEFAULT_YEAR = 1980;

    protected DatePickerDialog.OnDateSetListener mDateSetListener;
    protected DatePickerDialog mDatePickerDialog = null;
    protected boolean mDateSet = false;

    protected int day = DEFAULT_DAY;
    protected int month = DEFAULT_MONTH;
    protected int year = DEFAULT_YEAR;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without setDate, each dialog creation resets to January 1, 1980.
        if(!mDateSet) {
            day = DEFAULT_DAY;
            month = DEFAULT_MONTH;
            year = DEFAULT_YEAR;
        }

        // The dialog is built once and reused, so year/month/day only reach it here or through
        // updateDate in setDate.
        if(mDatePickerDialog == null) {
            mDatePickerDialog = new DatePickerDialog(getActivity(), mDateSetListener, year, month, day);

            DatePicker datePicker = mDatePickerDialog.getDatePicker();

            // Parsed with the device's default time zone, so the minimum is local midnight of
            // January 1, 1900.
            String minDateString = "1900/1/1";

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
            Date d = null;
            try {
                d = formatter.parse(minDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar date = Calendar.getInstance();
            date.setTime(d);

            if (datePicker != null) {
                datePicker.setMinDate(date.getTimeInMillis());
                // Max is the moment the dialog is first built, not updated on later shows.
                datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
            }
        }

        return mDatePickerDialog;
    }




    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener callBack) {
        mDateSetListener = callBack;
    }

    /**
     * Month is zero-based like DEFAULT_MONTH (0 = January); argument order is month, day, year
     * while the dialog takes year, month, day.
     */
    public void setDate(int month, int day, int year) {
        mDateSet = true;
        this.month = month;
        this.day = day;
        this.year = year;
        if(mDatePickerDialog != null) {
            mDatePickerDialog.updateDate(year, month, day);
        }
    }

}
