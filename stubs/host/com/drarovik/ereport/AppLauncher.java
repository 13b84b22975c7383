/*
 * Stand-in for the device's launcher, for the start command (stubs/start.sh): under Robolectric,
 * the host here, it launches the manifest's launcher activity, answers its permission request as a
 * user who allows it, follows the activities that the app starts and prints the one that it ends
 * on. It is not a test: surefire runs it only when it is named.
 */
package com.drarovik.ereport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Launching " + type.getSimpleName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                System.out.println("Allowing " + String.join(", ", request.requestedPermissions));
                shadowOf(application).grantPermissions(request.requestedPermissions);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                shadowOf(Looper.getMainLooper()).idle();
            }
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        System.out.println("The app ends on " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
    }
}
