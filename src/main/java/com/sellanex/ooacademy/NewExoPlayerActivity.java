/*
 * Plays one video from the server's video gallery with ExoPlayer and custom controls. onCreate
 * builds the stream URL from the "filename" extra, creates a SimpleExoPlayer around a
 * DefaultTrackSelector, attaches it to the PlayerView and starts playback at once. Controls found
 * inside the player view seek by ten seconds, change speed from a list, switch fullscreen by
 * changing orientation and system UI flags, and open a track selection dialog. The player is
 * shared by every handler. onPause saves the play-when-ready flag and pauses, onResume restores
 * the flag, and onDestroy releases the player and sets the field to null.
 */
package com.sellanex.ooacademy;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sellanex.ooacademy.video_helper.TrackSelectionDialog;

public class NewExoPlayerActivity extends AppCompatActivity {
    SimpleExoPlayer simpleExoPlayer;
    PlayerView playerView;
    private DefaultTrackSelector trackSelector;
    private boolean isShowingTrackSelectionDialog;
    String SelectedTopic,video_url;
    private String filenameurl;


    /**
     * The list index is the "which" value the speed dialog receives. Index 3, "Normal", maps to 1x
     * and hides the speed label; every other index shows its rate in the label.
     */
    String[] speed = {"0.25x","0.5x", "0.75x", "Normal", "1.25x", "1.5x", "2x"};

    /** Playback goes on at resume only if it was on when the screen paused. */
    @Override
    protected void onResume() {
        super.onResume();
        // This relies on simpleExoPlayer being non-null: it is created in onCreate, which runs
        // before onResume, and is released only in onDestroy. On the first resume, playWhenReady
        // is still its initial true value.
        simpleExoPlayer.setPlayWhenReady(playWhenReady);
    }

    @Override
    protected void onPause() {
        // The flag is read before pausing, because pause() itself clears it. A video that was
        // playing when the screen left therefore resumes when it comes back, and a paused one
        // stays paused.
        playWhenReady = simpleExoPlayer.getPlayWhenReady();
        simpleExoPlayer.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Saves the play flag, position and window index into fields, then releases the player.
     * Setting simpleExoPlayer to null makes a second call do nothing.
     */
    protected void releasePlayer() {

        if (simpleExoPlayer != null) {
            playWhenReady = simpleExoPlayer.getPlayWhenReady();
            playBackPosition = simpleExoPlayer.getCurrentPosition();
            currentWindow = simpleExoPlayer.getCurrentWindowIndex();
            simpleExoPlayer.release();
            simpleExoPlayer = null;
            trackSelector = null;
        }


    }

    /**
     * LOW_PROFILE dims the bars and the other flags hide the status and navigation bars.
     * IMMERSIVE_STICKY lets a swipe show them briefly, after which they hide again.
     */
    private void hideSystemUi() {
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE

                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Tracks which fullscreen state the toggle button is in; it starts false, matching the
     * portrait layout.
     */
    boolean fullscreen = false;
    boolean playWhenReady = true;
    int currentWindow = 0;
    long playBackPosition = 0;
    private String videoID;
    private String videoPrice;
    private String videoTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_exo_player);

        Intent i = getIntent();
        videoID = i.getStringExtra("video_id");
        videoPrice = i.getStringExtra("video_price");
        videoTitle = i.getStringExtra("video_title");
        SelectedTopic = i.getStringExtra("class_id");
        filenameurl = i.getStringExtra("filename");


        // The URL is the fixed gallery base followed by the filename extra. Because this uses
        // string concatenation, a missing extra appends the text "null".
        video_url = "https://portal.example/android_ooacademy/web-ooacademy/OfflineVideoGallery/"+filenameurl ;


        trackSelector = new DefaultTrackSelector(this);


       playerView = findViewById(R.id.exoPlayerView);


        // This selector is the one passed to the builder, and it is also the one the track
        // selection dialog later inspects.
        trackSelector = new DefaultTrackSelector(this);
        simpleExoPlayer = new SimpleExoPlayer.Builder(this)
                .setTrackSelector(trackSelector)
                .build();

        playerView= findViewById(R.id.exoPlayerView);
        playerView.setPlayer(simpleExoPlayer);

        MediaItem mediaItem = MediaItem.fromUri(video_url);

        // The item must be added before prepare, which starts loading it. play then sets
        // play-when-ready so playback begins as soon as the player is ready.
        simpleExoPlayer.addMediaItem(mediaItem);
        simpleExoPlayer.prepare();
        simpleExoPlayer.play();

        // These controls are looked up inside playerView rather than the activity because they
        // belong to the player's controller layout.
        ImageView fwd = playerView.findViewById(R.id.fwd);
        ImageView rew = playerView.findViewById(R.id.rew);
        ImageView exo_track_selection_view = playerView.findViewById(R.id.exo_track_selection_view);
        ImageView exo_playback_speed = playerView.findViewById(R.id.exo_playback_speed);

        TextView speedTxt = playerView.findViewById(R.id.speed);

        exo_playback_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(NewExoPlayerActivity.this);
                builder.setTitle("Set Speed");
                builder.setItems(speed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each branch sets both the label and the playback rate. For example,
                        // which 5 is "1.5x": the label shows "1.5X" and the player gets
                        // PlaybackParameters(1.5f).
                        if (which == 0){
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.25X");
                            PlaybackParameters playbackParameters = new PlaybackParameters(0.25f);
                            simpleExoPlayer.setPlaybackParameters(playbackParameters);

                        }
                        if (which == 1){
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.5X");
                            PlaybackParameters playbackParameters = new PlaybackParameters(0.5f);
                            simpleExoPlayer.setPlaybackParameters(playbackParameters);

                        }
                        if (which == 2){
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.75X");
                            PlaybackParameters playbackParameters = new PlaybackParameters(0.75f);
                            simpleExoPlayer.setPlaybackParameters(playbackParameters);
                        }
                        if (which == 3) {
                            speedTxt.setVisibility(View.GONE);
                            PlaybackParameters playbackParameters = new PlaybackParameters(1f);
                            simpleExoPlayer.setPlaybackParameters(playbackParameters);
                        }
                        if (which == 4) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("1.25X");
                            PlaybackParameters playbackParameters = new PlaybackParameters(1.25f);
                            simpleExoPlayer.setPlaybackParameters(playbackParameters);
                        }
                        if (which == 5) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("1.5X");
                            PlaybackParameters playbackParameters = new PlaybackParameters(1.5f);
                            simpleExoPlayer.setPlaybackParameters(playbackParameters);
                        }
                        if (which == 6) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("2X");
                            PlaybackParameters playbackParameters = new PlaybackParameters(2f);
                            simpleExoPlayer.setPlaybackParameters(playbackParameters);
                        }
                    }
                });

                builder.show();
            }
        });


        fwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // video forward time is (Current time+(10 * 1000l))
                simpleExoPlayer.seekTo(simpleExoPlayer.getCurrentPosition() + (10 * 1000L));
            }
        });
        rew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // video reverse time is (Current time-(10 * 1000l))
                if (simpleExoPlayer.getCurrentPosition() - (10 * 1000L) < 0) {
                    simpleExoPlayer.seekTo(0);
                } else {
                    simpleExoPlayer.seekTo(simpleExoPlayer.getCurrentPosition() - (10 * 1000L));
                }
            }
        });


        ImageView fullscreenButton = playerView.findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving fullscreen clears the system UI flags, shows the action bar and forces
                // portrait; entering fullscreen does the reverse and forces landscape. Both
                // branches cast the layout params to RelativeLayout.LayoutParams, so the player
                // view's parent must be a RelativeLayout.
                if (fullscreen) {
                    fullscreenButton.setImageDrawable(ContextCompat.getDrawable(NewExoPlayerActivity.this, R.drawable.exo_controls_fullscreen_enter));
                    getWindow().getDecorView().setSystemUiVisibility(0);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().show();
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    playerView.setLayoutParams(params);
                    fullscreen = false;
                } else {
                    fullscreenButton.setImageDrawable(ContextCompat.getDrawable(NewExoPlayerActivity.this, R.drawable.exo_controls_fullscreen_exit));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().hide();
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    playerView.setLayoutParams(params);
                    fullscreen = true;
                }
            }
        });

        //play button click
        findViewById(R.id.exo_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleExoPlayer.play();
            }
        });
        //pause button click
        findViewById(R.id.exo_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleExoPlayer.pause();
            }
        });

        simpleExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
            }
        });

        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
            }
        });
        exo_track_selection_view.setOnClickListener(
                view -> {
                    // The flag keeps a second dialog from opening while one is showing, and the
                    // dismiss callback resets it. The dialog opens only when
                    // TrackSelectionDialog.willHaveContent reports something for the current
                    // selector.
                    if (!isShowingTrackSelectionDialog
                            && TrackSelectionDialog.willHaveContent(trackSelector)) {
                        isShowingTrackSelectionDialog = true;

                        TrackSelectionDialog trackSelectionDialog =
                                TrackSelectionDialog.createForTrackSelector(
                                        trackSelector, (dismissedDialog) -> isShowingTrackSelectionDialog = false);

                        // A null tag means the fragment manager cannot later look this dialog up
                        // by tag.
                        trackSelectionDialog.show(getSupportFragmentManager(), /* tag= */ null);

                    }
                });


    }
}
