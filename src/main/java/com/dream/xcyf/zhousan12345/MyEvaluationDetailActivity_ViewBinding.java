/*
 * Each field is looked up by id in the source view and cast to its declared type. The lookup
 * throws if the id is missing or the view has another type, so the constructor must run after the
 * activity's layout is in place. unbind may be called once.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the rating detail screen's views into the activity's fields and clears them again on unbind.
 */
public class MyEvaluationDetailActivity_ViewBinding<T extends MyEvaluationDetailActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it is null after unbind, which marks the binding as
   * spent.
   */
  protected T target;

  @UiThread
  public MyEvaluationDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name goes into the error message when the required lookup fails.
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvAddQuestion = Utils.findRequiredViewAsType(source, R.id.textview_add_question, "field 'tvAddQuestion'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.textview_answer, "field 'tvAnswer'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullRefreshListView = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.tvAddQuestion = null;
    target.tvAnswer = null;

    // Dropping the reference lets the activity be collected, and it makes the check above fire on
    // any further call.
    this.target = null;
  }
}
