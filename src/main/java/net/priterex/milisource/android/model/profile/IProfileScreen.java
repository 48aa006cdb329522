/*
 * Contract for a profile section that fills a layout and shows dialog fragments.
 */
package net.priterex.milisource.android.model.profile;

import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;

public interface IProfileScreen {
	void fillLayout(LinearLayout container);
	void showDialogFragment(DialogFragment dialogFragment);
}
