/*
 * Default list entry of type ITEM. It holds display text and at most one click target, either a
 * fragment name with optional data or a runnable. Subclasses change mType after these constructors
 * run.
 */
package net.priterex.milisource.android.adapter;

import android.content.ContentValues;

public class ListItem implements IListItem {

	protected String mFragmentName = null;
	protected String mData = null;
	/**
	 * Defaults to ITEM; HeadingListItem and ListMultiLineItem overwrite it in their constructors.
	 */
	protected ListItemType mType = ListItemType.ITEM;
	protected String mDisplayText, mDetailsText;
	protected Runnable mRunnable;
	protected ContentValues mContent;

	public ListItem(String text){
		mDisplayText = text;
	}

	public ListItem(String text, Runnable runnable){
		mDisplayText = text;
		mRunnable = runnable;
	}

	public ListItem(String text, String fragmentName){
		mDisplayText = text;
		mFragmentName = fragmentName;
	}

	public ListItem(String text, String fragmentName, String data){
		mDisplayText = text;
		mFragmentName = fragmentName;
		mData = data;
	}

	/**
	 * Chains to the text-and-runnable constructor, then keeps the content values for getContent.
	 */
	public ListItem(String text, ContentValues content, Runnable runnable){
		this(text, runnable);
		mContent = content;
	}

	public ContentValues getContent(){
		return mContent;
	}

	@Override
	public String getText(){ return mDisplayText; }
	public String getDetailsTextText(){ return mDetailsText; }

	@Override
	public ListItemType getType() { return mType; }

	@Override
	public String getFragmentName() { return mFragmentName; }

	@Override
	public String getData() { return mData; }

	@Override
	public Runnable getRunnable() { return mRunnable; }
}
