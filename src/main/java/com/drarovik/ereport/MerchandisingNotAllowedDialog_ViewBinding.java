package com.drarovik.ereport;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the dialog's spinner, text field, its wrapper and the proceed button by id. A missing id
 * or wrong view type throws at bind time.
 */
public class MerchandisingNotAllowedDialog_ViewBinding implements Unbinder {
  private MerchandisingNotAllowedDialog target;

  public MerchandisingNotAllowedDialog_ViewBinding(MerchandisingNotAllowedDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public MerchandisingNotAllowedDialog_ViewBinding(MerchandisingNotAllowedDialog target,
      View source) {
    this.target = target;

    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", Spinner.class);
    target.otherReasonWrapper = Utils.findRequiredViewAsType(source, R.id.other_reason_wrapper, "field 'otherReasonWrapper'", TextInputLayout.class);
    target.otherReason = Utils.findRequiredViewAsType(source, R.id.other_reason, "field 'otherReason'", EditText.class);
    target.proceedBtn = Utils.findRequiredViewAsType(source, R.id.proceed_btn, "field 'proceedBtn'", Button.class);
  }

  /**
   * Allowed once only. A repeated call throws. Clears every bound field so the dialog no longer
   * holds its views.
   */
  @Override
  public void unbind() {
    MerchandisingNotAllowedDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reason = null;
    target.otherReasonWrapper = null;
    target.otherReason = null;
    target.proceedBtn = null;
  }
}
