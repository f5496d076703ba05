/*
 * Connects views of a TabNewsListActivity's layout to that activity's fields and later detaches
 * them. The constructor looks up fourteen views by id inside the given root view and stores each
 * in the matching field on the target. unbind sets those same fields back to null and then drops
 * the target. Each instance is single-use: once unbind has run it holds no target, so a second
 * unbind throws.
 */
package com.dream.xcyf.zhousan12345.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.view.ExpandListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * The type parameter lets a subclass of TabNewsListActivity be bound with the same lookups, since
 * each field is reached through the bound type.
 */
public class TabNewsListActivity_ViewBinding<T extends TabNewsListActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value is what marks the
   * bindings as already released.
   */
  protected T target;

  @UiThread
  public TabNewsListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name in its message if source has no view with this
    // id or the view is not of the given class. A layout missing any of the fourteen ids therefore
    // fails here, at bind time, rather than later with a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.textview_next, "field 'tvNext'", TextView.class);
    target.tvTabDynamic = Utils.findRequiredViewAsType(source, R.id.textview_tab_dynamic, "field 'tvTabDynamic'", TextView.class);
    target.tvTabAnnouncement = Utils.findRequiredViewAsType(source, R.id.textview_tab_announcement, "field 'tvTabAnnouncement'", TextView.class);
    target.tvTabBlackstone = Utils.findRequiredViewAsType(source, R.id.textview_tab_blackstone, "field 'tvTabBlackstone'", TextView.class);
    target.mPullToRefreshScrollViewDynamic = Utils.findRequiredViewAsType(source, R.id.scrollview_dynamic, "field 'mPullToRefreshScrollViewDynamic'", PullToRefreshScrollView.class);
    target.elvDynamic = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list_dynamic, "field 'elvDynamic'", ExpandListView.class);
    target.vpDynamic = Utils.findRequiredViewAsType(source, R.id.viewpage_dynamic, "field 'vpDynamic'", ViewPager.class);
    target.mPullToRefreshScrollViewAnnouncement = Utils.findRequiredViewAsType(source, R.id.scrollview_announcement, "field 'mPullToRefreshScrollViewAnnouncement'", PullToRefreshScrollView.class);
    target.elvAnnouncement = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list_announcement, "field 'elvAnnouncement'", ExpandListView.class);
    target.vpAnnouncement = Utils.findRequiredViewAsType(source, R.id.viewpage_announcement, "field 'vpAnnouncement'", ViewPager.class);
    target.mPullToRefreshScrollViewBlackstone = Utils.findRequiredViewAsType(source, R.id.scrollview_blackstone, "field 'mPullToRefreshScrollViewBlackstone'", PullToRefreshScrollView.class);
    target.elvBlackstone = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list_blackstone, "field 'elvBlackstone'", ExpandListView.class);
    target.vpBlackstone = Utils.findRequiredViewAsType(source, R.id.viewpage_blackstone, "field 'vpBlackstone'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvNext = null;
    target.tvTabDynamic = null;
    target.tvTabAnnouncement = null;
    target.tvTabBlackstone = null;
    target.mPullToRefreshScrollViewDynamic = null;
    target.elvDynamic = null;
    target.vpDynamic = null;
    target.mPullToRefreshScrollViewAnnouncement = null;
    target.elvAnnouncement = null;
    target.vpAnnouncement = null;
    target.mPullToRefreshScrollViewBlackstone = null;
    target.elvBlackstone = null;
    target.vpBlackstone = null;

    // Clearing the reference last releases the activity and makes any later unbind hit the guard
    // above.
    this.target = null;
  }
}
