/*
 * Looks up the twelve annotated views of DaijiaobanCaseZhuanbanActivity by id and clears them
 * again. The constructor must run on the UI thread and fills each target field from source. If a
 * view is missing or of another type, it throws with the field's name. unbind nulls those same
 * twelve fields and then the target.
 */
package com.dream.xcyf.zhousan12345.office;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class DaijiaobanCaseZhuanbanActivity_ViewBinding<T extends DaijiaobanCaseZhuanbanActivity> implements Unbinder {
  /**
   * Set from construction until unbind; null means the binding has been cleared.
   */
  protected T target;

  @UiThread
  public DaijiaobanCaseZhuanbanActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.mEditTextYpkyj = Utils.findRequiredViewAsType(source, R.id.edittext_ypkyj, "field 'mEditTextYpkyj'", EditText.class);
    target.etDays = Utils.findRequiredViewAsType(source, R.id.edittext_days, "field 'etDays'", EditText.class);
    target.etHours = Utils.findRequiredViewAsType(source, R.id.edittext_hours, "field 'etHours'", EditText.class);
    target.tvZbdw = Utils.findRequiredViewAsType(source, R.id.textview_zbdw, "field 'tvZbdw'", TextView.class);
    target.tvZbdwChoose = Utils.findRequiredViewAsType(source, R.id.textview_choose_zbdw, "field 'tvZbdwChoose'", TextView.class);
    target.tvXbdw = Utils.findRequiredViewAsType(source, R.id.textview_xbdw, "field 'tvXbdw'", TextView.class);
    target.tvXbdwAdd = Utils.findRequiredViewAsType(source, R.id.textview_xbdw_add, "field 'tvXbdwAdd'", TextView.class);
    target.llXbdw = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'llXbdw'", ListView.class);
    target.mTextViewSubmit = Utils.findRequiredViewAsType(source, R.id.textview_submit, "field 'mTextViewSubmit'", TextView.class);
    target.mTextViewCancel = Utils.findRequiredViewAsType(source, R.id.textview_cancel, "field 'mTextViewCancel'", TextView.class);
  }

  /**
   * Subclasses overriding unbind must call this version so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.mEditTextYpkyj = null;
    target.etDays = null;
    target.etHours = null;
    target.tvZbdw = null;
    target.tvZbdwChoose = null;
    target.tvXbdw = null;
    target.tvXbdwAdd = null;
    target.llXbdw = null;
    target.mTextViewSubmit = null;
    target.mTextViewCancel = null;

    // Dropping the target reference lets a later call detect that the fields are already cleared.
    this.target = null;
  }
}
