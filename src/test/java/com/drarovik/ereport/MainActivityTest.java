/*
 * Tests MainActivity's store code lookup against the API server that TestSupport starts, plus the
 * version label and the privacy policy link. Each lookup types a code and clicks verify. Results
 * are read from the latest dialog, the latest message, or the host ApiUrlHelper chose.
 */
package com.drarovik.ereport;

import static com.drarovik.ereport.TestSupport.latestMessage;
import static com.drarovik.ereport.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovik.ereport.helper.ApiUrlHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Started for every test, including those that expect nothing to be sent, so
        // assertNothingSent has a server to check.
        TestSupport.startApiServer(activity);
    }

    private void verify(String code) {
        ((EditText) activity.findViewById(R.id.storeCode)).setText(code);
        TestSupport.click(activity.findViewById(R.id.btn_verify));
    }

    @Test
    public void showsTheVersionAndOpensThePrivacyPolicy() {
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.appVersion)).getText().toString());

        // The link fires a VIEW intent, which Robolectric records instead of opening.
        activity.findViewById(R.id.privacyPolicy).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://app.example/privacy_policy/"), intent.getData());
    }

    @Test
    public void aKnownCodeShowsConfirmDialogFromTheLiveHost() throws Exception {
        verify("SP001");

        // The reply arrives asynchronously, so the test polls until ConfirmDialog is the latest
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.live_host), ApiUrlHelper.getHost());
    }

    @Test
    public void anUnknownCodeShowsTheServersMessage() throws Exception {
        verify("XX404");

        // An unknown code gets the server's own message text.
        waitFor(() -> "No store found with code XX404".equals(latestMessage()));
    }

    @Test
    public void anEmptyCodeAsksForOneAndSendsNothing() {
        verify("");

        assertEquals(activity.getString(R.string.validate_store_code_text), latestMessage());
        // An empty code is refused on the device, before any request is made.
        TestSupport.assertNothingSent();
    }

    @Test
    public void withoutANetworkItSaysSoAndSendsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the case HttpManager.makeCall treats as offline: it shows the
        // message and returns null.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        verify("SP001");

        assertEquals("No internet connection", latestMessage());
        TestSupport.assertNothingSent();
    }

    @Test
    public void aCodeStartingPepInAnyCasePicksTheDemoHost() throws Exception {
        // A lower-case prefix still selects the demo host, so the prefix check ignores case.
        verify("pep001");

        assertEquals(activity.getString(R.string.demo_host), ApiUrlHelper.getHost());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }
}
