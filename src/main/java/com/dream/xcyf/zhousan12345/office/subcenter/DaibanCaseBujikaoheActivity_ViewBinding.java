/*
 * Connects DaibanCaseBujikaoheActivity's five annotated view fields to views found by id under the
 * source view, checking each view's widget type. unbind clears those fields and drops the target,
 * and a second call throws IllegalStateException.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class DaibanCaseBujikaoheActivity_ViewBinding<T extends DaibanCaseBujikaoheActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DaibanCaseBujikaoheActivity_ViewBinding(T target, View source) {
    // Kept so unbind can tell later which activity to clear; null here marks the bindings as
    // cleared.
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.mEditTextReson = Utils.findRequiredViewAsType(source, R.id.edittext_reason, "field 'mEditTextReson'", EditText.class);
    target.mTextViewSubmit = Utils.findRequiredViewAsType(source, R.id.textview_submit, "field 'mTextViewSubmit'", TextView.class);
    target.mTextViewCancel = Utils.findRequiredViewAsType(source, R.id.textview_cancel, "field 'mTextViewCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Copied into a local first, so the null check and the clearing act on the same reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.mEditTextReson = null;
    target.mTextViewSubmit = null;
    target.mTextViewCancel = null;

    this.target = null;
  }
}
