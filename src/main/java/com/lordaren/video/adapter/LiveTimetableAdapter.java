package com.lordaren.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordaren.video.R;
import com.lordaren.video.object.ObjTimeTable.ObjProgramme;

import java.util.ArrayList;

/**
 * Shows the live stream programme timetable, highlighting the programme that is playing.
 */
public class LiveTimetableAdapter extends RecyclerView.Adapter<LiveTimetableAdapter.ViewHolder> {

    private static final String TAG = "LiveTimetableAdapter";
    private Context mContext;
    private ArrayList<ObjProgramme> mDataSet;

    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder)
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout listitem;
        public TextView txt_time;
        public TextView txt_name;

        public ViewHolder(View v) {
            super(v);

            listitem = v.findViewById(R.id.listitem);
            txt_time = v.findViewById(R.id.txt_time);
            txt_name = v.findViewById(R.id.txt_name);
        }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     */
    public LiveTimetableAdapter(Context context, ArrayList<ObjProgramme> dataSet) {
        mContext = context;
        mDataSet = dataSet;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_stream_timetable, viewGroup, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        ObjProgramme programme = mDataSet.get(position);

        // time_string is shown exactly as it arrives; no formatting happens here.
        viewHolder.txt_time.setText(programme.time_string);
        viewHolder.txt_name.setText(programme.name);

        // Both branches set the background and both text colours because rows are recycled.
        // Setting them only for the playing row would leave its highlight on whichever programme
        // reuses the view.
        if (programme.playing) {
            // Colours are ARGB ints: 0x22ffffff is white at alpha 0x22 (about 13%), a faint
            // overlay. 0x00000000 below is fully transparent.
            viewHolder.listitem.setBackgroundColor(0x22ffffff);
            viewHolder.txt_time.setTextColor(0xff3df3ff);
            viewHolder.txt_name.setTextColor(0xff3df3ff);
        } else {
            viewHolder.listitem.setBackgroundColor(0x00000000);
            viewHolder.txt_time.setTextColor(0xffcecece);
            viewHolder.txt_name.setTextColor(0xffcecece);
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
