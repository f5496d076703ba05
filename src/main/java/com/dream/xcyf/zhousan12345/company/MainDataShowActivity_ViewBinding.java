/*
 * Binds MainDataShowActivity's five TextView fields for ButterKnife. The constructor finds each
 * view by id in source and stores it on the target, throwing if one is missing or is not a
 * TextView. unbind nulls all five fields and then the target.
 */
package com.dream.xcyf.zhousan12345.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class MainDataShowActivity_ViewBinding<T extends MainDataShowActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainDataShowActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvJrrxslfbt = Utils.findRequiredViewAsType(source, R.id.textview_jrrxslfbt, "field 'tvJrrxslfbt'", TextView.class);
    target.tvJrshllbtj = Utils.findRequiredViewAsType(source, R.id.textview_jrshllbtj, "field 'tvJrshllbtj'", TextView.class);
    target.tvJrzwllbtj = Utils.findRequiredViewAsType(source, R.id.textview_jrzwllbtj, "field 'tvJrzwllbtj'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvJrrxslfbt = null;
    target.tvJrshllbtj = null;
    target.tvJrzwllbtj = null;

    this.target = null;
  }
}
