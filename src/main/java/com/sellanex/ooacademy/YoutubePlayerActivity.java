/*
 * Plays one YouTube video with a chat room beside it that is stored in Firebase Realtime Database.
 * onCreate reads the video id, price, title and class id from the intent and sets up the player
 * and its fullscreen handling. It then either hides the chat when the price extra is
 * "command_nochatbox" or points dbr at the database node named by the class id. Sending pushes a
 * child holding msg and user under that node, and the child listener turns each such child into a
 * "user: msg" line appended to listConversation through arrayAdpt. onDestroy detaches that
 * listener, so dbr and chatListener are set together or not at all.
 */
package com.sellanex.ooacademy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;
import com.sellanex.ooacademy.helper.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YoutubePlayerActivity extends AppCompatActivity {

    /**
     * Container whose height the fullscreen listener switches between filling the parent and 230
     * dp.
     */
    RelativeLayout video_view;
    public YouTubePlayerView youTubePlayerView;

    Button btnSendMsg;
    EditText etMsg;
    ListView lvDiscussion;
    /**
     * Raw adapter over listConversation; updateConversation inserts at its end, which also grows
     * that list.
     */
    ArrayAdapter arrayAdpt;
    private DatabaseReference dbr;
    private ChildEventListener chatListener;
    String user_msg_key;
    /**
     * Author name written with each message, taken from User in onCreate.
     */
    String UserName;
    /**
     * Class id from the intent; it names the database node holding this room's messages and
     * appears in the title.
     */
    String SelectedTopic;
    ArrayList<String> listConversation=new ArrayList<String>();

    private String videoID;
    private String videoTitle;
    private String videoPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

       videoID= getIntent().getStringExtra("video_id");
       videoPrice=getIntent().getStringExtra("video_price");
       videoTitle=getIntent().getStringExtra("video_title");
       SelectedTopic=getIntent().getStringExtra("class_id");
        youTubePlayerView=findViewById(R.id.youtube_player_view);
        // Must be found before addFullScreenListener, whose listener reads this view's layout
        // params when it is built.
        video_view = findViewById(R.id.video_view);
        // Registering the view as a lifecycle observer lets the player follow the activity's
        // lifecycle.
        getLifecycle().addObserver(youTubePlayerView);
        initPlayer();
        addFullScreenListener();


        btnSendMsg=(Button)findViewById(R.id.btnSendMsg);
        etMsg=(EditText)findViewById(R.id.etMessage);
        lvDiscussion=(ListView)findViewById(R.id.lvConversation);
        arrayAdpt=new ArrayAdapter(this,android.R.layout.simple_list_item_1,listConversation);
        lvDiscussion.setAdapter(arrayAdpt);

        // Disabling the chat skips all database setup, leaving dbr and chatListener null, which
        // onDestroy relies on.
        if(videoPrice.equals("command_nochatbox")) {
            Toast.makeText(getApplicationContext(),"Chat Room Disabled",Toast.LENGTH_SHORT).show();
            RelativeLayout rlt = (RelativeLayout)findViewById(R.id.chatroom);
            rlt.setVisibility(View.GONE);
        } else{
            User user= new User(this);
            // An empty stored name sends the user to Login; the send button later checks the
            // stored ID separately.
            UserName=user.getSname();
            // finish() does not return from onCreate, so the listeners below are still attached
            // before the activity closes; onDestroy removes the chat listener.
            if(UserName.equals("")){
                startActivity(new Intent(this, Login.class));
                finish();
            }

            setTitle("Topic : " + SelectedTopic);
            // Each chat room is a child of the database root keyed by the class id, so videos with
            // the same class id share one conversation.
            dbr= FirebaseDatabase.getInstance().getReference().child(SelectedTopic);

            btnSendMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    User us = new User(YoutubePlayerActivity.this);
                    // The ID is re-read on each click, so sending needs a non-empty stored ID at
                    // that moment, independent of the name check in onCreate.
                    if (!"".equals(us.getID())) {
                        if (etMsg.getText().toString().equals("")) {
                            Toast.makeText(getApplicationContext(), "No msg entered", Toast.LENGTH_LONG).show();
                        } else {
                            Map<String, Object> map = new HashMap<String, Object>();
                            // push().getKey() makes a unique key on the device without writing,
                            // and such keys sort by creation time, so messages reach the listener
                            // in send order.
                            user_msg_key = dbr.push().getKey();
                            dbr.updateChildren(map);

                            DatabaseReference dbr2 = dbr.child(user_msg_key);
                            Map<String, Object> map2 = new HashMap<String, Object>();
                            map2.put("msg", etMsg.getText().toString());
                            map2.put("user", UserName);
                            // Both fields go out in one update, so the listener first sees the
                            // node with msg and user together, the pair updateConversation
                            // expects.
                            dbr2.updateChildren(map2);
                        }
                        // The input box is cleared both after the empty-message warning and after
                        // a send.
                        etMsg.setText("");
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(YoutubePlayerActivity.this).create();
                        alertDialog.setTitle("No Login Found!!");
                        alertDialog.setMessage("Please Login to App to unlock.");

                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        // OK leaves for Login and closes this screen; Cancel only
                                        // closes the dialog.
                                        Intent intent = new Intent(YoutubePlayerActivity.this, Login.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    }
                }
            });

            // onChildAdded fires once for each stored message when attached and then for each new
            // one, so the list shows the full history. A changed message is appended again rather
            // than replaced. The listener stays until onDestroy removes it.
            chatListener = dbr.addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String s) {
                    // Each added child is one message node.
                    updateConversation(snapshot);
                }

                @Override
                public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String s) {
                    updateConversation(snapshot);
                }

                @Override
                public void onChildRemoved(@NonNull DataSnapshot snapshot) {

                }

                @Override
                public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String s) {

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // dbr is null when the chat room is disabled
        if (dbr != null) {
            dbr.removeEventListener(chatListener);
        }
        super.onDestroy();
    }

    /**
     * Asks for a display name in a dialog that cannot be dismissed by tapping outside; Cancel
     * hides the chat room instead of setting a name.
     */
    private void getUserName(){
        androidx.appcompat.app.AlertDialog.Builder alert=new androidx.appcompat.app.AlertDialog.Builder(YoutubePlayerActivity.this);
        alert.setTitle("Enter Your Name");
        alert.setCancelable(false);
        final EditText userName=new EditText(YoutubePlayerActivity.this);
        alert.setView(userName);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                UserName=userName.getText().toString();
                // An empty name reopens the same prompt, so it repeats until a name is typed or
                // Cancel is chosen.
                if(UserName.equals("")){
                    Toast.makeText(getApplicationContext(),"No Name Entered",Toast.LENGTH_LONG).show();
                    getUserName();
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast.makeText(getApplicationContext(),"Chat Room Disabled",Toast.LENGTH_LONG).show();
                RelativeLayout rlt = (RelativeLayout)findViewById(R.id.chatroom);
                rlt.setVisibility(View.GONE);
            }
        });

        alert.show();
    }

    /**
     * Firebase iterates children by key, and "msg" sorts before "user", which gives the order read
     * below. The iterator is advanced twice per turn, so children are taken in pairs. Example: a
     * node with msg "hello" and user "student1" adds the line "student1: hello".
     */
    public void updateConversation(@NonNull DataSnapshot snapshot){
        // each message node holds the text first, then the user
        Iterator itr=snapshot.getChildren().iterator();
        while (itr.hasNext()){
            String conversation;
            String conversationMsg=(String) ((DataSnapshot)itr.next()).getValue();
            String conversationUser=(String) ((DataSnapshot)itr.next()).getValue();
            conversation=conversationUser + ": " +conversationMsg;
            // Inserting at getCount appends the line; notifyDataSetChanged redraws the list after
            // each one.
            arrayAdpt.insert(conversation,arrayAdpt.getCount());
            arrayAdpt.notifyDataSetChanged();
        }
    }

    /**
     * Adds the listener that loads the video, then sets up the controls: the YouTube button is
     * hidden while the seek bar and play/pause button are shown.
     */
    public void initPlayer(){
        getLifecycle().addObserver(youTubePlayerView);

        updateYoutubePlaylist(youTubePlayerView);

        PlayerUiController uiController = youTubePlayerView.getPlayerUiController();
        uiController.showYouTubeButton(false);
        uiController.showSeekBar(true);
        uiController.showPlayPauseButton(true);

    }

    private void updateYoutubePlaylist(YouTubePlayerView youTubePlayerView){
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {

                try {
                    // onReady fires once the player is set up, so the video is loaded only then,
                    // starting at second 0; an exception is only logged and the player stays
                    // empty.
                    youTubePlayer.loadVideo(videoID, 0);
                    youTubePlayer.play();

                } catch (Exception e) {
                    Log.d("Excc: ", "insideUpdateYoutubePlaylist: " + e.getMessage());
                }
            }
        });
    }

    public void addFullScreenListener(){
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            // getLayoutParams returns the container's own params object, read once when the
            // listener is built, so the height changes below act on the live view.
            ViewGroup.LayoutParams params = video_view.getLayoutParams();
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // the video will continue playing in fullscreen mode
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // The height is set to fill the parent before entering fullscreen, and UNSPECIFIED
                // lets the system choose the orientation while fullscreen.
                youTubePlayerView.enterFullScreen();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {

                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                float dpinfloats = 230.0f;
                // Converts 230 dp to pixels and rounds to nearest: at density 2.0 this is 460.5,
                // cast to 460; at 1.5 it is 345.5, cast to 345.
                float dp = (dpinfloats * displayMetrics.density) + 0.5f;

                params.height = (int) dp;
                youTubePlayerView.exitFullScreen();

                // SENSOR_PORTRAIT exists only from API 9 (GINGERBREAD), so older devices get fixed
                // portrait instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                }

            }
        });

    }

}
