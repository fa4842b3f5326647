/*
 * Checks the stored user with the server at start-up and routes accordingly. onCreate marks the
 * window secure and gathers the device's ANDROID_ID, a messaging token and the stored user's id
 * and email. If a network is available, it posts these to CheckToken.php with Volley. A success of
 * 1 runs MoveOn, which fills the progress bar over about two seconds and then opens MainActivity.
 * A success of 6 offers to close, to log in again after clearing the stored user, or to call
 * LogoutFromAll. LogoutFromAll posts the email and, on success, clears the user and restarts at
 * Login. Without a network, an alert closes the activity.
 */
package com.sellanex.ooacademy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.sellanex.ooacademy.Notification.MyMessagingService;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.User;
import com.sellanex.ooacademy.helper.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * In this class only LogoutFromAll uses this prefix; CheckToken builds its full URL as a
     * literal.
     */
    public static final String BASE_URL = "https://courses.example/android_app/Basics/";
    private ProgressBar pgbar;
    /**
     * Counts from 0 to 100; the MoveOn worker thread writes it and Runnables posted to the main
     * thread read it.
     */
    private int mProgressStatus = 0;
    /**
     * Created during field initialisation on the main thread, so its posts run on the main looper
     * and may touch views.
     */
    private Handler mHandler = new Handler();
    /**
     * tokenid holds ANDROID_ID and firetoken the messaging token; both are sent as CheckToken
     * parameters.
     */
    String tokenid,userid,email,firetoken,server_email,server_token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // FLAG_SECURE blocks screenshots and screen recording of this window and shows it blank in
        // the recent-apps list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
        WindowManager.LayoutParams.FLAG_SECURE);

        // ANDROID_ID is a per-device hexadecimal string; it is sent to the server as token_id.
        tokenid = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

        // This stored value is the starting token; getToken may later replace it asynchronously.
        // The request sends whichever value firetoken holds when Volley calls getParams.
        firetoken = MyMessagingService.getFireToken(this);
        getToken();

        User u = new User(this);
        userid = u.getID();
        email = u.getSemail();
        // Only with a network is the check sent; otherwise the alert's OK button finishes the
        // activity and nothing else happens.
        if (CheckNetworkStatus.isNetworkAvailable(getApplicationContext())){
            CheckToken();
        }else {
            Toast.makeText(this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Internet Not Found");
            alertDialog.setMessage("Please Connect your device to Internet");
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }});
            alertDialog.show();
        }
        // Bound at the end of onCreate. MoveOn only runs from a Volley response, which arrives on
        // the main thread after onCreate returns, so pgbar is set by then.
        pgbar = (ProgressBar) findViewById(R.id.pgbar2);
    }
    private void CheckToken() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://courses.example/android_app/Basics/CheckToken.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // An unparseable reply throws JSONException; it is only printed, and
                            // the splash stays on screen.
                            JSONObject jsonObject = new JSONObject(response);
                            System.out.println(jsonObject);
                            int success = jsonObject.getInt("success");
                            // Only code 1 moves on. Code 5, and any code other than 1, 5 or 6,
                            // shows a toast and leaves the splash open with no further step.
                            if (success == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                server_email = data.getString("email");
                                server_token = data.getString("token_id");
                                Toast.makeText(SplashActivity.this, "User Verified", Toast.LENGTH_SHORT).show();
                                MoveOn();
                            }
                            else if (success == 5){
                                Toast.makeText(SplashActivity.this, "Try Login Again Something went Wrong", Toast.LENGTH_SHORT).show();
                            }
                            else if (success == 6){
                                // Three buttons: neutral closes the app screen, positive clears
                                // the stored user and opens Login, and negative calls
                                // LogoutFromAll.
                                AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this).create();
                                alertDialog.setTitle("Multiple Logged in Found for same ID");
                                alertDialog.setMessage("Another Device is Already Logged In with\nEmail ID: "+email);
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }});

                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        User u = new User(SplashActivity.this.getApplicationContext());
                                        u.removeUser();
                                        Intent intent = new Intent(getApplicationContext(), Login.class);
                                        // NEW_TASK with CLEAR_TASK empties the back stack, so Back
                                        // from Login cannot return here.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "LOGOUT OTHER", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                LogoutFromAll();
                            }});
                                alertDialog.show();
                            }
                            else {
                                Toast.makeText(SplashActivity.this, "Something Went Wrong Try Again", Toast.LENGTH_SHORT).show();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures only show the error's message; the splash
                        // stays open.
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("studentid",userid);
                params.put("token_id",tokenid);
                params.put("firetoken",firetoken);
                return params;
            }
        };
        // Responses and errors are delivered on the main thread, which lets the listeners show
        // dialogs and toasts directly.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
    /**
     * Sends the stored email with the literal text "null" as token_id and firetoken.
     */
    private void LogoutFromAll() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BASE_URL+"LogoutFromAll.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            // Code 1 shows a dialog whose Ok clears the stored user and restarts
                            // at Login. Code 2 offers Registration, and any other code asks the
                            // user to try again.
                            if (success == 1) {
                                AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this)
                                        .setTitle("Sucess")
                                        .setMessage("All Devices Logout Completed")
                                        .setCancelable(false)
                                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                User u = new User(SplashActivity.this.getApplicationContext());
                                                u.removeUser();
                                                Intent intent = new Intent(getApplicationContext(), Login.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                            else if (success == 2) {
                                AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this)
                                        .setMessage("You are not a registered user, Please register")
                                        .setCancelable(false)
                                        .setPositiveButton("Register", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(SplashActivity.this, Registration.class);
                                                // Registration is started without finishing this
                                                // activity, so Back returns to the splash.
                                                startActivity(intent);
                                            }
                                        })
                                        .setNegativeButton("No", null)
                                        .show();
                            }
                            else {
                                AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this)
                                        .setMessage("Please Try Again!!")
                                        .setCancelable(false)
                                        .setNegativeButton("Ok", null)
                                        .show();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                // These are the four-letter string "null", not Java null values.
                params.put("token_id","null");
                params.put("firetoken","null");
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving at once; only "Yes" finishes the activity.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * A new thread takes 100 steps with a 20 ms sleep each, about 2 s in all, and posts the bar
     * update to the main thread each step. The final post, which opens MainActivity and finishes,
     * is queued after every progress post, so it runs last.
     */
    public void MoveOn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mProgressStatus < 100) {
                    mProgressStatus++;
                    SystemClock.sleep(20);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads mProgressStatus when the Runnable runs, which may already be a
                            // later value than at the time of posting.
                            pgbar.setProgress(mProgressStatus);
                        }
                    });
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Requests the Firebase instance ID asynchronously and replaces firetoken with the trimmed
     * token on success. With no failure listener, a failed request leaves firetoken at its earlier
     * value.
     */
    private void getToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String deviceToken = instanceIdResult.getToken();
                        firetoken = deviceToken.trim();
                    }
                });
    }
}
