/*
 * Binds a profile field holding a percentage to a seek bar whose label shows the value. User drags
 * are snapped to multiples of 10 both while moving and when the touch ends, and the snapped value
 * is written back to the bar and the label. Loading parses the stored string into the bar's
 * progress and label; saving writes the bar's progress as a decimal string. mProgressArray keeps
 * the last snapped value.
 */
package net.priterex.milisource.android.ui.profile;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import net.priterex.milisource.android.R;

public class ProfileSliderDataViewItem extends BaseProfileDataViewItem {
  
  protected SeekBar    mSeekbar;
  protected ImageView  mSeeBarBackgroundImageView;
  protected TextView   mPercentIndicatorTextView;
  /**
   * Single slot holding the last snapped progress; reset to 0 in init.
   */
  protected int[]      mProgressArray          = new int[1];
  
  protected SeekBar.OnSeekBarChangeListener mListener = new SeekBar.OnSeekBarChangeListener()                 {
                                                @Override
                                                public void onStopTrackingTouch(SeekBar seekBar) {
                                                  // Snapping again when the touch ends makes the final
                                                  // position a multiple of 10 even if the last change
                                                  // event was not snapped.
                                                  int progress = mSeekbar.getProgress();
                                                  progress = snapProgress(seekBar, progress);
                                                  mLabelView.setText(mLabelString + ": " + progress + "%");
                                                }
                                                
                                                @Override
                                                public void onStartTrackingTouch(SeekBar seekBar) {
                                                }
                                                
                                                @Override
                                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                  // snapProgress calls setProgress, which fires this
                                                  // callback again with fromUser false, so this check
                                                  // stops the snap from recursing.
                                                  if (fromUser) {
                                                    int snapped = snapProgress(seekBar, progress);
                                                    setProgressLabel(snapped);
                                                  }
                                                }
                                              };
  
  // Snaps the progress to a multiple of 10 and applies it to the seek bar
  private int snapProgress(SeekBar seekbar, int progress) {
    // Rounds to the nearest 10: a remainder of 5 or more goes up, so 47 becomes 52 and then 50,
    // and 44 stays 44 and becomes 40.
    int roundnedProgress = progress % 10 >= 5 ? progress + 5 : progress;
    // Integer division drops the remainder after the +5 step, so 95 becomes 100 and 5 becomes 10,
    // while 4 becomes 0.
    progress = (roundnedProgress / 10) * 10;
    mProgressArray[0] = progress;
    // Writes the snapped value back so the thumb jumps to it while dragging.
    seekbar.setProgress(progress);
    return progress;
  }
  
  public ProfileSliderDataViewItem(Context context, int labelResId, String profileFieldKey) {
    super(context, labelResId, profileFieldKey);
    init();
  }
  
  public ProfileSliderDataViewItem(Context context, String label, String profileFieldKey) {
    super(context, label, profileFieldKey);
    init();
  }

  private void init() {
    mProgressArray[0] = 0;
    mSeekbar = (SeekBar) mView.findViewById(R.id.slider);
    // Attached before loadViewData, but the load's setProgress reports fromUser false, so a stored
    // value such as 47 is shown unsnapped as 47%.
    mSeekbar.setOnSeekBarChangeListener(mListener);
    mSeeBarBackgroundImageView = (ImageView) mView.findViewById(R.id.slider_background_image);
    mPercentIndicatorTextView = (TextView) mView.findViewById(R.id.percent_middle);
    mSeekbar.setThumb(mContext.getResources().getDrawable(R.drawable.slider_picker));

    loadViewData();
  }

  private void setProgressLabel(int progress) {
    mLabelView.setText(mLabelString + ": " + progress + "%");
  }

  @Override
  public int getItemResourceId() {
    return R.layout.slider_item;
  }

  @Override
  public void loadViewData() {
    String savedValue = loadFromProfile();
    int progress;
    try {
      progress = Integer.parseInt(savedValue);
    }
    catch (Exception e) {
      // A null or non-numeric stored value shows as 0%.
      progress = 0;
    }
    // setProgress clamps to the bar's range, while the label below shows the parsed number as is.
    mSeekbar.setProgress(progress);
    setProgressLabel(progress);
  }

  @Override
  public void saveViewData() {
    // Saves the bar's current progress, which is a multiple of 10 only if the user has dragged it.
    String selectedVal = mSeekbar.getProgress() + "";
    saveToProfile(selectedVal);
  }

}
