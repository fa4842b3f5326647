/*
 * Robolectric tests cover the video screens: VideosActivity's demo list, the class and lecture
 * cards, the chat in YoutubePlayerActivity, playback in NewExoPlayerActivity and buying a class in
 * PayforClasses. Adapters are shown in a bare host activity through cards(), and each card click's
 * started Intent opens the next screen. Chat tests go through Firebase Realtime Database nodes
 * named by the class id; the test that writes a node by hand deletes it again in a finally block.
 * Player tests read simpleExoPlayer and playerView directly and drive the lifecycle through
 * ActivityController.
 */
package com.sellanex.ooacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sellanex.ooacademy.helper.User;
import com.sellanex.ooacademy.video_helper.TrackSelectionDialog;
import com.sellanex.ooacademy.video_helper.YoutubeVideoAdapter;
import com.sellanex.ooacademy.video_helper.YoutubeVideoModel;
import com.sellanex.ooacademy.video_helper2.YoutubeVideoAdapter2;
import com.sellanex.ooacademy.video_helper2.YoutubeVideoModel2;

import backend.Server;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/** Demo lectures, class cards, the YouTube player's chat, the hosted video player, paying for a class. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * Searches depth-first from view for a TextView whose text equals text, then clicks it. A
     * match without a click listener makes performClick return false, so the search goes on to
     * later views; true stops it at once.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        // The instanceof test in the loop condition ends the loop at once for a leaf view, before
        // any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The adapter's cards in a plain screen, as the screens that list classes and lectures show them. */
    private static RecyclerView cards(Function<Context, RecyclerView.Adapter<?>> adapter, int count) {
        // The host is set up first so the RecyclerView is built on a live activity context.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter.apply(host));
        host.setContentView(list);
        // getChildCount counts laid-out rows, not adapter items, so count must be a number of rows
        // that fits on the screen; a larger one is never reached.
        Flow.until(() -> list.getChildCount() == count);
        return list;
    }

    private static YoutubeVideoModel liveClass(String videoId, String title, String time, String price) {
        YoutubeVideoModel model = new YoutubeVideoModel();
        // Class id and video id share one value. setDuration holds the class's time rather than a
        // length, and PayforClasses later stores it as the row's time.
        model.setClassID(videoId);
        model.setVideoId(videoId);
        model.setTitle(title);
        model.setDuration(time);
        model.setVideoPrice(price);
        return model;
    }

    /** The class cards: a bought one (no price) and one for sale. */
    private static RecyclerView classCards() {
        ArrayList<YoutubeVideoModel> classes = new ArrayList<>();
        classes.add(liveClass("Qz2Ch8Rm4Lv", "Doubt class", "2024-07-01 18:00", ""));
        classes.add(liveClass("Lc7mJ2xQp4A", "Polity live class", "2024-07-05 18:00", "199"));
        return cards(host -> new YoutubeVideoAdapter(host, classes), 2);
    }

    @Test
    public void demoLectureOpensTheYoutubePlayerOnItsVideo() {
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class).setup().get();
        RecyclerView list = videos.findViewById(R.id.recycler_view);
        // VideosActivity loads its two demo lectures itself, so the test waits for both rows.
        Flow.until(() -> list.getChildCount() == 2);
        assertEquals("Indian Polity: the Preamble", Flow.text(list.getChildAt(0), R.id.video_title_label));
        list.getChildAt(0).performClick();
        // Clicking the card first shows a dialog with the lecture's time; Flow.ok is given that
        // text before the started player is read.
        Flow.ok("Time: 40 min");

        YoutubePlayerActivity player = Flow.open(YoutubePlayerActivity.class, Flow.nextStarted());
        // Demo lectures come with chat turned off: a toast says so and the chatroom view is
        // hidden.
        Flow.untilToast("Chat Room Disabled");
        // The video id is read back from the YouTube view's content description, which is set only
        // after loading, hence the wait.
        Flow.until(() -> "Pr3amb1eX7k".contentEquals(player.youTubePlayerView.getContentDescription()));
        assertEquals(View.GONE, player.findViewById(R.id.chatroom).getVisibility());
    }

    @Test
    public void aClassChatShowsItsRoomAndStoresASignedInUsersMessage() {
        User user = new User(RuntimeEnvironment.getApplication());
        user.setID("VC2");
        user.setSname("Kiran");
        // Card 0 has an empty price, so its click opens the player directly rather than the
        // payment screen.
        classCards().getChildAt(0).performClick();
        Intent toPlayer = Flow.nextStarted();
        YoutubePlayerActivity player = Flow.open(YoutubePlayerActivity.class, toPlayer);
        ListView chat = player.findViewById(R.id.lvConversation);
        Flow.until(() -> chat.getCount() == 1);
        // The room is expected to hold one teacher message before anything is sent.
        assertEquals("Teacher: Ask your doubts here", chat.getItemAtPosition(0));

        ((EditText) player.findViewById(R.id.etMessage)).setText("When is the next class?");
        Flow.click(player, "Send");
        Flow.until(() -> chat.getCount() == 2);
        // A sent line shows the stored name, a colon and the text.
        assertEquals("Kiran: When is the next class?", chat.getItemAtPosition(1));
        // A second player opened from the same intent also reaches two lines, so the message was
        // written to the room, not only added to the first screen's list.
        ListView later = Flow.open(YoutubePlayerActivity.class, toPlayer).findViewById(R.id.lvConversation);
        Flow.until(() -> later.getCount() == 2);
    }

    @Test
    public void chatWithNoStoredUserAsksToLogIn() {
        new User(RuntimeEnvironment.getApplication()).removeUser();
        YoutubePlayerActivity player = Flow.open(YoutubePlayerActivity.class, new Intent()
                .putExtra("video_id", "Qz2Ch8Rm4Lv").putExtra("video_price", "").putExtra("class_id", "Qz2Ch8Rm4Lv"));
        // With no stored user the player starts Login as soon as it opens. Pressing Send prompts
        // again and starts Login a second time.
        assertEquals(Login.class.getName(), Flow.nextStarted().getComponent().getClassName());
        ((EditText) player.findViewById(R.id.etMessage)).setText("hello");
        Flow.click(player, "Send");
        Flow.ok("Please Login to App to unlock.");
        assertEquals(Login.class.getName(), Flow.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aHostedVideoPlaysItsFileWithSpeedAndTrackDialogs() {
        YoutubeVideoModel2 lecture = new YoutubeVideoModel2();
        lecture.setClassID("RC7");
        lecture.setVideoId("RC7");
        lecture.setTitle("Polity recorded lecture");
        // setCategory holds the length shown in the time dialog; setFileName becomes the filename
        // extra that NewExoPlayerActivity plays.
        lecture.setCategory("12 min");
        lecture.setFileName("sample-lecture.mp4");
        ArrayList<YoutubeVideoModel2> lectures = new ArrayList<>();
        lectures.add(lecture);
        cards(host -> new YoutubeVideoAdapter2(host, lectures), 1).getChildAt(0).performClick();
        Flow.ok("Time: 12 min");
        Intent toPlayer = Flow.nextStarted();
        assertEquals("sample-lecture.mp4", toPlayer.getStringExtra("filename"));

        NewExoPlayerActivity player = Flow.open(NewExoPlayerActivity.class, toPlayer);
        // Tracks appear only after the player has prepared the file. Group 0 is expected to be the
        // file's video track, 32 pixels wide.
        Flow.until(() -> player.simpleExoPlayer.getCurrentTracks().containsType(C.TRACK_TYPE_VIDEO));
        assertEquals(32, player.simpleExoPlayer.getCurrentTracks().getGroups().get(0).getTrackFormat(0).width);

        player.findViewById(R.id.exo_playback_speed).performClick();
        AlertDialog speeds = (AlertDialog) ShadowDialog.getLatestDialog();
        // The sixth entry of the speed list is expected to mean 1.5x; idling runs the click's
        // posted work before the speed and its label are checked.
        speeds.getListView().performItemClick(null, 5, 5);
        ShadowLooper.idleMainLooper();
        assertEquals(1.5f, player.simpleExoPlayer.getPlaybackParameters().speed, 0f);
        assertEquals("1.5X", Flow.text(player.playerView, R.id.speed));

        player.findViewById(R.id.exo_track_selection_view).performClick();
        ShadowLooper.idleMainLooper();
        // The track dialog is a fragment committed on the main looper, so idling first lets it be
        // read as the manager's first fragment.
        TrackSelectionDialog tracks = (TrackSelectionDialog) player.getSupportFragmentManager().getFragments().get(0);
        // Choosing None and confirming with the positive button disables the whole video track
        // type in the DefaultTrackSelector's parameters.
        clickText(tracks.getDialog().getWindow().getDecorView(), "None");
        ((AlertDialog) tracks.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        DefaultTrackSelector selector = (DefaultTrackSelector) player.simpleExoPlayer.getTrackSelector();
        assertTrue(selector.getParameters().disabledTrackTypes.contains(C.TRACK_TYPE_VIDEO));
    }

    @Test
    public void paysForAClassWithAPromoCodeAndRecordsItOnlyOnSuccess() throws Exception {
        new User(RuntimeEnvironment.getApplication()).setID("VC1");
        classCards().getChildAt(1).performClick();
        // Card 1 has price 199, so its click starts PayforClasses instead of the player.
        PayforClasses pay = Flow.open(PayforClasses.class, Flow.nextStarted());
        assertEquals("Polity live class", Flow.text(pay.getWindow().getDecorView(), R.id.txt_title));
        assertEquals("199", Flow.text(pay.getWindow().getDecorView(), R.id.txt_fee));
        ((EditText) pay.findViewById(R.id.edt_promocode)).setText("SAVE20");
        Flow.click(pay, "Apply");
        Flow.ok("Promo Applied Successful");
        // Worked example: 20 percent off 199 is 39.8, leaving 159.2, which the screen is expected
        // to show as 160.
        assertEquals("160", Flow.text(pay.getWindow().getDecorView(), R.id.txt_amount2));

        Flow.click(pay, "Pay");
        assertEquals("com.razorpay.CheckoutActivity", Flow.nextStarted().getComponent().getClassName());
        // No class_purchases row exists before the success callback runs.
        assertTrue(Server.data.where("class_purchases", "user_id", "VC1").isEmpty());

        pay.onPaymentSuccess("pay_C199");
        Order order = Flow.open(Order.class, Flow.nextStarted());
        assertEquals("Purchase Id: pay_C199", Flow.text(order.getWindow().getDecorView(), R.id.purchase_id));
        JSONObject bought = Server.data.first("class_purchases", "user_id", "VC1");
        assertEquals("Lc7mJ2xQp4A", bought.getString("class_id"));
        assertEquals("Polity live class", bought.getString("video_title"));
        // The row keeps the discounted 160, not the fee of 199, and stores the card's time with a
        // T between the date and the clock.
        assertEquals("2024-07-05T18:00", bought.getString("time"));
        assertEquals("160", bought.getString("price"));
        assertEquals("pay_C199", bought.getString("transaction_id"));
    }

    @Test
    public void aClosedChatHearsNoMoreOfItsRoom() {
        new User(RuntimeEnvironment.getApplication()).setSname("Kiran");
        ActivityController<YoutubePlayerActivity> screen = Robolectric.buildActivity(YoutubePlayerActivity.class, new Intent()
                .putExtra("video_id", "Gm3Tz8kWd1R").putExtra("video_price", "").putExtra("class_id", "Gm3Tz8kWd1R")).setup();
        ListView chat = screen.get().findViewById(R.id.lvConversation);
        Flow.until(() -> chat.getCount() == 1);
        // Destroying the screen must detach its room listener, so a later write to the room cannot
        // reach the old list.
        screen.pause().stop().destroy();

        DatabaseReference room = FirebaseDatabase.getInstance().getReference().child("Gm3Tz8kWd1R");
        Map<String, Object> message = new HashMap<>();
        message.put("msg", "Is the class on today?");
        message.put("user", "Rahul");
        // The message is written straight to the room node under a fixed key, so the finally block
        // can delete exactly that child.
        room.child("-00000000000020000").updateChildren(message);
        try {
            // Idling delivers pending database callbacks on the main looper; a listener still
            // attached would raise the count to 2.
            ShadowLooper.idleMainLooper();
            assertEquals(1, chat.getAdapter().getCount());
        } finally {
            // Setting the child to null through updateChildren deletes it, which leaves the room
            // with its one message again.
            room.updateChildren(Collections.singletonMap("-00000000000020000", null));
        }
    }

    @Test
    public void demoLecturesClosedWhileLoadingTakeTheirDialogAlong() {
        // the fetch is still running when the screen closes
        ShadowPausedAsyncTask.overrideExecutor(new ArrayList<Runnable>()::add);
        ActivityController<VideosActivity> screen = Robolectric.buildActivity(VideosActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Destroying the activity must dismiss the dialog it showed.
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void aHostedVideoPausesInTheBackgroundAndGoesOnWhenBack() {
        ActivityController<NewExoPlayerActivity> screen = Robolectric.buildActivity(NewExoPlayerActivity.class,
                new Intent().putExtra("filename", "sample-lecture.mp4")).setup();
        NewExoPlayerActivity player = screen.get();
        // Playback starts by itself after setup; stopping the screen clears playWhenReady and
        // restarting sets it again.
        assertTrue(player.simpleExoPlayer.getPlayWhenReady());
        screen.pause().stop();
        assertFalse(player.simpleExoPlayer.getPlayWhenReady());
        screen.restart().resume();
        assertTrue(player.simpleExoPlayer.getPlayWhenReady());

        // a video the user paused stays paused
        player.findViewById(R.id.exo_pause).performClick();
        // After the user's pause, the same lifecycle round leaves playWhenReady false, so the
        // screen resumes only what was playing.
        screen.pause().stop().restart().resume();
        assertFalse(player.simpleExoPlayer.getPlayWhenReady());
        screen.pause().stop().destroy();
    }
}
