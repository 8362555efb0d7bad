/*
 * Checks the event detail opened from the all tab. Another user sees the event's fields, the owner
 * line, the view-profile button and a map marker at the event's coordinates. The owner sees the
 * chat and profile views hidden. The attend and maybe counts each change when tapped, and each
 * count and label opens a list of those users whose back control returns to the event.
 */
package com.renbeto.ticketbooking;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.renbeto.ticketbooking.Events.AllEventDetail;
import com.renbeto.ticketbooking.Events.Attending;
import com.renbeto.ticketbooking.Events.EventActivity;

import org.junit.Test;

public class EventDetailTest extends AppTest {

    /** An event of the owner, made through the server's insevent; returns its id. */
    private String event(String owner) throws Exception {
        // The coordinates go in as lat and lang; the detail screen places its map marker at 39.78,
        // -89.65.
        post("insevent", "user_id", owner, "name", "Jazz Night", "desc", "Live jazz", "address1", "1 Main St", "city", "Springfield",
                "state", "Illinois", "country", "USA", "country_pin", "62701", "currency_id", "1", "date", "30/01/15",
                "starttime", "19:30:00", "endtime", "23:00:00", "s_count", "50", "v_count", "10", "s_price", "20", "v_price", "80",
                "tt_count", "60", "org_name", "Jazz Club", "org_phone", "5550100", "org_email", "club@example.com",
                "org_address", "2 Side St", "image", "", "lat", "39.78", "lang", "-89.65");
        // Row 0 of allevents is this event only while it is the sole event, as it is in every test
        // here.
        return post("allevents").getJSONArray("all_events").getJSONObject(0).getString("id");
    }

    /** Logged in, taps the event row of the "all" tab. */
    private AllEventDetail openFromAllTab() {
        EventActivity events = tab("all");
        ListView list = events.findViewById(R.id.listEvents);
        // Waiting for exactly one row ties this helper to tests that create one event.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        row(list, 0).performClick();
        AllEventDetail detail = next(events, AllEventDetail.class);
        // Waiting for the header keeps callers from reading the other fields before the details
        // arrive.
        waitFor(() -> text(detail, R.id.Header).equals("Jazz Night"));
        return detail;
    }

    @Test
    public void eventRowOpensTheDetailWithItsOwnerAndMapMarker() throws Exception {
        event(loggedIn("Olga", "olga@example.com"));
        loggedIn("Vic", "vic@example.com");
        AllEventDetail detail = openFromAllTab();
        assertEquals("30/01/15", text(detail, R.id.txtAddEventDate));
        assertEquals("07:30 PM To 11:00 PM", text(detail, R.id.txtAddEventTime));
        assertEquals("Live jazz", text(detail, R.id.txtAddDesc));
        // Here the location parts are joined with no separator, unlike on the owner's detail
        // screen.
        assertEquals("1 Main StSpringfieldIllinoisUSA62701", text(detail, R.id.txtEventLocation));
        assertEquals("Jazz Club", text(detail, R.id.txtOrgNameView));
        assertEquals("club@example.com", text(detail, R.id.txtOrgMailView));
        assertEquals("5550100", text(detail, R.id.txtOrgPhonelView));
        assertEquals("2 Side St", text(detail, R.id.txtOrgAddView));
        assertEquals("0", text(detail, R.id.txtAttenNo));
        assertEquals("0", text(detail, R.id.txtMaybeNo));
        assertEquals("Posted by Olga", text(detail, R.id.txt_posted_by));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_view_profile).getVisibility());
        // The first marker of the detail's map fragment must sit at the lat and lang sent for the
        // event.
        LatLng marker = ((MapFragment) detail.getFragmentManager().findFragmentById(R.id.map)).getMap().markers.get(0).getPosition();
        assertEquals(39.78, marker.latitude, 1e-9);
        assertEquals(-89.65, marker.longitude, 1e-9);
    }

    @Test
    public void ownerSeesNoChatOrProfileOnTheirOwnEvent() throws Exception {
        event(loggedIn("Olga", "olga@example.com"));
        AllEventDetail detail = openFromAllTab();
        // Olga opens her own event, so each of these four views must be GONE, which is stricter
        // than INVISIBLE.
        for (int id : new int[]{R.id.imgChat, R.id.img_posted_person, R.id.txt_posted_by, R.id.btn_view_profile})
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
    }

    @Test
    public void attendAndMaybeUpdateTheCountsAndEachCountListsTheUsers() throws Exception {
        String olga = loggedIn("Olga", "olga@example.com");
        // Olga marks maybe before Vic opens the event, so the maybe count starts at 1 and Vic's
        // maybe raises it to 2.
        post("attendmaybe", "user_id", olga, "event_id", event(olga), "type", "maybe");
        loggedIn("Vic", "vic@example.com");
        AllEventDetail detail = openFromAllTab();
        assertEquals("1", text(detail, R.id.txtMaybeNo));
        click(detail, R.id.btnMaybe);
        waitFor(() -> text(detail, R.id.txtMaybeNo).equals("2"));
        // Attending after maybe moves Vic: attend becomes 1 and maybe falls back to 1, so a user
        // counts in only one of the two.
        click(detail, R.id.btnAtten);
        waitFor(() -> text(detail, R.id.txtAttenNo).equals("1"));
        assertEquals("1", text(detail, R.id.txtMaybeNo));

        // Both counts and both labels open the list, and its Back returns to the same event.
        int[] taps = {R.id.txtAttenNo, R.id.txtAtten, R.id.txtMaybeNo, R.id.txtmaybe};
        for (int tap : taps) {
            // The first two taps open the Attending list, which holds Vic; the last two open
            // Maybe, which holds Olga.
            boolean attend = tap == R.id.txtAttenNo || tap == R.id.txtAtten;
            click(detail, tap);
            Attending list = next(detail, Attending.class);
            assertEquals(attend ? "Attending" : "Maybe", text(list, R.id.heading));
            ListView users = list.findViewById(R.id.lstMainChat);
            waitFor(() -> users.getAdapter() != null);
            assertEquals(1, users.getAdapter().getCount());
            assertEquals(attend ? "Vic" : "Olga", text(row(users, 0), R.id.txtUserName));
            // imgMenu is the list's back control; it starts the event detail again, which must
            // load the same event before the next tap.
            click(list, R.id.imgMenu);
            AllEventDetail back = next(list, AllEventDetail.class);
            waitFor(() -> text(back, R.id.Header).equals("Jazz Night"));
        }
    }
}
