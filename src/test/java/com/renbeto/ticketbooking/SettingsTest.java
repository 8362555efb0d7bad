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

/** Jobs 22 to 24: the menu rows Settings, Terms & Condition and Logout. */
public class SettingsTest extends AppTest {

    /** Logs in, opens the "all" tab and waits for the currency rates the menu wallet needs. */
    private EventActivity events() throws Exception {
        loggedIn("Ann", "ann@example.com");
        prefs().edit().putString("EventPageSteges", "all").commit();
        EventActivity events = launch(EventActivity.class);
        waitFor(() -> prefs().getString("currencyvalue4", null) != null);
        while (shadowOf(events).getNextStartedActivity() != null) ; // the permission requests
        return events;
    }

    /** Taps a row of the side menu. */
    private static void menuRow(EventActivity events, int row) {
        click(events, R.id.imgMenu);
        ListView menu = events.findViewById(R.id.navList);
        menu.getAdapter().getView(row, null, menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosingDollarIsUsedByTheWalletAndTheEventForm() throws Exception {
        EventActivity events = events();
        menuRow(events, 5);
        SettingActivity settings = next(events, SettingActivity.class);
        ListView currencies = settings.findViewById(R.id.lstCurrency);
        assertEquals("$", currencies.getAdapter().getItem(0));
        shadowOf(currencies).performItemClick(0);
        assertEquals("$", prefs().getString("currency", null));
        click(settings, R.id.imgBack);
        assertTrue(settings.isFinishing());

        click(events, R.id.imgMenu);
        assertEquals("Wallet Currency : $ 0.0", ((TextView) events.findViewById(R.id.txt_wallet_balance)).getText().toString());
        click(events, R.id.imgCreateEvent);
        click(events, R.id.floating_action_button_fab_with_listview);
        AddEventActivity form = next(events, AddEventActivity.class);
        assertEquals("$", ((TextView) form.findViewById(R.id.textView2)).getText().toString());
        assertEquals("$", ((TextView) form.findViewById(R.id.textView3)).getText().toString());
    }

    @Test
    public void termsRowShowsTheTerms() throws Exception {
        EventActivity events = events();
        menuRow(events, 6);
        TermsCondition terms = next(events, TermsCondition.class);
        ArrayList<View> found = new ArrayList<>();
        terms.getWindow().getDecorView().findViewsWithText(found, "You are responsible", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertEquals(terms.getString(R.string.terms_condition), ((TextView) found.get(0)).getText().toString());
    }

    @Test
    public void logoutSignsOutAndTheNextLaunchGoesHome() throws Exception {
        EventActivity events = events();
        menuRow(events, 7);
        next(events, HomeActivity.class);
        assertEquals("false", prefs().getString("Status", null));

        Splashscreen splash = launch(Splashscreen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(splash, HomeActivity.class);
    }
}
