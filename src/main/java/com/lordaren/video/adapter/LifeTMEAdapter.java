package com.lordaren.video.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordaren.video.LifeTMEContact;
import com.lordaren.video.R;
import com.lordaren.video.object.ObjLifeTme;

import java.util.ArrayList;

/**
 * Shows contact entries in a RecyclerView, each with a call button.
 */
public class LifeTMEAdapter extends RecyclerView.Adapter<LifeTMEAdapter.ViewHolder> {

    private static final String TAG = "LifeTMEAdapter";
    private LifeTMEContact mContext;
    private ArrayList<ObjLifeTme> mDataSet;

    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder)
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView btn_call;
        public TextView name;
        public TextView more;
        public TextView time;
        public View bottom;

        public ViewHolder(View v) {
            super(v);

            btn_call = v.findViewById(R.id.btn_call);
            name = v.findViewById(R.id.name);
            more = v.findViewById(R.id.more);
            time = v.findViewById(R.id.time);
            bottom = v.findViewById(R.id.bottom);

        }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     */
    public LifeTMEAdapter(LifeTMEContact context, ArrayList<ObjLifeTme> dataSet) {
        mContext = context;
        mDataSet = dataSet;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_lifetme, viewGroup, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        ObjLifeTme file = mDataSet.get(position);

        viewHolder.name.setText(file.name);
        // more must not be null. An empty string hides the line so the row collapses instead of
        // leaving a blank gap.
        if (file.more.equals("")) {
            viewHolder.more.setVisibility(View.GONE);
        } else {
            viewHolder.more.setVisibility(View.VISIBLE);
        }
        // The divider is hidden only under the last row. Both branches set visibility because a
        // recycled view keeps whatever it had for its previous item.
        if (position != mDataSet.size()-1) {
            viewHolder.bottom.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottom.setVisibility(View.GONE);
        }
        viewHolder.more.setText(file.more);
        viewHolder.time.setText(file.service_time);

        //------------------------------------------------------------------------------------------
        // call button OnClick
        //------------------------------------------------------------------------------------------
        viewHolder.btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without CALL_PHONE granted, the tap also requests it, with request code 1.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
                // tel is parsed as the whole URI, with no scheme added here. ACTION_DIAL opens the
                // dialer with the number filled in rather than placing the call, so it needs no
                // permission.
                mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(mDataSet.get(position).tel)));

            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
