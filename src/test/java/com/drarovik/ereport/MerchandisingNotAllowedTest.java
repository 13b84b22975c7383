/*
 * Tests the path for a store where merchandising was not allowed. It covers the reason dialog
 * opened by ConfirmDialog's no, and the activity that uploads the reason with a store front photo.
 * One test walks from a store lookup to the upload, one checks the dialog's rules on its own, and
 * one checks that a reply other than success keeps the user on the screen.
 */
package com.drarovik.ereport;

import static com.drarovik.ereport.TestSupport.click;
import static com.drarovik.ereport.TestSupport.latestMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.drarovik.ereport.helper.ApiUrlHelper;
import com.drarovik.ereport.model.Store;

import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MerchandisingNotAllowedDialog and MerchandisingNotAllowedActivity. */
@RunWith(RobolectricTestRunner.class)
public class MerchandisingNotAllowedTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.installCamera(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aReasonAndAPhotoAreUploadedAndLeadBackToMainActivity() throws Exception {
        MainActivity main = TestSupport.lookUp("PNT001");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.noRadioButton));
        MerchandisingNotAllowedDialog dialog = (MerchandisingNotAllowedDialog) ShadowDialog.getLatestDialog();
        Spinner reason = dialog.findViewById(R.id.reason);
        // The spinner starts on a prompt and ends with Others, the choice that asks for typed
        // text.
        assertEquals("Select reason", reason.getItemAtPosition(0));
        assertEquals("Others", reason.getItemAtPosition(reason.getCount() - 1));
        // Position 2 is an ordinary reason, so proceed needs no typed text.
        reason.setSelection(2);
        click(dialog.findViewById(R.id.proceed_btn));
        MerchandisingNotAllowedActivity activity = TestSupport.follow(main, MerchandisingNotAllowedActivity.class);
        // A single store front photo is the only picture this report carries.
        TestSupport.takePhoto(activity, R.id.pic_store_front);

        Set<Path> before = TestSupport.uploads();
        click(activity.findViewById(R.id.submitBtn));
        Path upload = TestSupport.newUpload(before);

        Map<String, String> fields = TestSupport.fields(upload);
        // Here the store's id travels as work_data_id, not as id.
        assertEquals("2", fields.get("work_data_id"));
        // The uploaded reason is the spinner's text at the chosen position.
        assertEquals(reason.getItemAtPosition(2), fields.get("reason"));
        assertEquals("0.0", fields.get("longitude"));
        assertEquals(Collections.singleton("pic_store_front"), TestSupport.photoParts(upload));
        TestSupport.assertUploadSuccessfulLeadsToMain(activity);
    }

    @Test
    public void proceedNeedsAReasonAndHandsOnTheTypedOtherOne() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        new MerchandisingNotAllowedDialog(host, TestSupport.store("{\"id\":\"2\",\"store_code\":\"PNT001\"}")).show();
        MerchandisingNotAllowedDialog dialog = (MerchandisingNotAllowedDialog) ShadowDialog.getLatestDialog();
        Spinner reason = dialog.findViewById(R.id.reason);
        View proceed = dialog.findViewById(R.id.proceed_btn);

        // Clears earlier toasts so that the assert reads the toast from this click.
        ShadowToast.reset();
        click(proceed);
        // Position 0, the prompt, counts as no reason.
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());

        // Choosing Others reveals the other_reason box. Proceeding while it is empty is refused,
        // and nothing is started.
        reason.setSelection(reason.getCount() - 1);
        click(proceed);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.other_reason_wrapper).getVisibility());
        assertEquals("Please specify other reason", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        ((EditText) dialog.findViewById(R.id.other_reason)).setText("Road closed for repairs");
        // Once text is typed, the intent carries that text as reason, not the word Others, and
        // passes the store on under "store".
        click(proceed);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MerchandisingNotAllowedActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Road closed for repairs", intent.getStringExtra("reason"));
        assertEquals("2", intent.<Store>getParcelableExtra("store").getId());
    }

    @Test
    public void aReplyOtherThanSuccessShowsTheServersMessageAndStays() throws Exception {
        TestSupport.allowPermissions();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchandisingNotAllowedActivity.class)
                .putExtra("reason", "Store closed")
                .putExtra("store", TestSupport.store("{\"id\":\"99\",\"store_code\":\"SP099\"}"));
        // Built straight from an intent, with an id the server does not know.
        MerchandisingNotAllowedActivity activity = Robolectric.buildActivity(MerchandisingNotAllowedActivity.class, intent).setup().get();
        TestSupport.startApiServer(activity);
        // Sets the live host directly, because no lookup ran here to choose one.
        ApiUrlHelper.setHost(activity.getString(R.string.live_host));

        click(activity.findViewById(R.id.submitBtn));

        // The reply that is not success shows the server's message. The asserts after it check
        // that the activity neither finishes nor starts another one.
        TestSupport.waitFor(() -> "Unknown store id 99".equals(latestMessage()));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
