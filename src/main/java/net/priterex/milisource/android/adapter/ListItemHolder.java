/*
 * Caches a row's text views and type so reused rows skip lookups.
 */
package net.priterex.milisource.android.adapter;

import android.widget.TextView;

public class ListItemHolder{
	TextView text;
	TextView text2;
	TextView text3;
	IListItem.ListItemType type;
}
