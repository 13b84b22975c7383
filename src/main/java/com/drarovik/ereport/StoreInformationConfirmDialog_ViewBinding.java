/*
 * Binds the dialog's TextView fields to views found in a view hierarchy, and later clears them.
 * The one-argument constructor searches the dialog window's decor view, and the two-argument one
 * searches any given source view. Only the store code view must exist; every other lookup may
 * leave its field null. A binding is single-use: unbind nulls every field and then refuses a
 * second call.
 */
package com.drarovik.ereport;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StoreInformationConfirmDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind; a null value marks the binding as already cleared.
   */
  private StoreInformationConfirmDialog target;

  public StoreInformationConfirmDialog_ViewBinding(StoreInformationConfirmDialog target) {
    // Searches the dialog's whole window content, so any view in the dialog's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public StoreInformationConfirmDialog_ViewBinding(StoreInformationConfirmDialog target,
      View source) {
    this.target = target;

    // This is the only required lookup: a missing R.id.store_code throws, while each optional
    // lookup below leaves its field null, so code reading those fields must allow for null.
    target.store_code = Utils.findRequiredViewAsType(source, R.id.store_code, "field 'store_code'", TextView.class);
    // Field names and layout ids differ here and for contactNumber (R.id.mobile), so renaming
    // either side means editing this mapping.
    target.outletName = Utils.findOptionalViewAsType(source, R.id.outlet_name, "field 'outletName'", TextView.class);
    target.contactPerson = Utils.findOptionalViewAsType(source, R.id.contactPerson, "field 'contactPerson'", TextView.class);
    target.contactNumber = Utils.findOptionalViewAsType(source, R.id.mobile, "field 'contactNumber'", TextView.class);
    target.address = Utils.findOptionalViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.location = Utils.findOptionalViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.storeCategory = Utils.findOptionalViewAsType(source, R.id.store_category, "field 'storeCategory'", TextView.class);
    target.city = Utils.findOptionalViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.state = Utils.findOptionalViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.creative = Utils.findOptionalViewAsType(source, R.id.creative, "field 'creative'", TextView.class);
    target.pump_name = Utils.findOptionalViewAsType(source, R.id.pump_name, "field 'pump_name'", TextView.class);
    target.region = Utils.findOptionalViewAsType(source, R.id.region, "field 'region'", TextView.class);
    target.omc_brand = Utils.findOptionalViewAsType(source, R.id.omc_brand, "field 'omc_brand'", TextView.class);
    target.pincode = Utils.findOptionalViewAsType(source, R.id.pincode, "field 'pincode'", TextView.class);
    target.type_standee = Utils.findOptionalViewAsType(source, R.id.type_standee, "field 'type_standee'", TextView.class);
    target.qty_deployed = Utils.findOptionalViewAsType(source, R.id.qty_deployed, "field 'qty_deployed'", TextView.class);
  }

  @Override
  public void unbind() {
    StoreInformationConfirmDialog target = this.target;
    // A second unbind throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that this binding no longer refers to the dialog while its fields are being
    // nulled.
    this.target = null;

    target.store_code = null;
    target.outletName = null;
    target.contactPerson = null;
    target.contactNumber = null;
    target.address = null;
    target.location = null;
    target.storeCategory = null;
    target.city = null;
    target.state = null;
    target.creative = null;
    target.pump_name = null;
    target.region = null;
    target.omc_brand = null;
    target.pincode = null;
    target.type_standee = null;
    target.qty_deployed = null;
  }
}
