/*
 * Binds the activity's eight @BindView fields to views found under a source view, and sets them
 * back to null on unbind.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DaibanCaseListActivity_ViewBinding<T extends DaibanCaseListActivity> implements Unbinder {
  /**
   * Kept so that unbind can clear the fields; it is null once unbinding is done.
   */
  protected T target;

  @UiThread
  public DaibanCaseListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view found is not of the named
    // class, so the layout must hold all eight views.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.textview_search, "field 'tvSearch'", TextView.class);
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.edittext_keyword, "field 'etKeyword'", EditText.class);
    target.mSpinnerCsqk = Utils.findRequiredViewAsType(source, R.id.spinner_csqk, "field 'mSpinnerCsqk'", Spinner.class);
    target.mSpinnerBjsysj = Utils.findRequiredViewAsType(source, R.id.spinner_bjsysj, "field 'mSpinnerBjsysj'", Spinner.class);
    target.mSpinnerType = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'mSpinnerType'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the reference was already cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.mPullRefreshListView = null;
    target.tvSearch = null;
    target.etKeyword = null;
    target.mSpinnerCsqk = null;
    target.mSpinnerBjsysj = null;
    target.mSpinnerType = null;

    // Clearing the reference marks these bindings as released, which the null check above relies
    // on.
    this.target = null;
  }
}
