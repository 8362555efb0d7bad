/*
 * Exercises profile features on the events screen and on other users' profiles: photo upload,
 * viewing, sharing and deletion, follow counts and lists, and the side menu's wallet, withdrawal
 * and profile edit. Tests set up accounts, events, follows and bookings by posting straight to the
 * server, then drive the screens and wait for the asynchronous results to appear. The static
 * helpers build small solid-colour pictures, feed a camera result through the app's photo chooser,
 * and wait for images that Glide has loaded. The jpeg helper produces the base64 text that the
 * avatar fields of profileedit are sent.
 */
package com.renbeto.ticketbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.renbeto.ticketbooking.Chat.Chatplatform;
import com.renbeto.ticketbooking.Commonutility.Utility;
import com.renbeto.ticketbooking.Events.AllEventDetail;
import com.renbeto.ticketbooking.Events.Customer_Profile;
import com.renbeto.ticketbooking.Events.EventActivity;
import com.renbeto.ticketbooking.Events.Followers;
import com.renbeto.ticketbooking.Events.FollowingUser;
import com.renbeto.ticketbooking.Events.Photoview;
import com.renbeto.ticketbooking.Events.SettingActivity;
import com.renbeto.ticketbooking.Home.HomeActivity;
import com.renbeto.ticketbooking.Login.LoginActivity;
import com.renbeto.ticketbooking.Login.Beforeloginsearch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;


public class ProfileTest extends AppTest {

    /**
     * Builds an 8×8 ARGB bitmap filled with one colour, used both as camera output and as the
     * source of avatar JPEGs.
     */
    static Bitmap picture(int colour) {
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        return picture;
    }

    /** A JPEG in the app's upload form (base64). */
    static String jpeg(int colour) {
        // The picture is compressed at quality 100 and encoded with Base64.DEFAULT, which breaks
        // the text into lines.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture(colour).compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** Waits until the view shows a picture that the image library loaded from the server. */
    static void waitForPicture(Activity a, int id) {
        waitFor(() -> {
            Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
            // Glide may show a crossfade, in which case the loaded picture is the second layer of
            // the TransitionDrawable; a placeholder alone does not end the wait.
            if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
            return d instanceof GlideDrawable;
        });
    }

    static int rows(ListView list) {
        // A list with no adapter yet counts as empty, so waits on rows() can start before any data
        // has arrived.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Picks "Take Photo" in the app's chooser and gives the camera's picture back as the result. */
    static void takePhoto(EventActivity screen, View picker, int colour) {
        // Granting CAMERA first lets the "Take Photo" choice start the camera intent without a
        // permission request.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        picker.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The result carries the bitmap under the "data" extra, the key a camera thumbnail comes
        // back under.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture(colour)));
    }

    /** Uploads a blue photo from the camera under this description. */
    static void uploadPhoto(EventActivity profile, String description) {
        click(profile, R.id.btnUploadPhotos);
        Dialog upload = ShadowDialog.getLatestDialog();
        ((EditText) upload.findViewById(R.id.edtSomeText)).setText(description);
        takePhoto(profile, upload.findViewById(R.id.imgUpView), Color.BLUE);
        // Saving is done after the photo is set; callers then wait for the profile's photo count
        // to rise.
        upload.findViewById(R.id.btnSave).performClick();
    }

    /** An event of the owner's, made through the server; returns its id. */
    String event(String owner) throws Exception {
        // Posts the event, then reads back the owner's first listed event id; each owner gets one
        // event in these tests, so that is the new one.
        post("insevent", "user_id", owner, "name", "Jazz night", "date", "30/01/01", "starttime", "20:00", "endtime", "23:00",
                "s_price", "20", "v_price", "50", "currency_id", "1", "lat", "51.5", "lang", "-0.1");
        return post("userevents", "user_id", owner).getJSONArray("message").getJSONObject(0).getString("id");
    }

    @Test
    public void profileTabShowsUploadsOpensSharesAndDeletesAPhoto() throws Exception {
        // Ann gets a red avatar through the server before the profile tab loads, so the tab has a
        // picture to fetch.
        String ann = loggedIn("Ann", "ann@example.com");
        post("profileedit", "user_id", ann, "first_name", "Ann", "phone_number", "0", "avatar", jpeg(Color.RED));
        EventActivity profile = tab("profile");
        waitFor(() -> text(profile, R.id.txtUserName).equals("Ann"));
        waitForPicture(profile, R.id.imgUserProfile);
        // A new account starts with zero photos.
        assertEquals("0", text(profile, R.id.txtPhotoValues));

        uploadPhoto(profile, "Beach");
        waitFor(() -> text(profile, R.id.txtPhotoValues).equals("1"));
        ListView photos = profile.findViewById(R.id.listMyprofile);
        View row = row(photos, 0);
        assertEquals("Beach", text(row, R.id.txtImageName));

        // Tapping the photo opens Photoview, which loads the same image from the server.
        row.findViewById(R.id.imgUpload).performClick();
        Photoview photo = next(profile, Photoview.class);
        waitForPicture(photo, R.id.imgPhoto);
        row.findViewById(R.id.imgImageShare).performClick();
        // Sharing wraps a send intent in a chooser; its text must be the value the app kept in the
        // "photo" pref.
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(prefs().getString("photo", null),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Deleting starts a new EventActivity instead of updating the list in place, so the checks
        // run on that new screen.
        row.findViewById(R.id.imgImageDelete).performClick();
        EventActivity after = next(profile, EventActivity.class);
        waitFor(() -> text(after, R.id.txtUserName).equals("Ann"));
        assertEquals("0", text(after, R.id.txtPhotoValues));
        assertEquals(0, ((ListView) after.findViewById(R.id.listMyprofile)).getAdapter().getCount());
    }

    @Test
    public void uploadAsksForADescriptionAndAPictureFirst() throws Exception {
        String ann = loggedIn("Ann", "ann@example.com");
        EventActivity profile = tab("profile");
        waitFor(() -> text(profile, R.id.txtUserName).equals("Ann"));
        click(profile, R.id.btnUploadPhotos);
        Dialog upload = ShadowDialog.getLatestDialog();
        EditText description = upload.findViewById(R.id.edtSomeText);
        // With an empty description, saving stops at the field error. With a description but no
        // picture, an alert appears and the dialog stays open.
        upload.findViewById(R.id.btnSave).performClick();
        assertEquals("Enter your Description", description.getError().toString());
        description.setText("Beach");
        upload.findViewById(R.id.btnSave).performClick();
        assertEquals("No Image Found", alertText());
        assertTrue(upload.isShowing());
        // The server still reports zero photos, so neither save attempt uploaded anything.
        assertEquals("0", post("profileview", "user_id", ann).getString("count"));
    }

    @Test
    public void myFollowingAndFollowersOpenTheirListsOrToastAtZero() throws Exception {
        String ann = loggedIn("Ann", "ann@example.com");
        String bob = account("Bob", "bob@example.com"), cid = account("Cid", "cid@example.com");
        EventActivity profile = tab("profile");
        waitFor(() -> text(profile, R.id.txtUserName).equals("Ann"));
        // With no follows, both links show a toast instead of opening a list, and no screen is
        // started.
        click(profile, R.id.txtFollowing);
        assertEquals("Their is 0 Following", ShadowToast.getTextOfLatestToast());
        click(profile, R.id.txtFollower);
        assertEquals("Their is 0 Followers", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());

        // The assertions below show how the app labels these two follows: Bob appears in Ann's
        // Following list and Cid in her Followers list.
        post("follow", "u_id", bob, "f_id", ann);
        post("follow", "u_id", ann, "f_id", cid);
        // Tapping the profile image reloads the profile, so the new counts of 1 and 1 are fetched.
        click(profile, R.id.imgProfile);
        waitFor(() -> text(profile, R.id.txtFollowerValue).equals("1"));
        assertEquals("1", text(profile, R.id.txtFollowingValue));
        click(profile, R.id.txtFollowing);
        ListView following = next(profile, FollowingUser.class).findViewById(R.id.following);
        waitFor(() -> rows(following) == 1);
        assertEquals("Bob", text(row(following, 0), R.id.txt_user_name));
        click(profile, R.id.txtFollower);
        ListView followers = next(profile, Followers.class).findViewById(R.id.following);
        waitFor(() -> rows(followers) == 1);
        assertEquals("Cid", text(row(followers, 0), R.id.txt_user_name));
    }

    @Test
    public void ownersProfileFromAnEventFollowsUnfollowsAndOpensTheChat() throws Exception {
        loggedIn("Ann", "ann@example.com");
        String bob = account("Bob", "bob@example.com");
        post("profileedit", "user_id", bob, "first_name", "Bob", "phone_number", "0", "avatar", jpeg(Color.GREEN));
        String event = event(bob);
        // AllEventDetail is built directly with the event id in the allEventid extra, skipping the
        // event list.
        AllEventDetail detail = Robolectric.buildActivity(AllEventDetail.class, new Intent().putExtra("allEventid", event))
                .setup().get();
        waitFor(() -> text(detail, R.id.txt_posted_by).equals("Posted by Bob"));
        click(detail, R.id.btn_view_profile);
        Customer_Profile profile = next(detail, Customer_Profile.class);
        waitFor(() -> text(profile, R.id.txtUser_Name).equals("Bob"));
        waitForPicture(profile, R.id.imgUser_profile);
        // The photo, following and follower counts and the follow button text are joined into one
        // string, so a single assert checks all four.
        assertEquals("0 0 0 Follow", text(profile, R.id.txtPhoto_Values) + " " + text(profile, R.id.txtFollowing_Value) + " "
                + text(profile, R.id.txtFollower_Value) + " " + text(profile, R.id.btn_follow));

        click(profile, R.id.btn_follow);
        waitFor(() -> text(profile, R.id.btn_follow).equals("UnFollow"));
        assertEquals("1", text(profile, R.id.txtFollower_Value));
        // A freshly launched Customer_Profile still shows UnFollow and a count of 1, so the follow
        // state outlives the first screen.
        Customer_Profile again = launch(Customer_Profile.class);
        waitFor(() -> text(again, R.id.btn_follow).equals("UnFollow"));
        assertEquals("1", text(again, R.id.txtFollower_Value));
        click(again, R.id.btn_follow);
        waitFor(() -> text(again, R.id.btn_follow).equals("Follow"));
        assertEquals("0", text(again, R.id.txtFollower_Value));

        click(again, R.id.btn_SendMessage);
        // Sending a message opens the chat with Bob's name and stores his id under ChatUserid.
        Chatplatform chat = next(again, Chatplatform.class);
        assertEquals("Bob", text(chat, R.id.txtChatName));
        assertEquals(bob, prefs().getString("ChatUserid", null));
    }

    /** Their following list read the followers' key ("follower") from followingdetail. */
    @Test
    public void searchedUsersFollowingAndFollowersListsShow() throws Exception {
        loggedIn("Ann", "ann@example.com");
        String bob = account("Bob", "bob@example.com"), cid = account("Cid", "cid@example.com");
        String dan = account("Dan", "dan@example.com");
        // Given the labelling seen in the asserts, Bob's Following list should show Cid and his
        // Follower list Dan.
        post("follow", "u_id", cid, "f_id", bob);
        post("follow", "u_id", bob, "f_id", dan);
        EventActivity events = tab("all");
        // Search opens from the events tab into Beforeloginsearch; typing Bob filters the people
        // list down to one row.
        click(events, R.id.edtHomeSearch);
        Beforeloginsearch search = next(events, Beforeloginsearch.class);
        ((EditText) search.findViewById(R.id.edtHomeSearch)).setText("Bob");
        ListView people = search.findViewById(R.id.ListbfrLogin1);
        waitFor(() -> rows(people) == 1);
        click(search, R.id.btnPeople);
        row(people, 0).performClick();
        Customer_Profile profile = next(search, Customer_Profile.class);
        waitFor(() -> text(profile, R.id.txtUser_Name).equals("Bob"));

        click(profile, R.id.txtFollowing_Value);
        ListView list = profile.findViewById(R.id.listAdd);
        // Utility.progressDialog stays up while the list loads, so its closing marks the end of
        // the request.
        waitFor(() -> !Utility.progressDialog.isShowing());
        assertEquals("Follow", text(profile, R.id.txt_title));
        assertEquals(1, rows(list));
        assertEquals("Cid", text(row(list, 0), R.id.txt_user_name));
        // Until the follower rows are set, the rows on show stay those of the following list.
        profile.findViewById(R.id.txtFollower_Value).performClick();
        afterTasks();
        assertEquals("Cid", text(row(list, 0), R.id.txt_user_name));
        // Only after the progress dialog closes do the title and the single row switch to the
        // follower data.
        waitFor(() -> !Utility.progressDialog.isShowing());
        assertEquals("Follower", text(profile, R.id.txt_title));
        assertEquals(1, rows(list));
        assertEquals("Dan", text(row(list, 0), R.id.txt_user_name));
    }

    /** A later menu showed the old photo, name and phone: MenuProfile did not store them in the Menu* prefs. */
    @Test
    public void menuShowsTheWalletInTheChosenCurrencyEditsTheProfileAndWithdraws() throws Exception {
        // Bob's paid booking for Ann's event funds Ann's wallet; the balances expected below match
        // its t_amt of 40.
        String ann = account("Ann", "ann@example.com"), bob = account("Bob", "bob@example.com");
        post("profileedit", "user_id", ann, "first_name", "Ann", "phone_number", "0", "avatar", jpeg(Color.RED));
        post("paypal", "user_id", bob, "event_id", event(ann), "event_name", "Jazz night", "s_price", "20", "v_price", "50",
                "n_stand", "2", "n_vip", "0", "location", "London", "t_amt", "40");
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.btnHomeLogin);
        LoginActivity login = next(home, LoginActivity.class);
        ((EditText) login.findViewById(R.id.edtLoginMail)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("secret1");
        click(login, R.id.btnLogin);
        EventActivity events = next(login, EventActivity.class);
        // Both MenuAmount and currencyvalue4 must be stored before the Settings row and the wallet
        // text are used.
        waitFor(() -> prefs().contains("MenuAmount") && prefs().contains("currencyvalue4"));
        // Menu row 5 opens SettingActivity, where list item 2 picks the currency the wallet is
        // then shown in.
        menuRow(events, 5);
        SettingActivity settings = next(events, SettingActivity.class);
        shadowOf((ListView) settings.findViewById(R.id.lstCurrency)).performItemClick(2);

        click(events, R.id.imgMenu);
        assertEquals("ann@example.com", text(events, R.id.txtEmailid));
        assertEquals("Wallet Currency : \u20ac 36.8", text(events, R.id.txt_wallet_balance));
        waitForPicture(events, R.id.imgMenuImage);

        // In this menu the logout button is labelled Withdraw, and withdraw() drives it.
        assertEquals("Withdraw", text(events, R.id.btnLogout));
        // Withdrawing 15 from 40 leaves 25. Asking for 30 next is more than 25, so the app refuses
        // and reports the same balance.
        assertEquals("Withdrawn 15; the balance is 25", withdraw(events, "15"));
        assertEquals("Not enough in your wallet: the balance is 25", withdraw(events, "30"));

        // The old avatar URL is kept so the wait can tell when the edit's new one has been stored.
        String oldAvatar = prefs().getString("MenuURl", null);
        click(events, R.id.txtEditProfile);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edtEditName)).setText("Anna");
        ((EditText) edit.findViewById(R.id.edtEditMob)).setText("5550100");
        takePhoto(events, edit.findViewById(R.id.imgEditImage), Color.BLUE);
        edit.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> !Utility.progressDialog.isShowing() && !prefs().getString("MenuURl", "").equals(oldAvatar));
        // The stored MenuURl must equal the avatar the server now holds for Ann.
        assertEquals(post("profileview", "user_id", ann).getJSONArray("profile").getJSONObject(0).getString("avatar"),
                prefs().getString("MenuURl", null));

        // A new events screen must fill the edit dialog with the edited name and phone.
        EventActivity later = tab("all");
        click(later, R.id.imgMenu);
        waitForPicture(later, R.id.imgMenuImage);
        click(later, R.id.txtEditProfile);
        edit = ShadowDialog.getLatestDialog();
        assertEquals("Anna", ((EditText) edit.findViewById(R.id.edtEditName)).getText().toString());
        assertEquals("5550100", ((EditText) edit.findViewById(R.id.edtEditMob)).getText().toString());
    }

    @Test
    public void editingOnlyTheNameAfterAnUploadKeepsTheAvatar() throws Exception {
        String ann = loggedIn("Ann", "ann@example.com");
        EventActivity profile = tab("all");
        // Waits for currencyvalue4 before switching to the profile through imgProfile.
        waitFor(() -> prefs().contains("currencyvalue4"));
        click(profile, R.id.imgProfile);
        waitFor(() -> text(profile, R.id.txtUserName).equals("Ann"));
        uploadPhoto(profile, "Beach");
        waitFor(() -> text(profile, R.id.txtPhotoValues).equals("1"));

        click(profile, R.id.imgMenu);
        click(profile, R.id.txtEditProfile);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edtEditName)).setText("Anna");
        edit.findViewById(R.id.btnSubmit).performClick();
        // MenuName changing to Anna shows the edit request has completed before the server is
        // asked for the avatar.
        waitFor(() -> "Anna".equals(prefs().getString("MenuName", null)));
        assertEquals("", post("profileview", "user_id", ann).getJSONArray("profile").getJSONObject(0).getString("avatar"));
    }

    /** Withdraw: types the amount into the dialog, sends it, and returns the message the app then shows. */
    static String withdraw(EventActivity events, String amount) {
        click(events, R.id.btnLogout);
        // The withdraw dialog is a support-library AlertDialog, so the latest dialog is cast to
        // that type to reach its positive button.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userInputDialog)).setText(amount);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the alert it found, since locals captured by a
        // lambda must be effectively final.
        AlertDialog[] shown = new AlertDialog[1];
        // Keeps waiting until a showing alert's message mentions "balance", so an earlier
        // unrelated alert does not end the wait. The alert is dismissed before its message is
        // returned.
        waitFor(() -> (shown[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && shown[0].isShowing()
                && shadowOf(shown[0]).getMessage().toString().contains("balance"));
        shown[0].dismiss();
        return shadowOf(shown[0]).getMessage().toString();
    }
}
