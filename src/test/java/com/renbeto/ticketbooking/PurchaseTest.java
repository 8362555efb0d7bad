/*
 * Covers ticket buying from an event's detail screen, through the ticket-count screen and the
 * summary, to payment by PayPal or Paystack. preCal builds the data through the server, logs a
 * buyer in and reaches Event_pre_cal. postCal adds one standard ticket, optionally after picking a
 * currency row in Settings. Each test then drives one payment outcome and checks through
 * bookings(), which counts the server's list of the buyer's upcoming events, whether a booking was
 * made.
 */
package com.renbeto.ticketbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.renbeto.ticketbooking.Events.AllEventDetail;
import com.renbeto.ticketbooking.Events.EventActivity;
import com.renbeto.ticketbooking.Events.Event_post_cal;
import com.renbeto.ticketbooking.Events.Event_pre_cal;
import com.renbeto.ticketbooking.Events.Myevent;
import com.renbeto.ticketbooking.Events.Paystack;
import com.renbeto.ticketbooking.Events.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** AllEventDetail › Buy › Event_pre_cal › Event_post_cal › PayPal, or Paystack when the currency is "₦". */
public class PurchaseTest extends AppTest {

    /**
     * Set by preCal and read by bookings(), so bookings() is only meaningful after preCal has run.
     */
    private String buyer;

    /** Olu posts a $ event (standard 20, VIP 50); Ann opens it from the "all" tab and taps Buy. */
    private Event_pre_cal preCal() throws Exception {
        String owner = account("Olu", "olu@example.com");
        // The event is posted with currency_id 1, giving the $ prices the assertions expect.
        post("insevent", "user_id", owner, "name", "Jazz Night", "desc", "Live jazz", "address1", "1 Main St", "city", "Lagos",
                "state", "Lagos", "country", "Nigeria", "country_pin", "100001", "currency_id", "1", "date", "35/12/31",
                "starttime", "18:00:00", "endtime", "22:00:00", "s_count", "100", "v_count", "10", "s_price", "20",
                "v_price", "50", "tt_count", "110", "org_name", "Olu", "org_phone", "0800", "org_email", "olu@example.com",
                "org_address", "1 Main St", "image", "", "lat", "6.5", "lang", "3.4");
        buyer = loggedIn("Ann", "ann@example.com");
        EventActivity events = tab("all");
        ListView list = events.findViewById(R.id.listEvents);
        // Waits for the single event row and the currency value together, so the detail and totals
        // screens have both.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && prefs().getString("currencyvalue4", null) != null);
        row(list, 0).performClick();
        AllEventDetail detail = next(events, AllEventDetail.class);
        waitFor(() -> text(detail, R.id.Header).equals("Jazz Night"));
        click(detail, R.id.btnBuy);
        return next(detail, Event_pre_cal.class);
    }

    /** The currency of this row chosen in Settings, then one standard ticket and Event_post_cal. */
    private Event_post_cal postCal(int currency) throws Exception {
        SettingActivity settings = launch(SettingActivity.class);
        // The currency row is chosen before preCal so the whole purchase runs in it; the tests use
        // row 4 for naira and row 3 for yen.
        shadowOf((ListView) settings.findViewById(R.id.lstCurrency)).performItemClick(currency);
        return postCal();
    }

    /** One standard ticket, then Event_post_cal. */
    private Event_post_cal postCal() throws Exception {
        Event_pre_cal pre = preCal();
        click(pre, R.id.btnSdtPlus);
        click(pre, R.id.btnBuy);
        return next(pre, Event_post_cal.class);
    }

    private int bookings() throws Exception {
        // The number of upcoming events in the buyer's server-side list stands for the bookings
        // made.
        return post("myeventdetail", "user_id", buyer).getJSONArray("upcoming").length();
    }

    /** Waits until the app's background tasks queued so far, and what they queue next, have run. */
    private static void settle() throws InterruptedException {
        // Two rounds cover one level of follow-up work; anything queued during the second round is
        // not waited for.
        for (int round = 0; round < 2; round++) {
            afterTasks();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void countsAndTotalsThenPayPalUnpaidBooksNothing() throws Exception {
        Event_pre_cal pre = preCal();
        assertEquals("Standard : $ 20", text(pre, R.id.txtStdAmount));
        assertEquals("Admin charges $ 2.50 for service charge", text(pre, R.id.servicecharges));
        // Less at zero keeps the count at 0, and buying nothing shows an alert without starting
        // the next screen.
        click(pre, R.id.btnStdLess);
        assertEquals("0", text(pre, R.id.edtstd));
        click(pre, R.id.btnBuy);
        assertEquals("Please select the Tickets", alertText());
        assertNull(shadowOf(pre).getNextStartedActivity());

        // Three plus taps and one less leave 2 standard tickets, alongside 1 VIP.
        click(pre, R.id.btnSdtPlus);
        click(pre, R.id.btnSdtPlus);
        click(pre, R.id.btnVIPPlus);
        click(pre, R.id.btnSdtPlus);
        click(pre, R.id.btnStdLess);
        assertEquals("2", text(pre, R.id.edtstd));
        assertEquals("1", text(pre, R.id.edtVIP));
        assertEquals("$97.5", text(pre, R.id.txtTotal)); // 2 × 20 + 50 + 3 × 2.50
        click(pre, R.id.btnBuy);

        Event_post_cal post = next(pre, Event_post_cal.class);
        assertEquals("Jazz Night", text(post, R.id.txtEventName));
        assertEquals("35/12/31", text(post, R.id.txtEventDate));
        assertEquals("06:00 PM To 10:00 PM", text(post, R.id.txtEventTime));
        assertEquals("Standard: $ 20", text(post, R.id.txtSprice));
        assertEquals("VIP: $ 50", text(post, R.id.txtVprice));
        assertEquals("$ 97.5", text(post, R.id.txtTotal));
        click(post, R.id.btnBuy);
        Intent pay = shadowOf(post).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // PaymentActivity is built from the app's intent; it finishes at once, and its result is
        // passed back to Event_post_cal by hand.
        PaymentActivity paypal = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        assertTrue(paypal.isFinishing());
        shadowOf(post).receiveResult(pay, shadowOf(paypal).getResultCode(), shadowOf(paypal).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The result is RESULT_CANCELED, so the summary stays open, starts nothing and books
        // nothing.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(paypal).getResultCode());
        assertFalse(post.isFinishing());
        assertNull(shadowOf(post).getNextStartedActivity());
        assertEquals(0, bookings());
    }

    @Test
    public void withNairaPaystackDeclinesAndBooksNothing() throws Exception {
        Event_post_cal post = postCal(4);
        click(post, R.id.btnBuy);
        Paystack paystack = next(post, Paystack.class);
        String payments = "http://127.0.0.1:" + server.port() + "/projects/paystack/";
        // Paystack's two backend URL fields are set by reflection to the local test server's
        // initialize and verify paths.
        for (String[] field : new String[][]{{"backend_url", "initialize.php?"}, {"backend_url1", "verify.php?"}}) {
            Field url = Paystack.class.getDeclaredField(field[0]);
            url.setAccessible(true);
            url.set(paystack, payments + field[1]);
        }
        EditText number = paystack.findViewById(R.id.edit_card_number);
        number.setText("4084 0840 8408 4082");
        click(paystack, R.id.email_sign_in_button);
        // A number that fails the card check gives a field error on the spot.
        assertEquals("Invalid card number", number.getError().toString());

        number.setText("4084084084084081");
        // Typed without spaces, the field regroups the digits into blocks of four.
        assertEquals("4084 0840 8408 4081", number.getText().toString());
        ((EditText) paystack.findViewById(R.id.edit_cvv)).setText("408");
        ((EditText) paystack.findViewById(R.id.edit_expiry_month)).setText("12");
        ((EditText) paystack.findViewById(R.id.edit_expiry_year)).setText("35");
        click(paystack, R.id.email_sign_in_button);
        // The declined-charge toast ends the wait; settle() then lets follow-up work finish before
        // checking that nothing was started or booked.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("concluded with error: The charge was declined"));
        settle();
        assertNull(shadowOf(paystack).getNextStartedActivity());
        assertEquals(0, bookings());
    }

    @Test
    public void anApprovedPayPalConfirmationBooksTheTickets() throws Exception {
        Event_post_cal post = postCal();
        click(post, R.id.btnBuy);
        Intent pay = shadowOf(post).getNextStartedActivity();
        PayPalPayment payment = pay.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        // Approval is simulated by returning a PaymentConfirmation in the "approved" state that
        // wraps the app's own payment.
        Intent approved = new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation("approved", payment));
        shadowOf(post).receiveResult(pay, Activity.RESULT_OK, approved);

        // After booking, the app returns to EventActivity on the "all" page, and Myevent lists the
        // event.
        next(post, EventActivity.class);
        assertEquals("all", prefs().getString("EventPageSteges", null));
        Myevent mine = launch(Myevent.class);
        ListView list = mine.findViewById(R.id.lstMyevent);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Jazz Night", text(row(list, 0), R.id.txtUpcomingName));
    }

    @Test
    public void buyStoresTheCountsInTheFieldsWithTheirTotal() throws Exception {
        preCal();
        // A second Event_pre_cal is built directly, without the intent AllEventDetail would send.
        ActivityController<Event_pre_cal> screen = Robolectric.buildActivity(Event_pre_cal.class).setup();
        Event_pre_cal pre = screen.get();
        ((EditText) pre.findViewById(R.id.edtstd)).setText("");
        click(pre, R.id.btnSdtPlus);
        assertEquals("1", text(pre, R.id.edtstd));
        ((EditText) pre.findViewById(R.id.edtVIP)).setText("2");
        click(pre, R.id.btnBuy);
        next(pre, Event_post_cal.class);
        // Buy saves the counts typed into the fields, here 2 VIP, together with the total.
        assertEquals("2", prefs().getString("PayVNOtic", null));
        assertEquals("127.5", prefs().getString("PayTotamt", null)); // 20 + 2 × 50 + 3 × 2.50

        // Pausing and resuming resets the total to $0, after which Buy again refuses because no
        // tickets are selected.
        screen.pause().resume();
        assertEquals("$0", text(pre, R.id.txtTotal));
        click(pre, R.id.btnBuy);
        assertEquals("Please select the Tickets", alertText());
        assertNull(shadowOf(pre).getNextStartedActivity());
    }

    @Test
    public void inYenTheAmountIsWholeAndAFailedBookingAfterPaymentIsReported() throws Exception {
        Event_post_cal post = postCal(3);
        click(post, R.id.btnBuy);
        Intent pay = shadowOf(post).getNextStartedActivity();
        PayPalPayment payment = pay.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        assertEquals("23", payment.toJSONObject().getString("amount")); // 22.5 yen has no fraction

        server.stop(); // the booking request meets no server
        Intent approved = new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation("approved", payment));
        shadowOf(post).receiveResult(pay, Activity.RESULT_OK, approved);
        // An approved payment whose booking fails shows this alert, and no screen is started.
        assertEquals("The payment was made, but the tickets could not be booked", alertText());
        assertNull(shadowOf(post).getNextStartedActivity());
    }
}
