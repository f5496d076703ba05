/*
 * Binds the statistics screen's views into fields of a TabStatisticalActivity by resource id, and
 * clears them again. The constructor finds each view under source, casts it to the field's type
 * and assigns it. unbind nulls the same fields and then the target, so a second unbind throws.
 */
package com.dream.xcyf.zhousan12345.statistical;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lecho.lib.hellocharts.view.PieChartView;

public class TabStatisticalActivity_ViewBinding<T extends TabStatisticalActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: a missing id, or a view of the wrong class, makes
   * findRequiredViewAsType throw with the quoted field name in the message.
   */
  @UiThread
  public TabStatisticalActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvTabChart = Utils.findRequiredViewAsType(source, R.id.textview_tab_chart, "field 'tvTabChart'", TextView.class);
    target.tvTabTable = Utils.findRequiredViewAsType(source, R.id.textview_tab_table, "field 'tvTabTable'", TextView.class);
    target.llChart = Utils.findRequiredViewAsType(source, R.id.linearlayout_chart, "field 'llChart'", LinearLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.textview_date, "field 'tvDate'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.textview_total, "field 'tvTotal'", TextView.class);
    // Bound as a hellocharts PieChartView; the cast fails if the layout holds another view class
    // under this id.
    target.pieChartView = Utils.findRequiredViewAsType(source, R.id.chart, "field 'pieChartView'", PieChartView.class);
    target.tvWeb = Utils.findRequiredViewAsType(source, R.id.textview_web, "field 'tvWeb'", TextView.class);
    target.llTable = Utils.findRequiredViewAsType(source, R.id.linearlayout_table, "field 'llTable'", LinearLayout.class);
    target.pullToRefreshListViewTable = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list_table, "field 'pullToRefreshListViewTable'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the check and the clearing below work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears all ten fields set by the constructor; after this, the activity's view fields are
    // null.
    target.tvTitle = null;
    target.tvTabChart = null;
    target.tvTabTable = null;
    target.llChart = null;
    target.tvDate = null;
    target.tvTotal = null;
    target.pieChartView = null;
    target.tvWeb = null;
    target.llTable = null;
    target.pullToRefreshListViewTable = null;

    // Marks this binder as spent, so the check above rejects any later unbind.
    this.target = null;
  }
}
