/*
 * Binds ten TextViews of a detail screen's layout into the target activity's fields, and later
 * clears them. The constructor finds each view by resource id under the given root view and
 * assigns it to the matching field. unbind sets the same fields to null and drops the target, so
 * it has to come after binding and only once.
 */
package com.dream.xcyf.zhousan12345.livelihood;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class HotLineBroadcastDetailActivity_ViewBinding<T extends HotLineBroadcastDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HotLineBroadcastDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView; the quoted field name appears in that error text.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.textview_id, "field 'tvId'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.textview_state, "field 'tvState'", TextView.class);
    target.tvAskName = Utils.findRequiredViewAsType(source, R.id.textview_ask_name, "field 'tvAskName'", TextView.class);
    target.tvTimeAsk = Utils.findRequiredViewAsType(source, R.id.textview_time_ask, "field 'tvTimeAsk'", TextView.class);
    target.tvAnswerDepart = Utils.findRequiredViewAsType(source, R.id.textview_answer_depart, "field 'tvAnswerDepart'", TextView.class);
    target.tvAskType = Utils.findRequiredViewAsType(source, R.id.textview_ask_type, "field 'tvAskType'", TextView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.textview_question, "field 'tvQuestion'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.textview_answer, "field 'tvAnswer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvId = null;
    target.tvState = null;
    target.tvAskName = null;
    target.tvTimeAsk = null;
    target.tvAnswerDepart = null;
    target.tvAskType = null;
    target.tvQuestion = null;
    target.tvAnswer = null;

    // Clearing target last is what makes the repeated-call check above work.
    this.target = null;
  }
}
