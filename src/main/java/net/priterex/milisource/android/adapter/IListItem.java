/*
 * What the heading adapter reads from an entry: text, row type, and its click target.
 */
package net.priterex.milisource.android.adapter;

public interface IListItem {
	public String getText();
	public ListItemType getType();
	public String getFragmentName();
	public String getData();
	public Runnable getRunnable();
	public enum ListItemType {ITEM, ITEM_MULTILINE, HEADER};
}
