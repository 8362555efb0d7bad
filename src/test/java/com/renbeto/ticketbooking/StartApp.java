/*
 * Runs the app once for display rather than as a check: it starts TicketServer, points
 * Config.serverUrl at it, launches Splashscreen and advances the main looper 3 s. It then builds
 * whichever activity the splash started, with that same intent, and prints its simple class name
 * followed by the texts it shows. It asserts nothing, so only an exception makes it fail.
 */
package com.renbeto.ticketbooking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbeto.ticketbooking.Commonutility.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ticketserver.TicketServer;

/**
 * Starts the app as it runs here (README: mvn -B -q test -Dtest=StartApp): the replacement server on loopback,
 * Splashscreen in Robolectric, its 3 s, then prints the screen that opened and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TicketServer server = TicketServer.start(0);
        // Set before Splashscreen is built, so the app's requests go to this server.
        Config.serverUrl = server.baseUrl();
        Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The intent the splash started after its delay; if none was started, this is null and the
        // next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building the activity with the recorded intent passes on any extras the splash set.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Opened: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // Returning here skips a hidden view together with all its children; the rest are printed
        // depth-first, in child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint; a null hint becomes the string "null" through
            // concatenation, which the next line drops.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "" + text.getHint();
            if (!shown.isEmpty() && !shown.equals("null")) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
