/*
 * Reads email and password from two fields, checks that both are filled and that a network is up,
 * then posts them to Login.php on a background task. The request also carries the device's
 * ANDROID_ID and the messaging token. A reply with success 1 stores the student's id, name, token
 * and email in User before moving to SplashActivity. Any other reply, or none, toasts "Invalid
 * Email or Password".
 */
package com.sellanex.ooacademy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sellanex.ooacademy.Notification.MyMessagingService;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.helper.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs an existing student in with email and password. The server's reply fills the stored
 * User the same way a registration does, and the app goes on to SplashActivity.
 */
public class Login extends AppCompatActivity {
    private static final String BASE_URL = "https://quizserver.example/android_ooacademy/Basics/";
    private EditText Emailedt, Passedt;
    private ProgressDialog pDialog;
    private String email, password, tokenid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // ANDROID_ID is sent as token_id with every login from this device.
        tokenid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Emailedt = (EditText) findViewById(R.id.loginemail);
        Passedt = (EditText) findViewById(R.id.loginpass);
    }

    public void login(View view) {
        // Only the email is trimmed; the password is sent exactly as typed.
        email = Emailedt.getText().toString().trim();
        password = Passedt.getText().toString();
        if (email.equals("") || password.equals("")) {
            Toast.makeText(this, "Please Enter Email and Password", Toast.LENGTH_SHORT).show();
        } else if (CheckNetworkStatus.isNetworkAvailable(getApplicationContext())) {
            new SignIn().execute();
        } else {
            Toast.makeText(this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
        }
    }

    public void Register(View view) {
        startActivity(new Intent(Login.this, Registration.class));
        // Finishing here keeps Back on the registration screen from returning to this login
        // screen.
        finish();
    }

    class SignIn extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(Login.this);
            pDialog.setMessage("Logging in Please wait...");
            // The dialog cannot be dismissed by the user; only onPostExecute closes it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            Map<String, String> httpParams = new HashMap<>();
            httpParams.put("email", email);
            httpParams.put("pass", password);
            httpParams.put("token_id", tokenid);
            httpParams.put("firetoken", MyMessagingService.getFireToken(Login.this));
            return new HttpJsonParser().makeHttpRequest(BASE_URL + "Login.php", "POST", httpParams);
        }

        @Override
        protected void onPostExecute(JSONObject reply) {
            pDialog.dismiss();
            try {
                // A null reply falls into the same "Invalid Email or Password" branch as a
                // rejected login.
                if (reply != null && reply.getInt("success") == 1) {
                    User user = new User(Login.this);
                    // The server's token_id is stored, not the local one sent; if any of the four
                    // keys is missing, the JSONException gives "Something Went Wrong Try Again".
                    user.setID(reply.getString("studentid"));
                    user.setSname(reply.getString("name"));
                    user.setToken_id(reply.getString("token_id"));
                    user.setSemail(reply.getString("email"));
                    startActivity(new Intent(Login.this, SplashActivity.class));
                    finish();
                } else {
                    Toast.makeText(Login.this, "Invalid Email or Password", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(Login.this, "Something Went Wrong Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
