/*
 * Holds the views of one row inflated from the youtube_custom2 layout. It looks each view up once
 * in the constructor, so the adapter can fill them on every bind without searching the view tree
 * again.
 */
package com.sellanex.ooacademy.video_helper2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.sellanex.ooacademy.R;

public class YoutubeViewHolder2 extends RecyclerView.ViewHolder {

    public YouTubeThumbnailView videoThumbnailImageView;
    public TextView videoTitle;
    public TextView videoCategory;
    public TextView class_id;
    public TextView filename;
    /**
     * Package-private; the adapter in the same package reaches it to receive the row tap that
     * opens the confirmation dialog.
     */
    LinearLayout linearid;

    public YoutubeViewHolder2(View itemView) {
        super(itemView);

        videoThumbnailImageView = itemView.findViewById(R.id.video_thumbnail_image_view);
        videoTitle = itemView.findViewById(R.id.video_title_label);
        videoCategory = itemView.findViewById(R.id.video_cateogry);
        class_id = itemView.findViewById(R.id.txt_classid);
        filename = itemView.findViewById(R.id.txt_filename);
        linearid = itemView.findViewById(R.id.linear_id);
    }
}
