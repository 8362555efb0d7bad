/*
 * Walks three rows of the logged-in menu. In Settings, the picked currency is stored in the prefs,
 * then shown by the wallet line and the add-event form. Terms & Condition shows the
 * terms_condition string, and Logout leaves Status "false" so that a fresh Splashscreen goes to
 * Home. Menu positions 5, 6 and 7 are taken as those rows.
 */
package com.renbeto.ticketbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renbeto.ticketbooking.Events.AddEventActivity;
import com.renbeto.ticketbooking.Events.EventActivity;
import com.renbeto.ticketbooking.Events.SettingActivity;
import com.renbeto.ticketbooking.Events.TermsCondition;
import com.renbeto.ticketbooking.Home.HomeActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;

/** The menu rows Settings, Terms & Condition and Logout. */
public class SettingsTest extends AppTest {

    @Test
    public void choosingDollarIsUsedByTheWalletAndTheEventForm() throws Exception {
        loggedIn("Ann", "ann@example.com");
        EventActivity events = tab("all");
        // Settings is opened only after currencyvalue4 is present in the prefs.
        waitFor(() -> prefs().getString("currencyvalue4", null) != null);
        menuRow(events, 5);
        SettingActivity settings = next(events, SettingActivity.class);
        ListView currencies = settings.findViewById(R.id.lstCurrency);
        assertEquals("$", currencies.getAdapter().getItem(0));
        // Tapping item 0 ("$") is what stores "currency"; going back finishes SettingActivity.
        shadowOf(currencies).performItemClick(0);
        assertEquals("$", prefs().getString("currency", null));
        click(settings, R.id.imgBack);
        assertTrue(settings.isFinishing());

        click(events, R.id.imgMenu);
        // A new account's wallet shows a balance of 0.0 after the chosen symbol.
        assertEquals("Wallet Currency : $ 0.0", text(events, R.id.txt_wallet_balance));
        click(events, R.id.imgCreateEvent);
        // The create-event image and then the floating button open AddEventActivity, whose two
        // price labels both show the chosen symbol.
        click(events, R.id.floating_action_button_fab_with_listview);
        AddEventActivity form = next(events, AddEventActivity.class);
        assertEquals("$", text(form, R.id.textView2));
        assertEquals("$", text(form, R.id.textView3));
    }

    @Test
    public void termsRowShowsTheTerms() throws Exception {
        loggedIn("Ann", "ann@example.com");
        TermsCondition terms = fromMenu(6, TermsCondition.class);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText does a case-insensitive substring match, so exactly one view holding
        // this phrase is expected; its whole text is then compared with the resource.
        terms.getWindow().getDecorView().findViewsWithText(found, "You are responsible", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertEquals(terms.getString(R.string.terms_condition), ((TextView) found.get(0)).getText().toString());
    }

    @Test
    public void logoutSignsOutAndTheNextLaunchGoesHome() throws Exception {
        loggedIn("Ann", "ann@example.com");
        fromMenu(7, HomeActivity.class);
        assertEquals("false", prefs().getString("Status", null));

        Splashscreen splash = launch(Splashscreen.class);
        // Idling the main looper for 3 s lets the splash's delayed start run; with Status "false"
        // it opens Home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(splash, HomeActivity.class);
    }
}
