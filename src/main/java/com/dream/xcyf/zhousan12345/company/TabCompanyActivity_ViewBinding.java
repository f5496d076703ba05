/*
 * Links TabCompanyActivity's eight view fields to views found by id under the given source view,
 * and clears them again on unbind. The constructor fills each field through
 * Utils.findRequiredViewAsType, which fails when a required view is missing and names the field in
 * the error. unbind nulls every field and then the target, so a second call throws
 * IllegalStateException.
 */
package com.dream.xcyf.zhousan12345.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class TabCompanyActivity_ViewBinding<T extends TabCompanyActivity> implements Unbinder {
  /**
   * Kept until unbind. Afterwards it is null, which is how unbind detects a repeat call.
   */
  protected T target;

  @UiThread
  public TabCompanyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each field is set on its own. A lookup that fails stops the constructor, and every field
    // after it stays unset.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.textview_next, "field 'tvNext'", TextView.class);
    target.ivSlk = Utils.findRequiredViewAsType(source, R.id.imageview_slk, "field 'ivSlk'", ImageView.class);
    target.ivCompany = Utils.findRequiredViewAsType(source, R.id.imageview_company, "field 'ivCompany'", ImageView.class);
    target.ivPublicInfo = Utils.findRequiredViewAsType(source, R.id.imageview_public_info, "field 'ivPublicInfo'", ImageView.class);
    target.ivSubCenter = Utils.findRequiredViewAsType(source, R.id.imageview_sub_center, "field 'ivSubCenter'", ImageView.class);
    target.ivServerCompany = Utils.findRequiredViewAsType(source, R.id.imageview_server_company, "field 'ivServerCompany'", ImageView.class);
    target.ivOther = Utils.findRequiredViewAsType(source, R.id.imageview_other, "field 'ivOther'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard rejects a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvNext = null;
    target.ivSlk = null;
    target.ivCompany = null;
    target.ivPublicInfo = null;
    target.ivSubCenter = null;
    target.ivServerCompany = null;
    target.ivOther = null;

    // The target is cleared last so that the guard above catches any later unbind.
    this.target = null;
  }
}
