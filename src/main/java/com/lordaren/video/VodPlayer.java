/*
 * Plays one video of a video-on-demand item in the PlayKit player, lets the user switch among the
 * item's chapters, mark the item as a favorite and send playback to a Cast receiver. onCreate
 * reads the item from JSON and builds an HLS manifest URL from the current entry id. playVod wraps
 * that URL in a media entry and the shared config, then calls prepare and play; changeMedia
 * repeats this for a chosen chapter after logging an analytics event. VIDEO_ID, VIDEO_ID_ZH,
 * VIDEO_URL and chapter_name are shared by chapter clicks, playback, Cast loading and history
 * writing, so the ids must be set before the URL is rebuilt. Each pause writes the playback
 * position to the history table, and Cast session callbacks toggle the casting flag that keeps
 * local controls hidden.
 */
package com.lordaren.video;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.google.gson.Gson;
import com.kaltura.playkit.PKEvent;
import com.kaltura.playkit.PKMediaConfig;
import com.kaltura.playkit.PKMediaEntry;
import com.kaltura.playkit.PKMediaFormat;
import com.kaltura.playkit.PKMediaSource;
import com.kaltura.playkit.PlayKitManager;
import com.kaltura.playkit.Player;
import com.kaltura.playkit.PlayerEvent;
import com.lordaren.video.adapter.VodChapterAdapter;
import com.lordaren.video.object.MediaItem;
import com.lordaren.video.object.ObjVodContent;
import com.lordaren.video.utils.DBHelper;
import com.lordaren.video.view.PlaybackControlsView;

import java.util.ArrayList;
import java.util.List;

public class VodPlayer extends AppCompatActivity {

    public static final String EXT_VIDEO_ID = "EXT_VIDEO_ID";
    public static final String EXT_VOD_OBJECT = "EXT_VOD_OBJECT";
    /**
     * VIDEO_ID and VIDEO_ID_ZH are always assigned together in this class; VIDEO_ID feeds the
     * player, the URL and analytics, and VIDEO_ID_ZH keys the history row.
     */
    private String VIDEO_ID, VIDEO_ID_ZH, VIDEO_URL;
    private String chapter_name ="";
    private Player player;
    private PlaybackControlsView controlsView;
    private PKMediaConfig mediaConfig;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set true by the player's PLAY event and false by PAUSE; onResume reads it to decide whether
     * to start playback again.
     */
    private boolean nowPlaying = false;
    private CastContext mCastContext;
    private CastSession mCastSession;
    private PlaybackState mPlaybackState;
    private MediaItem mSelectedMedia;
    private boolean isFullscreen=false;
    /**
     * True from a Cast session starting or resuming until it fails or ends; while true, a tap on
     * the player cannot bring the local controls back.
     */
    private boolean casting=false;
    private View mDecorView;
    private SharedPreferences mPref;
    private SessionManager mSessionManager;
    private DBHelper mDBHelper;
    private SQLiteDatabase db;
    boolean isFav=false;
    private Handler handler = new Handler();
    public MediaRouteButton mMediaRouteButton;
    private RecyclerView chapter_list;
    private VodChapterAdapter mChapterAdapter;
    private ObjVodContent mContent;
    /**
     * Posted 5000 ms after a tap shows the controls; it hides the controls but leaves the Cast
     * button VISIBLE, whereas hiding by tap hides both.
     */
    private Runnable hideControl = new Runnable() {
        @Override
        public void run() {
            controlsView.setVisibility(View.GONE);
            mMediaRouteButton.setVisibility(View.VISIBLE);
        }
    };
    private final SessionManagerListener<CastSession> mSessionManagerListener =
            new SessionManagerListenerImpl();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSessionManager = CastContext.getSharedInstance(this).getSessionManager();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vod_player);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mMediaRouteButton = findViewById(R.id.media_route_button);
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mMediaRouteButton);

        mCastContext = CastContext.getSharedInstance(this);
        // Passing true to endCurrentSession also stops casting on the receiver, so the screen
        // starts with local playback.
        mCastContext.getSessionManager().endCurrentSession(true);
        // The listener is registered only after that end request, and it is the only place that
        // reacts to sessions starting, resuming or ending. onDestroy removes it.
        mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener,
                CastSession.class);

        // Opening in landscape goes straight to fullscreen, whose hideSystemUI reads mDecorView.
        mDecorView=getWindow().getDecorView();
        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){fullscreenOn();}

        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        mDBHelper = new DBHelper(this);
        db=mDBHelper.getWritableDatabase();
        // Each creation of this screen lowers the stored active count by one, stopping at zero.
        setActiveCount();

        Glide.with(this).load(R.mipmap.bg_main).centerCrop().into((ImageView)findViewById(R.id.main_bg));

        // Used only when no content object is passed; if EXT_VOD_OBJECT is also present, the ids
        // are replaced below.
        if(getIntent().hasExtra(EXT_VIDEO_ID))
            VIDEO_ID_ZH = VIDEO_ID = getIntent().getExtras().getString(EXT_VIDEO_ID);

        if(getIntent().hasExtra(EXT_VOD_OBJECT)){
            mContent = new Gson().fromJson(getIntent().getStringExtra(EXT_VOD_OBJECT), ObjVodContent.class);
            // The first video is played first, so the content needs at least one video or get(0)
            // throws.
            VIDEO_ID_ZH = VIDEO_ID = mContent.videos.get(0).kaltura_id;
            chapter_name = mContent.videos.get(0).name;
            ((TextView)findViewById(R.id.txt_title)).setText(mContent.name);
            ((TextView)findViewById(R.id.txt_desc)).setText(mContent.description);
            // The URL changes only in the entry id; changeMedia builds the same string, so any
            // change to the format has to be made in both places.
            VIDEO_URL = "https://api.vodstream.example:8443/p/102/sp/10200/playManifest/entryId/"+VIDEO_ID+"/flavorIds/0_081k6nbe,0_sqbuzy24,0_n3cvpvzc/format/applehttp/protocol/https/video.m3u8";
            Log.d("VIDEO_URL",VIDEO_URL);
        }

        // Create the  media configuration
        mediaConfig = new PKMediaConfig();

        // Instantiate the player
        player = PlayKitManager.loadPlayer(this, null);

        // Add tha player view to our layout
        addPlayerToView();

        // Start loading and playout of the content
        playVod();

        // The controls start hidden; a tap on player_root shows them.
        controlsView.setVisibility(View.GONE);
        controlsView.setOnFullscreenPressedListener(new PlaybackControlsView.OnFullscreenPressedListener() {
            @Override
            public boolean onFullscreenPressed() {
                // isFullscreen tracks only this button's toggles; the value returned is true after
                // entering fullscreen and false after leaving it.
                if(!isFullscreen){
                    fullscreenOn();
                    isFullscreen=true;
                }else {
                    fullscreenOff();
                    isFullscreen=false;
                    return false;
                }
                return true;
            }
        });

        // The chapter strip is set up only when the item has more than one video; with one video
        // chapter_list stays null and the list keeps its layout visibility.
        if(mContent.videos.size()>1){
            chapter_list = findViewById(R.id.chapter_list);
            mChapterAdapter = new VodChapterAdapter(this, mContent.videos);
            mChapterAdapter.setOnItemClickedListener(new VodChapterAdapter.OnItemClickedListener() {
                @Override
                public boolean onItemClickedListener(int position) {
                    // The ids and chapter name must be updated first, because changeMedia builds
                    // the URL and the analytics item from these fields.
                    VIDEO_ID_ZH = VIDEO_ID = mContent.videos.get(position).kaltura_id;
                    chapter_name = mContent.videos.get(position).name;
                    changeMedia();
                    return true;
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            layoutManager.scrollToPosition(0);
            chapter_list.setLayoutManager(layoutManager);
            chapter_list.setVisibility(View.VISIBLE);
            chapter_list.setAdapter(mChapterAdapter);
        }

        // Favorites are keyed by the content id rather than a chapter's id, so one row covers all
        // chapters; the icon and isFav start from whether a row exists.
        Cursor mCursor = db.query("favorite", new String[] {"video_id","dtm_update"},"video_id=?",new String[] {""+mContent.id},null, null, null);
        if(mCursor!=null&&mCursor.getCount()>0) {
            ((ImageView) findViewById(R.id.btn_fav)).setImageResource(R.mipmap.myfav_on);
            isFav=true;
        }
        if(mCursor!=null) {
            mCursor.close();
        }

        findViewById(R.id.btn_fav).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // isFav keeps the icon and the table in step without querying again; deletion and
                // insertion both use the same content id.
                if(isFav){
                    db.execSQL("DELETE FROM favorite WHERE video_id=?", new Object[] {""+mContent.id});
                    ((ImageView) findViewById(R.id.btn_fav)).setImageResource(R.mipmap.myfav_off);
                    isFav=false;
                }else{
                    ContentValues values = new ContentValues();
                    values.put("video_id", mContent.id);
                    values.put("dtm_update", System.currentTimeMillis());
                    db.insert("favorite", null, values);
                    ((ImageView) findViewById(R.id.btn_fav)).setImageResource(R.mipmap.myfav_on);
                    isFav=true;
                }
            }
        });
    }

    /**
     * Adds the player's view to player_root and binds the controls to the player; it has to run
     * before onCreate uses controlsView.
     */
    private void addPlayerToView(){

        LinearLayout layout = findViewById(R.id.player_root);
        layout.addView(player.getView());
        controlsView = findViewById(R.id.playerControls);
        controlsView.setPlayer(player);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the controls are visible, both views are hidden and any pending auto-hide
                // is cancelled so it can't fire later; when they are hidden and not casting, both
                // are shown and hidden again after 5 s. A tap while casting with the controls
                // hidden does nothing.
                if(controlsView.getVisibility()==View.VISIBLE){
                    controlsView.setVisibility(View.GONE);
                    mMediaRouteButton.setVisibility(View.GONE);
                    handler.removeCallbacks(hideControl);
                } else if(!casting){
                    controlsView.setVisibility(View.VISIBLE);
                    mMediaRouteButton.setVisibility(View.VISIBLE);
                    handler.postDelayed(hideControl,5000);
                }
            }
        });

        // Track whether playback is running
        player.addEventListener(new PKEvent.Listener() {
            @Override
            public void onEvent(PKEvent event)
            {
                nowPlaying=true;
            }
        }, PlayerEvent.Type.PLAY);

        player.addEventListener(new PKEvent.Listener() {
            @Override
            public void onEvent(PKEvent event) {
                nowPlaying=false;
            }
        }, PlayerEvent.Type.PAUSE);

        // Registered to player state changed event.
        player.addStateChangeListener(new PKEvent.Listener(){
            @Override
            public void onEvent(PKEvent event) {
                if (event instanceof PlayerEvent.StateChanged){
                    PlayerEvent.StateChanged stateChangedEvent = (PlayerEvent.StateChanged)event;
                    // Each state change is passed to the controls so they can reflect the player's
                    // new state.
                    if( controlsView != null){
                        controlsView.setPlayerState(stateChangedEvent.newState);
                    }
                }
            }
        });

    }

    /**
     * Stops only if playback is running, rebuilds the URL from the VIDEO_ID the chapter click just
     * set, logs SELECT_CONTENT, then plays through the same playVod path as the first load.
     */
    private void changeMedia(){
        if (player.isPlaying())
            player.stop();
        VIDEO_URL = "https://api.vodstream.example:8443/p/102/sp/10200/playManifest/entryId/"+VIDEO_ID+"/flavorIds/0_081k6nbe,0_sqbuzy24,0_n3cvpvzc/format/applehttp/protocol/https/video.m3u8";
        Log.d("VIDEO_URL",VIDEO_URL);
        Bundle bundle = new Bundle();
        // The transaction id joins the app UUID, the key and whole seconds; for example, 1,234,567
        // ms becomes 1234.
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, MyApplication.getUUID()+"-"+ MyApplication.getKEY()+"-"+(System.currentTimeMillis()/1000));
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, VIDEO_ID);
        // For example, content "Course" with chapter "Part 2" logs "Course - Part 2".
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, mContent.name + " - " + chapter_name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PlayVod");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
        playVod();
    }

    private PKMediaEntry createMediaEntry() {
        PKMediaEntry mediaEntry = new PKMediaEntry();
        // The entry and its single source both take VIDEO_ID as their id, so VIDEO_URL must
        // already be built for that id.
        mediaEntry.setId(VIDEO_ID);
        mediaEntry.setMediaType(PKMediaEntry.MediaEntryType.Vod);

        List<PKMediaSource> mediaSources = createMediaSources();
        mediaEntry.setSources(mediaSources);
        return mediaEntry;
    }

    private List<PKMediaSource> createMediaSources() {
        List<PKMediaSource> mediaSources = new ArrayList<>();
        PKMediaSource mediaSource = new PKMediaSource();
        mediaSource.setId(VIDEO_ID);
        mediaSource.setUrl(VIDEO_URL);
        // Only one HLS source is offered, so the player has no other format to fall back to.
        mediaSource.setMediaFormat(PKMediaFormat.hls);
        mediaSources.add(mediaSource);
        return mediaSources;
    }


    private void playVod(){

        PKMediaEntry mediaEntry = createMediaEntry();
        // The one mediaConfig is reused, with its entry replaced each call; the start position is
        // always 0, so each load and chapter change starts at the beginning, and the saved history
        // position is not applied here.
        mediaConfig.setMediaEntry(mediaEntry);
        mediaConfig.setStartPosition(0L);
        // Create the media Object with the provided parameters
        player.prepare(mediaConfig);
        player.play();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape always goes fullscreen; portrait leaves fullscreen only when the button has
        // not turned it on, so a fullscreen chosen with the button survives rotation to portrait.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            fullscreenOn();
        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !isFullscreen){
            fullscreenOff();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Runs before the player is paused, so the history row gets the position reached when the
        // screen was left.
        saveHistory();
        if(controlsView != null){
            controlsView.release();
        }
        if(player != null){
            player.onApplicationPaused();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if(player != null){
            player.onApplicationResumed();
            // nowPlaying holds whichever of PLAY or PAUSE came last before the screen was paused.
            if(nowPlaying){
                player.play();
                controlsView.setPlaying(true);
            }else{
                controlsView.setPlaying(false);
            }
        }

        if(controlsView != null){
            controlsView.resume();
        }
    }

    @Override
    protected void onDestroy(){
        // The shared CastContext outlives this screen, so the listener added in onCreate goes here.
        mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener,
                CastSession.class);
        if(player != null){
            player.destroy();
        }
        super.onDestroy();
    }
    private void saveHistory(){
        // Falls back to 0 when there is no player.
        if(player !=null) {
            saveHistory(player.getCurrentPosition());
        }else{
            saveHistory(0);
        }
    }

    private void saveHistory(long timer){
        Log.d("debug","saveHistory("+timer+")");
        ContentValues values = new ContentValues();
        values.put("video_id", VIDEO_ID_ZH);
        values.put("last_time", timer);
        values.put("dtm_update", System.currentTimeMillis());
        Log.d("debug","save "+VIDEO_ID_ZH+", "+ timer +", "+System.currentTimeMillis());
        // Deleting before inserting keeps at most one history row per video id, with a fresh
        // dtm_update.
        db.delete("history", "video_id=?", new String[] {String.valueOf(VIDEO_ID_ZH)});
        db.insert("history", null, values);
    }
    private void fullscreenOn(){
        // The same view as in fullscreenOff; only the height changes, MATCH_PARENT here and
        // WRAP_CONTENT there.
        findViewById(R.id.video_size).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        hideSystemUI();
    }
    private void fullscreenOff(){
        findViewById(R.id.video_size).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        showSystemUI();
    }
    private void hideSystemUI() {
        // The IMMERSIVE flag exists only from KitKat on, so older versions get the same flags
        // without it.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
            else{
                mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
    private void showSystemUI() {
        // Clearing every flag except LAYOUT_STABLE brings the status and navigation bars back.
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private int getActiveCount() {
        // Starts at 10 when nothing has been stored.
        return mPref.getInt("pref_active_count", 10);
    }
    private void setActiveCount() {
        // Decrements only while the result stays non-negative: 10 becomes 9, 1 becomes 0, and 0
        // stays 0.
        if(getActiveCount()-1>=0)
            mPref.edit().putInt("pref_active_count", getActiveCount()-1).apply();
    }

    /**
     * Stores the session, blocks local controls and loads the current VIDEO_URL on the receiver
     * from position 0 with autoplay.
     */
    private void onApplicationConnected(CastSession castSession) {
        mCastSession = castSession;
        casting=true;
        loadRemoteMedia(0, true);
    }
    /**
     * Started and resumed sessions connect; start failure, resume failure, ending and ended
     * disconnect; starting, suspended and resuming do nothing. Disconnecting only clears casting
     * and does not restart local playback.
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
            casting=false;
        }
    }

    /**
     * A new MediaItem is built on each call from the current VIDEO_URL and the content name, so
     * the receiver gets whichever chapter is selected at that moment.
     */
    private MediaInfo buildMediaInfo() {
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        mSelectedMedia = new MediaItem();
        mSelectedMedia.setUrl(VIDEO_URL);
        mSelectedMedia.setContentType("hls");
        mSelectedMedia.setTitle(mContent.name);

        movieMetadata.putString(MediaMetadata.KEY_TITLE, mSelectedMedia.getTitle());
        return new MediaInfo.Builder(mSelectedMedia.getUrl())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("hls")
                .setMetadata(movieMetadata)
                .setStreamDuration(mSelectedMedia.getDuration() * 1000)
                .build();
    }
    private void loadRemoteMedia(int position, boolean autoPlay) {
        // Without a session or a remote client, the method returns and nothing is sent to the
        // receiver.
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
                // paused at most once per load and is not paused if the user resumes playback on
                // the phone later.
                remoteMediaClient.removeListener(this);
                if(player.isPlaying()){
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
        remoteMediaClient.load(buildMediaInfo(),autoPlay,position);
    }

}
