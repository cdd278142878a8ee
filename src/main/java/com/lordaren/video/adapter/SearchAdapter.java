/*
 * A RecyclerView adapter over ObjVodContent rows, each with a Glide-loaded thumbnail and the
 * content's name. A tap opens that content through VodList.openPlayer. The adapter holds the
 * caller's list by reference, so the caller changes it and then notifies the adapter.
 */
package com.lordaren.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordaren.video.R;
import com.lordaren.video.VodList;
import com.lordaren.video.object.ObjVodContent;

import java.util.ArrayList;

/**
 * Shows search results, one content a row; a tap opens it in the player.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list itself, read on each bind and count.
     */
    private ArrayList<ObjVodContent> mDataSet;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView txt_name;

        public ViewHolder(View v) {
            super(v);

            thumbnail = v.findViewById(R.id.thumbnail);
            txt_name = v.findViewById(R.id.txt_name);
        }
    }

    public SearchAdapter(Context context, ArrayList<ObjVodContent> dataSet) {
        mContext = context;
        mDataSet = dataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Rows reuse the history list item layout, which supplies the thumbnail and txt_name
        // views.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_history, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // final so that the click listener captures the content bound to this row. Rebinding a
        // recycled view replaces the listener.
        final ObjVodContent content = mDataSet.get(position);

        // temp_vod shows while the image loads.
        Glide.with(mContext).load(content.thumbnail).placeholder(R.mipmap.temp_vod).into(viewHolder.thumbnail);
        viewHolder.txt_name.setText(content.name);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VodList.openPlayer(mContext, content);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
