/*
 * Collects a student's name, mobile, email, password and chosen exam, checks them locally, and
 * posts them to the server's Registration.php together with the device's ANDROID_ID and a Firebase
 * instance token. onCreate reads the ANDROID_ID and starts the token request, then either sends an
 * already registered device on to SplashActivity or sets up the form. registration() validates the
 * form and starts BackGround. BackGround fills shared fields (success, studentid, studentname,
 * returntokenid, email) from the JSON reply, and onPostExecute branches on success either to save
 * the user and open SplashActivity or to offer Login.
 */
package com.sellanex.ooacademy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;
import com.sellanex.ooacademy.helper.HttpJsonParser;
import com.sellanex.ooacademy.helper.User;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Registration extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    /**
     * Server folder prefix; each request path is this prefix plus a script name, as in BASE_URL +
     * "Registration.php".
     */
    private static final  String BASE_URL          = "https://quizserver.example/android_ooacademy/Basics/";
    /**
     * Status code from the last reply: 1 means registered and 2 means already registered, while
     * any other value shows no dialog. It is written on the background thread and read in
     * onPostExecute.
     */
    private int success;
    /**
     * tokenid holds this device's ANDROID_ID. firetoken is filled by getToken's callback and stays
     * null until that callback runs, so a request sent before then carries a null firetoken.
     */
    String tokenid,firetoken;
    EditText Nameedt,Mobileedt,Emailedt,Passedt;
    /**
     * returntokenid is the token_id the server sends back; it is stored through User and compared
     * with ANDROID_ID on the next launch.
     */
    String name,email,mobile,coursename,password,returntokenid;
    String studentname;
    private String studentid;
    private ProgressDialog pDialog;
    private Spinner spincourse;
    Context ctx = this;

    private static final String KEY_NAME = "name";
    /**
     * Same key as KEY_NAME: the request sends the typed name under "name", and the reply returns
     * the stored student name under that key too.
     */
    private static final String KEY_STUDENTNAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_COURSE = "course";
    private static final String KEY_PASSWORD = "pass";
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_TOKENID = "token_id";
    private static final String KEY_STUDENTID = "studentid";
    private static final String KEY_FIRETOKEN = "firetoken";

    /**
     * Index 0 is a placeholder that isValidRegister rejects, so the user must pick a real exam.
     */
    private static final String[] course = { "Select Exam","AROGYA-BHARTI","UPSC", "MPSC", "SSC", "BANKING","SARALSEVA","POLICE-BHARTI"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        User user = new User(this);

        // Identifies this device; it is sent at registration and compared with the saved token id
        // to decide whether this device is already registered.
        tokenid = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Started before the redirect check so that the asynchronous token request is already
        // under way while the user fills in the form.
        getToken();

        // The form is skipped only when User has a saved ID and name and the saved token id
        // matches this device's ANDROID_ID; a token id saved from a different device fails the
        // match and shows the form.
        if (!"".equals(user.getID()) && !"".equals(user.getSname()) && user.getToken_id().equals(tokenid) ) {
            Intent intent = new Intent(Registration.this, SplashActivity.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so pressing Back in
            // SplashActivity does not return here.
            this.finish();
        } else {

            // The form views are bound only in this branch; in the redirect branch they stay null.
            spincourse = (Spinner) findViewById(R.id.spin_course);
            ArrayAdapter aa = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, course);
            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spincourse.setAdapter(aa);
            spincourse.setOnItemSelectedListener(this);

            Nameedt = (EditText) findViewById(R.id.username);
            Mobileedt = (EditText) findViewById(R.id.usermobile);
            Emailedt = (EditText) findViewById(R.id.useremail);
            Passedt = (EditText) findViewById(R.id.userpass);
        }
    }


    @Override
    public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
        // Only the exam spinner feeds coursename; position 0 yields "Select Exam", which
        // validation rejects.
        if(adapterView.getId()== R.id.spin_course){
            coursename = adapterView.getItemAtPosition(i).toString();
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {

    }

    /**
     * Switches to Login and closes the registration screen.
     */
    public void Login(View view){
        Intent intent = new Intent(Registration.this, Login.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * Each field is checked and marked on its own so that every invalid field shows its error at
     * once; the same checks are then combined to decide whether to send.
     */
    public void registration(View view){

        name = Nameedt.getText().toString();
        if(!(isValidName(name))){
            Nameedt.setError("Please Enter Name");
        }

        mobile = Mobileedt.getText().toString();
        if(!isValidMobile(mobile)){
            Mobileedt.setError("Invalid Mobile No.");
        }

        email = Emailedt.getText().toString();
        if(!isValidEmail(email)){
            Emailedt.setError("Invalid Email");
        }

        password = Passedt.getText().toString();
        if(password.equals("")){
            Passedt.setError("Please Enter Password");
        }
        if(!isValidRegister(coursename)){
            // The spinner's selected view is the TextView from simple_spinner_item, so the error
            // icon appears on the exam name shown.
            TextView errorText = (TextView)spincourse.getSelectedView();
            errorText.setError("Please Select Exam");
        }

        // Repeats all five checks; any failure only shows a toast and sends nothing.
        if(!(isValidName(name) && isValidEmail(email) && isValidMobile(mobile) && !(password.equals("")) && isValidRegister(coursename))){

            Toast.makeText(getApplicationContext(),"Please Enter Valid Information", Toast.LENGTH_LONG).show();

        }else {
            // Network state is checked before the task starts; with no connection a toast and an
            // alert are shown and nothing is sent.
            if (CheckNetworkStatus.isNetworkAvailable(getApplicationContext())) {
                new BackGround().execute(name,email,mobile,coursename,password);

            } else {
                Toast.makeText(this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                // Setting Dialog Title
                alertDialog.setTitle("Internet Not Found");
                // Setting Dialog Message
                alertDialog.setMessage("Please Connect your device to Internet");
                // Setting Neutral "OK" Button
                alertDialog.setButton(alertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                // Showing Alert Message
                alertDialog.show();
            }
        }
    }

    /**
     * Runs the registration request off the UI thread, with a progress dialog that cannot be
     * cancelled shown for the whole request.
     */
    class BackGround extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Registration.this);
            pDialog.setMessage("Registering Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Request values come from the activity fields set in registration(), not from args,
            // plus tokenid and firetoken.
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            Map<String, String> httpParams = new HashMap<String, String>();
            httpParams.put(KEY_NAME,name);
            httpParams.put(KEY_EMAIL,email);
            httpParams.put(KEY_MOBILE,mobile);
            httpParams.put(KEY_COURSE,coursename);
            httpParams.put(KEY_PASSWORD,password);
            httpParams.put(KEY_TOKENID,tokenid);
            httpParams.put(KEY_FIRETOKEN,firetoken);

            JSONObject jsonObject = httpJsonParser.makeHttpRequest(BASE_URL + "Registration.php", "POST", httpParams);
            // Keys are read in order. If one is missing, the JSONException skips the rest, so
            // fields read before it hold the new values and later fields keep their old ones.
            try {
                success = jsonObject.getInt(KEY_SUCCESS);
                studentid = jsonObject.getString(KEY_STUDENTID);
                studentname = jsonObject.getString(KEY_STUDENTNAME);
                returntokenid = jsonObject.getString(KEY_TOKENID);
                // The email from the reply replaces the typed one, and this is the value stored
                // through User.
                email = jsonObject.getString(KEY_EMAIL);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {

            // Dismissed before any result dialog so that the two never overlap.
            pDialog.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    // On success the user data is saved only when OK is tapped. The dialog cannot
                    // be dismissed with Back, so leaving through it means tapping OK.
                    if (success == 1) {
                        new androidx.appcompat.app.AlertDialog.Builder(Registration.this).setMessage("Registration Completed Successfully").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(Registration.this, SplashActivity.class);
                                User user = new User(Registration.this);
                                user.setID(studentid);
                                user.setSname(studentname);
                                user.setToken_id(returntokenid);
                                user.setSemail(email);
                                startActivity(intent);
                                finish();
                            }
                        }).show();
                    }
                    // Already registered: Yes opens Login, while No only closes the dialog and
                    // keeps the form.
                    if (success == 2) {
                        new androidx.appcompat.app.AlertDialog.Builder(Registration.this).setMessage("You are Already Registered ").setCancelable(false).setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(Registration.this, Login.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                                .setNegativeButton("No", null)
                                .show();
                    }

                }
            });
        }

    }

    private boolean isValidEmail(String Email) {
        String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        return Pattern.compile(emailPattern).matcher(Email).matches();
    }

    private boolean isValidName(String Name) {
        // Requires more than three characters: "Abcd" passes and "Abc" fails. Spaces count toward
        // the length.
        if (Name != null && Name.length() > 3) {
            return true;
        }
        return false;
    }

    private boolean isValidRegister(String course) {
        // Only the placeholder entry fails.
        if (!course.equals("Select Exam")) {
            return true;
        }
        return false;
    }

    private boolean isValidMobile(String Mobile) {
        // Ten digits starting with 7, 8 or 9, optionally after +91, 91, 091 or 0091 (with an
        // optional dash) or after a single 0. For example, 9876543210, +91-9876543210 and
        // 09876543210 match, but 5876543210 does not.
        String mobilePattern = "^(?:(?:\\+|0{0,2})91(\\s*[\\-]\\s*)?|[0]?)?[789]\\d{9}$";
        return Pattern.compile(mobilePattern).matcher(Mobile).matches();
    }

    private boolean isValidPass(String Pass) {
        // At least six characters including a digit, a lowercase letter and an uppercase letter;
        // for example, Abc123 passes and abc123 fails.
        String passpattern = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{6,}$";
        return Pattern.compile(passpattern).matcher(Pass).matches();
    }

    /**
     * Back asks for confirmation: Yes finishes the activity and No just closes the dialog.
     */
    public void onBackPressed(){
        AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("No", null);
        //Creating dialog box
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void getToken() {
        // Asynchronous, with only a success listener attached, so if the request fails firetoken
        // is never set.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                Log.e("Token", instanceIdResult.getToken());
                // Trimmed before storing, since it is sent as-is in the registration request.
                firetoken = instanceIdResult.getToken().trim();
                System.out.println("token"+firetoken);
            }
        });
    }
}
