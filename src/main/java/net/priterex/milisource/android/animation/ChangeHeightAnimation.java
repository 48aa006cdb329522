/*
 * Animates a TextView's layout height by rewriting its layout params on each frame and requesting
 * a new layout. Single-line text moves by the delta set in the constructor, while multi-line text
 * grows to one starting height per line. willChangeBounds returns true so the framework treats the
 * animation as resizing the view.
 */
package net.priterex.milisource.android.animation;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

public class ChangeHeightAnimation extends Animation {
    TextView mView;
    int mStartinglHeight = 0;
    int mHeightDelta = 0;
    int mPaddingHeight;
    float mScaleFactor;
    int mMaxNumLines;
    int mStartNumLines;
    int mTargetHeight;
    boolean mIsExpanding = true;
    boolean mEnded = true;

    public ChangeHeightAnimation(TextView v, int startingHeight, int targetHeight) {
        mView = v;
        mStartinglHeight = startingHeight;
        mTargetHeight = targetHeight;

        Log.d("ANIMATION", "mStartinglHeight  = " + mStartinglHeight);
        Log.d("ANIMATION", "mTargetHeight  = " + mTargetHeight);
        mHeightDelta = mTargetHeight - mStartinglHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int lineCount = mView.getLineCount();
        // For multi-line text the delta follows the line count rather than the target height
        if (lineCount > 1)
            mHeightDelta = (lineCount - 1) * mStartinglHeight;

        // With a starting height of 40 and three lines, the delta is 80, so at interpolatedTime
        // 0.5 the height is 80; the cast drops any fraction.
        int newHeight = (int) (mStartinglHeight + (mHeightDelta * interpolatedTime));
        Log.d("ANIMATION", "newHeight  = " + newHeight + "  lineCount  = " + mView.getLineCount());
        mView.getLayoutParams().height = newHeight;

        mView.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    /**
     * The delta is not recomputed here, so single-line text keeps the constructor's
     * target-minus-start delta.
     */
    public void setStartingHeight(int height) {
        mStartinglHeight = height;
    }
}
