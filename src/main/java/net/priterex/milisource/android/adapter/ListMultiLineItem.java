/*
 * Three-line entry. Each constructor passes the click target to the matching ListItem constructor,
 * then sets ITEM_MULTILINE so the adapter looks up the second and third text views.
 */
package net.priterex.milisource.android.adapter;

public class ListMultiLineItem extends ListItem {
	protected String mDisplayText2,mDisplayText3;
	
	public ListMultiLineItem(String text, String text2, String text3) {
		super(text);
		mType = ListItemType.ITEM_MULTILINE;
		mDisplayText2 = text2;
		mDisplayText3 = text3;
	}

	public ListMultiLineItem(String text, String text2, String text3, String fragmentName) {
		super(text, fragmentName);
		mType = ListItemType.ITEM_MULTILINE;
		mDisplayText2 = text2;
		mDisplayText3 = text3;
	}
	
	public ListMultiLineItem(String text, String text2, String text3, String fragmentName, String data) {
		super(text, fragmentName, data);
		mType = ListItemType.ITEM_MULTILINE;
		mDisplayText2 = text2;
		mDisplayText3 = text3;
	}

	public ListMultiLineItem(String text, String text2, String text3, Runnable runnable) {
		super(text, runnable);
		mType = ListItemType.ITEM_MULTILINE;
		mDisplayText2 = text2;
		mDisplayText3 = text3;
	}
	
	/**
	 * The adapter copies these into the row's second and third lines.
	 */
	public String getText2(){ return mDisplayText2; }
	public String getText3(){ return mDisplayText3; }
}
