/*
 * Binds MonthFocusListActivity's annotated view fields to views found in the given root view and
 * clears them again on unbind.
 */
package com.dream.xcyf.zhousan12345.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.view.ExpandListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class MonthFocusListActivity_ViewBinding<T extends MonthFocusListActivity> implements Unbinder {
  protected T target;

  /**
   * Looks up each id in source and casts it to the field's type. Butter Knife's
   * findRequiredViewAsType throws when the id is absent or the view is of another class, naming
   * the field in the message.
   */
  @UiThread
  public MonthFocusListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.mPullRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'mPullRefreshScrollView'", PullToRefreshScrollView.class);
    target.mPullRefreshListViewMy = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list_my, "field 'mPullRefreshListViewMy'", ExpandListView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.textview_name_1, "field 'tvName1'", TextView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.textview_name_2, "field 'tvName2'", TextView.class);
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.textview_name_3, "field 'tvName3'", TextView.class);
    target.tvCount1 = Utils.findRequiredViewAsType(source, R.id.textview_count_1, "field 'tvCount1'", TextView.class);
    target.tvCount2 = Utils.findRequiredViewAsType(source, R.id.textview_count_2, "field 'tvCount2'", TextView.class);
    target.tvCount3 = Utils.findRequiredViewAsType(source, R.id.textview_count_3, "field 'tvCount3'", TextView.class);
  }

  /**
   * Sets every bound field back to null so the activity no longer references its views. A second
   * call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvBack = null;
    target.mPullRefreshScrollView = null;
    target.mPullRefreshListViewMy = null;
    target.tvName1 = null;
    target.tvName2 = null;
    target.tvName3 = null;
    target.tvCount1 = null;
    target.tvCount2 = null;
    target.tvCount3 = null;

    // Dropping target is what makes a repeated unbind fail.
    this.target = null;
  }
}
