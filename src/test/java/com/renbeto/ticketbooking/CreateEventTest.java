/*
 * Covers creating, viewing and editing an event through the add form. The create test fills every
 * field, including the date and time pickers, two place-picker results parsed into address parts,
 * a currency pick and a camera thumbnail. It checks that the form refuses to submit until an image
 * is set, then finds the event in both tabs and in the server's stored record. Other tests check
 * the name error, that the details screen has returned from setup while its picture is held back
 * by the server, and that an owner's event shows its fields and bookers and accepts an update.
 */
package com.renbeto.ticketbooking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.renbeto.ticketbooking.Events.AddEventActivity;
import com.renbeto.ticketbooking.Events.AddEventDetails;
import com.renbeto.ticketbooking.Events.Customer_Profile;
import com.renbeto.ticketbooking.Events.EventActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;

public class CreateEventTest extends AppTest {

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** The text of the first row's view with this id, once the list holds rows. */
    private static String firstRow(Activity screen, int list, int id) {
        ListView view = screen.findViewById(list);
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
        return text(row(view, 0), id);
    }

    /**
     * Clicking the positive button and then idling the main looper runs the dialog's listener and
     * anything it posts before the caller asserts.
     */
    private static void confirm(android.app.Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the activity's last request for a result. */
    private static void result(Activity screen, int requestCode, Intent data) {
        // The pending start-for-result is taken off the shadow's queue; checking its request code
        // ensures the answer goes to the picker that asked (3 for the place picker, 1 for the
        // camera below).
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        // The answer always carries RESULT_OK, so each call models a successful pick.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AddEventActivity openForm() {
        // The floating button that opens the form sits on the add tab.
        EventActivity events = tab("add");
        click(events, R.id.floating_action_button_fab_with_listview);
        return next(events, AddEventActivity.class);
    }

    @Test
    public void createdEventShowsInTheAddAndAllTabs() throws Exception {
        loggedIn("Olga", "olga@example.com");
        AddEventActivity add = openForm();
        // A new form labels its submit button ADD, while the edit at the end of the last test
        // shows UPDATE.
        assertEquals("ADD", text(add, R.id.btnAdd));
        type(add, R.id.edtAddeventname, "Jazz Night");
        type(add, R.id.edtAddDec, "Live jazz");
        click(add, R.id.edtDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so (2030, 0, 15) is 15 January 2030, which the field
        // shows as two-digit year, month and day: 30/01/15.
        date.updateDate(2030, 0, 15);
        confirm(date);
        assertEquals("30/01/15", text(add, R.id.edtDate));
        click(add, R.id.edtStartTime);
        TimePickerDialog start = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour is zero-padded in 24-hour form, so 9:05 shows as 09:05 and the end time 23:00
        // stays 23:00.
        start.updateTime(9, 5);
        confirm(start);
        assertEquals("09:05", text(add, R.id.edtStartTime));
        click(add, R.id.edtToTime);
        TimePickerDialog end = (TimePickerDialog) ShadowDialog.getLatestDialog();
        end.updateTime(23, 0);
        confirm(end);
        assertEquals("23:00", text(add, R.id.edtToTime));

        click(add, R.id.edtAdd1);
        // An address with no commas goes whole into the country field, Springfield here; the next
        // pick overwrites it.
        result(add, 3, new Intent().putExtra(PlaceAutocomplete.EXTRA_NAME, "Town Hall").putExtra(PlaceAutocomplete.EXTRA_ADDRESS, "Springfield"));
        assertEquals("Springfield", text(add, R.id.edtCountry));
        click(add, R.id.edtAdd1);
        // The comma-separated address fills city, state and country with Springfield, Illinois and
        // USA, and the first address line becomes name, comma, full address. The coordinates are
        // checked against the server record at the end.
        result(add, 3, new Intent().putExtra(PlaceAutocomplete.EXTRA_NAME, "Town Hall")
                .putExtra(PlaceAutocomplete.EXTRA_ADDRESS, "1 Main St,Springfield,Illinois,USA")
                .putExtra(PlaceAutocomplete.EXTRA_LATITUDE, 39.78).putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, -89.65));
        assertEquals("Town Hall,1 Main St,Springfield,Illinois,USA", text(add, R.id.edtAdd1));
        assertEquals("Springfield", text(add, R.id.edtCity));
        assertEquals("Illinois", text(add, R.id.edtState));
        assertEquals("USA", text(add, R.id.edtCountry));

        // Item 2 of the currency list is the euro. Picking it sets both currency labels and the
        // admin charge line, and the form sends it as currency_id 3.
        click(add, R.id.textView2);
        android.support.v7.app.AlertDialog currencies = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(currencies.getListView()).performItemClick(2);
        assertEquals("\u20ac", text(add, R.id.textView2));
        assertEquals("\u20ac", text(add, R.id.textView3));
        assertEquals("Admin Charge for each ticket sold: \u20ac 2.50", text(add, R.id.servicechargesadd));

        int[] ids = {R.id.edtPincode, R.id.edtNoTick, R.id.edtStanTick, R.id.edtViptick, R.id.edtAddprice, R.id.edtVipprice,
                R.id.edtorgName, R.id.edtorgEmail, R.id.edtorgPhone, R.id.edtorgAddress};
        String[] values = {"62701", "60", "50", "10", "20", "80", "Jazz Club", "club@example.com", "5550100", "2 Side St"};
        // The ids and values are paired by index, so the two arrays must keep the same length and
        // order.
        for (int i = 0; i < ids.length; i++) type(add, ids[i], values[i]);
        click(add, R.id.btnAdd);
        // Every text field is filled but no image is set, so the form stops at this alert and the
        // server still holds no events.
        assertEquals("Please upload event image", alertText());
        assertEquals(0, post("allevents").getJSONArray("all_events").length());

        // The photo: the camera's part is its result, a thumbnail in the "data" extra.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(add, R.id.imgPickimage);
        // Item 0 of the image chooser opens the camera, whose request uses code 1. The 8x8 bitmap
        // in the data extra is the thumbnail the form keeps.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        result(add, 1, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        click(add, R.id.btnAdd);
        assertEquals("Event added successfully", alertText());
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        // Confirming the success alert moves on to the event list, whose add tab shows the new
        // event as its first row.
        EventActivity mine = next(add, EventActivity.class);
        assertEquals("Jazz Night", firstRow(mine, R.id.listAdd, R.id.txtEventName));
        click(mine, R.id.imgAllevent);
        assertEquals("Jazz Night", firstRow(mine, R.id.listEvents, R.id.txtEventName));
        // The end time 23:00 shows as 11:00 PM in the twelve-hour row format.
        assertEquals("09:05 AM To 11:00 PM", firstRow(mine, R.id.listEvents, R.id.txtEventTime));
        // The server's record shows what the form posted: the second place pick's coordinates and
        // currency_id 3, set by item 2 of the currency list.
        String id = post("allevents").getJSONArray("all_events").getJSONObject(0).getString("id");
        JSONObject sent = post("eventdetail", "id", id).getJSONArray("detail").getJSONObject(0);
        assertEquals(39.78, sent.getDouble("lat"), 1e-9);
        assertEquals(-89.65, sent.getDouble("lng"), 1e-9);
        assertEquals("3", sent.getString("currency_id"));
    }

    @Test
    public void missingNameShowsItsErrorAndPostsNothing() throws Exception {
        loggedIn("Olga", "olga@example.com");
        AddEventActivity add = openForm();
        // The empty form is submitted, so the name field carries this error and the server gets no
        // event.
        click(add, R.id.btnAdd);
        assertEquals("Enter the event name", ((EditText) add.findViewById(R.id.edtAddeventname)).getError().toString());
        assertEquals(0, post("allevents").getJSONArray("all_events").length());
    }

    /** The event's picture comes over a slow network: the screen's thread stays free while it loads. */
    @Test
    public void myEventDetailsLoadTheirPictureOffTheScreensThread() throws Exception {
        String olga = loggedIn("Olga", "olga@example.com");
        // The event is given an image value so the details screen has a picture to fetch.
        post("insevent", "user_id", olga, "name", "Jazz Night", "desc", "Live jazz", "image", "AAAA");
        String event = post("userevents", "user_id", olga).getJSONArray("message").getJSONObject(0).getString("id");
        // holdImages returns a latch; image responses wait until it is counted down.
        CountDownLatch picture = server.holdImages();
        AddEventDetails detail = Robolectric.buildActivity(AddEventDetails.class, new Intent().putExtra("addEventid", event))
                .setup().get();
        // One held image request while setup has already returned shows the screen asked for its
        // picture without waiting for it.
        waitFor(() -> server.imagesHeld() == 1);
        // Releasing the latch lets the picture arrive, after which the description shows.
        picture.countDown();
        waitFor(() -> text(detail, R.id.txtAddDesc).equals("Live jazz"));
    }

    @Test
    public void myEventShowsItsFieldsAndBookersAndTakesAnEdit() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8x8 JPEG is Base64-encoded into the insevent image field, so the event has a picture
        // that decodes.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        String olga = loggedIn("Olga", "olga@example.com");
        // lat and lang are sent empty, so this event has no coordinates.
        post("insevent", "user_id", olga, "name", "Jazz Night", "desc", "Live jazz", "address1", "1 Main St", "city", "Springfield",
                "state", "Illinois", "country", "USA", "country_pin", "62701", "currency_id", "1", "date", "30/01/15",
                "starttime", "19:30:00", "endtime", "23:00:00", "s_count", "50", "v_count", "10", "s_price", "20", "v_price", "80",
                "tt_count", "60", "org_name", "Jazz Club", "org_phone", "5550100", "org_email", "club@example.com",
                "org_address", "2 Side St", "image", Base64.getEncoder().encodeToString(jpeg.toByteArray()), "lat", "", "lang", "");
        String event = post("userevents", "user_id", olga).getJSONArray("message").getJSONObject(0).getString("id");
        // Bea books two standard tickets through the paypal action, which makes her the event's
        // only booker until Cid books further down.
        post("paypal", "user_id", loggedIn("Bea", "bea@example.com"), "event_id", event, "event_name", "Jazz Night",
                "s_price", "20", "v_price", "80", "n_stand", "2", "n_vip", "0", "location", "1 Main St", "t_amt", "40");
        // Olga logs in again so she views her own event as its owner.
        loggedIn("Olga", "olga@example.com");

        EventActivity events = tab("add");
        ListView list = events.findViewById(R.id.listAdd);
        // Only the wait matters here: it returns once the add list has a row, so the click below
        // has a row to hit.
        firstRow(events, R.id.listAdd, R.id.txtEventName);
        row(list, 0).performClick();
        AddEventDetails detail = next(events, AddEventDetails.class);
        waitFor(() -> text(detail, R.id.txtAddDesc).equals("Live jazz"));
        assertEquals("30/01/15", text(detail, R.id.txtAddEventDate));
        // The times 19:30:00 and 23:00:00 become 07:30 PM To 11:00 PM.
        assertEquals("07:30 PM To 11:00 PM", text(detail, R.id.txtAddEventTime));
        // The owner's detail joins address, city, state, country and pin with single spaces; the
        // all-events detail joins them with none.
        assertEquals("1 Main St Springfield Illinois USA 62701", text(detail, R.id.txtEventLocation));
        assertEquals("60", text(detail, R.id.txtaddTotal));
        assertEquals("50", text(detail, R.id.txtAddStandardTic));
        assertEquals("10", text(detail, R.id.txtAddVIPTic));
        assertEquals("20", text(detail, R.id.txtAddStanPrice));
        assertEquals("80", text(detail, R.id.txtAddVipPrice));
        assertEquals("Jazz Club", text(detail, R.id.txtOrgNameView));
        assertEquals("club@example.com", text(detail, R.id.txtOrgMailView));
        assertEquals("5550100", text(detail, R.id.txtOrgPhonelView));
        assertEquals("2 Side St", text(detail, R.id.txtOrgAddView));

        // Users: who booked it; a tap opens that user's profile.
        click(detail, R.id.btnUserDetail);
        assertEquals("Bea", firstRow(detail, R.id.listUserDetail, R.id.txtNotMsg));
        ListView users = detail.findViewById(R.id.listUserDetail);
        // Cid books too and Users is tapped again: the rows on show stay until the new ones are set.
        post("paypal", "user_id", account("Cid", "cid@example.com"), "event_id", event);
        detail.findViewById(R.id.btnUserDetail).performClick();
        afterTasks();
        assertEquals(1, users.getAdapter().getCount());
        waitFor(() -> users.getAdapter().getCount() == 2);
        // The tap goes to the row's txtNotMsg view, which opens the booker's profile.
        row(users, 0).findViewById(R.id.txtNotMsg).performClick();
        Customer_Profile profile = next(detail, Customer_Profile.class);
        waitFor(() -> text(profile, R.id.txtUser_Name).equals("Bea"));

        click(detail, R.id.floatEditEvent);
        AddEventActivity edit = next(detail, AddEventActivity.class);
        // The edit reuses the add form, filled from the event and labelled UPDATE, and shows times
        // without seconds: 19:30:00 appears as 19:30.
        assertEquals("UPDATE", text(edit, R.id.btnAdd));
        assertEquals("Jazz Night", text(edit, R.id.edtAddeventname));
        assertEquals("19:30", text(edit, R.id.edtStartTime));
        assertEquals("Springfield", text(edit, R.id.edtCity));
        assertEquals("2 Side St", text(edit, R.id.edtorgAddress));
        type(edit, R.id.edtAddeventname, "Blues Night");
        click(edit, R.id.textView2);
        // Item 2 again selects the euro, so the stored currency_id changes from 1 to 3.
        shadowOf(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        click(edit, R.id.btnAdd);
        assertEquals("Event updated successfully", alertText());
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("3", post("eventdetail", "id", event).getJSONArray("detail").getJSONObject(0).getString("currency_id"));
        // Once the update alert is confirmed, the add tab lists the event under its new name.
        assertEquals("Blues Night", firstRow(next(edit, EventActivity.class), R.id.listAdd, R.id.txtEventName));
    }
}
