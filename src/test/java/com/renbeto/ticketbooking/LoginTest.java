/*
 * Drives the login screens end to end under Robolectric and checks what each route leaves behind:
 * shared preferences, field errors, or the alert or toast shown. Each test reaches LoginActivity
 * from HomeActivity, either directly or through sign-up, then types credentials or taps a sign-in
 * button. Accounts are made ahead of time either through the screens or by posting straight to the
 * test server, which can also change an account's state. The Facebook and Google tests set the
 * email and name as static fields on LoginManager and GoogleSignInApi before the button is tapped.
 */
package com.renbeto.ticketbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.renbeto.ticketbooking.Events.EventActivity;
import com.renbeto.ticketbooking.Home.HomeActivity;
import com.renbeto.ticketbooking.Login.LoginActivity;
import com.renbeto.ticketbooking.Login.SignUpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * Opens the home screen and taps its login button; the test expects LoginActivity to be the
     * next screen and returns it.
     */
    private static LoginActivity loginFromHome() {
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.btnHomeLogin);
        return next(home, LoginActivity.class);
    }

    /**
     * Checks what a successful login leaves: EventActivity opens, and the prefs hold Status
     * "true", the "all" events page and the given email.
     */
    private static void loggedInOnAllEvents(Activity login, String email) {
        next(login, EventActivity.class);
        // The other keys are only read once MenuAmount exists, because the login writes the prefs
        // asynchronously after the screen has already changed.
        waitFor(() -> prefs().getString("MenuAmount", null) != null);
        assertEquals("true", prefs().getString("Status", ""));
        assertEquals("all", prefs().getString("EventPageSteges", ""));
        assertEquals(email, prefs().getString("MenuMailid", ""));
    }

    @Test
    public void signUpThenLogIn() {
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.btnHomeSignup);
        // Signing up leads back to the login screen rather than straight in, so the same
        // credentials are then typed into LoginActivity.
        SignUpActivity signup = next(home, SignUpActivity.class);
        ((EditText) signup.findViewById(R.id.edtSignupName)).setText("Ann");
        ((EditText) signup.findViewById(R.id.edtSignupMail)).setText("ann@example.com");
        ((EditText) signup.findViewById(R.id.edtSignupPassword)).setText("secret1");
        click(signup, R.id.btnSignup);
        LoginActivity login = next(signup, LoginActivity.class);
        logIn(login, "ann@example.com", "secret1");
        loggedInOnAllEvents(login, "ann@example.com");
        assertEquals("Ann", prefs().getString("MenuName", ""));
    }

    @Test
    public void logInWithEmailAndPassword() throws Exception {
        // Bob's account is made by posting to the server directly, so only the login itself goes
        // through the screens.
        post("signup", "first_name", "Bob", "email", "bob@example.com", "password", "secret1");
        LoginActivity login = loginFromHome();
        logIn(login, "bob@example.com", "secret1");
        loggedInOnAllEvents(login, "bob@example.com");
        assertEquals("Bob", prefs().getString("MenuName", ""));
        // A fresh account has neither phone nor wallet money, and the app stores both as "0".
        assertEquals("0", prefs().getString("MenuPhone", ""));
        assertEquals("0", prefs().getString("MenuAmount", ""));
        // Logging in again through the server gives the same user_id the app stored, which ties
        // LoginUserId to the server's account id.
        assertEquals(post("login", "email", "bob@example.com", "password", "secret1").getString("user_id"),
                prefs().getString("LoginUserId", ""));
    }

    @Test
    public void badFieldsShowTheirErrorAndSendNothing() {
        LoginActivity login = loginFromHome();
        EditText email = login.findViewById(R.id.edtLoginMail), password = login.findViewById(R.id.edtPassword);
        // Each attempt breaks one check in turn: empty email, email with no dotted domain, empty
        // password, then a five-character password below the minimum of six.
        logIn(login, "", "secret1");
        assertEquals("Please enter your Email Id", email.getError().toString());
        logIn(login, "bob@example", "secret1");
        assertEquals("Invallid Email Id", email.getError().toString());
        logIn(login, "bob@example.com", "");
        assertEquals("Please enter the password", password.getError().toString());
        logIn(login, "bob@example.com", "12345");
        assertEquals("Password should be minmum 6 digits", password.getError().toString());
        // No dialog of any kind was shown across all four attempts.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedLoginsShowTheServersReason() throws Exception {
        post("signup", "first_name", "Bob", "email", "bob@example.com", "password", "secret1");
        LoginActivity login = loginFromHome();
        logIn(login, "bob@example.com", "secret2");
        // A wrong password shows the server's message in an alert, and Status stays "false"
        // through all three refusals.
        assertEquals("Your Email Id and password combination was incorrect", alertText());
        server.setAccountState("bob@example.com", "inactive");
        // The alert record is cleared before each retry so alertText reads the new alert, not the
        // previous one.
        ShadowAlertDialog.reset();
        logIn(login, "bob@example.com", "secret1");
        assertEquals("Your Account is not active", alertText());
        server.setAccountState("bob@example.com", "blocked");
        ShadowAlertDialog.reset();
        logIn(login, "bob@example.com", "secret1");
        assertEquals("Your Account is BLocked", alertText());
        assertEquals("false", prefs().getString("Status", ""));
    }

    @Test
    public void forgotPasswordShowsTheServersMessage() throws Exception {
        post("signup", "first_name", "Bob", "email", "bob@example.com", "password", "secret1");
        LoginActivity login = loginFromHome();
        // The forgot-password link opens a dialog whose own email field is validated before any
        // request is made.
        click(login, R.id.txtForgotPassWord);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.edtForgetPassword);
        email.setText("bob@");
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Invallid Email Id", email.getError().toString());
        email.setText("bob@example.com");
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("A password reset has been requested for bob@example.com", alertText());
        // The dialog closes itself once the request succeeds.
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void logInWithFacebook() {
        // The email and name are set on LoginManager before the tap; the login then carries them
        // into the prefs.
        LoginManager.email = "fay@example.com";
        LoginManager.first_name = "Fay";
        LoginActivity login = loginFromHome();
        click(login, R.id.imgLoginSignup);
        loggedInOnAllEvents(login, "fay@example.com");
        assertEquals("Fay", prefs().getString("MenuName", ""));
    }

    @Test
    public void logInWithGoogle() {
        GoogleSignInApi.email = "gus@example.com";
        GoogleSignInApi.displayName = "Gus";
        LoginActivity login = loginFromHome();
        click(login, R.id.imgLoginGoogle);
        // The Google button starts an activity for a result. A cancelled result shows the "Login
        // Failed" toast. The second try returns RESULT_OK with the request intent as data, and
        // that completes the login.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
        click(login, R.id.imgLoginGoogle);
        signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, signIn);
        loggedInOnAllEvents(login, "gus@example.com");
        assertEquals("Gus", prefs().getString("MenuName", ""));
    }
}
