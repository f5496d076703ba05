/*
 * Binds QuestionAnswerDetailListActivity's back and title labels, its pull-to-refresh list and its
 * answer and add-question labels to views found by id in the source view. unbind clears them.
 * ButterKnife's required-view helper fails with the quoted field description if an id is absent or
 * a view's type does not match.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class QuestionAnswerDetailListActivity_ViewBinding<T extends QuestionAnswerDetailListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionAnswerDetailListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    // The pull-to-refresh list is cast to PullToRefreshListView; a layout that uses another view
    // type under this id fails here.
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.textview_answer, "field 'tvAnswer'", TextView.class);
    target.tvAddQuestion = Utils.findRequiredViewAsType(source, R.id.textview_add_question, "field 'tvAddQuestion'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.mPullRefreshListView = null;
    target.tvAnswer = null;
    target.tvAddQuestion = null;

    this.target = null;
  }
}
