/*
 * Tests SplashActivity's permission request. Granting both permissions opens MainActivity and
 * finishes the splash; refusing shows a message and stays.
 */
package com.drarovik.ereport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity splash;

    /**
     * Builds a fresh splash and gives every permission in its last request the same answer. It
     * then runs the work queued on the main looper, so any follow-up, such as starting
     * MainActivity, happens before the asserts.
     */
    private ShadowActivity.PermissionsRequest answer(int result) {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    @Test
    public void allowingBothPermissionsOpensMainActivity() {
        ShadowActivity.PermissionsRequest request = answer(PackageManager.PERMISSION_GRANTED);

        // Both permissions are asked for in one request.
        assertEquals(2, request.requestedPermissions.length);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingShowsTheMessageAndStays() {
        answer(PackageManager.PERMISSION_DENIED);

        assertEquals("App require all permission to work", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The permission request is all that was started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // Nothing besides the permission request was started, and the splash stays open.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
