package com.sellanex.ooacademy;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sellanex.ooacademy.helper.User;

/**
 * Shows the stored student: name, email and student id. With no stored student it opens Login,
 * as the other screens do.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User user = new User(this);
        if (user.getID().isEmpty()) {
            startActivity(new Intent(ProfileActivity.this, Login.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_profile);
        ((TextView) findViewById(R.id.txt_name)).setText(user.getSname());
        ((TextView) findViewById(R.id.txt_email)).setText(user.getSemail());
        ((TextView) findViewById(R.id.txt_id)).setText(user.getID());
    }
}
