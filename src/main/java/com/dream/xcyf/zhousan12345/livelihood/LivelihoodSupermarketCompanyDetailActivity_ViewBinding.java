/*
 * Binds the company detail screen's fifteen views into the activity's fields: the back and title
 * texts, the two tab labels, the subscript, the company text fields, an order list, an info scroll
 * view and a service grid. unbind nulls the same fifteen fields. Every lookup is required, so the
 * layout given as source must hold each id with the declared view type, or the constructor throws
 * naming the field. unbind may run only once.
 */
package com.dream.xcyf.zhousan12345.livelihood;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LivelihoodSupermarketCompanyDetailActivity_ViewBinding<T extends LivelihoodSupermarketCompanyDetailActivity> implements Unbinder {
  /**
   * The activity being filled; it is set to null by unbind, and that null is what the check in
   * unbind tests.
   */
  protected T target;

  @UiThread
  public LivelihoodSupermarketCompanyDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each call finds the view by id, casts it to the given class and stores it straight into the
    // activity's field.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvTabInfo = Utils.findRequiredViewAsType(source, R.id.textview_tab_info, "field 'tvTabInfo'", TextView.class);
    target.tvTabOrder = Utils.findRequiredViewAsType(source, R.id.textview_tab_order, "field 'tvTabOrder'", TextView.class);
    target.tvSubscript = Utils.findRequiredViewAsType(source, R.id.textview_subscript, "field 'tvSubscript'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.textview_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.textview_address, "field 'tvAddress'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.textview_phone, "field 'tvPhone'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.textview_contact, "field 'tvContact'", TextView.class);
    target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.textview_open_time, "field 'tvOpenTime'", TextView.class);
    target.tvCompanyIntro = Utils.findRequiredViewAsType(source, R.id.textview_company_intro, "field 'tvCompanyIntro'", TextView.class);
    target.tvServiceIntro = Utils.findRequiredViewAsType(source, R.id.textview_service_intro, "field 'tvServiceIntro'", TextView.class);
    // The order list is found under pull_refresh_list_order, not the pull_refresh_list id that the
    // company list screen binds.
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list_order, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.svInfo = Utils.findRequiredViewAsType(source, R.id.scrollview_info, "field 'svInfo'", ScrollView.class);
    target.gvService = Utils.findRequiredViewAsType(source, R.id.gridview_service, "field 'gvService'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvTabInfo = null;
    target.tvTabOrder = null;
    target.tvSubscript = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvPhone = null;
    target.tvContact = null;
    target.tvOpenTime = null;
    target.tvCompanyIntro = null;
    target.tvServiceIntro = null;
    target.mPullRefreshListView = null;
    target.svInfo = null;
    target.gvService = null;

    // Releasing the activity lets it be collected once its views are gone.
    this.target = null;
  }
}
