package com.renbeto.ticketbooking.Commonutility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.renbeto.ticketbooking.R;

/**
 * Shared helpers: the progress dialog with its rotating image, message alerts, the network check
 * and the email check.
 */
public class Utility {

    public static boolean loginStatus;
    public static String strEventid;
    public static Dialog progressDialog;
    public static Animation animrotate;

    /**
     * Shows a modal dialog with a rotating image; callers close it with progressDialog.dismiss()
     * and animrotate.cancel(), or with dialogbox1().
     */
    public static void dialogbox(Context con) {
        progressDialog = new Dialog(con, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.progressdialog);
        ImageView imgProgress = (ImageView) progressDialog.findViewById(R.id.imgProgress);
        animrotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animrotate.setDuration(1000);
        animrotate.setRepeatCount(Animation.INFINITE);
        animrotate.setInterpolator(new LinearInterpolator());
        imgProgress.startAnimation(animrotate);
        progressDialog.show();
    }

    /** Stop Dialog: closes the dialog of dialogbox, if one was opened. */
    public static void dialogbox1() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (animrotate != null) {
            animrotate.cancel();
        }
    }

    public static void alert(String message, Context con) {
        new AlertDialog.Builder(con)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public static boolean hasConnection(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean emailValidator(String email) {
        return email.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    }
}
