/*
 * Renders one profile section into a vertical container: fillLayout adds a header, then the view
 * of each entry in mItems in list order, then the footer hook, which is empty by default.
 * Subclasses fill mItems and supply the counter image through getCounterImageResId. They may also
 * override the title or footer. Because showDialogFragment from IProfileScreen is left undefined
 * here, every concrete subclass must implement it.
 */
package net.priterex.milisource.android.model.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.ui.profile.IProfileViewItem;

public abstract class BaseProfileScreen implements IProfileScreen {

	protected Context mContext;
	protected Profile mProfile;
	
	/**
	 * Subclasses append entries here, and each fillLayout call adds their views to the container
	 * in insertion order.
	 */
	protected final ArrayList<IProfileViewItem> mItems = new ArrayList<IProfileViewItem>();

	protected BaseProfileScreen(Context context, Profile profile) {
		mContext = context;
		mProfile = profile;
	}
	
	public void fillLayout(LinearLayout container) {
		fillLayoutWithHeader(container);
		for(IProfileViewItem pvi : mItems) {
			container.addView(pvi.getView());
		}
		fillLayoutWithFooter(container);
	}
	
	protected ImageView getImage() {
		ImageView img = new ImageView(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		img.setLayoutParams(lp);
		return img;
	}
	
	protected void fillLayoutWithHeader(LinearLayout container){
		LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so layout attributes on the header's root are not applied;
		// the container gives it default params when it is added.
		View vg = vi.inflate(R.layout.list_group_header, null);
		TextView tv = (TextView) vg.findViewById(R.id.list_header_text);
		tv.setText(getTitleResId());
		
		ImageView img = new ImageView(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		img.setLayoutParams(lp);
		img.setImageResource(getCounterImageResId());
		
		container.addView(vg);
		container.addView(img);
	}
	
	protected void fillLayoutWithFooter(LinearLayout container){
	}
	
	protected int getTitleResId() { return R.string.profile_pow; }
	
	protected abstract int getCounterImageResId();
	
}
