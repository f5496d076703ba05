/*
 * Assigns the five view fields of a ScreenDisplayChartActivity from the views with matching IDs
 * under a given root, and sets them back to null on unbind.
 */
package com.dream.xcyf.zhousan12345.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

import lecho.lib.hellocharts.view.PieChartView;

public class ScreenDisplayChartActivity_ViewBinding<T extends ScreenDisplayChartActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ScreenDisplayChartActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the view is missing or has another type,
    // so a layout lacking one of these IDs fails here at bind time.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.llChart = Utils.findRequiredViewAsType(source, R.id.linearlayout_chart, "field 'llChart'", LinearLayout.class);
    target.pieChartView = Utils.findRequiredViewAsType(source, R.id.chart, "field 'pieChartView'", PieChartView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.llChart = null;
    target.pieChartView = null;
    target.listview = null;

    this.target = null;
  }
}
