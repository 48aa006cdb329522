/*
 * Binds a yes/no profile field to a switch. Loading turns the switch on only when the stored text
 * is "Yes" in any letter case, and saving always writes "Yes" or "No". isChecked and setChecked
 * read and change the switch without touching the profile.
 */
package net.priterex.milisource.android.ui.profile;

import android.content.Context;
import android.view.View;
import android.widget.Switch;

import net.priterex.milisource.android.R;

public class ProfileSwitchDataViewItem extends BaseProfileDataViewItem {
  
  protected Switch  mSwitchView;
  
  public ProfileSwitchDataViewItem(Context context, int labelResId, String profileFieldKey) {
    super(context, labelResId, profileFieldKey);
    init();
  }
  
  public ProfileSwitchDataViewItem(Context context, String label, String profileFieldKey) {
    super(context, label, profileFieldKey);
    init();
  }

  private void init() {
    mSwitchView = (Switch) mView.findViewById(R.id.switchView);
    loadViewData();
  }

  @Override
  public int getItemResourceId() {
    return R.layout.switch_item;
  }

  @Override
  public void loadViewData() {
    String profileData = loadFromProfile();
    // A null value or any other text, such as "No" or "true", leaves the switch off.
    mSwitchView.setChecked(profileData != null && profileData.equalsIgnoreCase("Yes"));
  }

  @Override
  public void saveViewData() {
    if (mSwitchView.isChecked()) {
      saveToProfile("Yes");
    } else {
      saveToProfile("No");
    }
  }
  
  @Override 
  public View getView () {
    // Returns the same view the switch was found in.
    return mView;
  }

  public boolean isChecked() {
    return mSwitchView.isChecked();
  }

  public void setChecked( boolean checked) {
    mSwitchView.setChecked(checked);
  }
}
