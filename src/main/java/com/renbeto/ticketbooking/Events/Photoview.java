/*
 * Opens one picture in a large view. The URL is read from the "photo" key of the shared "Ticket"
 * preferences when the screen is created, so the opening screen must store it first. Glide loads
 * it, showing noimage on failure, and the back arrow closes the screen.
 */
package com.renbeto.ticketbooking.Events;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renbeto.ticketbooking.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Shows the photo whose URL is in the "photo" preference, large.
 */
public class Photoview extends Activity {

    ImageView imgPhoto, imgBack;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview);
        prefs = getSharedPreferences("Ticket", MODE_PRIVATE);
        imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
        imgBack = (ImageView) findViewById(R.id.imgBack);

        // The URL is read only here, so a later change to "photo" does not affect a screen that is
        // already open.
        Glide.with(Photoview.this).load(prefs.getString("photo", null)).error(R.drawable.noimage).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imgPhoto);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
