package com.drarovik.ereport;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the activity's three views by id. findRequiredViewAsType throws if an id is missing or has
 * the wrong type.
 */
public class MerchandisingNotAllowedActivity_ViewBinding implements Unbinder {
  private MerchandisingNotAllowedActivity target;

  public MerchandisingNotAllowedActivity_ViewBinding(MerchandisingNotAllowedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MerchandisingNotAllowedActivity_ViewBinding(MerchandisingNotAllowedActivity target,
      View source) {
    this.target = target;

    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submitBtn, "field 'submitBtn'", Button.class);
    target.picStoreFront = Utils.findRequiredViewAsType(source, R.id.pic_store_front, "field 'picStoreFront'", ImageView.class);
    target.otherPic = Utils.findRequiredViewAsType(source, R.id.other_pic, "field 'otherPic'", ImageView.class);
  }

  /**
   * Allowed once only. A second call throws because target was already cleared. Nulls the fields
   * so the views can be released.
   */
  @Override
  public void unbind() {
    MerchandisingNotAllowedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submitBtn = null;
    target.picStoreFront = null;
    target.otherPic = null;
  }
}
