/*
 * Shows the purchase id passed in as the pay_id extra and offers a way back to the main screen.
 */
package com.sellanex.ooacademy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Order extends AppCompatActivity {
    String payid;
    TextView txt_purchaseid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        Intent i = getIntent();
        payid = i.getStringExtra("pay_id");

        txt_purchaseid = findViewById(R.id.purchase_id);
        txt_purchaseid.setText("Purchase Id: "+payid);
    }

    /**
     * Finishing after the start keeps this page out of the back stack, so back from the main
     * screen does not return here.
     */
    public void jumptomain(View view) {
        startActivity(new Intent(Order.this, MainActivity.class));
        finish();
    }
}
