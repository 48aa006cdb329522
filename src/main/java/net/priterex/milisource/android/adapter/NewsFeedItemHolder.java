package net.priterex.milisource.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View references for one feed row, filled by the adapter so a row's children are looked up only
 * once.
 */
public class NewsFeedItemHolder {
    TextView title;
    TextView summary;
    ImageView image;
    int width;  // the image's size as laid out, for a row without a picture
    int height;
}
