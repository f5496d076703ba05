/*
 * Binds five views of a MyQuestionDetailActivity by looking each one up by resource id in the
 * source view and casting it to its declared type. The results go straight into the target's
 * fields. unbind nulls those same fields and the stored target, so each binding can be cleared
 * only once.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyQuestionDetailActivity_ViewBinding<T extends MyQuestionDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyQuestionDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.textview_answer, "field 'tvAnswer'", TextView.class);
    target.tvAddQuestion = Utils.findRequiredViewAsType(source, R.id.textview_add_question, "field 'tvAddQuestion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of the first unbind, so a second call on the same binding
    // reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.mPullRefreshListView = null;
    target.tvAnswer = null;
    target.tvAddQuestion = null;

    this.target = null;
  }
}
