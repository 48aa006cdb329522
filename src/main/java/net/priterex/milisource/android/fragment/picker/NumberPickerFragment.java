/*
 * Hosts a NumberPickerDialog as a dialog fragment. The month and year from setDate, and the
 * listener from setOnValueSetListener, are handed to each new dialog it creates.
 */
package net.priterex.milisource.android.fragment.picker;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class NumberPickerFragment extends DialogFragment {

    protected NumberPickerDialog.OnValueSetListener mValueSetListener;

    protected int day;
    protected int month;
    protected int year;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Rebuilt after the activity was recreated, the picker shows the values it was opened with
        if (savedInstanceState != null) {
            month = savedInstanceState.getInt("month");
            year = savedInstanceState.getInt("year");
        }
        // day is never assigned, so it stays 0.
        return new NumberPickerDialog(getActivity(), mValueSetListener, year, month, day);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("month", month);
        outState.putInt("year", year);
    }


    /**
     * The listener is not kept in the saved state, so a recreated fragment needs it set again.
     */
    public void setOnValueSetListener(NumberPickerDialog.OnValueSetListener callBack) {
        mValueSetListener = callBack;
    }

    public void setDate(int month, int year) {
        this.month = month;
        this.year = year;
    }
}
