/*
 * Binds favourite VOD contents to rows that reuse the history item layout, and tracks a
 * multi-selection of row positions for deletion. Each bind loads a thumbnail with Glide from the
 * content's first video, sets the name, and attaches tap and long-press handlers over one shared
 * selected list. A long press always toggles a row; a plain tap toggles only while something is
 * already selected and otherwise goes to the click listener. Every toggle rebinds that row and
 * calls checkMode, which moves the host between delete and normal modes; the host reads the
 * selection through getSelected and resets it with clearSelected.
 */
package com.lordaren.video.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordaren.video.MyFavList;
import com.lordaren.video.R;
import com.lordaren.video.object.ObjVodContent;

import java.util.ArrayList;

/**
 * Shows favourite VOD contents in a RecyclerView, with multi-selection for deletion.
 */
public class MyFavListAdapter extends RecyclerView.Adapter<MyFavListAdapter.ViewHolder> {

    private static final String TAG = "MyFavListAdapter";
    /**
     * Host screen that gets the modeDelete and modeNormal calls; it is also the context passed to
     * Glide.
     */
    private MyFavList mContext;
    private ArrayList<ObjVodContent> mDataSet;
    private MyFavListAdapter.OnItemClickedListener onItemClickedListener = null;
    /**
     * Selected adapter positions as boxed Integers, with no duplicates because each add is guarded
     * by contains.
     */
    private ArrayList<Integer> selected = new ArrayList<>();

    private static final int TYPE_ODD = 1;
    private static final int TYPE_EVEN = 2;

    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder)
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView txt_name;
        public TextView txt_chapter;
        public TextView txt_time;

        public ViewHolder(View v) {
            super(v);

            thumbnail = v.findViewById(R.id.thumbnail);
            txt_name = v.findViewById(R.id.txt_name);
        }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     */
    public MyFavListAdapter(MyFavList context, ArrayList<ObjVodContent> dataSet) {
        mContext = context;
        mDataSet = dataSet;
    }

    public void setOnItemClickedListener(MyFavListAdapter.OnItemClickedListener callback) {
        onItemClickedListener = callback;
    }

    // onItemClickedListener listener
    public interface OnItemClickedListener {
        boolean onItemClickedListener(int position);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_history, viewGroup, false);

        return new ViewHolder(v);

    }

    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {


        // Runs again on each notifyItemChanged, so the row's selected look follows the list.
        viewHolder.itemView.setSelected(selected.contains(position)); //for selection UI

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        ObjVodContent file = mDataSet.get(position);

        // Only the first entry of the content's videos list supplies the thumbnail id, so each
        // content needs at least one video or get(0) throws IndexOutOfBoundsException.
        Glide.with(mContext).load("http://cdn.video-host.example/p/PARTNER_ID/thumbnail/entry_id/" + file.videos.get(0).kaltura_id + "/width/320/height/180/type/1/quality/80").into(viewHolder.thumbnail);
        viewHolder.txt_name.setText(file.name);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any existing selection turns a tap into a toggle rather than an open.
                if (selected.size() > 0) {
                    if (selected.contains(position)) {
                        // Casting to Integer picks remove(Object) so the value is removed; the int
                        // overload would remove by index, e.g. with selected [2, 0] tapping row 0
                        // would remove the 2.
                        selected.remove((Integer) position);
                    } else {
                        selected.add(position);
                    }
                    notifyItemChanged(position);
                    checkMode();
                } else {
                    if (onItemClickedListener != null) {
                        onItemClickedListener.onItemClickedListener(position);
                    }
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press toggles in either mode; it is the only way to make the first
                // selection.
                if (selected.contains(position)) {
                    selected.remove((Integer) position);
                } else {
                    selected.add(position);
                }
                notifyItemChanged(position);
                checkMode();
                // true marks the long press as handled, so no click follows it.
                return true;
            }
        });
    }

    /**
     * Keeps the host's mode in step with the selection: delete mode when the list has one or more
     * positions, normal mode when it is empty.
     */
    public void checkMode(){
        if (selected.size()>0){
            mContext.modeDelete();
        }else{
            mContext.modeNormal();
        }

    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Empties the selection, then calls checkMode so the host goes back to normal mode.
     */
    public void clearSelected(){
        selected.clear();
        checkMode();
    }

    /**
     * Hands out the live list itself, so later toggles show up in what callers hold.
     */
    public ArrayList<Integer> getSelected(){
        return selected;
    }
}
