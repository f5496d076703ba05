/*
 * Connects the case detail activity to its layout. The constructor finds each of the activity's
 * twelve views by id inside the given source view and stores it in the matching field. unbind sets
 * the same fields back to null and then drops the target. The same activity instance stays in
 * target from construction until unbind.
 */
package com.dream.xcyf.zhousan12345.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class MonthFocusDetailActivity_ViewBinding<T extends MonthFocusDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MonthFocusDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is not found or its view is not of the given class.
    // The quoted field name is what that error message reports.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTranid = Utils.findRequiredViewAsType(source, R.id.tv_tranid, "field 'tvTranid'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvDepart = Utils.findRequiredViewAsType(source, R.id.tv_depart, "field 'tvDepart'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvEndContent = Utils.findRequiredViewAsType(source, R.id.tv_end_content, "field 'tvEndContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so unbinding can happen only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvBack = null;
    target.tvTranid = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvArea = null;
    target.tvDepart = null;
    target.tvTime = null;
    target.tvTime2 = null;
    target.tvContent = null;
    target.tvEndContent = null;

    // Clearing target is what makes any later unbind call fail at the check above.
    this.target = null;
  }
}
