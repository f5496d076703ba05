/*
 * Fills the company list screen's back text, title and pull-to-refresh list from the given view
 * tree, and unbind nulls the same three fields. ButterKnife.bind in the activity's onCreate
 * creates this binding after setContentView, which is why every id must already be present.
 */
package com.dream.xcyf.zhousan12345.livelihood;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LivelihoodSupermarketCompanyListActivity_ViewBinding<T extends LivelihoodSupermarketCompanyListActivity> implements Unbinder {
  /**
   * Null after unbind, which marks the binding as spent.
   */
  protected T target;

  @UiThread
  public LivelihoodSupermarketCompanyListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.mPullRefreshListView = null;

    // Releasing the activity lets it be collected once the screen is gone.
    this.target = null;
  }
}
