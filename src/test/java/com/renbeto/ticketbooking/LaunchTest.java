/*
 * Checks where the splash screen leads and when it gets there. With no login it is still open at
 * 2.9 seconds, has finished by 3.1 seconds and has opened the home screen; when logged in, after 3
 * seconds it opens the event list with EventPageSteges set to all.
 */
package com.renbeto.ticketbooking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renbeto.ticketbooking.Events.EventActivity;
import com.renbeto.ticketbooking.Home.HomeActivity;

import org.junit.Test;

import java.time.Duration;

public class LaunchTest extends AppTest {

    @Test
    public void splashOpensHomeAfterThreeSecondsWhenNotLoggedIn() {
        Splashscreen splash = launch(Splashscreen.class);
        // Idling 2900 ms and then 200 ms more brackets the three-second delay from both sides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        next(splash, HomeActivity.class);
    }

    @Test
    public void splashOpensAllEventsWhenLoggedIn() throws Exception {
        loggedIn("Ann", "ann@example.com");
        Splashscreen splash = launch(Splashscreen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        EventActivity events = next(splash, EventActivity.class);
        // After the handover to the event list, the EventPageSteges preference holds all.
        assertTrue(prefs().getString("EventPageSteges", "").equals("all"));
    }
}
