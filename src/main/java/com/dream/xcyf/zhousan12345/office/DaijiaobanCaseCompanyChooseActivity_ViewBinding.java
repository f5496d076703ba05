/*
 * Attaches the single list view with id pull_refresh_list to the llXbdw field of a
 * DaijiaobanCaseCompanyChooseActivity and clears it again on unbind. A second unbind throws,
 * because the target is then null.
 */
package com.dream.xcyf.zhousan12345.office;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class DaijiaobanCaseCompanyChooseActivity_ViewBinding<T extends DaijiaobanCaseCompanyChooseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DaijiaobanCaseCompanyChooseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws naming 'llXbdw' if the layout has no view with this id or that view is not a
    // ListView.
    target.llXbdw = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'llXbdw'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; by then the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llXbdw = null;

    this.target = null;
  }
}
