/*
 * Binds headers, one-line items and three-line items to rows, choosing the layout from each item's
 * type. Each row gets a click that either switches fragment or runs the item's runnable. Recycling
 * is used only when every item has the same type, because otherwise a reused row could carry
 * another type's layout.
 */
package net.priterex.milisource.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.IFragmentSwitcher;

public class HeadingListAdapter extends ArrayAdapter<IListItem>{
	private Context mContext;
	private int mItemResourceId;
	private int mHeadingResourceId;
	private List<IListItem> mItems;
	private IFragmentSwitcher mFragmentSwitcher;

	/**
	 * While true, getView inflates a new row for every position and ignores convertView. It starts
	 * true, and only the second constructor can clear it.
	 */
	private boolean REMOVE_OPTIMIZATION = true;

	public HeadingListAdapter(Context context,  ArrayList<IListItem> objects){
		super(context, R.layout.list_item_with_right_caret, objects);
		mContext = context;
		mItemResourceId = R.layout.list_item_with_right_caret;
		mHeadingResourceId = R.layout.list_group_header;
		mItems = objects;
	}

	public HeadingListAdapter(Context context, IFragmentSwitcher fm, int itemResourceId, int headingResourceId, List<IListItem> objects){
		super(context, itemResourceId, objects);
		mContext = context;
		mFragmentSwitcher = fm;
		mItemResourceId = itemResourceId;
		mHeadingResourceId = headingResourceId;
		mItems = objects;

		//need to make this only work if the list has Headeritems and items if only one of the two exists don't do this
		if(mItems.size() > 1){
			boolean oneOfOneType = true;
			// Compares each item's type with the first item's type and stops at the first
			// mismatch. For example, [HEADER, ITEM] keeps recycling off and [ITEM, ITEM, ITEM]
			// turns it on. A one-item list skips this check, so recycling stays off.
			IListItem.ListItemType lastItemType = mItems.get(0).getType();
			for(IListItem item : mItems){
				if(lastItemType != item.getType()){
					oneOfOneType = false;
					break;
				}
			}
			if(oneOfOneType)
				REMOVE_OPTIMIZATION = false;
		}
	}

	@Override public IListItem getItem(int pos) { return mItems.get(pos); }

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View row = convertView;
		final IListItem currItem = mItems.get(position);
		ListItemHolder holder = null;
		LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
		// A new holder's views are chosen by the current item's type. The multi-line branch also
		// looks up the second and third text views, which the binding below needs.
		if(row == null || REMOVE_OPTIMIZATION){
			holder = new ListItemHolder();

			if(currItem.getType() == IListItem.ListItemType.HEADER){
				row = inflater.inflate(mHeadingResourceId, parent, false);
				holder.text = (TextView)row.findViewById(R.id.list_header_text);
				holder.type = IListItem.ListItemType.HEADER;
			}else if(currItem.getType() == IListItem.ListItemType.ITEM){
				row = inflater.inflate(mItemResourceId, parent, false);
				holder.text = (TextView)row.findViewById(R.id.list_item_text);
				holder.type = IListItem.ListItemType.ITEM;
			}else if(currItem.getType() == IListItem.ListItemType.ITEM_MULTILINE){
				row = inflater.inflate(mItemResourceId, parent, false);
				holder.text = (TextView)row.findViewById(R.id.list_item_text);
				holder.text2 = (TextView)row.findViewById(R.id.list_item_text2);
				holder.text3 = (TextView)row.findViewById(R.id.list_item_text3);
				holder.type = IListItem.ListItemType.ITEM_MULTILINE;
			}            

			row.setTag(holder);
		}else{
			holder = (ListItemHolder)row.getTag();
		}

		holder.text.setText(currItem.getText());
		// Uses the class rather than the type to reach the extra lines. Every ListMultiLineItem
		// has type ITEM_MULTILINE, so its holder was given text2 and text3.
		if(currItem instanceof ListMultiLineItem){
			ListMultiLineItem multiLineItem = (ListMultiLineItem)currItem;
			holder.text2.setText(multiLineItem.getText2());
			holder.text3.setText(multiLineItem.getText3());
		}

		// A fragment name wins over a runnable. The switch passes along the item's data and true.
		if(currItem.getFragmentName() != null){
			row.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					mFragmentSwitcher.switchFragment(currItem.getFragmentName(), currItem.getData(), true);
				}
			});
		}else if(currItem.getRunnable() != null){
			row.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					currItem.getRunnable().run();
				}
			});
		}else{
			// A reused row keeps no other item's action
			row.setOnClickListener(null);
			row.setClickable(false);
		}
		return row;
	}
}
