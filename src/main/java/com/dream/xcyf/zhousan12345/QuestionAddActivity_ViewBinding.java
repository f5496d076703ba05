/*
 * Binds QuestionAddActivity's four annotated view fields to views found by id in the source view,
 * and clears them again in unbind. Each lookup goes through ButterKnife's required-view helper,
 * which fails with the given field description if the id is missing or the view has the wrong
 * type.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QuestionAddActivity_ViewBinding<T extends QuestionAddActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionAddActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.edittext_content, "field 'etContent'", EditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.textview_submit, "field 'tvSubmit'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.textview_cancel, "field 'tvCancel'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call nulls target. The four fields are cleared so
    // the activity no longer holds its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.etContent = null;
    target.tvSubmit = null;
    target.tvCancel = null;

    this.target = null;
  }
}
