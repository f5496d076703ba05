/*
 * Copies the three views that UnAnswerQuestionListActivity marks with @BindView from the inflated
 * layout into its fields; ButterKnife.bind finds this class by name. The constructor looks up each
 * view by id and type. unbind nulls the same fields and clears target, so a second call throws
 * IllegalStateException.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class UnAnswerQuestionListActivity_ViewBinding<T extends UnAnswerQuestionListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UnAnswerQuestionListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.mPullRefreshListView = null;

    this.target = null;
  }
}
