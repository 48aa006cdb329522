/*
 * Label and value pair with a selection flag that stays false until setSelected.
 */
package net.priterex.milisource.android.adapter;

public class MultiSelectItem {
	public String label;
	public String value;
	private boolean selected;
	
	public boolean getSelected() { return this.selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
	
}
