/*
 * Covers the information screens (current affairs, syllabus, job alerts), the profile, the
 * notifications and the push-messaging service on the simulated device. Before each test, a stored
 * User with id INF16 is written. The screens read that user, fetch their rows from the backend,
 * and open links as ACTION_VIEW intents, or open dialogs and sections, which the helpers tap and
 * follow. Tests that remove or empty the stored id expect the list screens to show the error panel
 * and start Login after three seconds. The token test reads the backend's users table directly to
 * see what the app sent.
 */
package com.sellanex.ooacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.google.firebase.messaging.RemoteMessage;
import com.sellanex.ooacademy.Ebook.EbookActivity;
import com.sellanex.ooacademy.NewCourse.FragmentCourses2;
import com.sellanex.ooacademy.Notification.MyMessagingService;
import com.sellanex.ooacademy.Notification.NotificationActivity;
import com.sellanex.ooacademy.helper.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Runs before each test, so every screen starts with the same logged-in student unless the
     * test changes the id.
     */
    @Before
    public void logIn() {
        User user = new User(RuntimeEnvironment.getApplication());
        user.setID("INF16");
        user.setSname("Kiran Rao");
        user.setSemail("kiran@example.com");
    }

    /** The screen's list once the backend's rows are in, checking their count. */
    private static ListView loaded(Activity screen, int listId, int rows) {
        ListView list = screen.findViewById(listId);
        // Waits for the adapter and checks the row count, so a later title or tap cannot reach
        // past the end.
        Flow.until(() -> list.getAdapter() != null);
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }

    private static String title(ListView list, int position) {
        // Each row is a map, and only its title entry is read.
        return ((Map<?, ?>) list.getAdapter().getItem(position)).get("title").toString();
    }

    /** Taps the list row at the position, as a user would. */
    private static void tap(ListView list, int position) {
        // Passes the row's view and its position as the id, the way a real tap reaches the list's
        // item-click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the row and returns the link it opened. */
    private static String opened(ListView list, int position) {
        tap(list, position);
        Intent view = Flow.nextStarted();
        // Links open as ACTION_VIEW intents, and the link returned is the intent's data string.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void currentAffairsListTheirItemsAndOpenALink() {
        // Each screen lists two items; one row's title is checked and a different row is tapped.
        ListView list = loaded(Flow.open(CurrentAffairs.class, new Intent()), R.id.list_currentaffair, 2);
        assertEquals("Union Budget: key points", title(list, 0));
        assertEquals("https://backend.example/android_ooacademy/info/repo-rate.html", opened(list, 1));
    }

    @Test
    public void syllabusListsItsItemsAndOpensALink() {
        ListView list = loaded(Flow.open(SyllabusActivity.class, new Intent()), R.id.list_syllabus, 2);
        assertEquals("Police Constable written exam syllabus", title(list, 1));
        assertEquals("https://exams.example/android_app/info/prelims-syllabus.html", opened(list, 0));
    }

    @Test
    public void jobAlertsListTheirItemsAndOpenALink() {
        ListView list = loaded(Flow.open(JobAlert.class, new Intent()), R.id.list_currentaffair, 2);
        assertEquals("Clerk-Typist recruitment: 250 posts", title(list, 0));
        assertEquals("https://backend.example/android_ooacademy/info/bank-po.html", opened(list, 1));
    }

    @Test
    public void profileShowsTheStoredUser() {
        ProfileActivity profile = Flow.open(ProfileActivity.class, new Intent());
        assertEquals("Kiran Rao", ((TextView) profile.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("kiran@example.com", ((TextView) profile.findViewById(R.id.txt_email)).getText().toString());
        assertEquals("INF16", ((TextView) profile.findViewById(R.id.txt_id)).getText().toString());
    }

    @Test
    public void withNoStoredUserTheScreensAskToLogIn() {
        // With no user, each list screen shows its error panel, then after three seconds starts
        // Login and finishes. Profile starts Login with no wait.
        new User(RuntimeEnvironment.getApplication()).removeUser();
        for (Class<? extends Activity> type : new Class[] {CurrentAffairs.class, SyllabusActivity.class, NotificationActivity.class}) {
            Activity screen = Flow.open(type, new Intent());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_err).getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(Login.class.getName(), Flow.nextStarted().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
        Flow.open(ProfileActivity.class, new Intent());
        assertEquals(Login.class.getName(), Flow.nextStarted().getComponent().getClassName());
    }

    /** Taps the notification's row and presses Ok in the dialog that shows its detail. */
    private static void follow(ListView list, int position, String detail) {
        // Ok in the detail dialog acts on the row, and idling lets that action run before the
        // caller checks it.
        tap(list, position);
        ((AlertDialog) Flow.dialogSaying(detail)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationsListTheStudentsOwnAndOpenTheirSections() {
        NotificationActivity screen = Flow.open(NotificationActivity.class, new Intent());
        ListView list = loaded(screen, R.id.list_notes, 3);
        assertEquals("New course batch", title(list, 0));

        // Row 1 leads to the e-book activity. Row 0 puts the courses fragment into this screen's
        // frame_a and hides the package panel.
        follow(list, 1, "Indian Polity is now in the e-book store.");
        assertEquals(EbookActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        follow(list, 0, "A new batch of the Rajyaseva course starts on Monday.");
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.frame_a) instanceof FragmentCourses2);
        assertEquals(View.GONE, screen.findViewById(R.id.lin_package).getVisibility());
    }

    @Test
    public void aStudentWithoutNotificationsSeesTheEmptyPanel() {
        // This id has no notifications, so the test expects a toast and the error panel rather
        // than an empty list.
        new User(RuntimeEnvironment.getApplication()).setID("INF16-none");
        NotificationActivity screen = Flow.open(NotificationActivity.class, new Intent());
        Flow.untilToast("No Notes Found");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_err).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lin_package).getVisibility());
    }

    @Test
    public void aReceivedPushMessageShowsANotificationThatOpensSplash() {
        MyMessagingService service = Robolectric.setupService(MyMessagingService.class);
        ShadowNotificationManager shown = shadowOf(service.getSystemService(NotificationManager.class));
        // A message carrying only data posts no notification.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example").addData("kind", "data only").build());
        assertEquals(0, shown.size());

        // A bundle with notification title and body keys, the form in which FCM delivers them,
        // should produce one notification.
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Live class today");
        push.putString("gcm.n.body", "Polity revision starts at 6 pm.");
        service.onMessageReceived(new RemoteMessage(push));
        Notification notification = shown.getAllNotifications().get(0);
        assertEquals("Live class today", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Polity revision starts at 6 pm.", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification opens SplashActivity.
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(shadowOf(notification.contentIntent).isImmutable()); // required from targetSdk 31 on
    }

    @Test
    public void aNewTokenIsStoredAndSentWithCheckToken() throws Exception {
        // With ANDROID_ID set for this test, the new token is sent when Splash checks it, before
        // Splash moves on to MainActivity.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "info-phone");
        Robolectric.setupService(MyMessagingService.class).onNewToken("fcm-token-16");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), Flow.nextStarted().getComponent().getClassName());
        // The backend's users row for INF16 now holds the token.
        assertEquals("fcm-token-16", backend.Server.data.first("users", "studentid", "INF16").getString("firetoken"));
    }

    @Test
    public void typingInSearchOfflineKeepsTheScreen() {
        // Offline, typing in search shows the toast and leaves the screen open; the loop checks
        // both list screens.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (Class<? extends Activity> type : new Class[] {CurrentAffairs.class, SyllabusActivity.class}) {
            Activity screen = Flow.open(type, new Intent());
            ((SearchView) screen.findViewById(R.id.search)).setQuery("Budget", false);
            assertEquals("Internet Not Found", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aStoredEmptyIdAsksToLogInToo() {
        // as read back from the preferences file: empty, but not the literal itself
        new User(RuntimeEnvironment.getApplication()).setID(new String(""));
        // An empty id must take the same path as a missing one. new String makes it a separate
        // object, so only a content check such as isEmpty treats it as empty.
        for (Class<? extends Activity> type : new Class[] {CurrentAffairs.class, SyllabusActivity.class, NotificationActivity.class}) {
            Activity screen = Flow.open(type, new Intent());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_err).getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(Login.class.getName(), Flow.nextStarted().getComponent().getClassName());
        }
    }
}
