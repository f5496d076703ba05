/*
 * ButterKnife binding for PersonInfoEditGoodAtActivity. It assigns the four annotated view fields
 * from the inflated layout and clears them again on unbind.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.view.ExpandGridView;

public class PersonInfoEditGoodAtActivity_ViewBinding<T extends PersonInfoEditGoodAtActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PersonInfoEditGoodAtActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given type. The quoted field name is
    // used in the error raised when the view is missing or of the wrong type.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", ExpandGridView.class);
    target.tvSubmitConsultant = Utils.findRequiredViewAsType(source, R.id.textview_submit_consultant, "field 'tvSubmitConsultant'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled below after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.gridView = null;
    target.tvSubmitConsultant = null;

    this.target = null;
  }
}
