/*
 * Shows promotion rows in a RecyclerView, where each data item fills one row of eight image slots,
 * and each slot shows a remote thumbnail plus a tag icon chosen from that slot's type. Tapping a
 * slot fills a single popup view that the caller passes in and that every row shares, setting its
 * title and text and making it visible. When the slot has a video, the popup's video button is
 * shown and opens VodPlayer with that video serialized as JSON. Each row's back view calls
 * backToTop on the owning Promotion screen, and the popup's close view hides the popup again.
 */
package com.lordaren.video.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lordaren.video.Promotion;
import com.lordaren.video.R;
import com.lordaren.video.VodPlayer;
import com.lordaren.video.object.ObjPromo;

import java.util.ArrayList;

/**
 * One adapter position is one ObjPromoItem. Slot N of a row always reads the fields ending in N
 * from that item: thumbnail, type, name, desc and video.
 */
public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.ViewHolder> {

    private static final String TAG = "PromotionAdapter";

    /**
     * The owning screen. It is used as the Glide context, as the target of backToTop, and to start
     * VodPlayer.
     */
    private Promotion mContext;
    /**
     * Stored as given, so getItemCount and every click handler read whatever this list holds at
     * that moment.
     */
    private ArrayList<ObjPromo.ObjPromoItem> mDataSet;
    /**
     * One overlay shared by all rows. Whichever slot was tapped last decides its title, text and
     * video button.
     */
    private View popup;
    /**
     * These four child views are looked up once, here, so every row writes to the same instances.
     */
    private ImageView popup_close;
    private TextView popup_title;
    private TextView popup_content;
    private TextView popup_video;

    /**
     * The popup view must contain popup_close, popup_title, popup_content and popup_video.
     * onBindViewHolder and the click handlers use all four without null checks.
     */
    public PromotionAdapter(Promotion context, ArrayList<ObjPromo.ObjPromoItem> data, View popup) {
        mContext = context;
        mDataSet = data;

        this.popup = popup;
        popup_close = popup.findViewById(R.id.popup_close);
        popup_title = popup.findViewById(R.id.popup_title);
        popup_content = popup.findViewById(R.id.popup_content);
        popup_video = popup.findViewById(R.id.popup_video);
    }

    /**
     * Holds the back view and eight image/tag pairs. img_N and type_N show slot N of the bound
     * item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View back;
        public ImageView img_1, img_2, img_3, img_4, img_5, img_6, img_7, img_8;
        public ImageView type_1, type_2, type_3, type_4, type_5, type_6, type_7, type_8;

        /**
         * The row layout must define back, image_1 to image_8 and type_1 to type_8, because
         * onBindViewHolder uses each of them.
         */
        public ViewHolder(View v) {
            super(v);
            back = v.findViewById(R.id.back);
            img_1 = v.findViewById(R.id.image_1);
            img_2 = v.findViewById(R.id.image_2);
            img_3 = v.findViewById(R.id.image_3);
            img_4 = v.findViewById(R.id.image_4);
            img_5 = v.findViewById(R.id.image_5);
            img_6 = v.findViewById(R.id.image_6);
            img_7 = v.findViewById(R.id.image_7);
            img_8 = v.findViewById(R.id.image_8);
            type_1 = v.findViewById(R.id.type_1);
            type_2 = v.findViewById(R.id.type_2);
            type_3 = v.findViewById(R.id.type_3);
            type_4 = v.findViewById(R.id.type_4);
            type_5 = v.findViewById(R.id.type_5);
            type_6 = v.findViewById(R.id.type_6);
            type_7 = v.findViewById(R.id.type_7);
            type_8 = v.findViewById(R.id.type_8);
        }
    }

    @Override
    public PromotionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_promotion, parent, false);
        return new PromotionAdapter.ViewHolder(v);
    }

    /**
     * Binds all eight slots in three passes: thumbnails, then tag icons, then click handlers. The
     * handlers capture position and read the item when the click happens, not when the row is
     * bound.
     */
    @Override
    public void onBindViewHolder(final PromotionAdapter.ViewHolder holder, final int position) {
        // The image address is a fixed base, then the slot's thumbnail id, then ".png". A null id
        // is concatenated as the text "null". Each slot has its own placeholder image: slots 1, 2
        // and 6 use w_s, slots 3 and 5 use w_f, and slots 4, 7 and 8 use h_s.
        Glide.with(mContext).load("http://media.example/api/images/promo_thumbnail/"+mDataSet.get(position).thumbnail_1+".png").placeholder(R.mipmap.placeholder_w_s).into(holder.img_1);
        Glide.with(mContext).load("http://media.example/api/images/promo_thumbnail/"+mDataSet.get(position).thumbnail_2+".png").placeholder(R.mipmap.placeholder_w_s).into(holder.img_2);
        Glide.with(mContext).load("http://media.example/api/images/promo_thumbnail/"+mDataSet.get(position).thumbnail_3+".png").placeholder(R.mipmap.placeholder_w_f).into(holder.img_3);
        Glide.with(mContext).load("http://media.example/api/images/promo_thumbnail/"+mDataSet.get(position).thumbnail_4+".png").placeholder(R.mipmap.placeholder_h_s).into(holder.img_4);
        Glide.with(mContext).load("http://media.example/api/images/promo_thumbnail/"+mDataSet.get(position).thumbnail_5+".png").placeholder(R.mipmap.placeholder_w_f).into(holder.img_5);
        Glide.with(mContext).load("http://media.example/api/images/promo_thumbnail/"+mDataSet.get(position).thumbnail_6+".png").placeholder(R.mipmap.placeholder_w_s).into(holder.img_6);
        Glide.with(mContext).load("http://media.example/api/images/promo_thumbnail/"+mDataSet.get(position).thumbnail_7+".png").placeholder(R.mipmap.placeholder_h_s).into(holder.img_7);
        Glide.with(mContext).load("http://media.example/api/images/promo_thumbnail/"+mDataSet.get(position).thumbnail_8+".png").placeholder(R.mipmap.placeholder_h_s).into(holder.img_8);

        // getTag turns the slot's type into a drawable resource. For example, type 1 shows
        // tag_live and type 3 shows tag_coming.
        holder.type_1.setImageResource(getTag(mDataSet.get(position).type_1));
        holder.type_2.setImageResource(getTag(mDataSet.get(position).type_2));
        holder.type_3.setImageResource(getTag(mDataSet.get(position).type_3));
        holder.type_4.setImageResource(getTag(mDataSet.get(position).type_4));
        holder.type_5.setImageResource(getTag(mDataSet.get(position).type_5));
        holder.type_6.setImageResource(getTag(mDataSet.get(position).type_6));
        holder.type_7.setImageResource(getTag(mDataSet.get(position).type_7));
        holder.type_8.setImageResource(getTag(mDataSet.get(position).type_8));

        // Every row has its own back view, and all of them call the same backToTop on the screen.
        holder.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.backToTop();
            }
        });
        // This hide action goes on the shared close view, so tapping close from any row hides the
        // one popup.
        popup_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.setVisibility(View.GONE);
            }
        });
        // Slot 1 click handler. The handlers for slots 2 to 8 follow the same steps but read their
        // own numbered fields.
        holder.img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The video button is hidden before anything else. Without this, a slot with no
                // video would keep the button left visible by an earlier tap, and that button
                // would still play the earlier slot's video.
                popup_video.setVisibility(View.GONE);
                popup_title.setText(mDataSet.get(position).name_1);
                popup_content.setText(mDataSet.get(position).desc_1);
                // The popup is shown whether or not a video exists. Only the button depends on
                // video_1.
                popup.setVisibility(View.VISIBLE);
                if(mDataSet.get(position).video_1 != null) {
                    popup_video.setVisibility(View.VISIBLE);
                    // This replaces the button's previous listener, so the button always plays the
                    // video of the last slot tapped that had one.
                    popup_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An explicit intent that targets VodPlayer from the Promotion screen.
                            Intent mIntent = new Intent(mContext, VodPlayer.class);
                            // The video object travels as a JSON string under EXT_VOD_OBJECT.
                            // The key and the JSON shape must match what VodPlayer reads back.
                            mIntent.putExtra(VodPlayer.EXT_VOD_OBJECT, new Gson().toJson(mDataSet.get(position).video_1));
                            mContext.startActivity(mIntent);
                        }
                    });
                }
            }
        });
        // Slot 2 follows slot 1's sequence with name_2, desc_2 and video_2. It hides the video
        // button first and shows it only when video_2 is not null.
        holder.img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup_video.setVisibility(View.GONE);
                popup_title.setText(mDataSet.get(position).name_2);
                popup_content.setText(mDataSet.get(position).desc_2);
                popup.setVisibility(View.VISIBLE);
                if(mDataSet.get(position).video_2 != null) {
                    popup_video.setVisibility(View.VISIBLE);
                    popup_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent mIntent = new Intent(mContext, VodPlayer.class);
                            mIntent.putExtra(VodPlayer.EXT_VOD_OBJECT, new Gson().toJson(mDataSet.get(position).video_2));
                            mContext.startActivity(mIntent);
                        }
                    });
                }
            }
        });
        // Slot 3 handler. It uses the same hide, fill, show and optional-video steps, with the
        // fields ending in 3.
        holder.img_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup_video.setVisibility(View.GONE);
                popup_title.setText(mDataSet.get(position).name_3);
                popup_content.setText(mDataSet.get(position).desc_3);
                popup.setVisibility(View.VISIBLE);
                if(mDataSet.get(position).video_3 != null) {
                    popup_video.setVisibility(View.VISIBLE);
                    popup_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent mIntent = new Intent(mContext, VodPlayer.class);
                            mIntent.putExtra(VodPlayer.EXT_VOD_OBJECT, new Gson().toJson(mDataSet.get(position).video_3));
                            mContext.startActivity(mIntent);
                        }
                    });
                }
            }
        });
        // Slot 4 handler, reading name_4, desc_4 and video_4 from the item at the captured
        // position.
        holder.img_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup_video.setVisibility(View.GONE);
                popup_title.setText(mDataSet.get(position).name_4);
                popup_content.setText(mDataSet.get(position).desc_4);
                popup.setVisibility(View.VISIBLE);
                if(mDataSet.get(position).video_4 != null) {
                    popup_video.setVisibility(View.VISIBLE);
                    popup_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent mIntent = new Intent(mContext, VodPlayer.class);
                            mIntent.putExtra(VodPlayer.EXT_VOD_OBJECT, new Gson().toJson(mDataSet.get(position).video_4));
                            mContext.startActivity(mIntent);
                        }
                    });
                }
            }
        });
        // Slot 5 handler. Its video button listener also replaces whatever an earlier slot
        // installed.
        holder.img_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup_video.setVisibility(View.GONE);
                popup_title.setText(mDataSet.get(position).name_5);
                popup_content.setText(mDataSet.get(position).desc_5);
                popup.setVisibility(View.VISIBLE);
                if(mDataSet.get(position).video_5 != null) {
                    popup_video.setVisibility(View.VISIBLE);
                    popup_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent mIntent = new Intent(mContext, VodPlayer.class);
                            mIntent.putExtra(VodPlayer.EXT_VOD_OBJECT, new Gson().toJson(mDataSet.get(position).video_5));
                            mContext.startActivity(mIntent);
                        }
                    });
                }
            }
        });
        // Slot 6 handler, with the same steps and the fields ending in 6.
        holder.img_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup_video.setVisibility(View.GONE);
                popup_title.setText(mDataSet.get(position).name_6);
                popup_content.setText(mDataSet.get(position).desc_6);
                popup.setVisibility(View.VISIBLE);
                if(mDataSet.get(position).video_6 != null) {
                    popup_video.setVisibility(View.VISIBLE);
                    popup_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent mIntent = new Intent(mContext, VodPlayer.class);
                            mIntent.putExtra(VodPlayer.EXT_VOD_OBJECT, new Gson().toJson(mDataSet.get(position).video_6));
                            mContext.startActivity(mIntent);
                        }
                    });
                }
            }
        });
        // Slot 7 handler, with the same steps and the fields ending in 7.
        holder.img_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup_video.setVisibility(View.GONE);
                popup_title.setText(mDataSet.get(position).name_7);
                popup_content.setText(mDataSet.get(position).desc_7);
                popup.setVisibility(View.VISIBLE);
                if(mDataSet.get(position).video_7 != null) {
                    popup_video.setVisibility(View.VISIBLE);
                    popup_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent mIntent = new Intent(mContext, VodPlayer.class);
                            mIntent.putExtra(VodPlayer.EXT_VOD_OBJECT, new Gson().toJson(mDataSet.get(position).video_7));
                            mContext.startActivity(mIntent);
                        }
                    });
                }
            }
        });
        // Slot 8 handler, the last of the eight. It reads name_8, desc_8 and video_8.
        holder.img_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup_video.setVisibility(View.GONE);
                popup_title.setText(mDataSet.get(position).name_8);
                popup_content.setText(mDataSet.get(position).desc_8);
                popup.setVisibility(View.VISIBLE);
                if(mDataSet.get(position).video_8 != null) {
                    popup_video.setVisibility(View.VISIBLE);
                    popup_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent mIntent = new Intent(mContext, VodPlayer.class);
                            mIntent.putExtra(VodPlayer.EXT_VOD_OBJECT, new Gson().toJson(mDataSet.get(position).video_8));
                            mContext.startActivity(mIntent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Maps a slot type to its tag icon: 1 gives tag_live and 3 gives tag_coming. Every other
     * value, including 0, 2 and negatives, falls back to tag_vod.
     */
    private int getTag(int type) {
        // The cases are the ObjPromo type constants, so changing those constants changes which
        // icon each type gets.
        switch (type){
            case ObjPromo.TYPE_LIVE_PROMO:
                return R.mipmap.tag_live;
            case ObjPromo.TYPE_PREVIEW:
                return R.mipmap.tag_coming;
            default:
                return R.mipmap.tag_vod;
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts rows, not slots. For example, three items give three rows and twenty-four image
        // slots.
        return mDataSet.size();
    }
}
