/*
 * Lists five currency symbols as single-choice rows. It checks the one stored under "currency" and
 * saves a new choice as soon as a row is tapped. The symbol itself is saved, not its position. The
 * back arrow closes the screen.
 */
package com.renbeto.ticketbooking.Events;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.renbeto.ticketbooking.R;

import java.util.Arrays;

/**
 * Lets the user choose the currency symbol, stored in the "currency" preference. The order is
 * that of the "currency" endpoint (currencyvalue0 to currencyvalue4).
 */
public class SettingActivity extends Activity {

    /**
     * The dollar, pound, euro, yen and naira signs, in that order.
     */
    String[] currency = {"$", "\u00A3", "\u20AC", "\u00A5", "\u20A6"};
    ListView lstCurrency;
    ImageView imgBack;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        prefs = getSharedPreferences("Ticket", MODE_PRIVATE);
        editor = prefs.edit();
        lstCurrency = (ListView) findViewById(R.id.lstCurrency);
        imgBack = (ImageView) findViewById(R.id.imgBack);

        lstCurrency.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, currency));
        lstCurrency.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Finds the stored symbol's position to check it. When nothing is stored, "£" is used, so
        // row 1 is checked; a stored "€" checks row 2.
        lstCurrency.setItemChecked(Arrays.asList(currency).indexOf(prefs.getString("currency", "\u00A3")), true);

        lstCurrency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editor.putString("currency", currency[position]);
                // commit writes synchronously, so the choice is already saved when the user
                // leaves. Each tap overwrites the previous value with no confirm step.
                editor.commit();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
