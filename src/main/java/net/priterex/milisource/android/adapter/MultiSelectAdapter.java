/*
 * Backs a list with CheckBox rows, one per MultiSelectItem, keeping each item's selection in step
 * with its box; getItems returns the items with the user's current choices.
 */
package net.priterex.milisource.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

/**
 * One checkable row per item; ticking a row changes the item's selection.
 */
public class MultiSelectAdapter extends ArrayAdapter<MultiSelectItem> {

	private ArrayList<MultiSelectItem> mItems;

	public MultiSelectAdapter(Context context, ArrayList<MultiSelectItem> items) {
		super(context, 0, items);
		mItems = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is already a CheckBox.
		CheckBox row = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(getContext());
		final MultiSelectItem item = mItems.get(position);
		// The old listener is removed before setChecked; otherwise restoring a recycled row would
		// fire the previous item's listener and change that item's selection.
		row.setOnCheckedChangeListener(null);
		row.setText(item.label);
		row.setChecked(item.getSelected());
		row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				item.setSelected(checked);
			}
		});
		return row;
	}

	public MultiSelectItem[] getItems() {
		return mItems.toArray(new MultiSelectItem[mItems.size()]);
	}
}
