/*
 * Binds the back button, the title and the pull-to-refresh list of SocialServiceRankListActivity
 * by id, and clears them again on unbind. The constructor throws if a required id is missing from
 * the view tree or is of another type. unbind nulls the three fields and the target, so a second
 * call throws IllegalStateException.
 */
package com.dream.xcyf.zhousan12345.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SocialServiceRankListActivity_ViewBinding<T extends SocialServiceRankListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SocialServiceRankListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.mPullRefreshListView = null;

    this.target = null;
  }
}
