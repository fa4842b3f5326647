/*
 * Binds a list of video records to RecyclerView rows, each showing title, category, class id and
 * file name plus a YouTube thumbnail fetched through the thumbnail API. onCreateViewHolder
 * inflates a row, and onBindViewHolder fills it and routes a tap on the row's container to
 * confirm. confirm shows a dialog, and OK opens one of two player activities depending on the
 * record's file name. The list given to the constructor is kept by reference, so rows and taps
 * read the caller's list.
 */
package com.sellanex.ooacademy.video_helper2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.sellanex.ooacademy.NewExoPlayerActivity;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.YoutubePlayerActivity;

import java.util.ArrayList;

public class YoutubeVideoAdapter2 extends RecyclerView.Adapter<YoutubeViewHolder2> {

    private static final String TAG = YoutubeVideoAdapter2.class.getSimpleName();
    private final Context context;
    /**
     * Kept as the caller's own reference; when null, getItemCount reports zero rows, so
     * RecyclerView asks for no rows to bind.
     */
    private ArrayList<YoutubeVideoModel2> youtubeVideoModelArrayList;
    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private String EVENT_DATE_TIME;
    private Handler handler = new Handler();
    private Runnable runnable;

    public YoutubeVideoAdapter2(Context context, ArrayList<YoutubeVideoModel2> youtubeVideoModelArrayList) {
        this.context = context;
        this.youtubeVideoModelArrayList = youtubeVideoModelArrayList;
    }

    @Override
    public YoutubeViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself; the
        // parent is still passed so the row layout's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_custom2, parent, false);
        return new YoutubeViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(YoutubeViewHolder2 holder, int position) {
        // Final so the asynchronous thumbnail callback below can read this record's video id after
        // onBindViewHolder has returned.
        final YoutubeVideoModel2 youtubeVideoModel = youtubeVideoModelArrayList.get(position);
        holder.videoTitle.setText(youtubeVideoModel.getTitle());
        holder.videoCategory.setText(youtubeVideoModel.getCategory());
        holder.class_id.setText(youtubeVideoModel.getClassID());
        holder.filename.setText(youtubeVideoModel.getFileName());

        // When tapped, the listener reads the list again by position rather than using the
        // captured model, so it takes whatever record sits at that index at tap time.
        holder.linearid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = youtubeVideoModelArrayList.get(position).getVideoId();
                String title = youtubeVideoModelArrayList.get(position).getTitle();
                String time = youtubeVideoModelArrayList.get(position).getCategory();        //category holds the video time
                String classid = youtubeVideoModelArrayList.get(position).getClassID();
                String filename = youtubeVideoModelArrayList.get(position).getFileName();
                confirm(context,id,title,time,classid,filename);
            }
        });

        // Initialization is asynchronous: the thumbnail appears only after this listener receives
        // a loader and that loader finishes. Failures are only logged, and the thumbnail view is
        // left as it was.
        holder.videoThumbnailImageView.initialize(Constants2.DEVELOPER_KEY, new YouTubeThumbnailView.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {
                youTubeThumbnailLoader.setVideo(youtubeVideoModel.getVideoId());
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                        // The loader is released once its one image has loaded, since nothing else
                        // here uses it.
                        youTubeThumbnailLoader.release();
                    }

                    @Override
                    public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                        Log.e(TAG, "Youtube Thumbnail Error");
                    }
                });

            }

            @Override
            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                Log.e(TAG, "Youtube Initialization Failure");
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields an empty adapter instead of a NullPointerException.
        return youtubeVideoModelArrayList != null ? youtubeVideoModelArrayList.size() : 0;
    }

    /**
     * Builds and shows a confirmation dialog with OK and Cancel; every argument is final so the OK
     * callback can forward it to the chosen player activity.
     */
    public void confirm(final Context context,final String id, final String title, final String time,final String classid, final String filename) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // For title "Intro" and time "10:00", the message reads "Intro" on one line and "Time:
        // 10:00" on the next.
        builder.setMessage(title + "\n" + "Time: " + time);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A file name equal to the text "null" opens YoutubePlayerActivity with the video
                // id; any other value opens NewExoPlayerActivity with the same extras plus the
                // file name. Both pass the fixed "command_nochatbox" as video_price.
                if (filename.equals("null"))    //no file name: play through YouTube
                    context.startActivity(new Intent(context, YoutubePlayerActivity.class)
                            .putExtra("video_id", id)
                            .putExtra("video_price", "command_nochatbox")
                            .putExtra("video_title", title)
                            .putExtra("video_time", time)
                            .putExtra("class_id", classid));
                else
                    context.startActivity(new Intent(context, NewExoPlayerActivity.class)
                            .putExtra("video_id", id)
                            .putExtra("video_price", "command_nochatbox")
                            .putExtra("video_title", title)
                            .putExtra("video_time", time)
                            .putExtra("class_id", classid)
                            .putExtra("filename", filename));

            }
        });

        // Cancel needs no action of its own; the dialog closes when either button is pressed.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();

    }

}
