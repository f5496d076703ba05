/*
 * Connects the activity's view fields to views found under a given root view, and clears them
 * again. The constructor looks up each id with Utils.findRequiredViewAsType, which throws if a
 * view is missing or has the wrong type, and stores the result in the matching field of the
 * target. unbind sets the same fields and the stored target to null, so a second call to unbind
 * throws IllegalStateException.
 */
package com.dream.xcyf.zhousan12345.office;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class DaijiaobanCaseDetailActivity_ViewBinding<T extends DaijiaobanCaseDetailActivity> implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks this binding as already cleared.
   */
  protected T target;

  @UiThread
  public DaijiaobanCaseDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used only in the error text when a lookup fails.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.mTextViewTranId = Utils.findRequiredViewAsType(source, R.id.textview_tranid, "field 'mTextViewTranId'", TextView.class);
    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.textview_name, "field 'mTextViewName'", TextView.class);
    target.mTextViewLXDH = Utils.findRequiredViewAsType(source, R.id.textview_lxdh, "field 'mTextViewLXDH'", TextView.class);
    target.mTextViewAddress = Utils.findRequiredViewAsType(source, R.id.textview_address, "field 'mTextViewAddress'", TextView.class);
    target.mTextViewArea = Utils.findRequiredViewAsType(source, R.id.textview_area, "field 'mTextViewArea'", TextView.class);
    target.mTextViewSQLX = Utils.findRequiredViewAsType(source, R.id.textview_sqlx, "field 'mTextViewSQLX'", TextView.class);
    target.mTextViewContent = Utils.findRequiredViewAsType(source, R.id.textview_content, "field 'mTextViewContent'", TextView.class);
    target.mEditTextBanjie = Utils.findRequiredViewAsType(source, R.id.edittext_banjie, "field 'mEditTextBanjie'", EditText.class);
    target.mTextViewBanjie = Utils.findRequiredViewAsType(source, R.id.textview_banjie, "field 'mTextViewBanjie'", TextView.class);
    target.mTextViewZhuanban = Utils.findRequiredViewAsType(source, R.id.textview_zhuanban, "field 'mTextViewZhuanban'", TextView.class);
    target.mTextViewTuihui = Utils.findRequiredViewAsType(source, R.id.textview_tuihui, "field 'mTextViewTuihui'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Sets to null the same thirteen fields that the constructor assigned.
    target.tvBack = null;
    target.tvTitle = null;
    target.mTextViewTranId = null;
    target.mTextViewName = null;
    target.mTextViewLXDH = null;
    target.mTextViewAddress = null;
    target.mTextViewArea = null;
    target.mTextViewSQLX = null;
    target.mTextViewContent = null;
    target.mEditTextBanjie = null;
    target.mTextViewBanjie = null;
    target.mTextViewZhuanban = null;
    target.mTextViewTuihui = null;

    this.target = null;
  }
}
