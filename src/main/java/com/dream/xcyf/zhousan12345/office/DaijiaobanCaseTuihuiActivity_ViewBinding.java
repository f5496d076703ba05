/*
 * Looks up five views of DaijiaobanCaseTuihuiActivity by id and clears them again. The constructor
 * fills each target field from the source view. If a view is missing or has another type, it fails
 * with an exception whose text names the field. unbind nulls the same fields and then drops the
 * target, so it can succeed only once.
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

public class DaijiaobanCaseTuihuiActivity_ViewBinding<T extends DaijiaobanCaseTuihuiActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DaijiaobanCaseTuihuiActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.mEditTextYqly = Utils.findRequiredViewAsType(source, R.id.edittext_thly, "field 'mEditTextYqly'", EditText.class);
    target.mTextViewSubmit = Utils.findRequiredViewAsType(source, R.id.textview_submit, "field 'mTextViewSubmit'", TextView.class);
    target.mTextViewCancel = Utils.findRequiredViewAsType(source, R.id.textview_cancel, "field 'mTextViewCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.mEditTextYqly = null;
    target.mTextViewSubmit = null;
    target.mTextViewCancel = null;

    this.target = null;
  }
}
