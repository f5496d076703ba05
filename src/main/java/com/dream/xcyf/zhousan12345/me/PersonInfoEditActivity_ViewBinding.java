/*
 * The constructor looks up the back, title, ok and notice texts and the content edit field by id
 * in the source tree. Each lookup throws if its id is missing or has another type. unbind nulls
 * the same five fields and may run once.
 */
package com.dream.xcyf.zhousan12345.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the profile field editor's views into the activity's fields and clears them again on unbind.
 */
public class PersonInfoEditActivity_ViewBinding<T extends PersonInfoEditActivity> implements Unbinder {
  /**
   * The activity being filled; it is null after unbind.
   */
  protected T target;

  @UiThread
  public PersonInfoEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.textview_ok, "field 'tvOk'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.textview_notice, "field 'tvNotice'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.edittext_content, "field 'etContent'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvOk = null;
    target.tvNotice = null;
    target.etContent = null;

    this.target = null;
  }
}
