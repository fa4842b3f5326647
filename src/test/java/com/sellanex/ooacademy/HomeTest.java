/*
 * Checks the home screen on the simulated device: the banners, the welcome note and the live-class
 * strip it loads. It checks which cards start an activity and which swap a section fragment into
 * R.id.fragment_container, and what the action-bar items open. It also checks how home behaves
 * when its view is shown again after a section. Sections go on the back stack, so popping brings
 * back FragmentHome. Each test builds its own MainActivity and waits through Flow for the data.
 * The last test writes to the Firebase database and removes what it wrote in a finally block.
 */
package com.sellanex.ooacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sellanex.ooacademy.Community.Activities.GoogleSigninActivity;
import com.sellanex.ooacademy.Ebook.EbookActivity;
import com.sellanex.ooacademy.NewCourse.FragmentCourses2;
import com.sellanex.ooacademy.Notification.NotificationActivity;
import com.sellanex.ooacademy.OldPaper.FragmentOldpaper;
import com.sellanex.ooacademy.PrizeQuiz.RankingQuiz;
import com.sellanex.ooacademy.RecordedCourse.RCourse_Category;
import com.sellanex.ooacademy.purchase.FragmentMyPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsBannersWelcomeNoteAndTheLiveClassesWithAChatRoom() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager banners = home.findViewById(R.id.viewPager);
        RecyclerView classes = home.findViewById(R.id.recycler_view);
        TextView note = home.findViewById(R.id.mywidget);
        // The banners, the strip's adapter and the note all arrive after the view is built, so all
        // three are awaited together.
        Flow.until(() -> banners.getAdapter() != null && classes.getAdapter() != null
                && note.getText().toString().startsWith("Welcome!"));
        // The backend supplies two banners.
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals("Welcome! New MPSC test series starts this Monday.", note.getText().toString());
        // live classes LC1 and LC2 have chat rooms; LC3's video has none
        assertEquals(2, classes.getAdapter().getItemCount());
    }

    @Test
    public void eachCardOpensItsSection() {
        // Cards that start a whole activity. Each press is matched against the next started
        // intent, so each card must start exactly one.
        Object[][] screens = {
                {R.id.card_onlinebook, EbookActivity.class}, {R.id.card_jobalert, JobAlert.class},
                {R.id.card_currentaffair, CurrentAffairs.class}, {R.id.card_profile, ProfileActivity.class},
                {R.id.card_demolecture, VideosActivity.class}, {R.id.card_syllabus, SyllabusActivity.class},
                {R.id.card_groupchat, GoogleSigninActivity.class}, {R.id.card_rankingquiz, RankingQuiz.class},
                {R.id.card_recordedvideo, RCourse_Category.class}};
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Object[] screen : screens) {
            home.findViewById((Integer) screen[0]).performClick();
            assertEquals(((Class<?>) screen[1]).getName(), Flow.nextStarted().getComponent().getClassName());
        }
        // Cards that replace the home fragment inside the container instead.
        Object[][] sections = {
                {R.id.card_onlinecourse, FragmentCourses2.class}, {R.id.card_onlinetest, FragmentPremium.class},
                {R.id.card_onlinepdf, FragmentEnotes.class}, {R.id.card_freetest, FragmentFreeTest.class},
                {R.id.card_oldpaper, FragmentOldpaper.class}, {R.id.card_mypurchase, FragmentMyPurchase.class}};
        for (Object[] section : sections) {
            Flow.section(home, (Integer) section[0]);
            assertEquals(section[1], shown(home).getClass());
            // Popping must bring FragmentHome back, because the next card lives in its view.
            home.getSupportFragmentManager().popBackStackImmediate();
            assertEquals(FragmentHome.class, shown(home).getClass());
        }
    }

    @Test
    public void actionBarOpensNotificationsAndTheCommunity() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicks the items through the shadow, as the toolbar would. Notifications start an
        // activity, while the community item swaps a fragment.
        shadowOf(home).clickMenuItem(R.id.action_notification);
        assertEquals(NotificationActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.action_community);
        home.getSupportFragmentManager().executePendingTransactions();
        assertEquals(FragmentCommunity.class, shown(home).getClass());
    }

    @Test
    public void homeShownAgainHasItsBannersOnceAndTheClassesFollowTheChatRooms() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = screen.get();
        Flow.until(() -> ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter() != null);
        // Keeps the first FragmentHome's banner Timer to check after its view is gone.
        Timer firstTimer = ((FragmentHome) shown(home)).timer;
        Flow.section(home, R.id.card_freetest);
        home.getSupportFragmentManager().popBackStackImmediate();
        // the first view's banner timer is cancelled
        assertThrows(IllegalStateException.class, () -> firstTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
        ViewPager banners = home.findViewById(R.id.viewPager);
        RecyclerView classes = home.findViewById(R.id.recycler_view);
        Flow.until(() -> banners.getAdapter() != null && classes.getAdapter() != null);
        // The view shown again loads its banners afresh; exactly two shows they were not added to
        // the earlier ones.
        assertEquals(2, banners.getAdapter().getCount());
        Flow.until(() -> classes.getAdapter().getItemCount() == 2);

        // a chat room opened later for LC3's video brings LC3 into the strip
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        Map<String, Object> message = new HashMap<>();
        message.put("msg", "History revision starts soon");
        message.put("user", "Teacher");
        // Adds a message to a chat room for LC3's video; the strip must then grow from two items
        // to three.
        root.child("Hx4Nr7Pq2Zt").child("-00000000000010000").updateChildren(message);
        try {
            Flow.until(() -> classes.getAdapter().getItemCount() == 3);
            // The home closes inside the try, before the cleanup write.
            screen.pause().stop().destroy();
        } finally {
            // the closed home hears no more of the database
            root.updateChildren(Collections.singletonMap("Hx4Nr7Pq2Zt", null));
            // Idling delivers the deletion to any listener still attached.
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Returns the fragment now in the home's container, or null if there is none.
     */
    private static Fragment shown(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
