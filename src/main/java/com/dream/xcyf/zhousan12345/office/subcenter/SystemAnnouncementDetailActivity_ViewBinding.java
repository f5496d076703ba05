/*
 * Binds the five text views of the announcement detail screen from a source view into the
 * activity's fields, and clears them again. The constructor looks up each view by resource id
 * through ButterKnife, which throws if a view is missing or has another type. unbind nulls every
 * field and then the stored target, so each binding can be unbound only once.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class SystemAnnouncementDetailActivity_ViewBinding<T extends SystemAnnouncementDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SystemAnnouncementDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.mTextViewSystemTitle = Utils.findRequiredViewAsType(source, R.id.textview_system_title, "field 'mTextViewSystemTitle'", TextView.class);
    target.mTextViewFSSJ = Utils.findRequiredViewAsType(source, R.id.textview_fssj, "field 'mTextViewFSSJ'", TextView.class);
    target.mTextViewContent = Utils.findRequiredViewAsType(source, R.id.textview_content, "field 'mTextViewContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.mTextViewSystemTitle = null;
    target.mTextViewFSSJ = null;
    target.mTextViewContent = null;

    this.target = null;
  }
}
