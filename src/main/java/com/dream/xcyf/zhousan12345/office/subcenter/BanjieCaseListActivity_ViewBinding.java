/*
 * Connects the list activity's annotated view fields to the views of its layout, and clears them
 * again. The constructor looks up each id in the given root view and casts it to the field's type;
 * ButterKnife reports a missing or mismatched view with the field name passed in. unbind may be
 * called only once after construction, because a second call finds the target already cleared and
 * throws.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BanjieCaseListActivity_ViewBinding<T extends BanjieCaseListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BanjieCaseListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup assigns straight into the activity's field, so those fields must stay
    // non-private for this code to compile.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.textview_search, "field 'tvSearch'", TextView.class);
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.edittext_keyword, "field 'etKeyword'", EditText.class);
    target.mSpinnerSfhf = Utils.findRequiredViewAsType(source, R.id.spinner_sfhf, "field 'mSpinnerSfhf'", Spinner.class);
    target.mSpinnerHfqk = Utils.findRequiredViewAsType(source, R.id.spinner_hfqk, "field 'mSpinnerHfqk'", Spinner.class);
    target.mSpinnerCsqk = Utils.findRequiredViewAsType(source, R.id.spinner_csqk, "field 'mSpinnerCsqk'", Spinner.class);
    target.mSpinnerType = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'mSpinnerType'", Spinner.class);
    target.mCheckBoxSfbm = Utils.findRequiredViewAsType(source, R.id.checkbox_sfbm, "field 'mCheckBoxSfbm'", CheckBox.class);
    target.mCheckBoxCftbj = Utils.findRequiredViewAsType(source, R.id.checkbox_cftbj, "field 'mCheckBoxCftbj'", CheckBox.class);
    target.mCheckBoxBmycbj = Utils.findRequiredViewAsType(source, R.id.checkbox_bmycbj, "field 'mCheckBoxBmycbj'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of this method, so this check rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the views of its layout.
    target.tvBack = null;
    target.tvTitle = null;
    target.mPullRefreshListView = null;
    target.tvSearch = null;
    target.etKeyword = null;
    target.mSpinnerSfhf = null;
    target.mSpinnerHfqk = null;
    target.mSpinnerCsqk = null;
    target.mSpinnerType = null;
    target.mCheckBoxSfbm = null;
    target.mCheckBoxCftbj = null;
    target.mCheckBoxBmycbj = null;

    this.target = null;
  }
}
