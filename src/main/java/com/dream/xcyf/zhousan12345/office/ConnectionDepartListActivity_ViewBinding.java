/*
 * Connects nineteen views of a ConnectionDepartListActivity layout to that activity's fields and
 * later clears them. The bound views include the back and title text, two tab labels, a
 * pull-to-refresh scroll view, five text inputs, two sex choices, two spinners, a plain list,
 * query and submit labels, and a pull-to-refresh list. The constructor resolves each view by id
 * under the given root and assigns it to the target. unbind nulls the same nineteen fields and
 * forgets the target, after which another unbind throws.
 */
package com.dream.xcyf.zhousan12345.office;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Bound to ConnectionDepartListActivity or a subclass; every field assigned below must exist on
 * that type.
 */
public class ConnectionDepartListActivity_ViewBinding<T extends ConnectionDepartListActivity> implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; null afterwards signals that the
   * bindings were released.
   */
  protected T target;

  @UiThread
  public ConnectionDepartListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup fails with an exception naming the quoted field if the id is absent from source
    // or the view has another type. All nineteen ids must therefore be present in the inflated
    // layout before this constructor runs.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvTabDeal = Utils.findRequiredViewAsType(source, R.id.textview_tab_deal, "field 'tvTabDeal'", TextView.class);
    target.tvTabList = Utils.findRequiredViewAsType(source, R.id.textview_tab_list, "field 'tvTabList'", TextView.class);
    target.pullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'pullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.edittext_phone, "field 'etPhone'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.edittext_name, "field 'etName'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.edittext_address, "field 'etAddress'", EditText.class);
    target.etDetail = Utils.findRequiredViewAsType(source, R.id.edittext_detail, "field 'etDetail'", EditText.class);
    target.etAnswer = Utils.findRequiredViewAsType(source, R.id.edittext_answer, "field 'etAnswer'", EditText.class);
    target.tvSexMale = Utils.findRequiredViewAsType(source, R.id.textview_sex_male, "field 'tvSexMale'", TextView.class);
    target.tvSexFemale = Utils.findRequiredViewAsType(source, R.id.textview_sex_female, "field 'tvSexFemale'", TextView.class);
    target.spPhoneType = Utils.findRequiredViewAsType(source, R.id.spinner_phone_type, "field 'spPhoneType'", Spinner.class);
    target.spType = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'spType'", Spinner.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.textview_type, "field 'tvType'", TextView.class);
    target.lvCompany = Utils.findRequiredViewAsType(source, R.id.listview_company, "field 'lvCompany'", ListView.class);
    target.tvQuery = Utils.findRequiredViewAsType(source, R.id.textview_query, "field 'tvQuery'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.textview_submit, "field 'tvSubmit'", TextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Prevents a repeated unbind; the second call sees the cleared target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field assigned in the constructor is reset here, so the activity keeps no reference to
    // its views after unbinding.
    target.tvBack = null;
    target.tvTitle = null;
    target.tvTabDeal = null;
    target.tvTabList = null;
    target.pullToRefreshScrollView = null;
    target.etPhone = null;
    target.etName = null;
    target.etAddress = null;
    target.etDetail = null;
    target.etAnswer = null;
    target.tvSexMale = null;
    target.tvSexFemale = null;
    target.spPhoneType = null;
    target.spType = null;
    target.tvType = null;
    target.lvCompany = null;
    target.tvQuery = null;
    target.tvSubmit = null;
    target.mPullRefreshListView = null;

    // Done after the fields are cleared so the guard above trips on any later call.
    this.target = null;
  }
}
