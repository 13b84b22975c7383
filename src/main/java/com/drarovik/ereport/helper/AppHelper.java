/*
 * Shared UI and housekeeping helpers used across screens. They create and safely dismiss progress
 * dialogs, and show alerts that go to Crashlytics instead when the activity is finishing. They
 * also delete the compressed images kept in the directory CameraHelper names, and check runtime
 * permissions. After an upload, successRestartProcess routes through intentToMainScreen, so every
 * outcome ends on MainActivity with the current activity finished.
 */
package com.drarovik.ereport.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.drarovik.ereport.MainActivity;

import java.io.File;

public class AppHelper {

    private static final String TAG = AppHelper.class.getSimpleName();

    /**
     * Returns the dialog without showing it; the caller calls show() and later passes it to
     * dismissDialog.
     */
    public static ProgressDialog setupDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("Please wait");
        dialog.setMessage(message);
        return dialog;
    }

    public static void dismissDialog(ProgressDialog dialog) {
        // Null and not-showing dialogs are skipped, so this can be called on every completion
        // path, including ones where the dialog was never shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Setting the identity of the user in Crashlytics
     */
    public static void setIdentity(String identifier) {
        Log.d(TAG, "Setting Crashlytics user identifier as " + identifier);
        Crashlytics.setUserIdentifier(identifier);
    }

    public static void showMessage(Context context, String message) {
        // The context must be an Activity, or the cast throws. A dialog is not shown on a
        // finishing activity; the message is recorded in Crashlytics together with a marker
        // exception.
        if (!((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton("OK", null)
                    .show();
        } else {
            Log.d(TAG, "Activity was finishing");
            Crashlytics.log("Message -> " + message);
            Crashlytics.logException(new Throwable("Activity Finishing"));
        }
    }

    /**
     * Deletes only two levels: files directly in the compress directory and files inside its
     * immediate subdirectories. The subdirectories themselves, and anything nested deeper, remain.
     */
    public static void deleteFiles(Context context) {
        File compressDir = new File(CameraHelper.getFilesCompressDirPath(context));
        if (compressDir.exists()) {
            for (File childFileOrDir : compressDir.listFiles()) {
                if (childFileOrDir.isDirectory()) {
                    for (File file : childFileOrDir.listFiles()) {
                        // Delete results are ignored, so a file that cannot be deleted stays
                        // without any report.
                        file.delete();
                    }
                } else {
                    childFileOrDir.delete();
                }
            }
        }
    }

    /**
     * Shows success message after successfully uploading data
     */
    public static void successRestartProcess(Activity activity) {
        // A finishing activity cannot host a dialog, so it navigates at once and confirms with a
        // toast.
        if (activity.isFinishing()) {
            intentToMainScreen(activity);
            Toast.makeText(activity, "Upload complete", Toast.LENGTH_LONG).show();
        } else {
            // OK and cancel both dismiss the dialog, and the dismiss leads to the main screen once,
            // so no way of closing the dialog leaves the user on this screen.
            new AlertDialog.Builder(activity)
                    .setMessage("Upload successful")
                    .setCancelable(true)
                    .setPositiveButton("OK", null)
                    .setOnDismissListener(dialog -> intentToMainScreen(activity))
                    .show();
        }
    }

    /**
     * Starts the main screen and finishes the given activity
     */
    private static void intentToMainScreen(Activity activity) {
        Intent i = new Intent(activity, MainActivity.class);
        activity.startActivity(i);
        // Finishing removes this screen from the back stack, so Back from the main screen does not
        // return to it.
        activity.finish();
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        // True only when the permission is currently granted; nothing is requested here.
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

}
