package com.renbeto.ticketbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.Events.EventActivity;
import com.renbeto.ticketbooking.Login.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ticketserver.TicketServer;

/** Base of the screen tests: a fresh replacement server on loopback, and the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected TicketServer server;

    @Before
    public void startServer() throws Exception {
        server = TicketServer.start(0);
        Config.serverUrl = server.baseUrl();
    }

    /** A location fix before any screen starts, so that EventActivity raises no "Location is not enabled" alert. */
    @Before
    public void giveLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(53.8);
        here.setLongitude(-1.5);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Ticket", Context.MODE_PRIVATE);
    }

    /** Runs the main looper, with the app's background tasks, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits, without running the main looper, until the app's background tasks started so far have ended. */
    protected static void afterTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        if (!done.await(15, TimeUnit.SECONDS)) throw new AssertionError("timed out");
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Waits until the activity starts another screen, checks which, and opens it with that intent. Started intents
     * that name no screen (permission requests) are passed over.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Types the email and password into LoginActivity and taps Login. */
    protected static void logIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.edtLoginMail)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        click(login, R.id.btnLogin);
    }

    /** The message of the alert dialog on show. */
    protected static String alertText() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** EventActivity on a tab, with its permission requests taken out of the started-screens record. */
    protected static EventActivity tab(String stage) {
        prefs().edit().putString("EventPageSteges", stage).commit();
        EventActivity screen = launch(EventActivity.class);
        while (shadowOf(screen).getNextStartedActivity() != null) ;
        return screen;
    }

    /** Opens the side menu and taps a row. */
    protected static void menuRow(EventActivity events, int row) {
        click(events, R.id.imgMenu);
        row((ListView) events.findViewById(R.id.navList), row).performClick();
    }

    /** Opens the logged-in user's side menu on the "all" tab, once the wallet's currency rates are in, and taps a row. */
    protected static <T extends Activity> T fromMenu(int row, Class<T> screen) {
        EventActivity events = tab("all");
        waitFor(() -> prefs().getString("currencyvalue4", null) != null);
        menuRow(events, row);
        return next(events, screen);
    }

    /** Posts a form to the replacement server, as the app does, and returns its answer. */
    protected JSONObject post(String endpoint, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "ISO-8859-1"));
        }
        HttpURLConnection con = (HttpURLConnection) new URL(Config.serverUrl + endpoint).openConnection();
        con.setDoOutput(true);
        try (OutputStream out = con.getOutputStream()) {
            out.write(form.toString().getBytes("ISO-8859-1"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = con.getInputStream()) {
            in.transferTo(body);
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    /** An account made through the server (sign up, log in); returns the user id. */
    protected String account(String name, String email) throws Exception {
        post("signup", "first_name", name, "email", email, "password", "secret1");
        return post("login", "email", email, "password", "secret1", "device", "android", "token", "").getString("user_id");
    }

    /** Makes an account on the server and stores the login that LoginActivity stores; returns the user id. */
    protected String loggedIn(String name, String email) throws Exception {
        String id = account(name, email);
        prefs().edit().putString("LoginUserId", id).putString("Status", "true").putString("MenuName", name)
                .putString("MenuMailid", email).putString("MenuURl", "").putString("MenuPhone", "0")
                .putString("MenuAmount", "0").commit();
        return id;
    }
}
