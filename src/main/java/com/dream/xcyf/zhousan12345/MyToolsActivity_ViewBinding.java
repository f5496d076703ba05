/*
 * Binds three views of MyToolsActivity: the constructor looks each one up by id in the source view
 * and assigns it to the target's field, and unbind clears those fields and the target reference.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.view.ExpandGridView;

public class MyToolsActivity_ViewBinding<T extends MyToolsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyToolsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, so after
    // construction the target never holds a null or wrong-typed view here.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", ExpandGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.gridView = null;

    this.target = null;
  }
}
