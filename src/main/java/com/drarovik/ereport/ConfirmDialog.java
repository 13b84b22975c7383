/*
 * Shows a dialog with no title bar and yes/no radio buttons for one Store. Choosing either button
 * closes this dialog and opens a full-width follow-up dialog built with the same Store: the
 * store-information dialog for yes, the not-allowed dialog for no.
 */
package com.drarovik.ereport;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.drarovik.ereport.model.Store;

public class ConfirmDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = ConfirmDialog.class.getSimpleName();

    /**
     * Kept only so it can be handed on to whichever follow-up dialog the user picks.
     */
    private Store mStore;

    public ConfirmDialog(Context context, Store store) {
        super(context);
        mStore = store;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        RadioButton yesRadioButton = findViewById(R.id.yesRadioButton);
        RadioButton noRadioButton = findViewById(R.id.noRadioButton);
        yesRadioButton.setOnClickListener(this);
        noRadioButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.yesRadioButton:
                // Dismissed before the next dialog is shown, so only one of them is on screen at a
                // time.
                dismiss();
                StoreInformationConfirmDialog storeInformationConfirmDialog = new StoreInformationConfirmDialog(getContext(), mStore);
                storeInformationConfirmDialog.show();

                // The layout is set after show() so that full width replaces the size the window
                // gets when it is shown.
                storeInformationConfirmDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                break;
            // This is the last case, so it needs no break; clicks from any other view do nothing.
            case R.id.noRadioButton:
                dismiss();
                MerchandisingNotAllowedDialog merchandisingNotAllowedDialog = new MerchandisingNotAllowedDialog(getContext(), mStore);
                merchandisingNotAllowedDialog.show();
                merchandisingNotAllowedDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
