/*
 * Seeds bookings through the test server and checks the screens behind menu rows 2, 3 and 4:
 * Myevent's upcoming and passed tabs, QRcode's generated codes, and ScanQr's handling of a camera
 * result. book creates an owner's event on a date relative to today, buys tickets for the buyer,
 * and returns the booking id read back from myeventdetail. buyerWithBookings makes one booking 30
 * days ahead and one 30 days back. Scanning is simulated by answering ScanQr's result request with
 * a zxing scan-result Intent.
 */
package com.renbeto.ticketbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.renbeto.ticketbooking.Barcode.QRcode;
import com.renbeto.ticketbooking.Barcode.ScanDetails;
import com.renbeto.ticketbooking.Barcode.ScanQr;
import com.renbeto.ticketbooking.Events.Myevent;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Booked events, their QR codes, and scanning one. */
public class TicketTest extends AppTest {

    /** An event of the owner's, days from today, booked by the buyer through `paypal`; returns the booking id. */
    private String book(String buyer, String owner, String name, int days) throws Exception {
        // The date is written two-digit year first, in the yy/MM/dd form used by the assertion in
        // scannedTicketShowsItsBooking.
        String date = LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("yy/MM/dd"));
        post("insevent", "user_id", owner, "name", name, "date", date, "starttime", "18:00", "endtime", "22:00",
                "address1", "Town Hall", "city", "Leeds", "s_price", "10", "v_price", "25");
        // The last of the owner's events is taken to be the one just inserted.
        JSONArray mine = post("userevents", "user_id", owner).getJSONArray("message");
        String event = mine.getJSONObject(mine.length() - 1).getString("id");
        // Two standard tickets at 10 and one VIP at 25 give t_amt 2 × 10 + 1 × 25 = 45, the total
        // ScanDetails is expected to show.
        post("paypal", "user_id", buyer, "event_id", event, "event_name", name, "s_price", "10", "v_price", "25",
                "n_stand", "2", "n_vip", "1", "location", "Town Hall Leeds", "t_amt", "45");
        // A negative offset is read from "passed", and zero or more from "upcoming"; the last
        // entry there is taken as the new booking.
        JSONArray booked = post("myeventdetail", "user_id", buyer).getJSONArray(days < 0 ? "passed" : "upcoming");
        return booked.getJSONObject(booked.length() - 1).getString("id");
    }

    private String[] buyerWithBookings() throws Exception {
        String owner = loggedIn("Olga", "olga@example.com");
        // Ann is logged in last and is the buyer, so menus opened afterwards are hers.
        String buyer = loggedIn("Ann", "ann@example.com");
        // Index 0 is the booking 30 days ahead, and index 1 the one 30 days back.
        return new String[]{book(buyer, owner, "Coming Gala", 30), book(buyer, owner, "Old Fair", -30)};
    }

    private static String rowName(ListView list) {
        // Exactly one row is required, so each tab must show only its own booking.
        assertEquals(1, list.getAdapter().getCount());
        return text(row(list, 0), R.id.txtUpcomingName);
    }

    @Test
    public void myEventsShowsComingAndPassedBookings() throws Exception {
        buyerWithBookings();
        Myevent myevents = fromMenu(2, Myevent.class);
        ListView list = myevents.findViewById(R.id.lstMyevent);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("Coming Gala", rowName(list));
        click(myevents, R.id.btnPassed);
        assertEquals("Old Fair", rowName(list));
        click(myevents, R.id.btnUpcomming);
        assertEquals("Coming Gala", rowName(list));
    }

    @Test
    public void qrCodeOfEachUpcomingBookingDecodesToItsIdAndName() throws Exception {
        String coming = buyerWithBookings()[0];
        QRcode qr = fromMenu(3, QRcode.class);
        ListView list = qr.findViewById(R.id.lstQRCODE);
        // Only the adapter is awaited here; rowName then asserts its single row.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Coming Gala", rowName(list));
        ImageView code = row(list, 0).findViewById(R.id.imgQrcode);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The image's pixels are fed to zxing's QR reader; for a booking id of 12 the expected
        // text is "12,Coming Gala".
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        assertEquals(coming + ",Coming Gala", decoded);
    }

    @Test
    public void noBookingsGiveNoEventsFound() throws Exception {
        loggedIn("Ann", "ann@example.com");
        fromMenu(3, QRcode.class);
        // With no bookings, an alert with this text is shown instead of a list.
        assertEquals("No events found", alertText());
    }

    @Test
    public void scannedTicketShowsItsBooking() throws Exception {
        String coming = buyerWithBookings()[0];
        ScanQr scan = fromMenu(4, ScanQr.class);
        click(scan, R.id.btnScan);
        // ScanQr starts zxing's CaptureActivity for a result; the test answers it as the camera
        // would.
        ShadowActivity.IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), camera.intent.getComponent().getClassName());
        Intent result = new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, coming + ",Coming Gala")
                .putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE");
        // receiveResult delivers the result to ScanQr's onActivityResult.
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, result);
        ScanDetails details = next(scan, ScanDetails.class);
        assertEquals("Coming Gala", text(details, R.id.txtEventName));
        assertEquals(LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("yy/MM/dd")), text(details, R.id.txtEventDate));
        // Unlike the search row, this time has no spaces around "To".
        assertEquals("06:00 PMTo10:00 PM", text(details, R.id.txtEventTime));
        assertEquals("Town Hall Leeds", text(details, R.id.txtEventLocation));
        // 2 standard and 1 VIP with a total of 45 match the values book sends.
        assertEquals("2", text(details, R.id.txtSNo));
        assertEquals("1", text(details, R.id.txtVNo));
        assertEquals("45", text(details, R.id.txtTotal));
    }

    /** Taps Scan, and the camera reads these contents; the camera is taken out of the started-screens record. */
    private static void scan(ScanQr scan, String contents) {
        click(scan, R.id.btnScan);
        while (shadowOf(scan).getNextStartedActivity() != null) ;
        // Starts for a result are kept in a separate record, which still holds the camera intent.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, contents).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
    }

    @Test
    public void scannedBookingIdAloneShowsItsBookingAndAnUnknownCodeNone() throws Exception {
        String coming = buyerWithBookings()[0];
        ScanQr scan = fromMenu(4, ScanQr.class);
        // A bare booking id without ",name" still finds the booking.
        scan(scan, coming);
        assertEquals("Coming Gala", text(next(scan, ScanDetails.class), R.id.txtEventName));
        scan(scan, "Not a ticket");
        waitFor(() -> "Result Not Found".equals(ShadowToast.getTextOfLatestToast()));
        // Null is expected because scan() emptied the record before the unknown code arrived.
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void cancelledScanSaysResultNotFound() throws Exception {
        loggedIn("Ann", "ann@example.com");
        ScanQr scan = fromMenu(4, ScanQr.class);
        click(scan, R.id.btnScan);
        ShadowActivity.IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();
        // The scan is requested with zxing's IntentIntegrator request code.
        assertEquals(IntentIntegrator.REQUEST_CODE, camera.requestCode);
        // A cancelled result with no data shows the toast at once, without any waitFor.
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Result Not Found", ShadowToast.getTextOfLatestToast());
    }
}
