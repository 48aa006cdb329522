/*
 * Shows a profile field holding a duration as a whole number of months and lets the user change it
 * through a years-and-months picker dialog. The stored string is a total month count: loading
 * splits it into mYears and mMonths, the picker callback replaces both, and saving joins them back
 * into one count. The text view always shows the total in months. The picker fragment is shared
 * with the activity's fragment manager so one instance both opens the dialog and calls back here.
 */
package net.priterex.milisource.android.ui.profile;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.fragment.picker.NumberPickerDialog;
import net.priterex.milisource.android.fragment.picker.NumberPickerFragment;
import net.priterex.milisource.android.model.profile.IProfileScreen;

public class ProfileNumberPickerDataViewItem extends BaseProfileDataViewItem implements NumberPickerDialog.OnValueSetListener {
  protected TextView               mDisplay;
  protected int                    mYears;                                                  // Actual years selected
  protected int                    mMonths;                                                 // Actual months selected
  /**
   * Replaced in init by any picker the fragment manager already holds, so this field and the
   * listener registration refer to the same instance.
   */
  protected NumberPickerFragment mNumberPickerFragment = new NumberPickerFragment();
  protected IProfileScreen         mProfileScreen;

  public ProfileNumberPickerDataViewItem(Context context, IProfileScreen profileScreen, int labelResId, String profileFieldKey) {
    super(context, labelResId, profileFieldKey);
    init(profileScreen);
  }

  public ProfileNumberPickerDataViewItem(Context context, IProfileScreen profileScreen, String label, String profileFieldKey) {
    super(context, label, profileFieldKey);
    init(profileScreen);
  }

  private void init(IProfileScreen profileScreen) {
    mYears = 0;
    mMonths = 0;

    mProfileScreen = profileScreen;
    mDisplay = (TextView) mView.findViewById(R.id.display_item_value);

    // Runs before loadViewData, so the view shows "0 months" until the stored value is read.
    updateDisplay();

    mDisplay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no profile screen, a tap does nothing.
        if (mProfileScreen != null) {
          // Seeded on every tap, so the picker opens on the value now on screen, which may not
          // have been saved yet.
          mNumberPickerFragment.setDate(mMonths, mYears);
          mProfileScreen.showDialogFragment(mNumberPickerFragment);
        }
      }
    });

    // A picker that the recreated activity restored reports to this item, which the page built anew
    for (Fragment fragment : ((FragmentActivity) mContext).getSupportFragmentManager().getFragments()) {
      // If more than one picker is held, the last one found wins.
      if (fragment instanceof NumberPickerFragment) {
        mNumberPickerFragment = (NumberPickerFragment) fragment;
      }
    }
    // Set after the loop so whichever instance survived reports to this item.
    mNumberPickerFragment.setOnValueSetListener(this);

    // Runs last, after mDisplay is assigned, because loadViewData ends in updateDisplay.
    loadViewData();
  }

  @Override
  public int getItemResourceId() {
    return R.layout.display_item;
  }

  @Override
  public void loadViewData() {
    String savedValue = loadFromProfile();
    // A null or non-numeric stored value leaves 0 years and 0 months.
    convertStringToYearsAndMonths(savedValue);
    updateDisplay();
  }

  @Override
  public void saveViewData() {
    // Saved as a decimal month count, so 2 years and 6 months is stored as "30".
    saveToProfile(String.valueOf(calculateMonths()));
  }

  @Override
  public void onValueSet(int years, int months) {
    // just to be extra careful, let's check the values
    if (months < 0) {
      months = 0; // 0 is valid
    }
    if (years < 0) {
      years = 0;
    }
    // There is no upper bound, so 1 year and 14 months is kept as given, saved as 26, and reloads
    // as 2 years and 2 months.
    mYears = years;
    mMonths = months;
    updateDisplay();
  }

  protected void updateDisplay() {
    mDisplay.setText(generateDisplayString());
  }

  // Splits a stored total month count into years and months
  protected void convertStringToYearsAndMonths(String yearsAndMonths) {
    int totalMonths;
    try {
      // Catching Exception covers both a null string and non-numeric text.
      totalMonths = Integer.parseInt(yearsAndMonths);
    } catch (Exception e) {
      mYears = 0;
      mMonths = 0;
      return;
    }
    // 12 or more is split into years and months, so 12 becomes 1 year and 30 becomes 2 years
    // and 6 months.
    if (totalMonths >= 12) {
      mYears = totalMonths / 12;
      mMonths = totalMonths % 12;
    } else {
      mYears = 0;
      mMonths = totalMonths;
    }
  }

  // Use only positive values
  protected int calculateMonths() {
    return (mYears * 12) + mMonths;
  }

  protected String generateDisplayString() {
    // Show in months only
    int calculatedMonths = calculateMonths();
    // Only exactly 1 is singular, so 0 shows as "0 months".
    return calculatedMonths == 1 ? "1 month" : calculatedMonths + " months";
  }
}
