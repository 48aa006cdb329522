package net.priterex.milisource.android.ui.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for headings; it draws with the system font.
 */
public class CustomFontTextView extends TextView {

	/**
	 * Only the two-argument constructor is declared, the one layout inflation calls.
	 */
	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
