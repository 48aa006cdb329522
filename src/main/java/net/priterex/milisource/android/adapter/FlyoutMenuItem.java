/*
 * Plain data for one menu row: its label, its icon resource id, and whether the adapter shows a
 * divider above and below it. Both dividers are off by default.
 */
package net.priterex.milisource.android.adapter;

public class FlyoutMenuItem {
	public String text;
	public int imgId;
	public boolean displayTopDivider = false;
	public boolean displayBotDivider = false;

	public FlyoutMenuItem(String text, int imgId){
		this.text = text;
		this.imgId = imgId;
		this.displayTopDivider = false;
		this.displayBotDivider = false;
	}

	public FlyoutMenuItem(String text, int imgId, boolean topFlag, boolean botFlag){
		this(text, imgId);
		this.displayTopDivider = topFlag;
		this.displayBotDivider = botFlag;
	}
}
