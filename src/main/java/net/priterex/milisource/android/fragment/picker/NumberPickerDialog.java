/*
 * Picks a length of time as a count of years and months, and titles the dialog with the running
 * total. Each picker change goes through onValueChange into mYears or mMonths and then rebuilds
 * the title. When the dialog stops, onStop clears focus from both pickers and reports the stored
 * values to the listener.
 */
package net.priterex.milisource.android.fragment.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import net.priterex.milisource.android.R;

/**
 * This class provides a dialog therefore the dialog needs to be shown before onValueSet will be notified.
 */
public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener, NumberPicker.OnValueChangeListener {
	
	private static final String MONTH = "month";
    private static final String YEAR = "year";

	private final NumberPicker mMonthPicker;
    private final NumberPicker mYearPicker;

	private final OnValueSetListener mCallBack;
	
	protected int mYears = 0;
	protected int mMonths = 0;
	
	private boolean mTitleNeedsUpdate = true;

    /**
     * The day argument is accepted, but neither constructor reads it.
     */
    public NumberPickerDialog(Context context, OnValueSetListener callBack, int year, int month, int day) {
        this(context, 0, callBack, year, month, day);
    }

    public NumberPickerDialog(Context context, int theme, OnValueSetListener callBack, int year, int month, int day) {
		super(context, theme);
        mYears = year;
		mMonths = month;

		mCallBack = callBack;
		
		Context themeContext = getContext();
		
		setButton(DialogInterface.BUTTON_POSITIVE, "Done", this);
		setIcon(0);
		LayoutInflater inflater =
		            (LayoutInflater) themeContext
		                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.number_picker_layout, null);
		setView(view);
		
		mMonthPicker = (NumberPicker)view.findViewById(R.id.monthPicker);
		// Months run from 0 to 11 and years, below, from 0 to 50, so the starting values should
		// fall in these ranges.
		mMonthPicker.setMinValue(0);
		mMonthPicker.setMaxValue(11);
		mMonthPicker.setValue(month);
		 
		mYearPicker = (NumberPicker) view.findViewById(R.id.dayPicker);
		mYearPicker.setMinValue(0);
		mYearPicker.setMaxValue(50);
		mYearPicker.setValue(year);
		
		mMonthPicker.setOnValueChangedListener(this);
		mYearPicker.setOnValueChangedListener(this);
		updateTitle(year, month);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Done only commits pending input; the listener is called from onStop once the button's
		// dismissal stops the dialog.
		tryNotifyDateSet();
	}

	public void onDateChanged(DatePicker view, int year, int month, int day) {
        updateTitle(year, month);
    }
	 
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if(picker == mYearPicker) {
			mYears = newVal;
		} else if(picker == mMonthPicker) {
			mMonths = newVal;
		}
		
		// This retitles using both stored values, not just the changed one: moving months from 3
		// to 4 with 2 years set gives "2 years and 4 months".
		updateDate(mYears, mMonths);
	}
	
	/** 
     * Get the month NumberPicker. 
     *  
     * @return The month picker. 
     */ 
    public NumberPicker getDatePicker() { 
        return mMonthPicker; 
    } 
    
    /** 
     * Updates the title for the given duration. 
     *  
     * @param year The number of years. 
     * @param month The number of months. 
     */ 
    public void updateDate(int year, int month) { 
        updateTitle(year, month); 
    } 
	
	private void tryNotifyDateSet() {
		if (mCallBack != null) {
            // Clearing focus makes a picker commit a value still being typed into its text field,
            // so that value reaches onValueChange before it is reported.
            mMonthPicker.clearFocus();
            mYearPicker.clearFocus();
		}
	}
	
	@Override
	protected void onStop() {
		// This runs before the listener, so any pending typed value is already in mYears and
		// mMonths.
		tryNotifyDateSet();
		
		if (mCallBack != null) {
			// This is called on every stop, so cancelling reports the current values just as Done
			// does.
			mCallBack.onValueSet(mYears, mMonths);
		}
		
		super.onStop();
	}
	
	private void updateTitle(int year, int month) {
		// The title is built from nonzero parts, with singular forms for 1. For example, 1 and 3
		// gives "1 year and 3 months", and 0 and 1 gives "1 month".
		String displayTitle = "";
		
		if(year > 0) {
			if(year > 1) {
				displayTitle = year + " years";
			} else {
				displayTitle = "1 year";
			}
		}
		
		if(month > 0) {
			if(month > 1) {
				if(TextUtils.isEmpty(displayTitle)) {
					displayTitle = month + " months";
				} else {
					displayTitle = displayTitle + " and " + month + " months";
				}
			} else {
				if(TextUtils.isEmpty(displayTitle)) {
					displayTitle = "1 month";
				} else {
					displayTitle = displayTitle + " and 1 month";
				}
			}
		}
		
		if(TextUtils.isEmpty(displayTitle)) {
			// When both values are zero, the title falls back to a string resource instead of
			// staying empty.
			displayTitle = getContext().getResources().getString(R.string.profile_time_on_active_duty);
		}
		
		setTitle(displayTitle);
	}
	
	@Override
	public Bundle onSaveInstanceState() {
		return super.onSaveInstanceState();
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
     * The callback used to indicate the chosen duration
     * when the dialog is stopped.
     */
    public interface OnValueSetListener {

        /**
         * @param years the duration of time in years.
         * @param months the duration of time in months.
         */
        void onValueSet(int years, int months);
    }
}
