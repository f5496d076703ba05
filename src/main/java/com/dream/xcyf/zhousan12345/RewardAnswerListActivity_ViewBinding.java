/*
 * Binds the activity's @BindView fields to views found under a source view and clears them again
 * on unbind. The constructor looks up each id, checks it against the field's type and assigns it;
 * unbind sets each field and the target to null, so a second unbind throws IllegalStateException.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RewardAnswerListActivity_ViewBinding<T extends RewardAnswerListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RewardAnswerListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.textview_next, "field 'tvNext'", TextView.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.linearlayout_tab, "field 'llTab'", LinearLayout.class);
    target.ivTabAnswer = Utils.findRequiredViewAsType(source, R.id.imageview_tab_answer, "field 'ivTabAnswer'", ImageView.class);
    target.ivTabReward = Utils.findRequiredViewAsType(source, R.id.imageview_tab_reward, "field 'ivTabReward'", ImageView.class);
    target.mPullRefreshListViewAnswer = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list_answer, "field 'mPullRefreshListViewAnswer'", PullToRefreshListView.class);
    target.mPullRefreshListViewReward = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list_reward, "field 'mPullRefreshListViewReward'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvNext = null;
    target.llTab = null;
    target.ivTabAnswer = null;
    target.ivTabReward = null;
    target.mPullRefreshListViewAnswer = null;
    target.mPullRefreshListViewReward = null;

    // Dropping the target lets the activity be collected and marks this binding as used up for the
    // check above.
    this.target = null;
  }
}
