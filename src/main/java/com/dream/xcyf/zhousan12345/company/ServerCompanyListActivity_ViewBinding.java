/*
 * Binds the five annotated views of ServerCompanyListActivity by id from a view tree, and clears
 * them again on unbind. The constructor casts each found view to its field's type and throws if a
 * required id is absent or of another type. unbind nulls the fields and the target, so a second
 * call throws IllegalStateException.
 */
package com.dream.xcyf.zhousan12345.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ServerCompanyListActivity_ViewBinding<T extends ServerCompanyListActivity> implements Unbinder {
  protected T target;

  /**
   * ButterKnife.bind in onCreate builds this, so it must run after setContentView for the ids to
   * exist.
   */
  @UiThread
  public ServerCompanyListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.textview_search, "field 'tvSearch'", TextView.class);
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.edittext_keyword, "field 'etKeyword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.mPullRefreshListView = null;
    target.tvSearch = null;
    target.etKeyword = null;

    this.target = null;
  }
}
