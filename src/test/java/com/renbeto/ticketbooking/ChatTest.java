/*
 * Exercises chat and follow features with two accounts in one test run; the latest loggedIn call
 * decides who acts, so each test acts as one user and then logs in as the other to see the effect.
 * The messaging test checks that own messages align right and the other user's align left, and
 * checks the conversation list. It also checks that the messaging service's static notishow flag
 * is off while a chat is open and on again after the chat is torn down. Other tests cover a failed
 * reload keeping rows, a blank message being refused, and a follow producing a notification that
 * opens the follower's profile.
 */
package com.renbeto.ticketbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renbeto.ticketbooking.Chat.Chatplatform;
import com.renbeto.ticketbooking.Chat.MainChat;
import com.renbeto.ticketbooking.Events.Customer_Profile;
import com.renbeto.ticketbooking.Mynotification.MainNotification;
import com.renbeto.ticketbooking.gcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Chats between two users, and the follow notification. */
public class ChatTest extends AppTest {

    /** Opens another user's profile as a search or notification row does, once its name shows. */
    private static Customer_Profile profileOf(String userId, String name) {
        // The profile screen is pointed at the user through the LoginIduser preference, which must
        // be committed before launch.
        prefs().edit().putString("LoginIduser", userId).commit();
        Customer_Profile profile = launch(Customer_Profile.class);
        // The name loads asynchronously; waiting for it keeps callers from clicking buttons on an
        // unfilled profile.
        waitFor(() -> text(profile, R.id.txtUser_Name).equals(name));
        return profile;
    }

    private static boolean onRight(View chatRow) {
        // Only the horizontal bits of the row's gravity are compared, so a row that also has
        // vertical gravity set still counts as right-aligned.
        return (((LinearLayout) chatRow).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
    }

    private static void send(Activity chat, String message) {
        ((EditText) chat.findViewById(R.id.edtMessage)).setText(message);
        click(chat, R.id.btnSend);
    }

    @Test
    public void messageReachesTheOtherUserWhoAnswers() throws Exception {
        String bob = loggedIn("Bob", "bob@example.com");
        loggedIn("Ann", "ann@example.com");
        Customer_Profile profile = profileOf(bob, "Bob");
        click(profile, R.id.btn_SendMessage);
        Chatplatform annChat = next(profile, Chatplatform.class);
        assertEquals("Bob", text(annChat, R.id.txtChatName));
        // The quotes check that the text comes back exactly as typed, with no escaping left in it.
        send(annChat, "Hello \"Bob\"");
        ListView annList = annChat.findViewById(R.id.lstChat);
        waitFor(() -> annList.getAdapter() != null && annList.getAdapter().getCount() == 1);
        View mine = row(annList, 0);
        assertTrue(onRight(mine));
        assertEquals("Hello \"Bob\"", text(mine, R.id.txtMessage));

        // Logging in as Bob again makes him the acting user for the rest of this test.
        loggedIn("Bob", "bob@example.com");
        MainChat chats = fromMenu(0, MainChat.class);
        ListView chatList = chats.findViewById(R.id.lstMainChat);
        waitFor(() -> chatList.getAdapter() != null && chatList.getAdapter().getCount() == 1);
        View conversation = row(chatList, 0);
        assertEquals("Ann", text(conversation, R.id.txtUserName));
        assertEquals("Hello \"Bob\"", text(conversation, R.id.txtchatTitle));
        // A message sent moments earlier shows the Just Now status.
        assertEquals("Just Now", text(conversation, R.id.txtStatus));

        conversation.performClick();
        // The flag is read right after the click and before the chat screen is built, so the click
        // itself must clear it.
        assertFalse(MyFirebaseMessagingService.notishow);
        // The chat screen is built from the intent the list recorded, through a controller, so its
        // lifecycle can be driven by hand at the end.
        ActivityController<Chatplatform> opened = Robolectric.buildActivity(Chatplatform.class,
                shadowOf(chats).getNextStartedActivity()).setup();
        Chatplatform bobChat = opened.get();
        assertEquals("Ann", text(bobChat, R.id.txtChatName));
        ListView bobList = bobChat.findViewById(R.id.lstChat);
        waitFor(() -> bobList.getAdapter() != null && bobList.getAdapter().getCount() == 1);
        assertFalse(onRight(row(bobList, 0)));
        send(bobChat, "Hi Ann");
        waitFor(() -> bobList.getAdapter().getCount() == 2);
        View answer = row(bobList, 1);
        assertTrue(onRight(answer));
        assertEquals("Hi Ann", text(answer, R.id.txtMessage));

        click(bobChat, R.id.imgBack);
        assertTrue(bobChat.isFinishing());
        // The flag is only checked after pause, stop and destroy have all run on the chat screen.
        opened.pause().stop().destroy();
        assertTrue(MyFirebaseMessagingService.notishow);
    }

    @Test
    public void chatsStayWhenAReloadFails() throws Exception {
        String me = loggedIn("Ann", "ann@example.com");
        // Bob's message to Ann is seeded on the server, so the conversation list starts with one
        // row.
        post("sendmessage", "from_id", account("Bob", "bob@example.com"), "to_id", me, "message", "Hello Ann");
        // A controller is kept so the screen can be paused and resumed after the server stops.
        ActivityController<MainChat> chats = Robolectric.buildActivity(MainChat.class).setup();
        ListView list = chats.get().findViewById(R.id.lstMainChat);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Once the server is stopped, the resume makes the screen reload against it and fail. The
        // test waits for the loading dialog to close and then checks that Bob's row is still
        // shown.
        server.stop();
        chats.pause().resume();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals("Bob", text(row(list, 0), R.id.txtUserName));
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        String bob = loggedIn("Bob", "bob@example.com");
        loggedIn("Ann", "ann@example.com");
        // The chat partner comes from the ChatUserid and ChatName preferences, set here instead of
        // going through a profile.
        prefs().edit().putString("ChatUserid", bob).putString("ChatName", "Bob").commit();
        Chatplatform chat = launch(Chatplatform.class);
        send(chat, "   ");
        assertEquals("Please enter a message", ((EditText) chat.findViewById(R.id.edtMessage)).getError().toString());
        // The server holds no messages for Bob, so the whitespace-only text was refused before
        // anything was posted.
        assertEquals(0, post("chat", "user_id", bob).getJSONArray("message").length());
    }

    @Test
    public void newFollowerIsNotifiedAndOpensTheirProfile() throws Exception {
        String bob = loggedIn("Bob", "bob@example.com");
        loggedIn("Ann", "ann@example.com");
        Customer_Profile profile = profileOf(bob, "Bob");
        assertEquals("Follow", text(profile, R.id.btn_follow));
        click(profile, R.id.btn_follow);
        // The button label flips to UnFollow once the follow request completes.
        waitFor(() -> text(profile, R.id.btn_follow).equals("UnFollow"));

        loggedIn("Bob", "bob@example.com");
        MainNotification notes = fromMenu(1, MainNotification.class);
        ListView list = notes.findViewById(R.id.istNotification);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View note = row(list, 0);
        assertEquals("Ann started following you", text(note, R.id.txtNotMsg));
        note.performClick();
        Customer_Profile ann = next(notes, Customer_Profile.class);
        waitFor(() -> text(ann, R.id.txtUser_Name).equals("Ann"));
        // The Following count of 1 is Ann's follow of Bob, made earlier in this test.
        assertEquals("1", text(ann, R.id.txtFollowing_Value));
    }
}
