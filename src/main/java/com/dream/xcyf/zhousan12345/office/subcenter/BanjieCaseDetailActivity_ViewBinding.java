/*
 * Butter Knife view binding for BanjieCaseDetailActivity. The constructor looks up each @BindView
 * id in the source view and assigns the matching TextView field of the target. unbind sets those
 * fields back to null and then clears the target, which makes a second unbind call throw.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class BanjieCaseDetailActivity_ViewBinding<T extends BanjieCaseDetailActivity> implements Unbinder {
  /**
   * Held until unbind; null means the bindings have already been cleared.
   */
  protected T target;

  @UiThread
  public BanjieCaseDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes the field's description, which appears in the error raised when the id is
    // missing or the view is not a TextView.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.mTextViewTranId = Utils.findRequiredViewAsType(source, R.id.textview_tranid, "field 'mTextViewTranId'", TextView.class);
    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.textview_name, "field 'mTextViewName'", TextView.class);
    target.mTextViewLXDH = Utils.findRequiredViewAsType(source, R.id.textview_lxdh, "field 'mTextViewLXDH'", TextView.class);
    target.mTextViewAddress = Utils.findRequiredViewAsType(source, R.id.textview_address, "field 'mTextViewAddress'", TextView.class);
    target.mTextViewArea = Utils.findRequiredViewAsType(source, R.id.textview_area, "field 'mTextViewArea'", TextView.class);
    target.mTextViewXBDW = Utils.findRequiredViewAsType(source, R.id.textview_xbdw, "field 'mTextViewXBDW'", TextView.class);
    target.mTextViewBJSJ = Utils.findRequiredViewAsType(source, R.id.textview_bjsj, "field 'mTextViewBJSJ'", TextView.class);
    target.mTextViewBJSJ2 = Utils.findRequiredViewAsType(source, R.id.textview_bjsj2, "field 'mTextViewBJSJ2'", TextView.class);
    target.mTextViewBLLS = Utils.findRequiredViewAsType(source, R.id.textview_blls, "field 'mTextViewBLLS'", TextView.class);
    target.mTextViewJbrName = Utils.findRequiredViewAsType(source, R.id.textview_jbr_name, "field 'mTextViewJbrName'", TextView.class);
    target.mTextViewBJQk = Utils.findRequiredViewAsType(source, R.id.textview_bjqk, "field 'mTextViewBJQk'", TextView.class);
    target.mTextViewContent = Utils.findRequiredViewAsType(source, R.id.textview_content, "field 'mTextViewContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard makes unbind usable only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.mTextViewTranId = null;
    target.mTextViewName = null;
    target.mTextViewLXDH = null;
    target.mTextViewAddress = null;
    target.mTextViewArea = null;
    target.mTextViewXBDW = null;
    target.mTextViewBJSJ = null;
    target.mTextViewBJSJ2 = null;
    target.mTextViewBLLS = null;
    target.mTextViewJbrName = null;
    target.mTextViewBJQk = null;
    target.mTextViewContent = null;

    // Clearing the target is what causes a repeat call to fail the guard above.
    this.target = null;
  }
}
