/*
 * Builds its content from the selector's current mapped track info: tracks turns that into a
 * Tracks listing, empty before any media is mapped, and onCreateDialog adds a heading and a
 * TrackSelectionView for each listed kind that has at least one track group, seeded with the
 * selector's current disabled kinds and overrides. OK rebuilds the selector's parameters from
 * those views; Cancel leaves them as they were. The dialog needs createForTrackSelector, since
 * onCreateDialog and onDismiss use the selector and listener it sets.
 */
package com.sellanex.ooacademy.video_helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.ui.TrackSelectionView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the video, audio and text tracks of a player's DefaultTrackSelector: a list of tracks for
 * each of these kinds that the current media has. OK sets the choice (a track, automatic, or the
 * kind turned off) in the selector's parameters.
 */
public class TrackSelectionDialog extends DialogFragment {

    /**
     * TYPES and TYPE_NAMES are parallel: the name at each index labels the type at that index, so
     * they must change together.
     */
    private static final int[] TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};
    private static final String[] TYPE_NAMES = {"Video", "Audio", "Text"};

    private DefaultTrackSelector trackSelector;
    private DialogInterface.OnDismissListener onDismissListener;

    /** Whether the selector's current media has a track of a kind this dialog lists. */
    public static boolean willHaveContent(DefaultTrackSelector trackSelector) {
        // Lets a caller find out before showing the dialog whether it would list anything.
        Tracks tracks = tracks(trackSelector);
        for (int type : TYPES) {
            if (tracks.containsType(type)) {
                return true;
            }
        }
        return false;
    }

    public static TrackSelectionDialog createForTrackSelector(DefaultTrackSelector trackSelector, DialogInterface.OnDismissListener onDismissListener) {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.trackSelector = trackSelector;
        dialog.onDismissListener = onDismissListener;
        return dialog;
    }

    private static Tracks tracks(DefaultTrackSelector trackSelector) {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        // Each renderer gets a null selection, so the listing reports what is available with
        // nothing marked as selected.
        return info == null ? Tracks.EMPTY : TrackSelectionUtil.buildTracks(info, new TrackSelection[info.getRendererCount()]);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        TrackSelectionParameters parameters = trackSelector.getParameters();
        Tracks tracks = tracks(trackSelector);
        LinearLayout lists = new LinearLayout(context);
        lists.setOrientation(LinearLayout.VERTICAL);
        final List<Integer> shownTypes = new ArrayList<>();
        final List<TrackSelectionView> views = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            List<Tracks.Group> groups = new ArrayList<>();
            for (Tracks.Group group : tracks.getGroups()) {
                if (group.getType() == TYPES[i]) {
                    groups.add(group);
                }
            }
            // A kind with no groups gets no heading or view, so shownTypes and views grow together
            // and stay index-aligned for the OK handler.
            if (groups.isEmpty()) {
                continue;
            }
            TextView name = new TextView(context);
            name.setText(TYPE_NAMES[i]);
            name.setPadding(48, 24, 48, 0);
            TrackSelectionView view = new TrackSelectionView(context);
            view.setShowDisableOption(true);
            // The view starts in its off state if the parameters disable this kind and shows the
            // current overrides; with a null comparator and listener the tracks keep their given
            // order and the choice is only read on OK.
            view.init(groups, parameters.disabledTrackTypes.contains(TYPES[i]), parameters.overrides, null, null);
            lists.addView(name);
            lists.addView(view);
            shownTypes.add(TYPES[i]);
            views.add(view);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(lists);
        return new AlertDialog.Builder(context)
                .setTitle("Select Tracks")
                .setView(scroll)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starting from the current parameters keeps the kinds not shown and every
                        // other setting unchanged.
                        DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
                        for (int i = 0; i < views.size(); i++) {
                            // Clearing first drops the kind's earlier overrides, so switching a
                            // video from a chosen track back to automatic leaves no override
                            // behind; the view's current overrides are then added back.
                            builder.clearOverridesOfType(shownTypes.get(i));
                            // Picking the view's disable option turns the whole kind off; any
                            // other pick turns it back on.
                            builder.setTrackTypeDisabled(shownTypes.get(i), views.get(i).getIsDisabled());
                            for (TrackSelectionOverride override : views.get(i).getOverrides().values()) {
                                builder.addOverride(override);
                            }
                        }
                        trackSelector.setParameters(builder);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on OK, Cancel or any other dismissal, after the framework's own handling.
        onDismissListener.onDismiss(dialog);
    }
}
