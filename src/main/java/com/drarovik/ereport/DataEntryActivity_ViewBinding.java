/*
 * Connects the views of a DataEntryActivity to its fields and later clears them again. The
 * one-argument constructor passes the activity's window decor view as the root to the two-argument
 * constructor. That constructor looks up each view by id, checks its class and stores it in the
 * matching activity field. unbind sets the same fields and its own target to null, and a second
 * call throws.
 */
package com.drarovik.ereport;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class DataEntryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null, and that is how a repeated
   * unbind is detected.
   */
  private DataEntryActivity target;

  @UiThread
  public DataEntryActivity_ViewBinding(DataEntryActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content can be
    // found from it. This only works after the activity has called setContentView; before that the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataEntryActivity_ViewBinding(DataEntryActivity target, View source) {
    // Stored first so that unbind can later reach the same activity.
    this.target = target;

    // Each lookup throws if the id is not under source or the view is not of the given class. The
    // quoted text names the field in that error. A failure part-way leaves the fields assigned
    // before it set.
    target.store_info_1 = Utils.findRequiredViewAsType(source, R.id.store_info_1, "field 'store_info_1'", LinearLayout.class);
    target.store_info_2 = Utils.findRequiredViewAsType(source, R.id.store_info_2, "field 'store_info_2'", LinearLayout.class);
    // Field and id names often differ: outletName comes from outlet_name, contactMobile from
    // mobile_number and outletAddress from address. Renaming an id in the layout means changing
    // the id in this line, not the field name.
    target.outletName = Utils.findRequiredViewAsType(source, R.id.outlet_name, "field 'outletName'", EditText.class);
    target.contactPerson = Utils.findRequiredViewAsType(source, R.id.contact_person, "field 'contactPerson'", EditText.class);
    target.contactMobile = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'contactMobile'", EditText.class);
    target.outletAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'outletAddress'", EditText.class);
    target.outletLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'outletLocation'", EditText.class);
    target.outletStoreCategory = Utils.findRequiredViewAsType(source, R.id.store_category, "field 'outletStoreCategory'", EditText.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", EditText.class);
    target.creative = Utils.findRequiredViewAsType(source, R.id.creative, "field 'creative'", EditText.class);
    target.pump_name = Utils.findRequiredViewAsType(source, R.id.pump_name, "field 'pump_name'", EditText.class);
    target.region = Utils.findRequiredViewAsType(source, R.id.region, "field 'region'", EditText.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", EditText.class);
    target.city2 = Utils.findRequiredViewAsType(source, R.id.city2, "field 'city2'", EditText.class);
    target.omc_brand = Utils.findRequiredViewAsType(source, R.id.omc_brand, "field 'omc_brand'", EditText.class);
    target.address2 = Utils.findRequiredViewAsType(source, R.id.address2, "field 'address2'", EditText.class);
    target.pincode = Utils.findRequiredViewAsType(source, R.id.pincode, "field 'pincode'", EditText.class);
    target.type_standee = Utils.findRequiredViewAsType(source, R.id.type_standee, "field 'type_standee'", EditText.class);
    target.qty_deployed = Utils.findRequiredViewAsType(source, R.id.qty_deployed, "field 'qty_deployed'", EditText.class);
    target.vmName = Utils.findRequiredViewAsType(source, R.id.vm_name, "field 'vmName'", EditText.class);
    target.poster = Utils.findRequiredViewAsType(source, R.id.poster, "field 'poster'", EditText.class);
    target.peglock = Utils.findRequiredViewAsType(source, R.id.peglock, "field 'peglock'", EditText.class);
    target.tentCard = Utils.findRequiredViewAsType(source, R.id.tent_card, "field 'tentCard'", EditText.class);
    target.leaflet = Utils.findRequiredViewAsType(source, R.id.leaflet, "field 'leaflet'", EditText.class);
    target.poster_toner = Utils.findRequiredViewAsType(source, R.id.poster_toner, "field 'poster_toner'", EditText.class);
    target.compatibility_booklet = Utils.findRequiredViewAsType(source, R.id.compatibility_booklet, "field 'compatibility_booklet'", EditText.class);
    target.printer_range = Utils.findRequiredViewAsType(source, R.id.printer_range, "field 'printer_range'", EditText.class);
    target.ear_cap_envy = Utils.findRequiredViewAsType(source, R.id.ear_cap_envy, "field 'ear_cap_envy'", EditText.class);
    target.ear_cao_ryze = Utils.findRequiredViewAsType(source, R.id.ear_cao_ryze, "field 'ear_cao_ryze'", EditText.class);
    target.deployment_date = Utils.findRequiredViewAsType(source, R.id.deployment_date, "field 'deployment_date'", EditText.class);
    // Here the field contact_person2 is read from the id contact_person_2, with an extra
    // underscore in the id.
    target.contact_person2 = Utils.findRequiredViewAsType(source, R.id.contact_person_2, "field 'contact_person2'", EditText.class);
    target.contact_number = Utils.findRequiredViewAsType(source, R.id.contact_number, "field 'contact_number'", EditText.class);
    target.agency_person = Utils.findRequiredViewAsType(source, R.id.agency_person, "field 'agency_person'", EditText.class);
    target.phone_no = Utils.findRequiredViewAsType(source, R.id.phone_no, "field 'phone_no'", EditText.class);
    target.standee_deployed = Utils.findRequiredViewAsType(source, R.id.standee_deployed, "field 'standee_deployed'", EditText.class);
    target.dangler = Utils.findRequiredViewAsType(source, R.id.dangler, "field 'dangler'", EditText.class);
    // The image fields are checked as ImageView. storeFront comes from pic_store_front and vm1 to
    // vm6 come from vm_1 to vm_6.
    target.storeFront = Utils.findRequiredViewAsType(source, R.id.pic_store_front, "field 'storeFront'", ImageView.class);
    target.picFormat = Utils.findRequiredViewAsType(source, R.id.pic_format, "field 'picFormat'", ImageView.class);
    target.vm1 = Utils.findRequiredViewAsType(source, R.id.vm_1, "field 'vm1'", ImageView.class);
    target.vm2 = Utils.findRequiredViewAsType(source, R.id.vm_2, "field 'vm2'", ImageView.class);
    target.vm3 = Utils.findRequiredViewAsType(source, R.id.vm_3, "field 'vm3'", ImageView.class);
    target.vm4 = Utils.findRequiredViewAsType(source, R.id.vm_4, "field 'vm4'", ImageView.class);
    target.vm5 = Utils.findRequiredViewAsType(source, R.id.vm_5, "field 'vm5'", ImageView.class);
    target.vm6 = Utils.findRequiredViewAsType(source, R.id.vm_6, "field 'vm6'", ImageView.class);
    // These wrappers must be the Material TextInputLayout class. A plain layout with the same id
    // would fail the class check when the activity starts.
    target.peglock_wrapper = Utils.findRequiredViewAsType(source, R.id.peglock_wrapper, "field 'peglock_wrapper'", TextInputLayout.class);
    target.tent_card_wrapper = Utils.findRequiredViewAsType(source, R.id.tent_card_wrapper, "field 'tent_card_wrapper'", TextInputLayout.class);
    target.poster_wrapper = Utils.findRequiredViewAsType(source, R.id.poster_wrapper, "field 'poster_wrapper'", TextInputLayout.class);
    target.dangler_wrapper = Utils.findRequiredViewAsType(source, R.id.dangler_wrapper, "field 'dangler_wrapper'", TextInputLayout.class);
    target.leaflet_wrapper = Utils.findRequiredViewAsType(source, R.id.leaflet_wrapper, "field 'leaflet_wrapper'", TextInputLayout.class);
    target.poster_toner_wrapper = Utils.findRequiredViewAsType(source, R.id.poster_toner_wrapper, "field 'poster_toner_wrapper'", TextInputLayout.class);
    target.compatibility_booklet_wrapper = Utils.findRequiredViewAsType(source, R.id.compatibility_booklet_wrapper, "field 'compatibility_booklet_wrapper'", TextInputLayout.class);
    target.printer_range_wrapper = Utils.findRequiredViewAsType(source, R.id.printer_range_wrapper, "field 'printer_range_wrapper'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable for clearing its fields after this.target is set
    // to null.
    DataEntryActivity target = this.target;
    // A second unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding holds no reference to the activity from here on.
    this.target = null;

    // One null for each field assigned in the constructor, in the same order: all 52 of them. A
    // field added to the constructor also needs a line here, or the activity keeps holding that
    // view.
    target.store_info_1 = null;
    target.store_info_2 = null;
    target.outletName = null;
    target.contactPerson = null;
    target.contactMobile = null;
    target.outletAddress = null;
    target.outletLocation = null;
    target.outletStoreCategory = null;
    target.city = null;
    target.creative = null;
    target.pump_name = null;
    target.region = null;
    target.state = null;
    target.city2 = null;
    target.omc_brand = null;
    target.address2 = null;
    target.pincode = null;
    target.type_standee = null;
    target.qty_deployed = null;
    target.vmName = null;
    target.poster = null;
    target.peglock = null;
    target.tentCard = null;
    target.leaflet = null;
    target.poster_toner = null;
    target.compatibility_booklet = null;
    target.printer_range = null;
    target.ear_cap_envy = null;
    target.ear_cao_ryze = null;
    target.deployment_date = null;
    target.contact_person2 = null;
    target.contact_number = null;
    target.agency_person = null;
    target.phone_no = null;
    target.standee_deployed = null;
    target.dangler = null;
    target.storeFront = null;
    target.picFormat = null;
    target.vm1 = null;
    target.vm2 = null;
    target.vm3 = null;
    target.vm4 = null;
    target.vm5 = null;
    target.vm6 = null;
    target.peglock_wrapper = null;
    target.tent_card_wrapper = null;
    target.poster_wrapper = null;
    target.dangler_wrapper = null;
    target.leaflet_wrapper = null;
    target.poster_toner_wrapper = null;
    target.compatibility_booklet_wrapper = null;
    // After this last field the activity holds no references to the bound views. Using them again
    // needs a new binding object, because this one cannot bind again.
    target.printer_range_wrapper = null;
  }
}
