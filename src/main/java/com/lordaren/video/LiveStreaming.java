/*
 * Plays one of two live HLS channels with the PlayKit player, shows that channel's programme
 * timetable for a chosen day, and hands playback to a Cast device when a session connects.
 * onCreate reads the channel from the intent, which fixes VIDEO_ID and VIDEO_URL for both the
 * local media entry and the Cast MediaInfo, then builds the timetable list, the player and its
 * controls. The selected day lives in mTimeTblDate, and each change reruns AsyncGetTimeTable,
 * whose result is copied into the list the adapter holds. Cast session callbacks set the casting
 * flag and load the stream remotely, while lifecycle methods pause, resume and destroy the player.
 */
package com.lordaren.video;

import android.content.res.Configuration;
import android.media.session.PlaybackState;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kaltura.playkit.PKEvent;
import com.kaltura.playkit.PKMediaConfig;
import com.kaltura.playkit.PKMediaEntry;
import com.kaltura.playkit.PKMediaFormat;
import com.kaltura.playkit.PKMediaSource;
import com.kaltura.playkit.PlayKitManager;
import com.kaltura.playkit.Player;
import com.kaltura.playkit.PlayerEvent;
import com.lordaren.video.adapter.LiveTimetableAdapter;
import com.lordaren.video.connector.Timetable_API;
import com.lordaren.video.object.MediaItem;
import com.lordaren.video.object.ObjTimeTable;
import com.lordaren.video.utils.Utils;
import com.lordaren.video.view.PlaybackControlsView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LiveStreaming extends AppCompatActivity {

    /**
     * Channel codes passed in the EXT_STREAM_CHANNEL extra; onCreate maps each one to its id, URL
     * and title.
     */
    public static final int STREAM_HK = 1;
    public static final int STREAM_US = 2;
    public static final String EXT_STREAM_CHANNEL   = "EXT_STREAM_CHANNEL";

    public static final String STREAMING_URL_HK = "https://cdn.video-host.example/hlsme/ctv_hk.m3u8";
    public static final String STREAMING_URL_US = "https://cdn-us.video-host.example/hlsme/ctv_us.m3u8";
    /**
     * Used as the PlayKit entry id, the source id and the analytics item id for the matching
     * channel.
     */
    public static final String STREAMING_ID_HK = "0_i68sknz2";
    public static final String STREAMING_ID_US = "0_kie9rmvz";

    /**
     * Set in onCreate; AsyncGetTimeTable also reads it and requests "HK" for STREAM_HK and "US"
     * for every other value.
     */
    private int STREAM_ID;
    private String VIDEO_ID = null;
    private String VIDEO_URL = null;
    private View mDecorView;

    private FirebaseAnalytics mFirebaseAnalytics;
    private Player player;
    private PlaybackControlsView controlsView;
    /**
     * Set by PLAY events and cleared by PAUSE events, so onResume restarts playback only if it was
     * running when the screen went to the background.
     */
    private boolean nowPlaying = false;
    /**
     * Makes the seek toward the live edge happen on the first CAN_PLAY event only, not each time
     * the player becomes playable again.
     */
    private boolean firstplay = true;
    private PKMediaConfig mediaConfig;

    /**
     * True while a Cast session is connected; while it is set, tapping the player does not bring
     * the controls back.
     */
    private boolean casting = false;
    /**
     * Tracks fullscreen requested with the controls button only; rotating to landscape enters
     * fullscreen without setting it.
     */
    private boolean isFullscreen = false;

    // Casting
    private CastContext mCastContext;
    private SessionManager mSessionManager;
    private CastSession mCastSession;
    private MediaItem mSelectedMedia;
    public MediaRouteButton mMediaRouteButton;
    private PlaybackState mPlaybackState;

    /**
     * Day whose timetable is shown; the day buttons move it, and the background task reads it when
     * building the request.
     */
    private Calendar mTimeTblDate;
    private ObjTimeTable mObjTimeTable;
    private LiveTimetableAdapter TimeTableAdapter;
    /**
     * The list instance the adapter was built with; results are copied into it rather than
     * replacing it, so the adapter keeps seeing each update.
     */
    private ArrayList<ObjTimeTable.ObjProgramme> objProgrammes;
    private RecyclerView timetbl_list;
    private TextView timetbl_date;
    /**
     * Parses date strings into midnight-based times, so the button limits compare whole days and
     * ignore the time of day.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);

    private Handler handler = new Handler();
    /**
     * Posted 5000 ms after a tap shows the controls; it hides the controls but leaves the route
     * button visible so casting can still be started.
     */
    private Runnable hideControl = new Runnable() {
        @Override
        public void run() {
            controlsView.setVisibility(View.GONE);
            mMediaRouteButton.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //casting
        mSessionManager = CastContext.getSharedInstance(this).getSessionManager();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livestreaming);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //casting init
        mMediaRouteButton = findViewById(R.id.media_route_button);
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mMediaRouteButton);
        mCastContext = CastContext.getSharedInstance(this);
        mCastContext.registerLifecycleCallbacksBeforeIceCreamSandwich(this, savedInstanceState);
        mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener, CastSession.class);

        // fullscreenOn reads mDecorView, so it is set before the landscape check.
        mDecorView = getWindow().getDecorView();
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreenOn();
        }

        Glide.with(this)
                .load(R.mipmap.bg_main)
                .centerCrop()
                .into((ImageView)findViewById(R.id.main_bg));


        // Values other than STREAM_HK and STREAM_US leave VIDEO_ID and VIDEO_URL null and the
        // title text unchanged.
        STREAM_ID = getIntent().getExtras().getInt(EXT_STREAM_CHANNEL);
        if(STREAM_ID == STREAM_HK) {
            VIDEO_ID = STREAMING_ID_HK;
            VIDEO_URL =STREAMING_URL_HK;
            ((TextView)findViewById(R.id.title)).setText("直播 - 香港創世");
        } else if(STREAM_ID == STREAM_US) {
            VIDEO_ID = STREAMING_ID_US;
            VIDEO_URL =STREAMING_URL_US;
            ((TextView)findViewById(R.id.title)).setText("直播 - 美國創世");
        }

        // Uses the same hyphen-joined UUID, key and seconds id as the contact screen, with the
        // channel id and the title as item fields.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, MyApplication.getUUID()+"-"+MyApplication.getKEY()+"-"+System.currentTimeMillis()/1000);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, VIDEO_ID);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, ((TextView)findViewById(R.id.title)).getText().toString());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PlayLiveStream");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        timetbl_date = findViewById(R.id.txt_date);

        timetbl_list = findViewById(R.id.timetbl_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.scrollToPosition(0);
        timetbl_list.setLayoutManager(layoutManager);

        // The empty ObjTimeTable supplies the list shared with the adapter; mObjTimeTable is later
        // replaced by each result, but objProgrammes keeps pointing at this first list.
        mObjTimeTable = new ObjTimeTable();
        objProgrammes = mObjTimeTable.programmes;
        TimeTableAdapter = new LiveTimetableAdapter(this, objProgrammes);
        timetbl_list.setAdapter(TimeTableAdapter);

        mTimeTblDate = Calendar.getInstance();
        getTimeTable(mTimeTblDate);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeTblDate.add(Calendar.DATE, -1);
                getTimeTable(mTimeTblDate);
                try {
                    // Example: one press back from today gives a difference of 86,400,000 ms,
                    // which meets the one-day limit, so the button hides and yesterday is the
                    // earliest reachable day.
                    if((dateFormat.parse(Utils.getDateNow()).getTime()-dateFormat.parse(Utils.getDateString(mTimeTblDate)).getTime())>=1*24*60*60*1000) {
                        findViewById(R.id.btn_prev).setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeTblDate.add(Calendar.DATE, 1);
                getTimeTable(mTimeTblDate);
                try {
                    // The button hides once the selected day is 15 or more days ahead; 15 days is
                    // 1,296,000,000 ms, which still fits in an int, so fifteen presses from today
                    // reach the limit.
                    if((dateFormat.parse(Utils.getDateString(mTimeTblDate)).getTime()-dateFormat.parse(Utils.getDateNow()).getTime())>=15*24*60*60*1000) {
                        findViewById(R.id.btn_next).setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A step in either direction re-shows the opposite button, because stepping back
                // from a limit is always allowed.
                findViewById(R.id.btn_prev).setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.btn_today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the Calendar with a fresh one for now and shows both buttons, since
                // today lies inside both limits.
                mTimeTblDate = Calendar.getInstance();
                getTimeTable(mTimeTblDate);
                findViewById(R.id.btn_prev).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
            }
        });

        // Order matters: the player must exist before addPlayerToView attaches its view and sets
        // controlsView, and controlsView must be set before the lines below use it.
        mediaConfig = new PKMediaConfig();
        player = PlayKitManager.loadPlayer(this, null);
        addPlayerToView();

        playLiveStreaming();
        controlsView.setVisibility(View.GONE);

        controlsView.setOnFullscreenPressedListener(new PlaybackControlsView.OnFullscreenPressedListener() {
            @Override
            public boolean onFullscreenPressed() {
                // Returns the new fullscreen state, true after entering and false after leaving,
                // and flips isFullscreen on each press.
                boolean result = false;

                if (!isFullscreen) {
                    fullscreenOn();
                    isFullscreen = true;
                    result = true;
                } else {
                    fullscreenOff();
                    isFullscreen = false;
                    result = false;
                }

                return result;
            }
        });
    }

    /**
     * A new task is made for each date change because an AsyncTask instance can run only once;
     * this field holds the latest one so it can be cancelled.
     */
    AsyncGetTimeTable getTimeTable = new AsyncGetTimeTable();

    private class AsyncGetTimeTable extends AsyncTask<Integer, Integer, ObjTimeTable> {

        /**
         * The ids parameter is unused; the request is built from the channel, the selected day as
         * a string and the current time from Utils.
         */
        protected ObjTimeTable doInBackground(Integer... ids) {
            Timetable_API api_timetable = Timetable_API.getInstance();
            String channel = "US";
            if(STREAM_ID==STREAM_HK) {
                channel = "HK";
            }
            return api_timetable.getTimeTable(channel, Utils.getDateString(mTimeTblDate), Utils.getTimeNow());
        }

        protected void onPostExecute(ObjTimeTable objTimeTableReturn) {
            // Null, unsuccessful or empty results are ignored, leaving the programmes already
            // shown in place.
            if(objTimeTableReturn!=null && objTimeTableReturn.success && objTimeTableReturn.programmes.size()!=0) {
                // For any day other than today every playing flag is cleared, so no row is marked
                // as on air.
                if(!Utils.getDateString(mTimeTblDate).equals(Utils.getDateNow())) {
                    for(int x=0; x<objTimeTableReturn.programmes.size(); x++) {
                        objTimeTableReturn.programmes.get(x).playing = false;
                    }
                }

                boolean dateChange = false;
                // A different date, or the first load while the date is still null, triggers a
                // full refresh; reloading the same date only rebinds the existing rows.
                if(mObjTimeTable.date==null || !mObjTimeTable.date.equals(objTimeTableReturn.date)) {
                    dateChange = true;
                }
                mObjTimeTable = objTimeTableReturn;

                // Copying into objProgrammes keeps the adapter's list equal to
                // mObjTimeTable.programmes.
                objProgrammes.clear();
                objProgrammes.addAll(objTimeTableReturn.programmes);
                if(dateChange) {
                    TimeTableAdapter.notifyDataSetChanged();
                } else {
                    TimeTableAdapter.notifyItemRangeChanged(0, mObjTimeTable.programmes.size());
                }

                // 找出正在播放的節目
                if(Utils.getDateString(mTimeTblDate).equals(Utils.getDateNow())) {
                    // The loop keeps the index of the last programme flagged as playing; with none
                    // flagged pos stays 0 and the list scrolls to the top.
                    int pos = 0;
                    int index = 0;
                    for (ObjTimeTable.ObjProgramme programme : mObjTimeTable.programmes) {
                        if (programme.playing) {
                            pos = index;
                        }
                        index++;
                    }
                    timetbl_list.scrollToPosition(pos);
                } else {
                    timetbl_list.scrollToPosition(0);
                }
            }
        }
    }

    private void getTimeTable(Calendar date) {
        // The header shows the date in the pattern from resources, followed by the weekday from
        // Utils.
        SimpleDateFormat dateformat = new SimpleDateFormat(getString(R.string.dateformat));
        timetbl_date.setText(dateformat.format(new Date(date.getTimeInMillis()))+" "+Utils.getWeekDay(this, date));
        // Drop any pending request before loading the newly selected date
        getTimeTable.cancel(true);
        getTimeTable = new AsyncGetTimeTable();
        getTimeTable.executeOnExecutor(Utils.TASK_EXECUTOR);
    }

    /**
     * Called once from onCreate; adds the player's view to player_root and binds the controls to
     * the same player.
     */
    private void addPlayerToView() {
        LinearLayout layout = findViewById(R.id.player_root);
        layout.addView(player.getView());

        controlsView = findViewById(R.id.playerControls);
        controlsView.setPlayer(player);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding by tap also cancels any pending auto-hide so it cannot fire later, and
                // showing is skipped entirely while casting.
                if (controlsView.getVisibility() == View.VISIBLE) {
                    controlsView.setVisibility(View.GONE);
                    mMediaRouteButton.setVisibility(View.GONE);
                    handler.removeCallbacks(hideControl);
                } else {
                    if(!casting) {
                        controlsView.setVisibility(View.VISIBLE);
                        mMediaRouteButton.setVisibility(View.VISIBLE);
                        handler.postDelayed(hideControl, 5000);
                    }
                }
            }
        });
    }

    /**
     * Builds a live entry with one HLS source; entry and source share VIDEO_ID, and VIDEO_URL is
     * the only stream address.
     */
    private PKMediaEntry createFirstMediaEntry() {
        PKMediaEntry mediaEntry = new PKMediaEntry();
        mediaEntry.setId(VIDEO_ID);
        mediaEntry.setMediaType(PKMediaEntry.MediaEntryType.Live);
        List<PKMediaSource> mediaSources = createMediaSources();
        mediaEntry.setSources(mediaSources);
        return mediaEntry;
    }

    private List<PKMediaSource> createMediaSources() {
        List<PKMediaSource> mediaSources = new ArrayList<PKMediaSource>();
        PKMediaSource mediaSource = new PKMediaSource();
        mediaSource.setId(VIDEO_ID);
        mediaSource.setUrl(VIDEO_URL);
        mediaSource.setMediaFormat(PKMediaFormat.hls);
        mediaSources.add(mediaSource);
        return mediaSources;
    }

    /**
     * Prepares the player and registers listeners; playback itself starts from the CAN_PLAY
     * listener, not from this method.
     */
    private void playLiveStreaming() {
        PKMediaEntry mediaEntry = createFirstMediaEntry();
        mediaConfig.setMediaEntry(mediaEntry);
        mediaConfig.setStartPosition(0L);
        player.prepare(mediaConfig);
        player.addEventListener(new PKEvent.Listener() {
            @Override
            public void onEvent(PKEvent event) {
                if(firstplay) {
                    // Seeks to 10 before the duration reported for the live window, which places
                    // playback near the live edge, then starts playing.
                    player.seekTo(player.getDuration() - 10);
                    player.play();
                    firstplay=false;
                }
            }
        }, PlayerEvent.Type.CAN_PLAY);

        player.addEventListener(new PKEvent.Listener() {
            @Override
            public void onEvent(PKEvent event) {
                nowPlaying=true;
            }
        }, PlayerEvent.Type.PLAY);

        player.addEventListener(new PKEvent.Listener() {
            @Override
            public void onEvent(PKEvent event) {
                nowPlaying=false;
            }
        }, PlayerEvent.Type.PAUSE);

        // Forwards each player state change to the controls so their display follows the player.
        player.addStateChangeListener(new PKEvent.Listener() {
            @Override
            public void onEvent(PKEvent event) {
                if (event instanceof PlayerEvent.StateChanged) {
                    PlayerEvent.StateChanged playerEvent = (PlayerEvent.StateChanged) event;
                    if (controlsView != null) {
                        controlsView.setPlayerState(playerEvent.newState);
                    }
                }

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape always enters fullscreen; portrait leaves it only when the button did not
        // request it, so a fullscreen chosen by button survives rotation back.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreenOn();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!isFullscreen) {
                fullscreenOff();
            }
        }
    }

    @Override
    public void onPause() {
        // Releases the controls, notifies the player and removes the Cast listener; onResume
        // reverses each of these steps.
        if (controlsView != null) {
            controlsView.release();
        }

        if (player != null) {
            player.onApplicationPaused();
        }

        //casting
        mCastContext.getSessionManager().removeSessionManagerListener(
                mSessionManagerListener, CastSession.class);

        super.onPause();
    }

    @Override
    public void onResume() {
        mCastContext.getSessionManager().addSessionManagerListener(
                mSessionManagerListener, CastSession.class);

        super.onResume();

        if (player != null) {
            player.onApplicationResumed();
            // Restarts playback only if the last player event before leaving was PLAY, and sets
            // the controls to the matching state.
            if(nowPlaying) {
                player.play();
                controlsView.setPlaying(true);
            } else {
                controlsView.setPlaying(false);
            }
        }

        if (controlsView != null) {
            controlsView.resume();
        }
    }

    /**
     * Fills the screen with the video container and hides the title bar and system bars;
     * fullscreenOff restores the wrap-content height, the title bar and the bars.
     */
    private void fullscreenOn() {
        findViewById(R.id.titleBar).setVisibility(View.GONE);
        findViewById(R.id.video_size).setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        hideSystemUI();
    }

    private void fullscreenOff() {
        findViewById(R.id.titleBar).setVisibility(View.VISIBLE);
        findViewById(R.id.video_size).setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        showSystemUI();
    }

    private void hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            // Older versions get the same flags without IMMERSIVE, which the platform offers only
            // from KitKat on.
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    private void showSystemUI() {
        // Keeping only LAYOUT_STABLE clears the hide and fullscreen flags that hideSystemUI set.
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
     }


    /**
     * A single listener instance, so the same object is added in onCreate and onResume and removed
     * in onPause.
     */
    private final SessionManagerListener<CastSession> mSessionManagerListener =
            new SessionManagerListenerImpl();


    @Override
    public void onStop() {
        // Ends the Cast session and stops casting on the receiver whenever this screen stops.
        mCastContext.getSessionManager().endCurrentSession(true);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.destroy();
        }
        super.onDestroy();
    }


    /**
     * Marks casting as active and loads the stream on the receiver from position 0 with autoplay.
     */
    private void onApplicationConnected(CastSession castSession) {
        mCastSession = castSession;
        casting = true;
        loadRemoteMedia(0, /* autoPlay */ true);
    }

    /**
     * The metadata carries only the title shown in the header; the stream type is live and the
     * content type hls, matching the local source.
     */
    private MediaInfo buildMediaInfo() {
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        mSelectedMedia =new MediaItem();
        mSelectedMedia.setUrl(VIDEO_URL);
        mSelectedMedia.setContentType("hls");
        mSelectedMedia.setTitle(((TextView)findViewById(R.id.title)).getText().toString());

        movieMetadata.putString(MediaMetadata.KEY_TITLE, mSelectedMedia.getTitle());

        return new MediaInfo.Builder(mSelectedMedia.getUrl())
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType("hls")
                .setMetadata(movieMetadata)
                .setStreamDuration(mSelectedMedia.getDuration() * 1000)
                .build();
    }


    private void loadRemoteMedia(int position, boolean autoPlay) {
        // Returns without action when there is no session or no remote media client.
        if (mCastSession == null) {
            return;
        }
        final RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.addListener(new RemoteMediaClient.Listener() {
            @Override
            public void onStatusUpdated() {
                // The listener removes itself on the first status update, so the local player is
                // paused once after the remote load responds, leaving only the receiver playing.
                remoteMediaClient.removeListener(this);
                if(player.isPlaying()) {
                    player.pause();
                }
            }

            @Override
            public void onMetadataUpdated() {
            }

            @Override
            public void onQueueStatusUpdated() {
            }

            @Override
            public void onPreloadStatusUpdated() {
            }

            @Override
            public void onSendingRemoteMediaRequest() {
            }

            @Override
            public void onAdBreakStatusUpdated() {

            }
        });
        remoteMediaClient.load(buildMediaInfo(), autoPlay, position);
    }


    /**
     * Start and resume count as connected; start failure, ending, end and resume failure count as
     * disconnected; starting, resuming and suspension change nothing.
     */
    private class SessionManagerListenerImpl implements SessionManagerListener<CastSession> {
        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            onApplicationConnected(session);
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
            onApplicationDisconnected();
        }

        @Override
        public void onSessionEnding(CastSession session) {
            onApplicationDisconnected();
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            onApplicationConnected(session);
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
            onApplicationDisconnected();
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            onApplicationDisconnected();
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        private void onApplicationDisconnected() {
            // Only clears the casting flag, so taps show the controls again; it does not restart
            // the local player.
            casting = false;
        }
    }

}
