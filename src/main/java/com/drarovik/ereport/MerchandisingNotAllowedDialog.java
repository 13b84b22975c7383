package com.drarovik.ereport;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.drarovik.ereport.model.Store;

/**
 * Asks why merchandising wasn't allowed, then opens MerchandisingNotAllowedActivity with the
 * reason text and the store.
 */
public class MerchandisingNotAllowedDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    @BindView(R.id.reason)
    Spinner reason;
    @BindView(R.id.other_reason_wrapper)
    TextInputLayout otherReasonWrapper;
    @BindView(R.id.other_reason)
    EditText otherReason;
    @BindView(R.id.proceed_btn)
    Button proceedBtn;

    private Store mStore;

    public MerchandisingNotAllowedDialog(Context context, Store store) {
        super(context);
        mStore = store;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_merchandising_not_allowed);
        ButterKnife.bind(this);
        reason.setOnItemSelectedListener(this);
        proceedBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        int i = view.getId();
        if (i == R.id.proceed_btn) {
            String selectedReason = null;
            // These checks compare the spinner's display text, so they must match the entries
            // exactly, including "Select reason" and "Others".
            if (reason.getSelectedItem().toString().equals("Select reason")) {
                Toast.makeText(getContext(), "Please select a reason", Toast.LENGTH_SHORT).show();
                return;
            } else if (reason.getSelectedItem().toString().equals("Others")) {
                if (otherReason.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "Please specify other reason", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For "Others" the typed text is sent as the reason, not the word "Others".
                selectedReason = otherReason.getText().toString();
            } else {
                selectedReason = reason.getSelectedItem().toString();
            }

            Intent intent = new Intent(getContext(), MerchandisingNotAllowedActivity.class);
            intent.putExtra("reason", selectedReason);
            intent.putExtra("store", mStore);
            // The dialog is not dismissed here and stays open beneath the new activity.
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (reason.getSelectedItem().toString()) {
            case "Select reason":
                otherReasonWrapper.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Please select a reason", Toast.LENGTH_SHORT).show();
                break;
            case "Others":
                otherReasonWrapper.setVisibility(View.VISIBLE);
                break;
            default:
                otherReasonWrapper.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
