/*
 * Binds PublicInfoActivity's six annotated TextView fields to the views with matching ids under a
 * root view, and clears them on unbind.
 */
package com.dream.xcyf.zhousan12345.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class PublicInfoActivity_ViewBinding<T extends PublicInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails through Butter Knife when the id is missing or not a TextView, naming the
   * field.
   */
  @UiThread
  public PublicInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvCydwblphb = Utils.findRequiredViewAsType(source, R.id.textview_cydwblphb, "field 'tvCydwblphb'", TextView.class);
    target.tvShfwlhb = Utils.findRequiredViewAsType(source, R.id.textview_shfwlhb, "field 'tvShfwlhb'", TextView.class);
    target.tvBygzzd = Utils.findRequiredViewAsType(source, R.id.textview_bygzzd, "field 'tvBygzzd'", TextView.class);
    target.tvDpzstb = Utils.findRequiredViewAsType(source, R.id.textview_dpzstb, "field 'tvDpzstb'", TextView.class);
  }

  /**
   * Nulls all six fields and the target. Calling it again throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvCydwblphb = null;
    target.tvShfwlhb = null;
    target.tvBygzzd = null;
    target.tvDpzstb = null;

    this.target = null;
  }
}
