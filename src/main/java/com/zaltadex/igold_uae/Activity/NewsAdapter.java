/*
 * Feeds NewsItem rows to an adapter-backed list: each list_row_news row is tinted by position,
 * stretched to the parent's width, and given the item's title plus an image that Glide loads.
 */
package com.zaltadex.igold_uae.Activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltadex.igold_uae.R;
import com.zaltadex.igold_uae.model.NewsItem;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<NewsItem> newsItems;
    Context context;

    /**
     * The context is kept because Glide needs it for each row's image request.
     */
    public NewsAdapter(Context context, ArrayList<NewsItem> newsItems) {
        inflater = LayoutInflater.from(context);
        this.newsItems = newsItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return newsItems.size();
    }

    @Override
    public Object getItem(int i) {
        return newsItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NewsItem news = newsItems.get(i);

        if (view == null) {
            view = inflater.inflate(R.layout.list_row_news, null);
        }

        if (i % 2 == 1) {
            view.setBackgroundColor(Color.TRANSPARENT);
        } else {
            view.setBackgroundColor(Color.parseColor("#1Affffff"));
        }

        // These are minimums only; the row can still grow to fit its content.
        view.setMinimumHeight(200);
        view.setMinimumWidth(viewGroup.getWidth());
        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView image = (ImageView) view.findViewById(R.id.img);

        // Before its first layout a new row reports height 0, so this minimum only matters for
        // reused rows.
        image.setMinimumHeight(view.getHeight());
        image.setMinimumWidth(viewGroup.getWidth());
        // Shows the loading placeholder until the image arrives, then center-crops it; calling
        // into() on a reused ImageView replaces that view's earlier request.
        Glide.with(this.context)
                .load(news.getImageUrl())
                .centerCrop()
                .crossFade()
                .placeholder(R.drawable.loading_image)
                .into(image);

        title.setText(news.getTitle());


        return view;
    }
}
