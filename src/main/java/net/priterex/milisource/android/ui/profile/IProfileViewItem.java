package net.priterex.milisource.android.ui.profile;

import android.view.View;

/**
 * A basic profile view item to add to the profile view
 */
public interface IProfileViewItem {
    /**
     * Get the inflated view for this item
     *
     * @return the view for this item
     */
    View getView();
}
