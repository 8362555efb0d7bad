/*
 * Checks the all-events tab. Events are created through the server's insevent action, and the test
 * checks their order, their row text and the five currency values in preferences. It also checks
 * that a swipe refresh and a second tap on the all tab each reload the list, and a second test
 * checks the no-events text when the server holds nothing.
 */
package com.renbeto.ticketbooking;

import static org.junit.Assert.assertEquals;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renbeto.ticketbooking.Events.EventActivity;

import org.junit.Test;

import java.lang.reflect.Field;

public class BrowseTest extends AppTest {

    /**
     * Every event shares the 10:00:00 to 14:30:00 times and the same address parts, so rows differ
     * only by name and date; the time and location text asserted below is built from these values.
     */
    private void event(String user, String name, String date) throws Exception {
        post("insevent", "user_id", user, "name", name, "date", date, "starttime", "10:00:00", "endtime", "14:30:00",
                "address1", "Hall", "city", "Leeds", "state", "Yorks", "country", "UK", "country_pin", "LS1");
    }

    @Test
    public void allEventsNewestFirstWithCurrencyRatesAndRefresh() throws Exception {
        String me = loggedIn("Ann", "ann@example.com");
        event(me, "Jazz Brunch", "30/03/01");
        event(me, "Book Fair", "30/04/02");
        EventActivity main = tab("all");
        ListView list = main.findViewById(R.id.listEvents);
        // Waiting on currencyvalue4, the last of the five rates, keeps the rate assertions from
        // racing the load that stores them.
        waitFor(() -> list.getAdapter() != null && prefs().getString("currencyvalue4", null) != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = row(list, 0);
        // Book Fair is dated 30/04/02 and Jazz Brunch 30/03/01, so the later date sorts to row 0.
        assertEquals("Book Fair", text(row, R.id.txtEventName));
        assertEquals("30/04/02", text(row, R.id.txtEventDate));
        // The 24-hour values become twelve-hour times joined by To, so 14:30:00 shows as 02:30 PM.
        assertEquals("10:00 AM To 02:30 PM", text(row, R.id.txtEventTime));
        // The expected text has two spaces between Hall and Leeds and is compared exactly, so any
        // spacing change in the row breaks it.
        assertEquals("Hall  Leeds Yorks UK LS1", text(row, R.id.txtEventLocation));
        assertEquals("Jazz Brunch", text(row(list, 1), R.id.txtEventName));
        String[] rates = {"1.0", "0.79", "0.92", "150.0", "1500.0"};
        for (int i = 0; i < 5; i++) assertEquals(rates[i], prefs().getString("currencyvalue" + i, ""));

        event(me, "Film Night", "30/05/03");
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection lets the test call onRefresh as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.activity_main_swipe_refresh_layout)))
                .onRefresh();
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Film Night", text(row(list, 0), R.id.txtEventName));

        // The all tab tapped again: the rows on show stay until the reloaded ones are set.
        event(me, "Quiz Night", "30/06/04");
        main.findViewById(R.id.imgAllevent).performClick();
        afterTasks();
        assertEquals(3, list.getAdapter().getCount());
        waitFor(() -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void noEventsShowsTheNoEventsText() throws Exception {
        loggedIn("Ann", "ann@example.com");
        EventActivity main = tab("all");
        TextView none = main.findViewById(R.id.txtNoAllEvent);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.ev_no_events), none.getText().toString());
    }
}
