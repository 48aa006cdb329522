package net.priterex.milisource.android.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.priterex.milisource.android.R;

/**
 * A base profile view item to add to the profile view
 */
public abstract class BaseProfileViewItem implements IProfileViewItem {

    protected Context mContext = null;
    protected View mView = null;
    protected String mLabelString;
    protected TextView mLabelView = null;

    /**
     * The label is resolved from resources before inflation, so an invalid labelId fails here.
     */
    public BaseProfileViewItem(Context context, int labelId) {
        this.init(context, context.getString(labelId));
    }

    public BaseProfileViewItem(Context context, String labelStr) {
        this.init(context, labelStr);
    }

    /**
     * No label is set, so mLabelView stays null for items built this way.
     */
    public BaseProfileViewItem(Context context) {
        this.init(context, null);
    }

    /**
     * Initialize the view item with the specified context, inflating the provided layout ID
     * Optionally will set the label string
     *
     *
     * @param context Context to return from getContext
     * @param label   String label to populate the item label view with
     */
    private void init(Context context, String label) {
        mContext = context;
        mLabelString = label;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means layout params from the root element are not applied
        // until the view is added to a container.
        mView = inflater.inflate(getItemResourceId(), null);
        // The layout must contain R.id.item_label whenever a label is given, or setText throws.
        if (label != null) {
            mLabelView = (TextView) mView.findViewById(R.id.item_label);
            mLabelView.setText(mLabelString);
        }

    }


    public View getView() {
        return mView;
    }

    /**
     * @return the default resource ID
     */
    public abstract int getItemResourceId();
}
