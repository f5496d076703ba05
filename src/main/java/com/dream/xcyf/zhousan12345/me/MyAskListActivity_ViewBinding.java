/*
 * Connects MyAskListActivity's @BindView fields to views in the given source view and clears them
 * again. The constructor fetches each view by id through findRequiredViewAsType, which fails when
 * the id is absent or the view has another type. unbind() nulls every field and then the target,
 * so a second call throws IllegalStateException.
 */
package com.dream.xcyf.zhousan12345.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyAskListActivity_ViewBinding<T extends MyAskListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyAskListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description appears in the error raised if this lookup fails.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.spType = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'spType'", Spinner.class);
    target.spState = Utils.findRequiredViewAsType(source, R.id.spinner_state, "field 'spState'", Spinner.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.textview_state, "field 'tvState'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.textview_type, "field 'tvType'", TextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.spType = null;
    target.spState = null;
    target.tvState = null;
    target.tvType = null;
    target.mPullRefreshListView = null;

    // Clearing the target marks the bindings as released; the check above relies on it.
    this.target = null;
  }
}
