/*
 * Binds the evaluation list's annotated view fields for ButterKnife: the constructor looks each id
 * up in the given root view and stores the view in the matching field, and unbind clears them all
 * again. It runs on the UI thread before any of those fields is used, and can be unbound only
 * once.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyEvaluationListActivity_ViewBinding<T extends MyEvaluationListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyEvaluationListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or its view has
    // another type, so a layout lacking any of these views cannot be bound.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvScoreAvg = Utils.findRequiredViewAsType(source, R.id.textview_score_avg, "field 'tvScoreAvg'", TextView.class);
    target.rbScoreAvg = Utils.findRequiredViewAsType(source, R.id.ratingbar_score_avg, "field 'rbScoreAvg'", RatingBar.class);
    target.llConsult = Utils.findRequiredViewAsType(source, R.id.linearlayout_consult, "field 'llConsult'", LinearLayout.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvScoreAvg = null;
    target.rbScoreAvg = null;
    target.llConsult = null;
    target.mPullRefreshListView = null;

    this.target = null;
  }
}
