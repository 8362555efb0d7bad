/*
 * Runs the signed-in event screen, where one layout holds three panels: nearby events, the user's
 * own events, and the user's profile with uploaded photos. The bottom icons decide which panel is
 * visible, then VisibleMethod starts the background request that fits it. Each request is an
 * AsyncTask that posts form fields to Config.serverUrl plus an endpoint name, reads the JSON reply
 * into activity fields or parallel string lists, and updates views through runOnUiThread. The
 * private "Ticket" preferences carry state to and from other screens: the start panel, login user
 * id, menu profile values and currency rates. Camera or gallery picks become a Base64 JPEG string
 * that the profile-edit and photo-upload requests send.
 */
package com.renbeto.ticketbooking.Events;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbeto.ticketbooking.Barcode.QRcode;
import com.renbeto.ticketbooking.Barcode.ScanQr;
import com.renbeto.ticketbooking.Chat.MainChat;
import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.Commonutility.Googlemap;
import com.renbeto.ticketbooking.Commonutility.Utility;
import com.renbeto.ticketbooking.Home.HomeActivity;
import com.renbeto.ticketbooking.Login.Beforeloginsearch;
import com.renbeto.ticketbooking.Mynotification.MainNotification;
import com.renbeto.ticketbooking.R;
import com.renbeto.ticketbooking.gcm.InputStreamToStringExample;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class EventActivity extends AppCompatActivity {
    /**
     * Drawer toggle flag. The menu button sets it to false just before testing it, so each tap
     * takes the open branch.
     */
    Boolean buttonStateOpen;
    /**
     * Title-less dialog with a transparent window, set up in onCreate. The edit and upload dialogs
     * create their own local Dialog objects and leave this one alone.
     */
    Dialog dialog;
    ListView listProfile, mDrawerList, listEvents, listAdd;
    Button actionBarButton, btnUploadPhoto, btnLogout, btnfollow;
    SharedPreferences prefs;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RelativeLayout relativeAdd, relativeAll, reltiveProfile, relativeprofileHeader, relativProfile_customer;
    ImageView imgAllEvents, imgCreateEvents, imgUserProfile, imgLogo, imgMenu, imgProfileImage, imgUPload, imgMenuInage, imgEditPhoto, profile_photo;
    LinearLayout linears;
    EditText edtSearch;
    FloatingActionButton floatAddEvent;
    TextView txtAllEvents, txtAddEvents, txtUserProfile, txtUserName, txtPhotocount, txtMenuMail, txt_photo_count, txt_follow, txt_follower, txtNoAllEvent, txtNoADDEvent, txt_user_name;
    SharedPreferences.Editor editor;
    TextView txtProfileEdit, txtwallet, txt_pro_FollowerValue, txt_pro_FollowingValue, txtFollowList, txtFollwerList;
    /**
     * strallEventCount holds the count from the last all-events reply and is posted back as the
     * count field on the next request. strFilePath holds the Base64 text of the picked JPEG, not a
     * file path, and is sent as the avatar or image field.
     */
    String strEventStatus, strSearch, strLat, strLang, strAlleventArray, strallEventCount = null, strAddEventArray, strUserId,
            strUserName, stramount, strAmountWith, strURl, strFilePath, strSomeText, strMsg, strEditName, strEditMob;
    /**
     * strImageStatus is set to Edit or Upload just before selectImage, so onActivityResult knows
     * which dialog's ImageView gets the preview. stradduserId is left holding the user_id of the
     * last item in the user's events reply.
     */
    String strAddress1, strAddress2, strState, strCity, strCountry, strPinNo, stradduserId = null, strMenueditMail, strMenueditUrl, strImageStatus = null;
    /**
     * walletAmt is parsed from the amount in the menu profile reply. typedAmt is parsed from the
     * text typed into the amount dialog.
     */
    float walletAmt = 0.0f, typedAmt = 0.0f;
    Context context = this;
    List<Currency> currencylist = new ArrayList<>();
    /**
     * The add lists are parallel: index i in each one describes the same event of the signed-in
     * user. UserAddEvent clears and fills them together and hands them together to AddEventadpter.
     */
    ArrayList<String> addEventId = new ArrayList<>();
    ArrayList<String> addEventDate = new ArrayList<>();
    ArrayList<String> addEventAddress = new ArrayList<>();
    ArrayList<String> addEvenStartTime = new ArrayList<>();
    ArrayList<String> addEventEndTime = new ArrayList<>();
    ArrayList<Bitmap> addEventUrl = new ArrayList<>();
    ArrayList<String> addEvenName = new ArrayList<>();
    ArrayList<String> addEventUrlString = new ArrayList<>();
    ArrayList<String> addEventapproval = new ArrayList<>();
    /**
     * The all lists are parallel in the same way for nearby events. VisibleMethod and AllEvent
     * replace them with new objects instead of clearing them, while allEventUrl holds bitmaps and
     * is only cleared in place.
     */
    ArrayList<String> allEventId = new ArrayList<>();
    ArrayList<String> allEventDate = new ArrayList<>();
    ArrayList<String> allEventAddress = new ArrayList<>();
    ArrayList<String> allEvenStartTime = new ArrayList<>();
    ArrayList<String> allEventEndTime = new ArrayList<>();
    ArrayList<Bitmap> allEventUrl = new ArrayList<>();
    ArrayList<String> allEvenName = new ArrayList<>();
    ArrayList<String> allEventUrlstring = new ArrayList<>();
    ArrayList<String> allUserid = new ArrayList<>();
    ArrayList<String> allapproval = new ArrayList<>();
    /**
     * Image URL, title and id of each photo on a profile. Both profile tasks fill these, and
     * UserProfile reverses all three together so they stay index-aligned.
     */
    ArrayList<String> userImage = new ArrayList<>();
    ArrayList<String> userimagename = new ArrayList<>();
    ArrayList<String> userimageniD = new ArrayList<>();
    /**
     * Request code 1 is also used for the storage request in onCreate, so
     * onRequestPermissionsResult handles both results under this one case.
     */
    private static final int LOCATION_PERMISSIONS_REQUEST = 1;
    /**
     * Static, so it can be set before this activity exists. Its value is shown in the drawer until
     * menuOption replaces it with the stored menu mail.
     */
    public static String fbemail;
    Googlemap gps;
    Bitmap bitmap, myBitmap;
    double latitude;
    double longitude;
    Bitmap allBitmap = null;
    /**
     * isFollowing and strfollwing hold the isfollowing flag from the other-user profile reply,
     * once as a Boolean and once as its string form.
     */
    Boolean isFollowing;
    String strfollwing;
    /**
     * User id posted by UserProfile_Customer to load another user's profile.
     */
    String user_detail;
    private ArrayAdapter<String> mAdapter;


    /**
     * Sets up the whole screen once. Permissions and location come first, then the view lookups.
     * Next it applies the start panel from preferences and runs its first data load. The tab,
     * follow-list and menu listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample);

        // Every preference read and write in this activity uses this same private Ticket file,
        // which it shares with the screens it starts.
        prefs = this.getSharedPreferences("Ticket", Context.MODE_PRIVATE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Asks for location and both storage permissions together when location is not yet
        // granted. On Android 6.0 and newer, the three single requests below are sent as well.
        getPermissionToUseLocation();

        //Runtime Permission Android 6.0 version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Code 1 here matches LOCATION_PERMISSIONS_REQUEST, so its result runs the location
            // case in onRequestPermissionsResult. Codes 2 and 3 fall to the default case.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
        }

        // Location is read once here. If canGetLocation reports false, strLat and strLang stay
        // null, and AllEvent posts them that way until a swipe refresh or a permission grant sets
        // them.
        gps = new Googlemap(this);
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            Log.i("latitude", latitude + "");
            Log.i("longitude", longitude + "");
            strLat = String.valueOf(latitude);
            strLang = String.valueOf(longitude);
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
        txtNoAllEvent = (TextView) findViewById(R.id.txtNoAllEvent);
        txtNoADDEvent = (TextView) findViewById(R.id.txtNoADDEvent);
        edtSearch = (EditText) findViewById(R.id.edtHomeSearch);
        listEvents = (ListView) findViewById(R.id.listEvents);
        relativeprofileHeader = (RelativeLayout) findViewById(R.id.relativeprofileHeader);
        listAdd = (ListView) findViewById(R.id.listAdd);
        listProfile = (ListView) findViewById(R.id.listMyprofile);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        floatAddEvent = (FloatingActionButton) findViewById(R.id.floating_action_button_fab_with_listview);
        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        imgAllEvents = (ImageView) findViewById(R.id.imgAllevent);
        imgCreateEvents = (ImageView) findViewById(R.id.imgCreateEvent);
        imgProfileImage = (ImageView) findViewById(R.id.imgUserProfile);
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        txtPhotocount = (TextView) findViewById(R.id.txtPhotoValues);
        txt_pro_FollowingValue = (TextView) findViewById(R.id.txtFollowingValue);
        txt_pro_FollowerValue = (TextView) findViewById(R.id.txtFollowerValue);
        txtFollowList = (TextView) findViewById(R.id.txtFollowing);
        txtFollwerList = (TextView) findViewById(R.id.txtFollower);

        imgUserProfile = (ImageView) findViewById(R.id.imgProfile);

        relativeAll = (RelativeLayout) findViewById(R.id.relativeAll);
        relativeAdd = (RelativeLayout) findViewById(R.id.relativeCreate);
        reltiveProfile = (RelativeLayout) findViewById(R.id.relativProfile);
        relativProfile_customer = (RelativeLayout) findViewById(R.id.relativProfile_customer);
        imgLogo = (ImageView) findViewById(R.id.imgLogo);
        txtAllEvents = (TextView) findViewById(R.id.txtAlltext);
        txtAddEvents = (TextView) findViewById(R.id.txtAddevents);
        txtUserProfile = (TextView) findViewById(R.id.txtProfile);
        // A second editor on the same file. Every write made through it is followed by commit.
        editor = getSharedPreferences("Ticket", Context.MODE_PRIVATE).edit();
        // Defaults show the all-events panel with the search box. The branch on strEventStatus
        // below may override them.
        txtAllEvents.setVisibility(View.VISIBLE);
        txtAddEvents.setVisibility(View.GONE);
        txtUserProfile.setVisibility(View.GONE);
        edtSearch.setVisibility(View.VISIBLE);
        imgLogo.setVisibility(View.GONE);
        relativeAdd.setVisibility(View.GONE);
        relativeprofileHeader.setVisibility(View.GONE);
        relativeAll.setVisibility(View.VISIBLE);
        reltiveProfile.setVisibility(View.GONE);
        btnUploadPhoto = (Button) findViewById(R.id.btnUploadPhotos);
        imgMenuInage = (ImageView) findViewById(R.id.imgMenuImage);
        txtMenuMail = (TextView) findViewById(R.id.txtEmailid);
        txtProfileEdit = (TextView) findViewById(R.id.txtEditProfile);
        btnLogout = (Button) findViewById(R.id.btnLogout);
        txtwallet = (TextView) findViewById(R.id.txt_wallet_balance);
        // Shows the static mail until the drawer is opened and menuOption reads MenuMailid.
        txtMenuMail.setText(fbemail);
        buttonStateOpen = false;
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerList = (ListView) findViewById(R.id.navList);

        // The no-title feature is requested before the window background is set, while the dialog
        // is not yet shown.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        addDrawerItems();


        // The screen that starts this one stores which panel to open here. The equals calls below
        // expect the value to be present. A value other than all, profile or add keeps the
        // defaults set above.
        strEventStatus = prefs.getString("EventPageSteges", null);

        // The button named logout opens the withdraw-amount dialog. Signing out happens from the
        // last row of the drawer instead.
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });
        txtFollowList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The following list opens only when the count text from the last profile reply is
                // not exactly 0.
                if (txt_pro_FollowingValue.getText().equals("0")) {
                    Toast.makeText(getApplication(), "Their is 0 Following", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intentNote = new Intent(EventActivity.this, FollowingUser.class);
                    startActivity(intentNote);
                }
            }
        });
        txtFollwerList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same check for followers, using the follower count filled in by UserProfile.
                if (txt_pro_FollowerValue.getText().equals("0")) {
                    Toast.makeText(getApplication(), "Their is 0 Followers", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intentNote = new Intent(EventActivity.this, Followers.class);
                    startActivity(intentNote);
                }
            }
        });


        // Sets panel visibility, header texts and the highlighted icon together. The same three
        // combinations repeat in the icon click handlers below. VisibleMethod reads the visibility
        // set here to choose its request.
        if (strEventStatus.equals("all")) {
            relativeAll.setVisibility(View.VISIBLE);
            reltiveProfile.setVisibility(View.GONE);
            relativeAdd.setVisibility(View.GONE);
            txtAllEvents.setVisibility(View.VISIBLE);
            txtAddEvents.setVisibility(View.GONE);
            txtUserProfile.setVisibility(View.GONE);
            edtSearch.setVisibility(View.VISIBLE);
            relativeprofileHeader.setVisibility(View.GONE);
            imgLogo.setVisibility(View.GONE);
            imgAllEvents.setImageResource(R.drawable.alleventhigh);
            imgCreateEvents.setImageResource(R.drawable.addeventicons);
            imgUserProfile.setImageResource(R.drawable.usericon);
        } else if (strEventStatus.equals("profile")) {
            relativeAll.setVisibility(View.GONE);
            reltiveProfile.setVisibility(View.VISIBLE);
            relativeAdd.setVisibility(View.GONE);
            txtAllEvents.setVisibility(View.GONE);
            txtAddEvents.setVisibility(View.GONE);
            txtUserProfile.setVisibility(View.VISIBLE);
            edtSearch.setVisibility(View.GONE);
            imgLogo.setVisibility(View.GONE);
            relativeprofileHeader.setVisibility(View.VISIBLE);
            imgAllEvents.setImageResource(R.drawable.allevennormal);
            imgCreateEvents.setImageResource(R.drawable.addeventicons);
            imgUserProfile.setImageResource(R.drawable.usericonhighligted);
        } else if (strEventStatus.equals("add")) {
            relativeAll.setVisibility(View.GONE);
            reltiveProfile.setVisibility(View.GONE);
            relativeAdd.setVisibility(View.VISIBLE);
            txtAllEvents.setVisibility(View.GONE);
            txtAddEvents.setVisibility(View.VISIBLE);
            relativeprofileHeader.setVisibility(View.GONE);
            txtUserProfile.setVisibility(View.GONE);
            edtSearch.setVisibility(View.GONE);
            imgLogo.setVisibility(View.VISIBLE);
            imgAllEvents.setImageResource(R.drawable.allevennormal);
            imgCreateEvents.setImageResource(R.drawable.alleventhighlighted);
            imgUserProfile.setImageResource(R.drawable.usericon);
        }

        // Must run after the visibility is settled, because it checks which panel is visible to
        // decide what to load.
        VisibleMethod();

        // Each tab handler sets visibility first and calls VisibleMethod last, so the reload
        // targets the panel just shown.
        imgAllEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtAllEvents.setVisibility(View.VISIBLE);
                txtAddEvents.setVisibility(View.GONE);
                txtUserProfile.setVisibility(View.GONE);
                edtSearch.setVisibility(View.VISIBLE);
                relativeprofileHeader.setVisibility(View.GONE);
                imgLogo.setVisibility(View.GONE);
                imgAllEvents.setImageResource(R.drawable.alleventhigh);
                imgCreateEvents.setImageResource(R.drawable.addeventicons);
                imgUserProfile.setImageResource(R.drawable.usericon);
                relativeAdd.setVisibility(View.GONE);
                relativeAll.setVisibility(View.VISIBLE);
                reltiveProfile.setVisibility(View.GONE);
                VisibleMethod();
            }
        });
        imgCreateEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtAllEvents.setVisibility(View.GONE);
                txtAddEvents.setVisibility(View.VISIBLE);
                relativeprofileHeader.setVisibility(View.GONE);
                txtUserProfile.setVisibility(View.GONE);
                edtSearch.setVisibility(View.GONE);
                imgLogo.setVisibility(View.VISIBLE);
                imgAllEvents.setImageResource(R.drawable.allevennormal);
                imgCreateEvents.setImageResource(R.drawable.alleventhighlighted);
                imgUserProfile.setImageResource(R.drawable.usericon);
                relativeAdd.setVisibility(View.VISIBLE);
                relativeAll.setVisibility(View.GONE);
                reltiveProfile.setVisibility(View.GONE);
                VisibleMethod();
            }
        });
        imgUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtAllEvents.setVisibility(View.GONE);
                txtAddEvents.setVisibility(View.GONE);
                txtUserProfile.setVisibility(View.VISIBLE);
                edtSearch.setVisibility(View.GONE);
                imgLogo.setVisibility(View.GONE);
                relativeprofileHeader.setVisibility(View.VISIBLE);
                imgAllEvents.setImageResource(R.drawable.allevennormal);
                imgCreateEvents.setImageResource(R.drawable.addeventicons);
                imgUserProfile.setImageResource(R.drawable.usericonhighligted);
                relativeAdd.setVisibility(View.GONE);
                relativeAll.setVisibility(View.GONE);
                reltiveProfile.setVisibility(View.VISIBLE);
                VisibleMethod();
            }
        });

        // The flag is set to false right before the test. So each tap opens the drawer and
        // refreshes the menu header from preferences, and the close branch is not reached from
        // this handler.
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonStateOpen = false;
                if (!buttonStateOpen) {
                    drawer.openDrawer(Gravity.LEFT);
                    buttonStateOpen = true;
                    menuOption();

                } else if (buttonStateOpen == true) {
                    drawer.closeDrawer(Gravity.LEFT);
                    buttonStateOpen = false;

                }
            }

        });

    }

    /**
     * Fills the drawer header from preferences: the mail, the avatar, and the wallet amount
     * converted to the chosen currency. It also attaches the edit-profile link.
     */
    private void menuOption() {

        String strmail = prefs.getString("MenuMailid", null);
        String strUrl = prefs.getString("MenuURl", null);
        String walletbalance = prefs.getString("MenuAmount", null);
        txtMenuMail.setText(strmail);
        txtMenuMail.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtMenuMail.setSelected(true);
        txtMenuMail.setSingleLine(true);

        // The currency symbol chosen elsewhere, with £ as the default when none is stored.
        String part1 = prefs.getString("currency", "£");

        // Maps the symbol to the rate slot written by Currency: $ to 0, £ to 1, € to 2, ¥ to 3,
        // and any other symbol to 4. The rate is the intended one only when the currency reply
        // lists entries in that order. Example: MenuAmount 10 with € and currencyvalue2 0.9 gives
        // 9.0.
        if (part1.contains("$")) {

            walletbalance = String.valueOf(Double.parseDouble(walletbalance) * Double.parseDouble(prefs.getString("currencyvalue0", null)));
        } else if (part1.contains("£")) {
            walletbalance = String.valueOf(Double.parseDouble(walletbalance) * Double.parseDouble(prefs.getString("currencyvalue1", null)));
        } else if (part1.contains("€")) {
            walletbalance = String.valueOf(Double.parseDouble(walletbalance) * Double.parseDouble(prefs.getString("currencyvalue2", null)));
        } else if (part1.contains("¥")) {
            walletbalance = String.valueOf(Double.parseDouble(walletbalance) * Double.parseDouble(prefs.getString("currencyvalue3", null)));
        } else {
            walletbalance = String.valueOf(Double.parseDouble(walletbalance) * Double.parseDouble(prefs.getString("currencyvalue4", null)));
        }

        // Converting the double text back to float shortens the printed digits. Example:
        // 8.999999999999999 becomes 9.0, shown as Wallet Currency : € 9.0.
        float f1 = Float.parseFloat(walletbalance);

        txtwallet.setText("Wallet Currency : " + prefs.getString("currency", "£") + " " + f1);
        txtwallet.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtwallet.setSelected(true);
        txtwallet.setSingleLine(true);
        // Loads the avatar URL that MenuProfile stored, as a 200 by 200 center crop. noimage is
        // shown if the load fails.
        Glide.with(this).load(strUrl)
                .thumbnail(0.5f)
                .error(R.drawable.noimage)
                .override(200, 200)
                .centerCrop()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgMenuInage);


        // The listener is replaced each time the drawer opens, so only one is attached at a time.
        txtProfileEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editmyprofile();
            }
        });

    }

    /**
     * Opens a full-screen translucent dialog prefilled from the menu profile preferences. Submit
     * copies the fields into activity fields and starts EditMyprofile, which reads them from the
     * background thread.
     */
    private void Editmyprofile() {
        // No picture is sent unless one is picked in this dialog
        strFilePath = null;
        String strName = prefs.getString("MenuName", null);
        String strUrl = prefs.getString("MenuURl", null);
        String strPhone = prefs.getString("MenuPhone", null);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.editprofilerow);
        final EditText edtName = (EditText) dialog.findViewById(R.id.edtEditName);
        final EditText edtMob = (EditText) dialog.findViewById(R.id.edtEditMob);
        imgEditPhoto = (ImageView) dialog.findViewById(R.id.imgEditImage);

        Glide.with(this).load(strUrl)
                .thumbnail(0.5f)
                .error(R.drawable.noimage)
                .override(200, 200)
                .centerCrop()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgEditPhoto);

        edtName.setText(strName);
        // A stored phone of 0 is shown as an empty field rather than as the digit.
        if (strPhone.equals("0") || strPhone.equalsIgnoreCase("0")) {
            edtMob.setText("");
        } else {
            edtMob.setText(strPhone);
        }


        Button btnSubmitt = (Button) dialog.findViewById(R.id.btnSubmit);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        //Pick a new profile image
        imgEditPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells onActivityResult to show the picked image in this dialog's ImageView,
                // imgEditPhoto.
                strImageStatus = "Edit";
                selectImage();
            }
        });

        //Profile
        btnSubmitt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are set before execute because the task reads them from the activity,
                // not from its parameters.
                strUserId = prefs.getString("LoginUserId", null);
                strEditName = edtName.getText().toString().trim();
                strEditMob = edtMob.getText().toString().trim();
                new EditMyprofile().execute();
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * The icon and name arrays must stay the same length and order. The adapter counts rows by the
     * names, indexes the icons by the same position, and maps positions 0 to 7 to fixed actions.
     */
    private void addDrawerItems() {
        //SlidMenu
        Integer[] imgMenuphotos = {R.drawable.mychat, R.drawable.mynotification, R.drawable.myevent, R.drawable.qr_code
                , R.drawable.scanqr, R.drawable.settings, R.drawable.terms, R.drawable.logout_new};

        String[] strMenuName = {"My Chats", "My Notifications", "My Events", "QRCode", "Scan QRCode"
                , "Settings", "Terms & Condition", "Logout"};

        SlidmenuAdpter adpterslid = new SlidmenuAdpter(EventActivity.this, imgMenuphotos, strMenuName);
        mDrawerList.setAdapter(adpterslid);


    }

    /**
     * Loads data for whichever panel is visible, checking all, then add, then profile. When none
     * is visible it only logs and shows a toast.
     */
    public void VisibleMethod() {
        if (relativeAll.getVisibility() == View.VISIBLE) {
            Log.i("Visible", "All");
            // Without a connection nothing is loaded and an alert is shown. The search listener
            // below is attached either way.
            if (Utility.hasConnection(this)) {
                // New lists: the adapter on show keeps the ones it was given.
                allEventId = new ArrayList<>();
                allEvenName = new ArrayList<>();
                // The bitmap list is cleared in place, while the string lists are swapped for new
                // objects.
                allEventUrl.clear();
                allEventDate = new ArrayList<>();
                allEvenStartTime = new ArrayList<>();
                allEventEndTime = new ArrayList<>();
                allEventAddress = new ArrayList<>();
                allEventUrlstring = new ArrayList<>();
                allUserid = new ArrayList<>();
                allapproval = new ArrayList<>();
                strUserId = prefs.getString("LoginUserId", null);

                new AllEvent().execute();
                // Currency runs alongside the events load, so the rates that menuOption reads are
                // refreshed each time the all panel loads.
                new Currency().execute();
            } else {
                Utility.alert(
                        getResources().getString(R.string.noNetwork), this);
            }
            // Opening the search screen passes no text. It only records SearchStatus as Login for
            // that screen. strSearch is kept in the field for the Search task.
            edtSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    strSearch = edtSearch.getText().toString().trim();
                    Intent intSearch = new Intent(EventActivity.this, Beforeloginsearch.class);
                    //Login Intent
                    editor.putString("SearchStatus", "Login");
                    editor.commit();
                    startActivity(intSearch);
                }
            });

        } else if (relativeAdd.getVisibility() == View.VISIBLE) {
            // Resetting the count means the next all-events request starts without the count from
            // an earlier reply.
            strallEventCount = null;
            // Attaches the add-event button listener each time this panel is shown.
            FloatButtonAction();
            if (Utility.hasConnection(this)) {
                strUserId = prefs.getString("LoginUserId", null);
                // The id is passed as a parameter, but the task reads strUserId from the field.
                new UserAddEvent().execute(strUserId);
            } else {
                Utility.alert(
                        getResources().getString(R.string.noNetwork), this);
            }
        } else if (reltiveProfile.getVisibility() == View.VISIBLE) {
            strallEventCount = null;
            strUserId = prefs.getString("LoginUserId", null);
            // These lists are also cleared again at the start of the profile task's background
            // work.
            userImage.clear();
            userimagename.clear();

            if (Utility.hasConnection(this)) {
                new UserProfile().execute(strUserId);
            } else {
                Utility.alert(
                        getResources().getString(R.string.noNetwork), this);
            }

            // Re-attached on every profile load. Each attach replaces the previous listener.
            btnUploadPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UploadPhoto();
                }
            });
        } else {
            Log.i("Visible", "FirstNoting");
            Toast.makeText(getApplication(), "FirstNoting", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Before starting AddEventActivity, stores flags in preferences that mark the add-event flow
     * and the way back to this screen.
     */
    public void FloatButtonAction() {
        floatAddEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Share Addevent Flow
                editor.putString("AddDetailFlow", "eventflow");
                editor.putString("EventBack", "1");
                editor.commit();

                Intent intFloat = new Intent(EventActivity.this, AddEventActivity.class);
                startActivity(intFloat);


            }
        });

    }

    /**
     * Dialog for posting one photo with a description. Save checks the description first, then
     * whether an image was picked, then the connection. Only when all three pass does it start
     * ImageUpload and close the dialog.
     */
    public void UploadPhoto() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.uploadrow);
        // No picture is sent unless one is picked in this dialog
        strFilePath = null;
        final EditText edtSomeText = (EditText) dialog.findViewById(R.id.edtSomeText);
        imgUPload = (ImageView) dialog.findViewById(R.id.imgUpView);
        Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        //Pick the image to upload
        imgUPload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the preview in onActivityResult to imgUPload instead of the edit dialog.
                strImageStatus = "Upload";
                selectImage();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strSomeText = edtSomeText.getText().toString().trim();
                // A failed check leaves the dialog open, so the user can fix the input without
                // losing the picked image.
                if (strSomeText.length() == 0) {
                    edtSomeText.setError("Enter your Description");
                } else if (strSomeText.equals("")) {
                    edtSomeText.setError("Enter your Description");
                } else if (strFilePath == null || strFilePath.length() == 0) {
                    Utility.alert("No Image Found", EventActivity.this);
                } else if (strFilePath.equals("")) {
                    Utility.alert("No Image Found", EventActivity.this);
                } else {
                    if (Utility.hasConnection(EventActivity.this)) {
                        new ImageUpload().execute();
                        dialog.dismiss();
                    } else {
                        // With no connection the dialog stays open and keeps strFilePath, so Save
                        // can be pressed again later.
                        Utility.alert(
                                getResources().getString(R.string.noNetwork), EventActivity.this);
                    }


                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Options are compared by their label text, so changing a label means changing the matching
     * equals test as well.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // Without camera permission this only asks for it, using request code 5, which
                    // onRequestPermissionsResult passes to super. After granting, the user picks
                    // Take Photo again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(EventActivity.this, new String[]{Manifest.permission.CAMERA}, 5);
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Passes a portrait orientation hint to the camera app. Result code 1
                        // selects the camera branch in onActivityResult.
                        intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        startActivityForResult(intent, 1);
                    }
                } else if (options[item].equals("Choose from Gallery")) {
                    // Result code 2 selects the gallery branch, which reads a file path from the
                    // returned content URI.
                    Intent intent = new Intent(
                            Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Turns a captured or picked image into a Base64 JPEG string in strFilePath, and previews it
     * in the dialog named by strImageStatus. Results other than RESULT_OK change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File fileOutput = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {

                // With no output URI passed to the capture intent, the camera returns only a small
                // bitmap in the data extra.
                bitmap = (Bitmap) data.getParcelableExtra("data");
                // mkdirs turns this timestamped name into a directory. The JPEG file is then
                // created inside it under a second timestamp.
                File file = new File(Environment.getExternalStorageDirectory() + "/Ticket/Profileimage" + System.currentTimeMillis() + ".jpeg");

                file.mkdirs();

                fileOutput = new File(file, "BSI_" + System.currentTimeMillis() + ".JPEG");

                try {

                    FileOutputStream fileOutputStream = new FileOutputStream(fileOutput);
                    if (fileOutputStream != null) {
                        //Compress bitmap to fit Server Size,Format,quality,stream
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        if (strImageStatus.equals("Edit") || strImageStatus.equalsIgnoreCase("Edit")) {
                            imgEditPhoto.setImageBitmap(bitmap);
                        } else if (strImageStatus.equals("Upload") || strImageStatus.equalsIgnoreCase("Upload")) {
                            imgUPload.setImageBitmap(bitmap);
                        }


                        // The bitmap is compressed a second time, into memory at quality 100.
                        // Those bytes, Base64-encoded in DEFAULT mode with line breaks, are what
                        // the edit and upload requests send.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                        Log.i("ActBitMap", "" + bitmap);
                        byte[] imageBytes = baos.toByteArray();
                        strFilePath = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    // Adds a copy of the written file to the device's media store, so it appears
                    // in the gallery.
                    MediaStore.Images.Media.insertImage(getContentResolver(),
                            fileOutput.getAbsolutePath(),
                            fileOutput.getName(),
                            fileOutput.getName());
                    String strFilePaths = fileOutput.getAbsolutePath();
                    Log.i("CameraImage::::", strFilePaths);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    String s = "Message : " + e.getMessage() + "  ClassName : ApplyMemberShip ";
                } catch (IOException e) {
                    e.printStackTrace();
                    String s = "Message : " + e.getMessage() + "  ClassName : ApplyMemberShip ";
                } catch (Exception e) {
                    e.printStackTrace();
                    String s = "Message : " + e.getMessage() + "  ClassName : ApplyMemberShip ";
                }

            } else if (requestCode == 2) {

                // Looks up the DATA column of the picked URI to get a file path, then decodes that
                // file at full size.
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String strFilePaths = c.getString(columnIndex);
                c.close();

                bitmap = (BitmapFactory.decodeFile(strFilePaths));
                Log.i("CaptureImage::::", strFilePaths);

                // Same preview routing as the camera branch, driven by the status set when the
                // picker was opened.
                if (strImageStatus.equals("Edit") || strImageStatus.equalsIgnoreCase("Edit")) {
                    imgEditPhoto.setImageBitmap(bitmap);
                } else if (strImageStatus.equals("Upload") || strImageStatus.equalsIgnoreCase("Upload")) {
                    imgUPload.setImageBitmap(bitmap);
                }

                // Produces the same Base64 string format as the camera branch, so the requests do
                // not depend on where the image came from.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                Log.i("ActBitMap", "" + bitmap);
                byte[] imageBytes = baos.toByteArray();
                strFilePath = Base64.encodeToString(imageBytes, Base64.DEFAULT);


            }


        }


    }

    /**
     * Asks for an amount, with a key filter that allows only digits and a dot. Send keeps the raw
     * text for the request and its float value in typedAmt, then starts Withdraw.
     */
    private void openDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View mView = layoutInflater.inflate(R.layout.dialog_layout, null);
        android.support.v7.app.AlertDialog.Builder alertDialogBuilderUserInput = new android.support.v7.app.AlertDialog.Builder(context);
        alertDialogBuilderUserInput.setView(mView);

        final EditText userInputDialogEditText = (EditText) mView.findViewById(R.id.userInputDialog);
        userInputDialogEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        strAmountWith = userInputDialogEditText.getText().toString().trim();
                        typedAmt = Float.parseFloat(strAmountWith);
                        new Withdraw().execute();

                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });
        android.support.v7.app.AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();

    }

    /**
     * Requests location and both storage permissions in one call, under request code 1, but only
     * while fine location is not granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void getPermissionToUseLocation() {
        // Asks for location and storage access when location access is not granted yet

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
            }

            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    LOCATION_PERMISSIONS_REQUEST);
        }

    }

    /**
     * Handles only request code 1. When its first result is granted, location is read again into
     * strLat and strLang for the next AllEvent request. grantResults[0] is location for the
     * combined request, but write storage for the request sent under the same code in onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            case LOCATION_PERMISSIONS_REQUEST: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A new Googlemap is created here so the reading reflects the permission just
                    // granted.
                    gps = new Googlemap(EventActivity.this);

                    // check if GPS enabled
                    if (gps.canGetLocation()) {

                        latitude = gps.getLatitude();
                        longitude = gps.getLongitude();
                        Log.i("latitude", latitude + "");
                        Log.i("longitude", longitude + "");
                        strLat = String.valueOf(latitude);
                        strLang = String.valueOf(longitude);
                    }
                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                // Codes 2, 3 and 5 land here with no handling of their own.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //Stores the currency conversion values in the preferences
    class Currency extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Posts an empty form to the currency endpoint and stores each value under currencyvalue
         * plus its array index. Example: the third entry's value 0.9 is stored as "0.9" under
         * currencyvalue2. id, name and symbol are read but not kept, so only array order links a
         * value to a symbol in menuOption.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    Config.serverUrl + "currency");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.e("mainToPost", "mainToPost" + nameValuePairs.toString());
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                String responseServer = new InputStreamToStringExample()
                        .getStringFromInputStream(inputStream);

                Log.d("response", "Homeshow -----" + responseServer);

                JSONObject jsonRootObject = new JSONObject(responseServer);
                // optJSONArray gives null when the key is missing. The NullPointerException from
                // length is then caught by the inner catch, and nothing is stored.
                JSONArray jsonArray1 = jsonRootObject.optJSONArray("currency");
                try {
                    for (int i = 0; i < jsonArray1.length(); i++) {

                        JSONObject getjson = (JSONObject) jsonArray1.get(i);
                        getjson.getString("id");
                        getjson.getString("name");
                        getjson.getString("symbol");
                        Double value = getjson.getDouble("value");
                        Log.d("value", "value -----" + value);
                        editor.putString("currencyvalue" + i, String.valueOf(value));
                        // Committing inside the loop means the values written before a failing
                        // entry stay stored.
                        editor.commit();
                        String currencysign = prefs.getString("currencyvalue" + i, null);
                        Log.i("Answer", currencysign + "ffffffffffffffffff");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);


        }
    }

    //Sends a withdraw request for the entered amount
    class Withdraw extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Paired with dialogbox1 in onPostExecute. That call runs even after a failed request,
            // because doInBackground catches every exception.
            Utility.dialogbox(EventActivity.this);
        }

        /**
         * Posts the user id, the amount text exactly as typed, and a fixed description. Only a
         * reply whose id is 1 shows its message. Other replies and any exception show nothing.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    Config.serverUrl + "withdraw");
            Log.i("Url", Config.serverUrl + "withdraw");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", strUserId));
                nameValuePairs.add(new BasicNameValuePair("amount", strAmountWith));
                nameValuePairs.add(new BasicNameValuePair("desc", "With draw"));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", nameValuePairs + "");

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                String responseServer = new InputStreamToStringExample()
                        .getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);
                JSONObject jobj = new JSONObject(responseServer);
                String strId = jobj.getString("id");
                if (strId.equals("1")) {
                    strMsg = jobj.getString("message");
                    // The alert needs the UI thread. strMsg is read from the field when the
                    // runnable executes.
                    EventActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                Utility.alert(strMsg, EventActivity.this);
                            } catch (Exception ee) {
                                Log.i("Response", "" + ee);
                            }
                        }
                    });
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            Utility.dialogbox1();

        }
    }

    //Slidmenu Adpter
    public class SlidmenuAdpter extends BaseAdapter {
        Context con;
        Integer[] arrMenuPhoto;
        String[] arrMenuName;

        /**
         * Keeps the arrays passed in by the caller. The names array sets the row count.
         */
        public SlidmenuAdpter(Context context, Integer[] imgMenuphotos, String[] strMenuName) {
            this.con = context;
            this.arrMenuPhoto = imgMenuphotos;
            this.arrMenuName = strMenuName;

        }

        @Override
        public int getCount() {
            return arrMenuName.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item objects or ids. Clicks are handled by the listener set in
            // getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // View-holder reuse: a row is inflated and tagged only when convertView is null.
            // Otherwise its holder is read back from the tag.
            View v = convertView;
            LayoutInflater in = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder();
                v = in.inflate(R.layout.slidrow, parent, false);
                viewholder.imgMenuPhoto = (ImageView) v.findViewById(R.id.imgSlidicon);
                viewholder.txtMenuName = (TextView) v.findViewById(R.id.txtslidText);
                viewholder.txtMenuName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                viewholder.txtMenuName.setSelected(true);
                viewholder.txtMenuName.setSingleLine(true);

                v.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) v.getTag();
            }


            viewholder.txtMenuName.setText(arrMenuName[position]);
            viewholder.imgMenuPhoto.setImageResource(arrMenuPhoto[position]);


            // A new listener is set on every bind, so a recycled row acts on its current position
            // rather than the position it was first built for.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    switch (position) {
                        case 0:
                            Intent intent = new Intent(con, MainChat.class);
                            con.startActivity(intent);
                            break;
                        case 1:
                            Intent intentnote = new Intent(con, MainNotification.class);
                            con.startActivity(intentnote);
                            break;

                        case 2:
                            Intent intentMy = new Intent(con, Myevent.class);
                            con.startActivity(intentMy);
                            break;

                        case 3:
                            Intent qrIntent = new Intent(con, QRcode.class);
                            con.startActivity(qrIntent);
                            break;
                        case 4:
                            Intent scanintent = new Intent(con, ScanQr.class);
                            con.startActivity(scanintent);
                            break;
                        case 5:
                            Intent intSet = new Intent(con, SettingActivity.class);
                            // This startActivity call is the outer activity's own method, reached
                            // from the inner adapter class.
                            startActivity(intSet);
                            break;
                        case 6:
                            Intent intTerms = new Intent(con, TermsCondition.class);
                            startActivity(intTerms);
                            break;

                        case 7:
                            // Logout posts the strUserId field. The argument given to execute is
                            // not read.
                            new Logout().execute(strUserId);
                            break;
                    }
                }
            });


            return v;
        }

        //ViewHolder Class
        class ViewHolder {
            TextView txtMenuName = null;
            ImageView imgMenuPhoto = null;
        }
    }

    /**
     * Signs the user out on the server, then switches the app back to its logged-out home.
     */
    class Logout extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Posts the user id to signout. Whatever the reply says, it then stores Status as false
         * and opens HomeActivity. An exception before that point leaves the user on this screen.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    Config.serverUrl + "signout");
            Log.i("Url", Config.serverUrl + "signout");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", strUserId));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", nameValuePairs + "");

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                String responseServer = new InputStreamToStringExample()
                        .getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);

                Intent i3 = new Intent(EventActivity.this, HomeActivity.class);
                editor.putString("Status", "false");
                editor.commit();
                startActivity(i3);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

        }
    }


    /**
     * Refreshes the drawer header from the signed-in user's profile after a successful edit, and
     * saves name, phone and avatar URL for the next edit dialog.
     */
    class MenuProfile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    Config.serverUrl + "profileview");
            Log.i("Url", Config.serverUrl + "profileview");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", strUserId));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", nameValuePairs + "");

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                String responseServer = new InputStreamToStringExample()
                        .getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);

                JSONObject jobj = new JSONObject(responseServer);
                // count is read only for its check: a reply without it throws into the catch
                // before anything is saved.
                jobj.getString("count");

                JSONArray jsonArr = jobj.getJSONArray("profile");
                //setListData
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jobjArrDetails = jsonArr.getJSONObject(i);

                    Log.i("Name", jobjArrDetails.getString("first_name"));
                    Log.i("avatar", jobjArrDetails.getString("avatar"));
                    Log.i("phone_number", jobjArrDetails.getString("phone_number"));
                    Log.i("email", jobjArrDetails.getString("email"));

                    // If there are several profile entries, each pass overwrites the same fields
                    // and keys, so the last entry wins.
                    strMenueditMail = jobjArrDetails.getString("email");
                    strMenueditUrl = jobjArrDetails.getString("avatar");
                    stramount = jobjArrDetails.getString("amount");
                    editor.putString("MenuName", jobjArrDetails.getString("first_name"));
                    editor.putString("MenuPhone", jobjArrDetails.getString("phone_number"));
                    editor.putString("MenuURl", strMenueditUrl);
                    editor.commit();


                }

                EventActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            txtMenuMail.setText(strMenueditMail);
                            txtMenuMail.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            txtMenuMail.setSelected(true);
                            txtMenuMail.setSingleLine(true);
                            // This wallet line shows the raw amount with a $ sign, unlike the
                            // converted text built by menuOption.
                            txtwallet.setText("Wallet Balance : " + "$" + stramount);
                            // A non-numeric amount throws here. The catch logs it, and the avatar
                            // load below is skipped.
                            walletAmt = Float.parseFloat(stramount);
                            Log.i("intWaletAmt", "" + walletAmt);
                            Glide.with(EventActivity.this).load(strMenueditUrl)
                                    .thumbnail(0.5f)
                                    .error(R.drawable.noimage)
                                    .override(200, 200)
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgMenuInage);

                        } catch (Exception ee) {
                            Log.i("Response", "" + ee);
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Sends the edited name, phone and optional new picture, then refreshes the drawer header when
     * the server accepts them.
     */
    class EditMyprofile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Posts the name, the phone, and strFilePath as avatar. strFilePath is null unless a new
         * picture was picked after the edit dialog opened.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    Config.serverUrl + "profileedit");
            Log.i("Url", Config.serverUrl + "profileedit");
            // Re-reads the user id from preferences, overwriting the field the submit handler set.
            strUserId = prefs.getString("LoginUserId", null);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", strUserId));
                nameValuePairs.add(new BasicNameValuePair("first_name", strEditName));
                nameValuePairs.add(new BasicNameValuePair("phone_number", strEditMob));
                nameValuePairs.add(new BasicNameValuePair("avatar", strFilePath));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", nameValuePairs + "");

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                String responseServer = new InputStreamToStringExample()
                        .getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);

                JSONObject jobj = new JSONObject(responseServer);
                String strId = jobj.getString("message");
                // Only the exact message Updated successfully triggers the refresh. Any other
                // reply is ignored without notice.
                if (strId.equals("Updated successfully")) {

                    // AsyncTask.execute is meant to be called from the main thread, so the
                    // follow-up MenuProfile is started inside runOnUiThread.
                    EventActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {

                                new MenuProfile().execute(strUserId);
                            } catch (Exception ee) {
                                Log.i("Response", "" + ee);
                            }
                        }
                    });

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);


        }
    }

    /**
     * Uploads one photo with its description, then reloads the profile so the new photo shows in
     * the list.
     */
    class ImageUpload extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Posts the description as image_name and the Base64 JPEG as image. Only the exact message
         * Added successfully starts the UserProfile reload.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    Config.serverUrl + "uploadimage");
            Log.i("Url", Config.serverUrl + "uploadimage");
            strUserId = prefs.getString("LoginUserId", null);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", strUserId));
                nameValuePairs.add(new BasicNameValuePair("image_name", strSomeText));
                nameValuePairs.add(new BasicNameValuePair("image", strFilePath));


                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", nameValuePairs + "");

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                String responseServer = new InputStreamToStringExample()
                        .getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);

                JSONObject jobj = new JSONObject(responseServer);
                String strId = jobj.getString("message");
                if (strId.equals("Added successfully")) {
                    EventActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // Started on the UI thread for the same reason as the follow-up in
                                // EditMyprofile.
                                new UserProfile().execute(strUserId);
                            } catch (Exception ee) {
                                Log.i("Response", "" + ee);
                            }
                        }
                    });


                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            Utility.dialogbox1();//Stop Dialog

        }
    }

    //Search Class
    class Search extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Posts strSearch to eventview and appends each returned event to the all-event lists
         * without clearing them first. It then shows those lists in a new EventAdapter.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    Config.serverUrl + "eventview");
            Log.i("Url", Config.serverUrl + "eventview");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("search", strSearch));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", nameValuePairs + "");

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                String responseServer = new InputStreamToStringExample()
                        .getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);

                JSONObject jobj = new JSONObject(responseServer);
                JSONArray jsonArr = jobj.getJSONArray("events");
                //setListData
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jobjArrDetails = jsonArr.getJSONObject(i);
                    allEventId.add(jobjArrDetails.getString("id"));
                    allEvenName.add(jobjArrDetails.getString("name"));
                    allEventDate.add(jobjArrDetails.getString("date"));
                    // The address is six fields joined by single spaces. Example: 12 Park Rd,
                    // empty, Town, State, Country, 12345 gives 12 Park Rd  Town State Country
                    // 12345, with a double space where the empty field sits.
                    allEventAddress.add(jobjArrDetails.getString("address1") + " " + jobjArrDetails.getString("address2") + " "
                            + jobjArrDetails.getString("city") + " " + jobjArrDetails.getString("state") + " " + jobjArrDetails.getString("country") + " " + jobjArrDetails.getString("country_pin"));
                    allEvenStartTime.add(jobjArrDetails.getString("starttime"));
                    allEventEndTime.add(jobjArrDetails.getString("endtime"));
                    allEventUrlstring.add(jobjArrDetails.getString("image"));
                    allapproval.add(jobjArrDetails.getString("approval"));


                }

                EventActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {


                            EventAdapter adapter = new EventAdapter(EventActivity.this, allEventId, allEvenName, allEventUrlstring, allEventDate, allEvenStartTime, allEventEndTime, allEventAddress, allUserid, allapproval);
                            listEvents.setAdapter(adapter);

                        } catch (Exception ee) {
                            Log.i("Response", "" + ee);
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    //Profile of another user
    class UserProfile_Customer extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Loads another user's profile by user_detail and fills that profile's views: name,
         * avatar, counts and the follow button text. The photo lists are cleared on the background
         * thread before the request.
         */
        @Override
        protected String doInBackground(String... params) {
            userImage.clear();
            userimagename.clear();
            userimageniD.clear();

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    Config.serverUrl + "profileview");
            Log.i("Url", Config.serverUrl + "profileview");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", user_detail));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", nameValuePairs + "");

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                String responseServer = new InputStreamToStringExample()
                        .getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);

                JSONObject jobj = new JSONObject(responseServer);
                final String strImageCount = jobj.getString("count");
                final String strImagefollow = jobj.getString("following");
                final String strImagefollower = jobj.getString("follower");

                // getBoolean accepts a boolean or the strings true and false. Any other value
                // throws into the catch, so the view update below does not run.
                isFollowing = jobj.getBoolean("isfollowing");
                strfollwing = String.valueOf(isFollowing);


                JSONArray jsonArr = jobj.getJSONArray("profile");
                //setListData
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jobjArrDetails = jsonArr.getJSONObject(i);

                    Log.i("Name", jobjArrDetails.getString("first_name"));
                    Log.i("avatar", jobjArrDetails.getString("avatar"));
                    Log.i("phone_number", jobjArrDetails.getString("phone_number"));
                    Log.i("email", jobjArrDetails.getString("email"));

                    strUserName = jobjArrDetails.getString("first_name");
                    strURl = jobjArrDetails.getString("avatar");
                    stramount = jobjArrDetails.getString("amount");

                }

                // Photos are appended in reply order. Unlike UserProfile, this task does not
                // reverse them.
                JSONArray jarrproimg = jobj.getJSONArray("pro_image");
                //setListData
                for (int j = 0; j < jarrproimg.length(); j++) {
                    JSONObject jobjArrDetails = jarrproimg.getJSONObject(j);

                    Log.i("Profileirl", jobjArrDetails.getString("image"));
                    Log.i("ProfilName", jobjArrDetails.getString("title_name"));
                    userImage.add(jobjArrDetails.getString("image"));
                    userimagename.add(jobjArrDetails.getString("title_name"));
                    userimageniD.add(jobjArrDetails.getString("id"));


                }

                EventActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            txt_user_name.setText(strUserName);
                            Glide.with(EventActivity.this).load(strURl)
                                    .thumbnail(0.5f)
                                    .error(R.drawable.noimage)
                                    .override(200, 200)
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(profile_photo);

                            txt_photo_count.setText(strImageCount);
                            txt_follow.setText(strImagefollow);
                            txt_follower.setText(strImagefollower);

                            // isfollowing true sets the button to Start Follow. false sets it to
                            // Sent Message.
                            if (strfollwing.equalsIgnoreCase("true")) {
                                btnfollow.setText("Start Follow");
                            } else {
                                btnfollow.setText("Sent Message");
                            }


                        } catch (Exception ee) {
                            Log.i("Response", "" + ee);
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    //UserProfile
    class UserProfile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Loads the signed-in user's profile. It fills the header name, avatar and three counts,
         * then shows the uploaded photos as three parallel lists in listProfile.
         */
        @Override
        protected String doInBackground(String... params) {
            userImage.clear();
            userimagename.clear();
            userimageniD.clear();

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    Config.serverUrl + "profileview");
            Log.i("Url", Config.serverUrl + "profileview");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", strUserId));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", nameValuePairs + "");

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                String responseServer = new InputStreamToStringExample()
                        .getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);

                JSONObject jobj = new JSONObject(responseServer);
                // The counts are final locals so the UI runnable can read them after this method
                // moves on.
                final String strImageCount = jobj.getString("count");
                final String strImagefollow = jobj.getString("following");
                final String strImagefollower = jobj.getString("follower");
                JSONArray jsonArr = jobj.getJSONArray("profile");
                //setListData
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jobjArrDetails = jsonArr.getJSONObject(i);

                    Log.i("Name", jobjArrDetails.getString("first_name"));
                    Log.i("avatar", jobjArrDetails.getString("avatar"));
                    Log.i("phone_number", jobjArrDetails.getString("phone_number"));
                    Log.i("email", jobjArrDetails.getString("email"));

                    // With several profile entries, the last one sets the name, avatar and amount.
                    strUserName = jobjArrDetails.getString("first_name");
                    strURl = jobjArrDetails.getString("avatar");
                    stramount = jobjArrDetails.getString("amount");


                }

                JSONArray jarrproimg = jobj.getJSONArray("pro_image");
                //setListData
                for (int j = 0; j < jarrproimg.length(); j++) {
                    JSONObject jobjArrDetails = jarrproimg.getJSONObject(j);

                    Log.i("Profileirl", jobjArrDetails.getString("image"));
                    Log.i("ProfilName", jobjArrDetails.getString("title_name"));
                    userImage.add(jobjArrDetails.getString("image"));
                    userimagename.add(jobjArrDetails.getString("title_name"));
                    userimageniD.add(jobjArrDetails.getString("id"));


                }

                EventActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            txtUserName.setText(strUserName);
                            Glide.with(EventActivity.this).load(strURl)
                                    .thumbnail(0.5f)
                                    .error(R.drawable.noimage)
                                    .override(200, 200)
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgProfileImage);

                            txtPhotocount.setText(strImageCount);
                            txt_pro_FollowingValue.setText(strImagefollow);
                            txt_pro_FollowerValue.setText(strImagefollower);
                            // The lists are reversed in place after the adapter is built and
                            // before it is attached. All three are reversed together, so image,
                            // title and id stay matched. Example: reply photos p1, p2, p3 end up
                            // ordered p3, p2, p1.
                            UserAdpter adpter = new UserAdpter(EventActivity.this, userImage, userimagename, strUserId, userimageniD);
                            Collections.reverse(userImage);
                            Collections.reverse(userimagename);
                            Collections.reverse(userimageniD);
                            listProfile.setAdapter(adpter);


                        } catch (Exception ee) {
                            Log.i("Response", "" + ee);
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    //Alleventclass
    class AllEvent extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Posts a page size of 20, the count from the last reply, and the current coordinates.
         * With id 1 it rebuilds the all-event lists from all_events and shows them, or shows the
         * no-events text when the array is empty. Any other id leaves the screen as it was.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    Config.serverUrl + "allevents");
            Log.i("Url", Config.serverUrl + "allevents");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("limit", "20"));
                nameValuePairs.add(new BasicNameValuePair("count", strallEventCount));
                nameValuePairs.add(new BasicNameValuePair("lat", strLat));
                nameValuePairs.add(new BasicNameValuePair("lang", strLang));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", nameValuePairs + "");

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                String responseServer = new InputStreamToStringExample()
                        .getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);
                JSONObject json = new JSONObject(responseServer);
                final String strId = json.getString("id");
                if (strId.equals("1")) {
                    Log.i("Count", json.getString("count"));
                    // Stored before the list is parsed, so the next request, such as a swipe
                    // refresh, sends this count even if the parsing below fails.
                    strallEventCount = json.getString("count");

                    JSONArray jarrMessage = json.getJSONArray("all_events");
                    if (jarrMessage.length() != 0) {
                        // A string flag read by the UI runnable: false means events were found,
                        // true means the array was empty.
                        strAlleventArray = "false";
                        // New lists: the adapter on show keeps the ones it was given.
                        allUserid = new ArrayList<>();
                        allEventId = new ArrayList<>();
                        allEvenName = new ArrayList<>();
                        allEventUrlstring = new ArrayList<>();
                        allEventDate = new ArrayList<>();
                        allEvenStartTime = new ArrayList<>();
                        allEventEndTime = new ArrayList<>();
                        allEventAddress = new ArrayList<>();
                        allapproval = new ArrayList<>();
                        Log.i("Ststststststs", "" + jarrMessage.length());
                        //Items, newest first
                        for (int i = jarrMessage.length() - 1; i >= 0; i--) {
                            JSONObject jobjArrDetails = jarrMessage.getJSONObject(i);
                            Log.i("UserId", jobjArrDetails.getString("user_id"));
                            allUserid.add(jobjArrDetails.getString("name"));
                            jobjArrDetails.getString("name");


                            allEventId.add(jobjArrDetails.getString("id"));
                            allEvenName.add(jobjArrDetails.getString("name"));
                            String strUrl = jobjArrDetails.getString("image");
                            Log.i("URIVRAll", strUrl);
                            allEventUrlstring.add(jobjArrDetails.getString("image"));
                            allEventDate.add(jobjArrDetails.getString("date"));
                            allEvenStartTime.add(jobjArrDetails.getString("starttime"));
                            allEventEndTime.add(jobjArrDetails.getString("endtime"));
                            allEventAddress.add(jobjArrDetails.getString("address1") + " " + jobjArrDetails.getString("address2") + " "
                                    + jobjArrDetails.getString("city") + " " + jobjArrDetails.getString("state") + " " + jobjArrDetails.getString("country") + " " + jobjArrDetails.getString("country_pin"));
                            allapproval.add(jobjArrDetails.getString("approval"));


                        }


                    } else {
                        strAlleventArray = "true";
                        Log.i("Ststststststs", strAlleventArray);
                    }
                    // Final copies pin the lists built by this run. The adapter gets them even if
                    // another load swaps the fields before the runnable executes.
                    final ArrayList<String> ids = allEventId, names = allEvenName, urls = allEventUrlstring, dates = allEventDate,
                            starts = allEvenStartTime, ends = allEventEndTime, addresses = allEventAddress, users = allUserid, approvals = allapproval;


                    EventActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {

                                if (strAlleventArray.equals("false")) {
                                    Log.i("Ststststststs", strAlleventArray);
                                    txtNoAllEvent.setVisibility(View.GONE);
                                    EventAdapter adapter = new EventAdapter(EventActivity.this, ids, names, urls, dates, starts, ends, addresses, users, approvals);
                                    listEvents.setAdapter(adapter);
                                    // The refresh listener is attached only when events were
                                    // found.
                                    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                        @Override
                                        public void onRefresh() {
                                            refreshContent();
                                        }
                                    });

                                } else {
                                    Log.i("Ststststststs", strAlleventArray);
                                    txtNoAllEvent.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception ee) {
                                Log.i("Response", "" + ee);
                            }
                        }
                    });


                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            Log.i("onPostExecute", "onPostExecute");

        }

        /**
         * Reads location again and starts a fresh AllEvent. The spinner is stopped straight away,
         * not when that load finishes. Without a location it shows the settings prompt instead.
         */
        private void refreshContent() {
            gps = new Googlemap(EventActivity.this);
            // check if GPS enabled
            if (gps.canGetLocation()) {

                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
                strLat = String.valueOf(latitude);
                strLang = String.valueOf(longitude);
                new AllEvent().execute();
                mSwipeRefreshLayout.setRefreshing(false);

            } else {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                gps.showSettingsAlert();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }


    //Userevent
    class UserAddEvent extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Loads the signed-in user's own events into listAdd. The no-events text is shown instead
         * when the reply id is not 1 or the message array is empty.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    Config.serverUrl + "userevents");
            Log.i("Url", Config.serverUrl + "userevents");
            // Unlike the all-event lists, these lists are cleared and reused. The clearing happens
            // on the worker thread, before the request is sent.
            addEventId.clear();
            addEvenName.clear();
            addEventDate.clear();
            addEventAddress.clear();
            addEvenStartTime.clear();
            addEventEndTime.clear();
            addEventUrlString.clear();
            addEventapproval.clear();
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", strUserId));


                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", nameValuePairs + "");

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                String responseServer = new InputStreamToStringExample()
                        .getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);
                JSONObject json = new JSONObject(responseServer);
                String strId = json.getString("id");
                if (strId.equals("1")) {
                    JSONArray jarrMessage = json.getJSONArray("message");
                    if (jarrMessage.length() != 0) {
                        strAddEventArray = "false";
                        Log.i("Saassjdjfgshdgfh", strAddEventArray);

                        //Items
                        for (int i = 0; i < jarrMessage.length(); i++) {
                            JSONObject jobjArrDetails = jarrMessage.getJSONObject(i);

                            addEventId.add(jobjArrDetails.getString("id"));
                            // Overwritten for each item, so the last event's user_id is the one
                            // that remains.
                            stradduserId = jobjArrDetails.getString("user_id");
                            addEvenName.add(jobjArrDetails.getString("name"));
                            addEventDate.add(jobjArrDetails.getString("date"));
                            addEventAddress.add(jobjArrDetails.getString("address1") + " " + jobjArrDetails.getString("address2") + " "
                                    + jobjArrDetails.getString("city") + " " + jobjArrDetails.getString("state") + " " + jobjArrDetails.getString("country") + " " + jobjArrDetails.getString("country_pin"));
                            addEvenStartTime.add(jobjArrDetails.getString("starttime"));
                            addEventEndTime.add(jobjArrDetails.getString("endtime"));
                            addEventUrlString.add(jobjArrDetails.getString("image"));
                            addEventapproval.add(jobjArrDetails.getString("approval"));
                            Log.i("addEventapproval", "" + addEventapproval);

                        }


                    } else {
                        strAddEventArray = "true";
                        Log.i("Saassjdjfgshdgfh", strAddEventArray);
                    }


                } else {
                    strAddEventArray = "true";
                    Log.i("Saassjdjfgshdgfh", strAddEventArray);
                }
                // Unlike AllEvent, the UI update runs for every reply that parsed, including ids
                // other than 1.
                EventActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            if (strAddEventArray.equals("false")) {
                                Log.i("Saassjdjfgshdgfh", strAddEventArray);
                                txtNoADDEvent.setVisibility(View.GONE);
                                AddEventadpter addAdpter = new AddEventadpter(EventActivity.this, addEventId, addEvenName, addEventDate, addEvenStartTime, addEventEndTime, addEventAddress, addEventUrlString, addEventapproval);
                                listAdd.setAdapter(addAdpter);

                            } else {
                                Log.i("Saassjdjfgshdgfh", strAddEventArray);
                                txtNoADDEvent.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception ee) {
                            Log.i("Response", "" + ee);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

        }
    }
}
