/*
 * Tests the two dialogs that follow a store lookup: ConfirmDialog's yes or no, and
 * StoreInformationConfirmDialog's choice of layout and its answer. Each test shows ConfirmDialog
 * over a plain MainActivity with a store built from JSON. It clicks an answer, then checks the
 * next dialog or the intent that was started.
 */
package com.drarovik.ereport;

import static com.drarovik.ereport.TestSupport.click;
import static com.drarovik.ereport.TestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarovik.ereport.model.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** ConfirmDialog and StoreInformationConfirmDialog, shown over MainActivity as the app shows them. */
@RunWith(RobolectricTestRunner.class)
public class StoreDialogsTest {

    /**
     * Each store carries only the JSON fields the tests read. The PP and IGL codes get the pump
     * layout and the SP code gets the outlet layout.
     */
    private static final Store OUTLET = store("{\"id\":\"1\",\"store_code\":\"SP001\",\"outlet_name\":\"Sharma Computers\"}");
    private static final Store PUMP = store("{\"id\":\"4\",\"store_code\":\"PP001\",\"pump_name\":\"Noida Highway Fuels\"}");
    private static final Store IGL = store("{\"id\":\"5\",\"store_code\":\"IGL001\",\"pump_name\":\"IGL Ring Road CNG\"}");

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Shows ConfirmDialog, clicks the given answer, checks that the dialog closed, and returns the
     * latest dialog, which is the follow-up one.
     */
    private Dialog answer(Store store, int button) {
        new ConfirmDialog(activity, store).show();
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(button));
        assertFalse(confirm.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmDialogYesOpensTheStoreDetailsOfTheSameStore() {
        Dialog next = answer(OUTLET, R.id.yesRadioButton);

        assertTrue(next instanceof StoreInformationConfirmDialog);
        assertTrue(next.isShowing());
        assertEquals("SP001", ((TextView) next.findViewById(R.id.store_code)).getText().toString());
    }

    @Test
    public void confirmDialogNoAsksForTheReasonForTheSameStore() {
        Dialog next = answer(OUTLET, R.id.noRadioButton);

        assertTrue(next instanceof MerchandisingNotAllowedDialog);
        ((Spinner) next.findViewById(R.id.reason)).setSelection(1);
        click(next.findViewById(R.id.proceed_btn));
        Store handedOn = shadowOf(activity).getNextStartedActivity().getParcelableExtra("store");
        assertEquals("1", handedOn.getId());
    }

    @Test
    public void pumpCodesGetThePumpLayoutAndOthersTheOutletLayout() {
        // The pump layout has no outlet_name view, so findViewById returns null there. The outlet
        // layout likewise has no pump_name view.
        for (Store pump : new Store[]{PUMP, IGL}) {
            Dialog details = answer(pump, R.id.yesRadioButton);
            assertEquals(pump.getPump_name(), ((TextView) details.findViewById(R.id.pump_name)).getText().toString());
            assertNull(details.findViewById(R.id.outlet_name));
        }

        Dialog details = answer(OUTLET, R.id.yesRadioButton);
        assertEquals("Sharma Computers", ((TextView) details.findViewById(R.id.outlet_name)).getText().toString());
        assertNull(details.findViewById(R.id.pump_name));
    }

    @Test
    public void yesAndNoOpenDataEntrySayingWhetherTheDetailsChanged() {
        Dialog details = answer(OUTLET, R.id.yesRadioButton);

        // Yes and no are clicked in turn on the same dialog, and each starts its own
        // DataEntryActivity intent.
        details.findViewById(R.id.yesRadioButton).performClick();
        Intent changed = shadowOf(activity).getNextStartedActivity();
        details.findViewById(R.id.noRadioButton).performClick();
        Intent unchanged = shadowOf(activity).getNextStartedActivity();

        assertEquals(DataEntryActivity.class.getName(), changed.getComponent().getClassName());
        assertNotNull(changed.getParcelableExtra("store"));
        assertTrue(changed.getBooleanExtra("informationChanged", false));
        // Each default is the opposite of the expected value, so an assert fails if the extra is
        // missing.
        assertFalse(unchanged.getBooleanExtra("informationChanged", true));
    }
}
