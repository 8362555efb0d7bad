/*
 * Shows terms text that comes entirely from the layout. Its only behaviour is the back arrow,
 * which finishes the activity and returns to the screen that opened it.
 */
package com.renbeto.ticketbooking.Events;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renbeto.ticketbooking.R;

/**
 * Shows the terms and conditions text (string terms_condition in the layout).
 */
public class TermsCondition extends Activity {

    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);
        imgBack = (ImageView) findViewById(R.id.imgBack);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
