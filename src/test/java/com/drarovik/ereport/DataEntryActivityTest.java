/*
 * Drives DataEntryActivity under Robolectric, either through the real path (a store lookup in
 * MainActivity, then the two confirm dialogs) or by building it straight from an intent. The
 * upload tests fill the fields, take the four required photos and read the multipart upload the
 * test server received. The validation test clicks submit after each missing requirement in turn
 * and checks the message and that nothing was sent.
 */
package com.drarovik.ereport;

import static com.drarovik.ereport.TestSupport.click;
import static com.drarovik.ereport.TestSupport.latestMessage;
import static com.drarovik.ereport.TestSupport.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarovik.ereport.helper.CameraHelper;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DataEntryActivityTest {

    /**
     * These are the photo slots each submit here fills. In the upload they appear as the parts
     * pic_store_front, pic_format, pic_vm_1 and pic_vm_2.
     */
    private static final int[] REQUIRED_PHOTOS = {R.id.pic_store_front, R.id.pic_format, R.id.vm_1, R.id.vm_2};

    private DataEntryActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.installCamera(RuntimeEnvironment.getApplication());
    }

    /** Looks the store up and answers yes, merchandising was allowed, then whether its details changed. */
    private void open(String code, int detailsChanged) throws Exception {
        MainActivity main = TestSupport.lookUp(code);
        // The first click answers ConfirmDialog. The second answers StoreInformationConfirmDialog,
        // whose yes or no sets the informationChanged extra of the intent that follow reads.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yesRadioButton));
        click(ShadowDialog.getLatestDialog().findViewById(detailsChanged));
        activity = TestSupport.follow(main, DataEntryActivity.class);
    }

    private void type(String text, int... ids) {
        for (int id : ids) {
            ((EditText) activity.findViewById(id)).setText(text);
        }
    }

    private Path submitAndGetUpload() throws Exception {
        for (int slot : REQUIRED_PHOTOS) {
            takePhoto(activity, slot);
        }
        // Takes a snapshot of the existing uploads before the click, so newUpload can tell which
        // file this submit produced.
        Set<Path> before = TestSupport.uploads();
        click(activity.findViewById(R.id.submitBtn));
        return TestSupport.newUpload(before);
    }

    @Test
    public void aCompleteReportIsUploadedAndLeadsBackToMainActivity() throws Exception {
        open("SP001", R.id.noRadioButton);
        // Answering no to changed details leaves the store fields read-only.
        assertFalse(activity.findViewById(R.id.outlet_name).isEnabled());
        type("Asha", R.id.vm_name);
        type("3", R.id.poster, R.id.peglock, R.id.tent_card, R.id.dangler, R.id.leaflet, R.id.poster_toner,
                R.id.compatibility_booklet);

        Path upload = submitAndGetUpload();

        ImageView shown = activity.findViewById(R.id.vm_2);
        // Waits until the vm_2 preview holds a bitmap before reading the upload.
        TestSupport.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
        Map<String, String> fields = TestSupport.fields(upload);
        assertEquals("1", fields.get("id"));
        assertEquals("Asha", fields.get("vm_name"));
        assertEquals("3", fields.get("compatibility_booklet"));
        // The test never delivers a location fix, and the upload is expected to carry 0.0.
        assertEquals("0.0", fields.get("latitude"));
        // Unchanged details send no is_information_changed field at all.
        assertNull(fields.get("is_information_changed"));
        assertEquals(new HashSet<>(Arrays.asList("pic_store_front", "pic_format", "pic_vm_1", "pic_vm_2")),
                TestSupport.photoParts(upload));
        TestSupport.assertUploadSuccessfulLeadsToMain(activity);
        // A successful upload leaves the compress folder empty.
        assertEquals(0, new File(CameraHelper.getFilesCompressDirPath(activity)).list().length);
    }

    @Test
    public void anIglStoreWithChangedPumpDetailsIsUploaded() throws Exception {
        open("IGL001", R.id.yesRadioButton);
        assertEquals(View.GONE, activity.findViewById(R.id.store_info_1).getVisibility());
        type("IGL Lajpat Nagar CNG", R.id.pump_name);
        type("Ring Road, Defence Colony", R.id.address2);
        // The date field opens its picker on a touch event, so the latest dialog is then the
        // DatePickerDialog.
        activity.findViewById(R.id.deployment_date).dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month argument is zero-based, so 11 here comes back as 12 in
        // deployment_date, which reads day, month, then two-digit year.
        picker.updateDate(2026, 11, 9);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        type("Vikram", R.id.contact_person_2, R.id.agency_person);
        type("9810000099", R.id.contact_number, R.id.phone_no);
        type("1", R.id.standee_deployed);

        Path upload = submitAndGetUpload();

        Map<String, String> fields = TestSupport.fields(upload);
        assertEquals("y", fields.get("is_information_changed"));
        assertEquals("IGL Lajpat Nagar CNG", fields.get("outlet_name"));
        // zone is never typed, so this value must come from the store that the lookup returned.
        assertEquals("North", fields.get("zone"));
        assertEquals("Ring Road, Defence Colony", fields.get("address"));
        assertEquals("09/12/26", fields.get("deployment_date"));
        TestSupport.assertUploadSuccessfulLeadsToMain(activity);
    }

    @Test
    public void anOutletsChangedContactIsNotOverwrittenByTheHiddenEntryContact() throws Exception {
        // Only the visible contact fields for changed details are typed. The asserts check that
        // the upload keeps these values and not those of the hidden entry contact fields.
        open("PC001", R.id.yesRadioButton);
        type("Neha Mehta", R.id.contact_person);
        type("9810000033", R.id.mobile_number);
        type("2", R.id.poster, R.id.tent_card, R.id.dangler, R.id.leaflet);

        Map<String, String> fields = TestSupport.fields(submitAndGetUpload());
        assertEquals("Neha Mehta", fields.get("contact_person"));
        assertEquals("9810000033", fields.get("contact_number"));
    }

    private void build(String storeJson, boolean informationChanged) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataEntryActivity.class)
                .putExtra("store", TestSupport.store(storeJson))
                .putExtra("informationChanged", informationChanged);
        activity = Robolectric.buildActivity(DataEntryActivity.class, intent).setup().get();
    }

    private void assertRefused(String message) {
        click(activity.findViewById(R.id.submitBtn));
        assertEquals(message, latestMessage());
        TestSupport.assertNothingSent();
    }

    @Test
    public void validateStopsTheUploadAtTheFirstMissingRequirement() throws Exception {
        // Grants permissions first, because this activity is built straight from an intent.
        TestSupport.allowPermissions();
        // A PC store needs poster, tent card, dangler and leaflets.
        build("{\"id\":\"3\",\"store_code\":\"PC001\"}", false);
        type("2", R.id.poster, R.id.tent_card, R.id.dangler);
        // Only three of the four counts a PC store needs are filled, so the text check refuses
        // before any photo is looked at.
        assertRefused("All vm text fields are required");

        type("2", R.id.leaflet);
        takePhoto(activity, R.id.pic_store_front);
        // With only the store front photo taken, the store front and format check fails.
        assertRefused("Store front & pic format pictures are required");

        takePhoto(activity, R.id.pic_format);
        takePhoto(activity, R.id.vm_1);
        // One VM photo is taken, so the count check still asks for a second.
        assertRefused("At least 2 VM pictures are required");

        // Changed details must all be filled: the outlet ones, or the pump ones for PP and IGL.
        build("{\"id\":\"3\",\"store_code\":\"PC001\",\"outlet_name\":\"PC World\"}", true);
        // A fresh activity with changed details and only outlet_name known fails the store
        // information check first.
        assertRefused("All store information fields are required");
        build("{\"id\":\"5\",\"store_code\":\"IGL001\",\"pump_name\":\"P\",\"region\":\"R\",\"state\":\"S\",\"city\":\"C\","
                + "\"omc_brand\":\"O\",\"address\":\"A\",\"pincode\":\"1\"}", true);
        assertRefused("All store information fields are required");
        // Typing qty_deployed is enough to pass the store check, so the refusal moves on to the
        // empty vm fields.
        type("1", R.id.qty_deployed);
        assertRefused("All vm text fields are required");
    }
}
