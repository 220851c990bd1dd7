// Stand-in for Twitter Kit's fetching list adapter: one TweetView per id, in order.
// The constructor only keeps the context, since callers build it before the context is attached.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;
import java.util.List;

public class TweetViewFetchAdapter<T extends TweetView> extends BaseAdapter {
    private final Context context;
    private List<Long> tweetIds = new ArrayList<>();

    public TweetViewFetchAdapter(Context context) {
        this.context = context;
    }

    public void setTweetIds(List<Long> tweetIds) {
        this.tweetIds = tweetIds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tweetIds.size();
    }

    @Override
    public Object getItem(int position) {
        return tweetIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tweetIds.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new TweetView(context, new Tweet(tweetIds.get(position)));
    }
}
