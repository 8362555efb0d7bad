/*
 * Drives the app's Firebase messaging service directly with hand-built data messages, then reads
 * what the Robolectric notification manager recorded. push clears earlier notifications, delivers
 * one message and returns whatever is posted afterwards. assertOpens checks the single
 * notification's title, its text and the activity its tap intent targets. The tests cover the
 * mapping from response_id to screen, two notifications of one kind, and chat messages that arrive
 * while a chat is open. That last case reads the static MyFirebaseMessagingService.notishow, which
 * outlives a test, so the test sets it back before finishing.
 */
package com.renbeto.ticketbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.renbeto.ticketbooking.Chat.Chatplatform;
import com.renbeto.ticketbooking.Chat.MainChat;
import com.renbeto.ticketbooking.Events.EventActivity;
import com.renbeto.ticketbooking.Events.FollowingUser;
import com.renbeto.ticketbooking.gcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

/** A data message becomes a notification "The Event" whose tap opens the screen of its kind. */
public class PushTest extends AppTest {

    /**
     * JUnit 4 makes a new PushTest instance for each test method, so each test gets its own
     * freshly created service.
     */
    private final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    private final NotificationManager manager = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers a data message and returns the notifications it showed. */
    private List<Notification> push(String responseId, String msg) {
        // Clearing first makes the returned list hold only this message's notification; without
        // it, assertOpens's size check would also count notifications from earlier pushes.
        manager.cancelAll();
        Bundle data = new Bundle();
        data.putString("from", "sender");
        // As assertOpens shows, msg becomes the notification text and response_id picks the
        // screen; a null responseId is stored as a null value.
        data.putString("msg", msg);
        data.putString("response_id", responseId);
        // The RemoteMessage is built straight from the Bundle, so onMessageReceived runs without
        // any Firebase connection.
        service.onMessageReceived(new RemoteMessage(data));
        return shadowOf(manager).getAllNotifications();
    }

    private void assertOpens(String responseId, Class<? extends Activity> screen) {
        List<Notification> notes = push(responseId, "Message " + responseId);
        assertEquals(1, notes.size());
        Notification note = notes.get(0);
        assertEquals("The Event", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Message " + responseId, note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow of the PendingIntent exposes the Intent it wraps, and its component names the
        // activity a tap would open.
        assertEquals(screen.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void eachKindOpensItsScreen() {
        assertOpens("1", MainChat.class);
        assertOpens("2", EventActivity.class);
        assertOpens("3", FollowingUser.class);
        // Kinds 2 and 7 and a message with no response_id all lead to EventActivity.
        assertOpens("7", EventActivity.class);
        assertOpens(null, EventActivity.class); // no response_id
    }

    @Test
    public void twoNotificationsOfOneKindBothOpenIt() throws Exception {
        PendingIntent first = push("2", "First").get(0).contentIntent;
        PendingIntent second = push("2", "Second").get(0).contentIntent;
        // Both intents are sent after both notifications exist, so the test needs the second
        // notification to leave the first one's intent working, with each send starting
        // EventActivity.
        first.send();
        second.send();
        // ShadowApplication keeps started activities in order, and each getNextStartedActivity
        // call takes the oldest one off the record.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(EventActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertEquals(EventActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatMessagesAreNotShownWhileAChatIsOpen() throws Exception {
        String me = loggedIn("Ann", "ann@example.com");
        String bob = account("Bob", "bob@example.com");
        post("sendmessage", "from_id", bob, "to_id", me, "message", "Hello Ann");
        MainChat chats = launch(MainChat.class);
        ListView list = chats.findViewById(R.id.lstMainChat);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        row(list, 0).performClick();
        next(chats, Chatplatform.class);

        // With Chatplatform open, a kind-1 (chat) message posts nothing, while a kind-3 message in
        // the next line still posts and opens FollowingUser.
        assertTrue(push("1", "Hello again").isEmpty());
        assertOpens("3", FollowingUser.class);
        MyFirebaseMessagingService.notishow = true; // as closing the chat does, for the next tests
    }
}
