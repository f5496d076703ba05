/*
 * Binds the nine views of the profile-completion screen into CompleteUserInfoActivity's fields
 * with Butter Knife, and releases them on unbind. Each lookup is required: a missing id or a wrong
 * view type throws during binding, so the layout must contain all nine views. The target reference
 * is held only between construction and unbind.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CompleteUserInfoActivity_ViewBinding<T extends CompleteUserInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CompleteUserInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the exception thrown when a lookup fails.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvShenfen = Utils.findRequiredViewAsType(source, R.id.textview_shenfen, "field 'tvShenfen'", TextView.class);
    target.tvProvinceCity = Utils.findRequiredViewAsType(source, R.id.textview_province_city, "field 'tvProvinceCity'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.textview_school, "field 'tvSchool'", TextView.class);
    target.llUniversity = Utils.findRequiredViewAsType(source, R.id.linearlayout_university, "field 'llUniversity'", LinearLayout.class);
    target.etUniversity = Utils.findRequiredViewAsType(source, R.id.edittext_university, "field 'etUniversity'", EditText.class);
    target.etProject = Utils.findRequiredViewAsType(source, R.id.edittext_project, "field 'etProject'", EditText.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.textview_complete, "field 'tvComplete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvShenfen = null;
    target.tvProvinceCity = null;
    target.tvSchool = null;
    target.llUniversity = null;
    target.etUniversity = null;
    target.etProject = null;
    target.tvComplete = null;

    // Dropping the reference lets the activity be garbage-collected and marks this binding as used
    // for the check above.
    this.target = null;
  }
}
