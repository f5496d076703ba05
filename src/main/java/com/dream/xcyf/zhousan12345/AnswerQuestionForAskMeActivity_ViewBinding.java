/*
 * Connects AnswerQuestionForAskMeActivity's three annotated view fields to views found by id under
 * the source view, and nulls them again in unbind. Construction fails if an id is absent or refers
 * to a different widget type.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AnswerQuestionForAskMeActivity_ViewBinding<T extends AnswerQuestionForAskMeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AnswerQuestionForAskMeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.edittext_content, "field 'etContent'", EditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.textview_submit, "field 'tvSubmit'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.imageview_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etContent = null;
    target.tvSubmit = null;
    target.ivClose = null;

    this.target = null;
  }
}
