/*
 * Lays out a flat list of video items as rows of three thumbnails in a RecyclerView, and
 * alternates between two row layouts. getItemCount turns the item count into a row count.
 * onBindViewHolder maps row p to items 3p, 3p+1 and 3p+2, loading each thumbnail with Glide, or a
 * placeholder when the index is past the end. Tapping a filled slot while the host VodList's
 * checkActive() returns true serializes that item with Gson and starts VodPlayer with it as an
 * extra.
 */
package com.lordaren.video.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lordaren.video.R;
import com.lordaren.video.VodList;
import com.lordaren.video.VodPlayer;
import com.lordaren.video.object.ObjVodContent;

import java.util.ArrayList;

public class VodListAdapter extends RecyclerView.Adapter<VodListAdapter.ViewHolder> {

    private static final String TAG = "VodListAdapter";
    /**
     * Kept as passed in, not copied; every bind and every click reads its current size and
     * contents.
     */
    private ArrayList<ObjVodContent> mDataSet;

    private static final int TYPE_ODD = 1;
    private static final int TYPE_EVEN = 2;

    /**
     * Serves as the Glide context and as the launcher of VodPlayer, and its checkActive() gates
     * every tap.
     */
    private VodList mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout listitem;
        public ImageView img_1,img_2,img_3;

        public ViewHolder(View v, int viewType) {

            super(v);
            listitem = v.findViewById(R.id.listitem);
            img_1 = v.findViewById(R.id.img_1);
            img_2 = v.findViewById(R.id.img_2);
            img_3 = v.findViewById(R.id.img_3);
        }
    }

    public VodListAdapter(VodList context,ArrayList<ObjVodContent> dataSet) {
        mContext = context;
        mDataSet = dataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        if(viewType == TYPE_ODD){
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_vod_list, viewGroup, false);
        }else{
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_vod_list_2, viewGroup, false);
        }
        return new ViewHolder(v,viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Each row covers three items, so row 2 starts at item 6; it is final so the click
        // listeners below can capture it.
        final int startpos = position * 3;

        // A slot is filled only when its index is below the list size; with 7 items, row 2 fills
        // img_1 from item 6 and sends img_2 and img_3 to their else branches.
        if(mDataSet.size()>startpos) {
            Glide.with(mContext).load(mDataSet.get(startpos).thumbnail).placeholder(R.mipmap.temp_vod).crossFade().into(viewHolder.img_1);
            viewHolder.img_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is fetched by index at tap time, so it reflects the list's contents
                    // then, not at bind time.
                    if (mContext.checkActive()) {
                        Intent mIntent = new Intent(mContext, VodPlayer.class);
                        mIntent.putExtra(VodPlayer.EXT_VOD_OBJECT, new Gson().toJson(mDataSet.get(startpos)));
                        mContext.startActivity(mIntent);
                    }
                }
            });
        }else{
            Glide.with(mContext).load(R.mipmap.temp_vod).centerCrop().into(viewHolder.img_1);
            // Holders are recycled, so the listener left by a previously bound row is removed;
            // otherwise tapping this placeholder would open that row's old index.
            viewHolder.img_1.setOnClickListener(null);
        }
        if(mDataSet.size()>(startpos + 1) ) {
            Glide.with(mContext).load(mDataSet.get(startpos + 1).thumbnail).placeholder(R.mipmap.temp_vod).crossFade().into(viewHolder.img_2);
            viewHolder.img_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mContext.checkActive()) {
                        Intent mIntent = new Intent(mContext, VodPlayer.class);
                        mIntent.putExtra(VodPlayer.EXT_VOD_OBJECT, new Gson().toJson(mDataSet.get(startpos + 1)));
                        mContext.startActivity(mIntent);
                    }
                }
            });
        }else{
            Glide.with(mContext).load(R.mipmap.temp_vod).centerCrop().into(viewHolder.img_2);
            viewHolder.img_2.setOnClickListener(null);
        }
        if(mDataSet.size()>(startpos + 2) ) {
            Glide.with(mContext).load(mDataSet.get(startpos + 2).thumbnail).placeholder(R.mipmap.temp_vod).crossFade().into(viewHolder.img_3);
            viewHolder.img_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mContext.checkActive()) {
                        Intent mIntent = new Intent(mContext, VodPlayer.class);
                        mIntent.putExtra(VodPlayer.EXT_VOD_OBJECT, new Gson().toJson(mDataSet.get(startpos + 2)));
                        mContext.startActivity(mIntent);
                    }
                }
            });
        }else{
            Glide.with(mContext).load(R.mipmap.temp_vod).centerCrop().into(viewHolder.img_3);
            viewHolder.img_3.setOnClickListener(null);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Rows 0, 2, 4 get TYPE_ODD and rows 1, 3, 5 get TYPE_EVEN, so the two layouts alternate.
        return position % 2 == 0 ? TYPE_ODD : TYPE_EVEN;
    }

    @Override
    public int getItemCount() {
        // Rounds up so a partial last row still shows: 7 items give ceil(7/3.0) = 3 rows, and an
        // empty list gives 0.
        return (int) Math.ceil( (double)mDataSet.size() / 3);
    }
}
