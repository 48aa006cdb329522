/*
 * Turns a list of menu entries into rows that show an icon and text. Each row layout is inflated
 * once per recycled view, and its children are cached in a holder that travels in the row's tag.
 * The divider flags and the empty-text check are applied on every bind, since a reused row may
 * last have shown another item.
 */
package net.priterex.milisource.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.priterex.milisource.android.R;

public class FlyoutMenuAdapter extends ArrayAdapter<FlyoutMenuItem>{

	private Context mContext;
	private int mLayoutResourceId;
	private ArrayList<FlyoutMenuItem> mMenuItems;
	
	private static class FlyoutMenuHolder{
		ImageView icon;
		TextView text;
	}
	
	public FlyoutMenuAdapter(Context context, int layoutResourceId, ArrayList<FlyoutMenuItem> objects){
		super(context, layoutResourceId, objects);
		mContext = context;
		mLayoutResourceId = layoutResourceId;
		mMenuItems = objects;
	}

	/**
	 * Returns null instead of throwing when pos is past the end: with five items, pos 5 gives
	 * null.
	 */
	@Override public FlyoutMenuItem getItem(int pos) { return pos > mMenuItems.size() - 1 ? null : mMenuItems.get(pos); }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View row = convertView;
		FlyoutMenuHolder holder;
		final FlyoutMenuItem menu = mMenuItems.get(position);
		
		if(row == null){
			// Casts the context to Activity to get its inflater, so the adapter must be built with
			// an Activity.
			LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
			row = inflater.inflate(mLayoutResourceId, parent, false);
			
			holder = new FlyoutMenuHolder();
			holder.icon = (ImageView)row.findViewById(R.id.flyout_menu_icon);
			holder.text = (TextView)row.findViewById(R.id.flyout_menu_text);
			row.setTag(holder);
		}else{
			holder = (FlyoutMenuHolder)row.getTag();
		}

		// Set on each use, since a reused row may have been shown for another item
		View itemTopDivider = row.findViewById(R.id.flyout_menu_topDivider);
		if(itemTopDivider != null)
			itemTopDivider.setVisibility(menu.displayTopDivider ? View.VISIBLE : View.GONE);

		View itemBotDivider = row.findViewById(R.id.flyout_menu_botDivider);
		if(itemBotDivider != null)
			itemBotDivider.setVisibility(menu.displayBotDivider ? View.VISIBLE : View.GONE);
		
		holder.text.setText(menu.text);
		holder.icon.setImageResource(menu.imgId);
		// The text is checked after it is set, so a null or empty label gives a blank,
		// non-clickable row that still takes up its space in the list.
		if(TextUtils.isEmpty(holder.text.getText())){
			row.setClickable(false);
			row.setVisibility(View.INVISIBLE);
		}else{
			row.setVisibility(View.VISIBLE);
		}
		
		return row;
	}
}
