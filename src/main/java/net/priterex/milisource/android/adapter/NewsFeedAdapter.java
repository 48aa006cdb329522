package net.priterex.milisource.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.IFragmentSwitcher;
import net.priterex.milisource.android.fragment.main.NewsFragment;
import net.priterex.milisource.android.manager.ImageCache;

/**
 * Binds news rows with cached images; a click opens NewsArticleFragment with the item's article
 * URL.
 */
public class NewsFeedAdapter extends ArrayAdapter<NewsFeedItem>{

    private ImageCache mImageCache;
    private Context mContext;
    private NewsFragment mParent;
    private IFragmentSwitcher mFragmentSwitcher;
    private int mLayoutResourceId;
    private ArrayList<NewsFeedItem> mItems;

    public NewsFeedAdapter(Context context, IFragmentSwitcher fm, int layoutResourceId, ArrayList<NewsFeedItem> objects, NewsFragment parent){
        super(context, layoutResourceId, objects);
        //adding so that it can be triggered to load finishing the feed loading
        //this is in turn so that the loading indicator can be turned off when the feed is done
        mParent = parent;
        mContext = context;
        mFragmentSwitcher = fm;
        mLayoutResourceId = layoutResourceId;
        mItems = objects;
        mImageCache = ImageCache.getInstance(mContext);
        mImageCache.setAdapterToNotify(this);
    }

    @Override public NewsFeedItem getItem(int position) { return position > mItems.size() - 1 ? null : mItems.get(position); }
  
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // Runs on every row bind, not only once.
        if(mParent != null)//tell the parent the feed has loaded
            mParent.setLoadStatus(false);

        View row = convertView;
        NewsFeedItemHolder holder;

        if(row == null){
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            row = inflater.inflate(mLayoutResourceId, parent, false);

            holder = new NewsFeedItemHolder();
            holder.title = (TextView)row.findViewById(R.id.news_item_title);
            holder.summary = (TextView)row.findViewById(R.id.news_item_summary);
            holder.image = (ImageView)row.findViewById(R.id.news_item_image);
            // Saved before any bitmap changes the layout params, so these are the layout's own
            // sizes, used to restore a reused row.
            holder.width = holder.image.getLayoutParams().width;
            holder.height = holder.image.getLayoutParams().height;

            row.setTag(holder);
        }else{
            holder = (NewsFeedItemHolder)row.getTag();
        }

        final NewsFeedItem item = mItems.get(position);
        holder.title.setText(item.title);
        holder.summary.setText(item.summary);
        Bitmap bmp = mImageCache.getBitmap(item.url);
        if(bmp != null){
            Log.d("NewsImageCache", position + " - Valid Bitmap for ulr = " + item.url);
            holder.image.setImageBitmap(bmp);
            //it sets the image to the width of the screen, so take the scaling height and width and apply to new container size
            holder.image.getLayoutParams().height = bmp.getHeight();
            holder.image.getLayoutParams().width = bmp.getWidth();
        }else{
            Log.d("NewsImageCache", position + " - NULL Bitmap for ulr = " + item.url);
            holder.image.setImageDrawable(null); // a reused row keeps no other item's picture or size
            holder.image.getLayoutParams().height = holder.height;
            holder.image.getLayoutParams().width = holder.width;
        }

        row.setOnClickListener(new View.OnClickListener(){
            // The fragment is chosen by its class name string, and articleUrl is passed as its
            // data.
            @Override public void onClick(View v) { mFragmentSwitcher.switchFragment("net.priterex.milisource.android.fragment.news.NewsArticleFragment", item.articleUrl,true); }
        });

        return row;
    }
}
