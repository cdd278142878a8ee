package com.lordaren.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordaren.video.R;
import com.lordaren.video.object.ObjVideoClip;

import java.util.ArrayList;

/**
 * Lists chapters as numbered buttons and keeps exactly one of them marked selected.
 */
public class VodChapterAdapter extends RecyclerView.Adapter<VodChapterAdapter.ViewHolder> {
    private static final int TYPE_ODD = 1;
    private static final int TYPE_EVEN = 2;
    private static final String TAG = "VodChapterAdapter";

    private Context mContext;
    private ArrayList<ObjVideoClip> mDataSet;
    /**
     * Starts at 0, so the first chapter is shown as selected before any click.
     */
    private int selectedPos = 0;
    private OnItemClickedListener onItemClickedListener = null;

    public VodChapterAdapter(Context context, ArrayList<ObjVideoClip> data) {
        this.mContext = context;
        mDataSet = data;
    }

    public void setOnItemClickedListener(OnItemClickedListener callback) {
        onItemClickedListener = callback;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name;

        public ViewHolder(View v) {
            super(v);
            txt_name = v.findViewById(R.id.txt_name);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public VodChapterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_chapter, parent, false);
        return new VodChapterAdapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final VodChapterAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The selected state is recomputed on every bind, so recycled views never keep a stale
        // highlight.
        holder.itemView.setSelected(selectedPos == position);
        // Labels are 1-based: position 0 shows "1" and position 4 shows "5".
        holder.txt_name.setText(String.valueOf(position+1));

        holder.txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous row must be refreshed before selectedPos changes, or it would stay
                // highlighted. The listener is optional, and notifyItemChanged is called a second
                // time so the new row rebinds as selected.
                notifyItemChanged(selectedPos);
                selectedPos = position;
                if(onItemClickedListener != null)
                    onItemClickedListener.onItemClickedListener(position);
                notifyItemChanged(selectedPos);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public interface OnItemClickedListener {
        /**
         * Receives the clicked 0-based position. The boolean it returns is ignored by this
         * adapter.
         */
        boolean onItemClickedListener(int position);
    }
}
