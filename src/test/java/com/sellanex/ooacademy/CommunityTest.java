/*
 * Exercises the community screens end to end under Robolectric. Most tests start from signIn,
 * which opens GoogleSigninActivity, taps its sign-in button and waits for the feed. They then act
 * on rows found by their title and wait with Flow.until for the asynchronous Firebase results to
 * show on screen. row only searches the RecyclerView's laid-out children, which is why the screen
 * is set 2000dp tall. The last test changes a stored post title and restores it in a finally
 * block.
 */
package com.sellanex.ooacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.sellanex.ooacademy.Community.Activities.GoogleSigninActivity;
import com.sellanex.ooacademy.Community.Activities.PostDetailsActivity;
import com.sellanex.ooacademy.Community.models.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** The community, on the Firestore, Auth and Storage stand-ins' data files under stubs/android/. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CommunityTest {
    /**
     * Title of a post in the feed; its row appearing is how signIn knows the feed has loaded.
     */
    private static final String REASONING = "Best way to practise reasoning puzzles?";

    private static GoogleSigninActivity signIn() {
        // Each call builds a fresh activity, so calling signIn twice signs in twice.
        GoogleSigninActivity feed = Robolectric.buildActivity(GoogleSigninActivity.class).setup().get();
        Flow.click(feed, "Sign in with Google");
        Flow.until(() -> row(feed, REASONING) != null);
        return feed;
    }

    /** The feed's row that shows this title, or null. */
    private static View row(GoogleSigninActivity feed, String title) {
        RecyclerView posts = feed.findViewById(R.id.rv_post);
        // A post scrolled out of view has no child here and reads as absent.
        for (int i = 0; i < posts.getChildCount(); i++) {
            if (title.equals(Flow.text(posts.getChildAt(i), R.id.postTitle))) {
                return posts.getChildAt(i);
            }
        }
        return null;
    }

    private static void like(GoogleSigninActivity feed, String title, String count) {
        // count is the expected text after the tap, not a change: a tap on an already liked post
        // lowers it.
        row(feed, title).findViewById(R.id.likeButton).performClick();
        Flow.until(() -> count.equals(Flow.text(row(feed, title), R.id.likeCount)));
    }

    private static long usersNamed(List<DocumentSnapshot> users, String uid) {
        // Counts user documents whose stored uid matches, to check that signing in writes just
        // one.
        return users.stream().filter(u -> uid.equals(u.toObject(Users.class).getUid())).count();
    }

    @Test
    public void signingInShowsTheFeedWithAuthorTimeAndCounts() {
        List<DocumentSnapshot> users = new ArrayList<>();
        // The listener is registered before the activity starts, so the list follows the users
        // collection as the app writes to it.
        FirebaseFirestore.getInstance().collection("USERS").addSnapshotListener((s, e) -> {
            users.clear();
            users.addAll(s.getDocuments());
        });
        GoogleSigninActivity feed = Robolectric.buildActivity(GoogleSigninActivity.class).setup().get();
        Flow.until(() -> !users.isEmpty());
        // Before sign-in the feed has no adapter, so no posts are shown.
        assertNull(((RecyclerView) feed.findViewById(R.id.rv_post)).getAdapter());

        Flow.click(feed, "Sign in with Google");
        Flow.until(() -> row(feed, "MPSC prelims 2024: what changed in the syllabus") != null);
        View row = row(feed, "MPSC prelims 2024: what changed in the syllabus");
        assertEquals("Ravi Kulkarni", Flow.text(row, R.id.userName));
        assertEquals("Jun 11, 2024", Flow.text(row, R.id.createdAt));
        assertEquals("2", Flow.text(row, R.id.likeCount));
        assertEquals("1", Flow.text(row, R.id.commentCount));
        assertEquals("Asha Patil", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        // Signing in leaves exactly one user document for the signed-in uid.
        assertEquals(1, usersNamed(users, "g-asha"));
    }

    @Test
    public void likesUnlikesOpensAndComments() {
        GoogleSigninActivity feed = signIn();
        // the first tap, on a post the user already likes, unlikes it; then two posts are liked in turn
        String mock = "Mock test 12 results are out";
        like(feed, mock, "1");
        like(feed, REASONING, "1");
        like(feed, mock, "2");
        assertEquals("1", Flow.text(row(feed, REASONING), R.id.likeCount));

        row(feed, REASONING).performClick();
        // The details screen is built from the intent that the row's click started.
        PostDetailsActivity details = Flow.open(PostDetailsActivity.class, Flow.nextStarted());
        Flow.until(() -> REASONING.equals(Flow.text(details.getWindow().getDecorView(), R.id.post_detail_title)));
        RecyclerView comments = details.findViewById(R.id.rv_comment);
        // The post starts with one comment.
        assertEquals(1, comments.getAdapter().getItemCount());
        EditText comment = details.findViewById(R.id.post_detail_comment);
        View add = details.findViewById(R.id.post_detail_add_comment_btn);
        // An empty comment only sets an error on the field and posts nothing.
        add.performClick();
        assertEquals("Please Enter Comment", comment.getError().toString());

        comment.setText("Draw the seats first, then place people.");
        add.performClick();
        Flow.untilToast("Comment Added Sucessfully");
        // The new comment is appended after the existing one, with the signed-in user's name and a
        // relative date.
        Flow.until(() -> comments.getChildCount() == 2);
        View mine = comments.getChildAt(1);
        assertEquals("Draw the seats first, then place people.", Flow.text(mine, R.id.comment_content));
        assertEquals("Asha Patil", Flow.text(mine, R.id.comment_username));
        assertEquals("just now", Flow.text(mine, R.id.comment_date));
    }

    @Test
    public void deletesOnlyOwnPostsAndTheirImages() {
        GoogleSigninActivity feed = signIn();
        // The delete icon is hidden on another user's post and shown on the user's own.
        assertEquals(View.INVISIBLE, row(feed, "Mock test 12 results are out").findViewById(R.id.imgDelete).getVisibility());
        View own = row(feed, "My notes on Indian polity");
        assertEquals(View.VISIBLE, own.findViewById(R.id.imgDelete).getVisibility());

        own.findViewById(R.id.imgDelete).performClick();
        Flow.untilToast("Post Deleted");
        Flow.until(() -> row(feed, "My notes on Indian polity") == null);
        String image = "gs://ooacademy-local.appspot.com/posts/polity-notes.jpg";
        // The post's image goes with it: a further delete of its Storage reference must not
        // succeed.
        assertFalse(FirebaseStorage.getInstance().getReferenceFromUrl(image).delete().isSuccessful());

        // a post without an image
        row(feed, "Which book for current affairs?").findViewById(R.id.imgDelete).performClick();
        // Deleting a post without an image must still remove its row.
        Flow.until(() -> row(feed, "Which book for current affairs?") == null);
    }

    @Test
    public void signingInAgainKeepsTheUsersOneDocumentUnderItsUid() {
        signIn();
        signIn();
        List<DocumentSnapshot> users = new ArrayList<>();
        FirebaseFirestore.getInstance().collection("USERS").addSnapshotListener((s, e) -> {
            users.clear();
            users.addAll(s.getDocuments());
        });
        Flow.until(() -> !users.isEmpty());
        // Two sign-ins still leave one document for the uid, stored with the uid as its id.
        assertEquals(1, usersNamed(users, "g-asha"));
        // A one-element array lets the callback store the snapshot, since the lambda may only
        // capture an effectively final local.
        DocumentSnapshot[] asha = new DocumentSnapshot[1];
        FirebaseFirestore.getInstance().collection("USERS").document("g-asha").get().addOnSuccessListener(d -> asha[0] = d);
        Flow.until(() -> asha[0] != null);
        assertTrue(asha[0].exists());
    }

    @Test
    public void aUserWithoutAPhotoCommentsAndAStoppedPostStopsListening() {
        signIn();
        // the same account without a profile photo
        FirebaseUser asha = FirebaseAuth.getInstance().getCurrentUser();
        // Replaces the signed-in user by reflection with one that has the same uid and name but a
        // null photo Uri, so the comment is added without a photo.
        ReflectionHelpers.setField(FirebaseAuth.getInstance(), "currentUser", ReflectionHelpers.callConstructor(FirebaseUser.class,
                ClassParameter.from(String.class, asha.getUid()), ClassParameter.from(String.class, asha.getDisplayName()),
                ClassParameter.from(Uri.class, null)));
        String mock = "Mock test 12 results are out";
        // Opens the details screen straight from a PostId extra, without going through the feed.
        ActivityController<PostDetailsActivity> screen = Robolectric.buildActivity(PostDetailsActivity.class,
                new Intent().putExtra("PostId", "post-mock12")).setup();
        PostDetailsActivity details = screen.get();
        Flow.until(() -> mock.equals(Flow.text(details, R.id.post_detail_title)));
        ((EditText) details.findViewById(R.id.post_detail_comment)).setText("Well done!");
        details.findViewById(R.id.post_detail_add_comment_btn).performClick();
        Flow.untilToast("Comment Added Sucessfully");

        // a stopped screen no longer follows the post; started again, it shows it as it is now
        screen.pause().stop();
        DocumentReference post = FirebaseFirestore.getInstance().collection("POSTS").document("post-mock12");
        post.update("title", "Mock test 12: results");
        try {
            // Running the main looper's pending work while the title stays old shows that the
            // stopped screen did not receive the update.
            ShadowLooper.idleMainLooper();
            assertEquals(mock, Flow.text(details, R.id.post_detail_title));
            // Restarting and resuming attaches a listener again, which delivers the current title.
            screen.restart().resume();
            Flow.until(() -> "Mock test 12: results".equals(Flow.text(details, R.id.post_detail_title)));
        } finally {
            // Restores the title even when an assertion fails, so the stored post stays as the
            // other tests expect.
            post.update("title", mock);
        }
    }
}
