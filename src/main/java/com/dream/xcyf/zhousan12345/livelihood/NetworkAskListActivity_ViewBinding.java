/*
 * Connects the fields of NetworkAskListActivity to views found in the given source view, and
 * releases them again in unbind. The constructor fills every field by id: the tab labels, the ask
 * form inputs and buttons, and the two pull-to-refresh lists with their spinners and labels. Each
 * lookup checks the view's type against the field's type. A layout missing an id, or holding a
 * different widget class under it, therefore fails while binding, with the field's name in the
 * error. unbind nulls the same fields and then the target, so it may run only once.
 */
package com.dream.xcyf.zhousan12345.livelihood;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class NetworkAskListActivity_ViewBinding<T extends NetworkAskListActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind. A null value marks the bindings as
   * cleared.
   */
  protected T target;

  @UiThread
  public NetworkAskListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run one after another in field order. The first missing or mistyped view stops the
    // constructor, so every field after it stays unset.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvTabAllAsk = Utils.findRequiredViewAsType(source, R.id.textview_tab_all_ask, "field 'tvTabAllAsk'", TextView.class);
    target.tvTabAsk = Utils.findRequiredViewAsType(source, R.id.textview_tab_ask, "field 'tvTabAsk'", TextView.class);
    target.tvTabMyAsk = Utils.findRequiredViewAsType(source, R.id.textview_tab_my_ask, "field 'tvTabMyAsk'", TextView.class);
    target.svAsk = Utils.findRequiredViewAsType(source, R.id.scrollview_ask, "field 'svAsk'", ScrollView.class);
    target.tvTypeZx = Utils.findRequiredViewAsType(source, R.id.textview_type_zx, "field 'tvTypeZx'", TextView.class);
    target.tvTypeQz = Utils.findRequiredViewAsType(source, R.id.textview_type_qz, "field 'tvTypeQz'", TextView.class);
    target.tvTypeTs = Utils.findRequiredViewAsType(source, R.id.textview_type_ts, "field 'tvTypeTs'", TextView.class);
    target.tvTypeJy = Utils.findRequiredViewAsType(source, R.id.textview_type_jy, "field 'tvTypeJy'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.edittext_name, "field 'etName'", EditText.class);
    target.tvSexMale = Utils.findRequiredViewAsType(source, R.id.textview_sex_male, "field 'tvSexMale'", TextView.class);
    target.tvSexFemale = Utils.findRequiredViewAsType(source, R.id.textview_sex_female, "field 'tvSexFemale'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.edittext_address, "field 'etAddress'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.edittext_phone, "field 'etPhone'", EditText.class);
    target.etDetail = Utils.findRequiredViewAsType(source, R.id.edittext_detail, "field 'etDetail'", EditText.class);
    target.ivAttachment = Utils.findRequiredViewAsType(source, R.id.imageview_attachment, "field 'ivAttachment'", ImageView.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.edittext_verify_code, "field 'etVerifyCode'", EditText.class);
    target.tvGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.textview_get_verify_code, "field 'tvGetVerifyCode'", TextView.class);
    target.llSubmit = Utils.findRequiredViewAsType(source, R.id.linearlayout_submit, "field 'llSubmit'", LinearLayout.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.textview_submit, "field 'tvSubmit'", TextView.class);
    // The two pull-to-refresh lists come from separate ids, pull_refresh_list_all and
    // pull_refresh_list_my. The layout must contain both, even if only one is visible at a time.
    target.mPullRefreshListViewAll = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list_all, "field 'mPullRefreshListViewAll'", PullToRefreshListView.class);
    target.llMyAsk = Utils.findRequiredViewAsType(source, R.id.linearlayout_my_ask, "field 'llMyAsk'", LinearLayout.class);
    // Each spinner must really be a Spinner in the layout. A different widget under spinner_type
    // or spinner_state fails the type check, not a later cast.
    target.spType = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'spType'", Spinner.class);
    target.spState = Utils.findRequiredViewAsType(source, R.id.spinner_state, "field 'spState'", Spinner.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.textview_state, "field 'tvState'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.textview_type, "field 'tvType'", TextView.class);
    target.mPullRefreshListViewMy = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list_my, "field 'mPullRefreshListViewMy'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before the check, so that every field below is cleared through a
    // single reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor sets is nulled here in the same order. A field added to one list
    // must also be added to the other, or it keeps its view after unbind.
    target.tvBack = null;
    target.tvTitle = null;
    target.tvTabAllAsk = null;
    target.tvTabAsk = null;
    target.tvTabMyAsk = null;
    target.svAsk = null;
    target.tvTypeZx = null;
    target.tvTypeQz = null;
    target.tvTypeTs = null;
    target.tvTypeJy = null;
    target.etName = null;
    target.tvSexMale = null;
    target.tvSexFemale = null;
    target.etAddress = null;
    target.etPhone = null;
    target.etDetail = null;
    target.ivAttachment = null;
    target.etVerifyCode = null;
    target.tvGetVerifyCode = null;
    target.llSubmit = null;
    target.tvSubmit = null;
    target.mPullRefreshListViewAll = null;
    target.llMyAsk = null;
    target.spType = null;
    target.spState = null;
    target.tvState = null;
    target.tvType = null;
    target.mPullRefreshListViewMy = null;

    // Clearing target last makes any later unbind fail the check above instead of nulling fields
    // on a stale activity.
    this.target = null;
  }
}
