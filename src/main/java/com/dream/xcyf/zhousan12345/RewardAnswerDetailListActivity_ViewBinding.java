/*
 * Binds RewardAnswerDetailListActivity's five view fields to views in source by id, and throws if
 * any view is missing or has the wrong type; unbind clears the fields and throws on any later
 * call.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RewardAnswerDetailListActivity_ViewBinding<T extends RewardAnswerDetailListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RewardAnswerDetailListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    // The list is looked up as a PullToRefreshListView, so the layout must use that view type for
    // this id.
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.tvAnswerQuestion = Utils.findRequiredViewAsType(source, R.id.textview_answer_question, "field 'tvAnswerQuestion'", TextView.class);
    target.etAnswerQuestion = Utils.findRequiredViewAsType(source, R.id.edittext_answer_question, "field 'etAnswerQuestion'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.mPullRefreshListView = null;
    target.tvAnswerQuestion = null;
    target.etAnswerQuestion = null;

    this.target = null;
  }
}
