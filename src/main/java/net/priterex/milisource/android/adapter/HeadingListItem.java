/*
 * Header entry whose HEADER type selects the heading layout.
 */
package net.priterex.milisource.android.adapter;

public class HeadingListItem extends ListItem {
	public HeadingListItem(String text){
		super(text);
		mType = IListItem.ListItemType.HEADER;
	}
}
