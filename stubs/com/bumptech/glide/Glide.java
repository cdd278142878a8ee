/*
 * Stand-in for the Glide image loader, which no registry here serves: only the calls the app
 * makes (with, load, placeholder, centerCrop, crossFade, into). A resource id is shown at once; a
 * URL is fetched and decoded off the main thread and shown when it arrives. The placeholder shows
 * first, and stays when the load fails.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Glide {
    private static final ExecutorService FETCHER = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Loads are not tied to the context's lifecycle here. */
    public static Glide with(Context context) {
        return new Glide();
    }

    public Request load(Integer resourceId) {
        return new Request(resourceId, null);
    }

    public Request load(String url) {
        return new Request(null, url);
    }

    public static class Request {
        private final Integer resourceId;
        private final String url;
        private int placeholder;
        private boolean centerCrop;

        Request(Integer resourceId, String url) {
            this.resourceId = resourceId;
            this.url = url;
        }

        public Request placeholder(int resourceId) {
            placeholder = resourceId;
            return this;
        }

        public Request centerCrop() {
            centerCrop = true;
            return this;
        }

        /** A fade needs a renderer's animation; the image is shown at once. */
        public Request crossFade() {
            return this;
        }

        public void into(final ImageView view) {
            if (centerCrop) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            view.setTag(this);
            if (resourceId != null) {
                view.setImageResource(resourceId);
                return;
            }
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            } else {
                view.setImageDrawable(null);
            }
            FETCHER.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = fetch(url);
                    if (bitmap == null) {
                        return;
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // A view recycled for another load meanwhile keeps that one.
                            if (view.getTag() == Request.this) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }

        private static Bitmap fetch(String url) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.w("Glide", "load failed: " + url + ": " + e);
                return null;
            }
        }
    }
}
