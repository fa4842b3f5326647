/*
 * Hosts the home screen's fragments in one container and adds two action-bar entries.
 * Notifications open as their own activity, while the community is swapped into the container.
 */
package com.sellanex.ooacademy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.sellanex.ooacademy.Notification.NotificationActivity;

/**
 * The home screen: FragmentHome in a container whose fragments the home sections swap in. The
 * action bar opens the notifications and the community.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores the current fragment itself; adding
        // FragmentHome again would put a second one over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new FragmentHome())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_notification) {
            startActivity(new Intent(this, NotificationActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_community) {
            // addToBackStack(null) lets Back undo the swap and return to the fragment shown
            // before.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new FragmentCommunity())
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
