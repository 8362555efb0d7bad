/*
 * Exercises the Beforeloginsearch screen against the test server, reached from Home while logged
 * out or from the event tabs while logged in. rockNightBy seeds one event and keeps its id in
 * eventId. searchFromHome and loginFromPersonRow reach the search and login screens, and list
 * waits for a result list to fill. The tests check row formatting, switching between the event and
 * people tabs, and the empty-result messages. They also check that a tap made while logged out
 * asks to log in and saves where to return, that a search whose server is stopped leaves
 * MainChat's loading dialog closable, and that logged-in taps open the event and the person.
 */
package com.renbeto.ticketbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.renbeto.ticketbooking.Chat.MainChat;
import com.renbeto.ticketbooking.Events.AllEventDetail;
import com.renbeto.ticketbooking.Events.Customer_Profile;
import com.renbeto.ticketbooking.Events.EventActivity;
import com.renbeto.ticketbooking.Home.HomeActivity;
import com.renbeto.ticketbooking.Login.Beforeloginsearch;
import com.renbeto.ticketbooking.Login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SearchTest extends AppTest {

    /**
     * Set only by rockNightBy, so any assertion against it needs that call first.
     */
    private String eventId;

    private void rockNightBy(String userId) throws Exception {
        post("insevent", "user_id", userId, "name", "Rock Night", "date", "30/01/15", "starttime", "19:00:00",
                "endtime", "23:00:00", "address1", "1 Main St", "city", "Leeds", "state", "Yorks", "country", "UK",
                "country_pin", "LS1");
        // The first entry of all_events is taken to be the event just posted.
        eventId = post("allevents").getJSONArray("all_events").getJSONObject(0).getString("id");
    }

    private static ListView list(Beforeloginsearch search, int id) {
        ListView list = search.findViewById(id);
        // Waits for an adapter with at least one row, so callers can read row 0 at once.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void searchLoggedOutListsEventsAndPeopleAndAsksToLogIn() throws Exception {
        rockNightBy(account("Rocky", "rocky@example.com"));
        Beforeloginsearch search = searchFromHome("rock");
        EditText box = search.findViewById(R.id.edtHomeSearch);
        ListView events = list(search, R.id.ListbfrLogin);
        View row = row(events, 0);
        assertEquals("Rock Night", text(row, R.id.txtEventName));
        assertEquals("30/01/15", text(row, R.id.txtEventDate));
        // The 19:00:00 and 23:00:00 times come out on a 12-hour clock joined by " To ".
        assertEquals("07:00 PM To 11:00 PM", text(row, R.id.txtEventTime));
        // The row joins street, city, state, country and pin with spaces, with two spaces after
        // the street.
        assertEquals("1 Main St  Leeds Yorks UK LS1", text(row, R.id.txtEventLocation));

        // Switching to people hides the event list and shows the people list, as the next two
        // assertions require.
        click(search, R.id.btnPeople);
        ListView people = list(search, R.id.ListbfrLogin1);
        assertEquals(View.VISIBLE, people.getVisibility());
        assertEquals(View.GONE, events.getVisibility());
        assertEquals("Rocky", text(row(people, 0), R.id.txtNotMsg));

        // "rocky" matches the person Rocky but not the event "Rock Night", so the event list
        // empties while the people list keeps its row.
        box.setText("rocky");
        TextView no = search.findViewById(R.id.txtNo);
        waitFor(() -> no.getText().toString().equals("No event found"));
        assertEquals(0, events.getAdapter().getCount());
        assertEquals("Rocky", text(row(people, 0), R.id.txtNotMsg));

        // The message set while typing is "No People found"; tapping the tabs afterwards gives "No
        // event found" and "No people found", in lower case, and both spellings are asserted.
        box.setText("zzz");
        waitFor(() -> no.getText().toString().equals("No People found"));
        click(search, R.id.btnEvent);
        assertEquals("No event found", no.getText().toString());
        click(search, R.id.btnPeople);
        assertEquals("No people found", no.getText().toString());
        assertEquals(View.VISIBLE, no.getVisibility());

        // row is the event row captured before the lists emptied; clicking it while logged out
        // brings up a dialog whose OK opens LoginActivity.
        row.performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.btnOk).performClick();
        next(search, LoginActivity.class);
        // The prefs record that login started from search, and for which event, so that the app
        // can come back to it after login.
        assertEquals("Search", prefs().getString("LoginStatus", ""));
        assertEquals(eventId, prefs().getString("SearchEventId", ""));
    }

    @Test
    public void searchTheServerCannotAnswerHoldsUpNoOtherScreen() {
        // With the server stopped, the search's request is never answered; the test then needs
        // MainChat's loading dialog to be dismissed rather than left showing.
        server.stop();
        searchFromHome("rock");
        launch(MainChat.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
    }

    /** Logged out: Home's search box, then the query typed. */
    private static Beforeloginsearch searchFromHome(String query) {
        HomeActivity home = launch(HomeActivity.class);
        // Clicking Home's search box, not typing into it, is what opens Beforeloginsearch; the
        // query is typed on that new screen.
        click(home, R.id.edtHomeSearch);
        Beforeloginsearch search = next(home, Beforeloginsearch.class);
        ((EditText) search.findViewById(R.id.edtHomeSearch)).setText(query);
        return search;
    }

    /** Logged out, Home's search, a person row, OK: the login screen. */
    private static LoginActivity loginFromPersonRow(String query) {
        Beforeloginsearch search = searchFromHome(query);
        // The people list is read without selecting the people tab; its row 0 is tapped, and the
        // login dialog's OK leads to LoginActivity.
        row(list(search, R.id.ListbfrLogin1), 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        return next(search, LoginActivity.class);
    }

    @Test
    public void loginFromAPersonRowOpensTheirProfileAndIsKept() throws Exception {
        String rocky = account("Rocky", "rocky@example.com");
        account("Ann", "ann@example.com");
        LoginActivity login = loginFromPersonRow("rocky");
        logIn(login, "ann@example.com", "secret1");
        next(login, Customer_Profile.class);
        assertEquals("true", prefs().getString("Status", ""));
        // After logging in from a person row, LoginIduser holds the chosen person's id (Rocky's),
        // not Ann's, and the login screen finishes.
        assertEquals(rocky, prefs().getString("LoginIduser", ""));
        assertTrue(login.isFinishing());

        // These static fields are the account the GraphRequest stub answers with; Fay has no
        // account made through account(...).
        LoginManager.email = "fay@example.com";
        LoginManager.first_name = "Fay";
        login = loginFromPersonRow("rocky");
        // On reaching login a second time, Status reads "false" again, and the sign-up image with
        // the Fay account turns it back to "true".
        assertEquals("false", prefs().getString("Status", ""));
        click(login, R.id.imgLoginSignup);
        next(login, Customer_Profile.class);
        assertEquals("true", prefs().getString("Status", ""));
    }

    @Test
    public void searchLoggedInOpensTheEventAndThePerson() throws Exception {
        String me = loggedIn("Ann", "ann@example.com");
        rockNightBy(me);
        // Logged in, the search screen is reached from the main event tab instead of Home.
        EventActivity main = tab("all");
        click(main, R.id.edtHomeSearch);
        Beforeloginsearch search = next(main, Beforeloginsearch.class);
        EditText box = search.findViewById(R.id.edtHomeSearch);
        box.setText("Rock");
        ListView events = list(search, R.id.ListbfrLogin);
        row(events, 0).performClick();
        AllEventDetail detail = next(search, AllEventDetail.class);
        // An event row hands its event's id to AllEventDetail as the "allEventid" extra.
        assertEquals(eventId, detail.getIntent().getStringExtra("allEventid"));

        box.setText("Ann");
        // The people list is filled before its tab is selected; tapping Ann's row stores her own
        // id as LoginIduser.
        ListView people = list(search, R.id.ListbfrLogin1);
        click(search, R.id.btnPeople);
        row(people, 0).performClick();
        next(search, Customer_Profile.class);
        assertEquals(me, prefs().getString("LoginIduser", ""));
    }
}
