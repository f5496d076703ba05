/*
 * Links ConvenienceServiceBroadcastDetailActivity's eleven TextView fields to views found by id
 * under the given source view, and clears them again on unbind. The constructor looks up each
 * field through Utils.findRequiredViewAsType, which fails when a required view is missing and
 * names the field in its error. unbind nulls every field and then the target, so calling it a
 * second time throws IllegalStateException.
 */
package com.dream.xcyf.zhousan12345.livelihood;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class ConvenienceServiceBroadcastDetailActivity_ViewBinding<T extends ConvenienceServiceBroadcastDetailActivity> implements Unbinder {
  /**
   * Holds the activity until unbind. Afterwards it is null, which is what the repeat-unbind guard
   * tests.
   */
  protected T target;

  @UiThread
  public ConvenienceServiceBroadcastDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each assignment is independent. A failed lookup stops the constructor, and every field after
    // it is left unset.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.textview_id, "field 'tvId'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.textview_state, "field 'tvState'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.textview_company, "field 'tvCompany'", TextView.class);
    target.tvAskType = Utils.findRequiredViewAsType(source, R.id.textview_ask_type, "field 'tvAskType'", TextView.class);
    target.tvTimeAsk = Utils.findRequiredViewAsType(source, R.id.textview_time_ask, "field 'tvTimeAsk'", TextView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.textview_question, "field 'tvQuestion'", TextView.class);
    target.tvTimeAnswer = Utils.findRequiredViewAsType(source, R.id.textview_time_answer, "field 'tvTimeAnswer'", TextView.class);
    target.tvAnswerEva = Utils.findRequiredViewAsType(source, R.id.textview_answer_eva, "field 'tvAnswerEva'", TextView.class);
    target.tvEvaContent = Utils.findRequiredViewAsType(source, R.id.textview_eva_content, "field 'tvEvaContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind on the same binding instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvId = null;
    target.tvState = null;
    target.tvCompany = null;
    target.tvAskType = null;
    target.tvTimeAsk = null;
    target.tvQuestion = null;
    target.tvTimeAnswer = null;
    target.tvAnswerEva = null;
    target.tvEvaContent = null;

    // The target is cleared only after all its fields are nulled, so the guard above catches any
    // later call.
    this.target = null;
  }
}
