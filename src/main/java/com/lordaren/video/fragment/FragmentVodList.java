/*
 * Shows one category's videos in a vertical list. newInstance stores the category id in the
 * arguments, and onCreateView reads it back, connects a RecyclerView to an adapter over mVideos
 * and starts a background task. That task calls Vod_API off the UI thread. Back on the UI thread
 * it refills mVideos in place and notifies the adapter, leaving the list empty when loading fails
 * or returns nothing.
 */
package com.lordaren.video.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordaren.video.R;
import com.lordaren.video.VodList;
import com.lordaren.video.adapter.VodListAdapter;
import com.lordaren.video.connector.Vod_API;
import com.lordaren.video.object.ObjVodContent;
import com.lordaren.video.object.ObjVodList;
import com.lordaren.video.utils.Utils;

import java.util.ArrayList;

public class FragmentVodList extends Fragment {

    public static String EXT_CATEGORY = "EXT_CATEGORY";

    private RecyclerView vod_list;
    private VodListAdapter mListAdapter;
    private ArrayList<ObjVodContent> mVideos = new ArrayList<>();

    private int Category_ID;
    ServiceGetVideoList mServiceGetVideoList;

    public FragmentVodList() {
    }

    /**
     * Use this rather than the bare constructor so the category reaches onCreateView through the
     * arguments; without arguments Category_ID stays 0.
     */
    public static FragmentVodList newInstance(int category) {
        FragmentVodList fragment = new FragmentVodList();
        Bundle args = new Bundle();
        args.putInt(EXT_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_vod_list, container, false);
        if (null != getArguments()) {
            Category_ID = getArguments().getInt(EXT_CATEGORY);

        }

        vod_list = rootView.findViewById(R.id.vod_list);

        // The host activity must be a VodList, or this cast throws; the adapter is given mVideos,
        // the same list the task later refills.
        mListAdapter = new VodListAdapter((VodList)getActivity(), mVideos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.scrollToPosition(0);
        vod_list.setLayoutManager(layoutManager);
        vod_list.setAdapter(mListAdapter);

        // Runs on Utils.TASK_EXECUTOR instead of the default executor. A new task each time, since
        // the view can be made again and a task runs only once.
        mServiceGetVideoList = new ServiceGetVideoList();
        mServiceGetVideoList.executeOnExecutor(Utils.TASK_EXECUTOR);
        return rootView;
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread, so only
     * onPostExecute touches mVideos and the adapter.
     */
    private class ServiceGetVideoList extends AsyncTask<String, Integer, ArrayList<ObjVodContent>> {
        // Taken when the task is made, since getContext() is null once the fragment is detached.
        private final Context mContext = getContext();

        @Override
        protected ArrayList<ObjVodContent> doInBackground(String... strings) {
            ArrayList<ObjVodContent> mResult=null;

            Vod_API mVod_API = new Vod_API();
            ObjVodList object = mVod_API.getVideoList(mContext, Category_ID);
            if(object==null){
                return null;
            }else if(object.content == null){
                return null;
            }else if(object.content.size() == 0){
                return null;
            }else{
                mResult = object.content;
            }

            return mResult;
        }

        @Override
        protected void onPostExecute(ArrayList<ObjVodContent> mResult) {
            // Clearing before addAll replaces the items rather than appending, so a repeat load
            // does not duplicate them.
            if (mResult != null) {
                mVideos.clear();
                mVideos.addAll(mResult);
                mListAdapter.notifyDataSetChanged();
            }else{
                mVideos.clear();
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

}
