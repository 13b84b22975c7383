package com.drarovik.ereport;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovik.ereport.model.Store;

/**
 * Shows the store details for confirmation. Either answer opens DataEntryActivity and records
 * whether the details changed.
 */
public class StoreInformationConfirmDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.outlet_name)
    TextView outletName;
    @BindView(R.id.contactPerson)
    TextView contactPerson;
    @BindView(R.id.mobile)
    TextView contactNumber;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.store_category)
    TextView storeCategory;
    @BindView(R.id.creative)
    TextView creative;

    @BindView(R.id.store_code)
    TextView store_code;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.state)
    TextView state;

    @BindView(R.id.region)
    TextView region;
    @BindView(R.id.pincode)
    TextView pincode;
    @BindView(R.id.omc_brand)
    TextView omc_brand;
    @BindView(R.id.pump_name)
    TextView pump_name;
    @BindView(R.id.qty_deployed)
    TextView qty_deployed;
    @BindView(R.id.type_standee)
    TextView type_standee;

    private Store mStore;

    public StoreInformationConfirmDialog(Context context, Store store) {
        super(context);
        mStore = store;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The prefix test is case-sensitive, unlike the "PEP" test in MainActivity. Each layout
        // fills only its own set of fields.
        if (mStore.getStoreCode().startsWith("PP") || mStore.getStoreCode().startsWith("IGL")) {
            setContentView(R.layout.dialog_store_information_confirm_2);
            ButterKnife.bind(this);

            region.setText(mStore.getRegion());
            pump_name.setText(mStore.getPump_name());
            omc_brand.setText(mStore.getOmc_brand());
            pincode.setText(mStore.getPincode());
            type_standee.setText(mStore.getType_standee());
            qty_deployed.setText(mStore.getQty_deployed());

        } else {
            setContentView(R.layout.dialog_store_information_confirm);
            ButterKnife.bind(this);

            outletName.setText(mStore.getOutletName());
            contactPerson.setText(mStore.getContactPerson());
            contactNumber.setText(mStore.getContactNumber());
            location.setText(mStore.getLocation());
            storeCategory.setText(mStore.getStoreCategory());
            creative.setText(mStore.getCreative());

        }


        // Code, state, city and address are set for both layouts, so these ids must exist in each.
        store_code.setText(mStore.getStoreCode());

        state.setText(mStore.getState());
        city.setText(mStore.getCity());
        address.setText(mStore.getAddress());

        RadioButton yesRadioButton = findViewById(R.id.yesRadioButton);
        RadioButton noRadioButton = findViewById(R.id.noRadioButton);

        yesRadioButton.setOnClickListener(this);
        noRadioButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        int i = view.getId();
        // Any click starts the activity. Yes sends informationChanged true, No sends false. A
        // click from any other view sends no flag.
        Intent intent = new Intent(getContext(), DataEntryActivity.class);
        intent.putExtra("store", mStore);
        if (i == R.id.yesRadioButton) {
            intent.putExtra("informationChanged", true);
        } else if (i == R.id.noRadioButton) {
            intent.putExtra("informationChanged", false);
        }
        // The dialog stays open after the activity starts.
        getContext().startActivity(intent);
    }
}
