/*
 * Butter Knife view binding for DaibanCaseYanqiActivity. The constructor finds ten views by
 * resource id, including the requested-time text and the remark field, and stores each, cast to
 * its widget type, in the matching activity field. unbind nulls the same fields. Bind once after
 * setContentView and unbind at most once; a second unbind throws.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

/**
 * target keeps the activity reachable from binding until unbind and is null once unbind has run.
 */
public class DaibanCaseYanqiActivity_ViewBinding<T extends DaibanCaseYanqiActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DaibanCaseYanqiActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvSqbjsj = Utils.findRequiredViewAsType(source, R.id.textview_sqbjsj, "field 'tvSqbjsj'", TextView.class);
    target.mEditTextYqly = Utils.findRequiredViewAsType(source, R.id.edittext_yqly, "field 'mEditTextYqly'", EditText.class);
    target.mEditTextRemark = Utils.findRequiredViewAsType(source, R.id.edittext_remark, "field 'mEditTextRemark'", EditText.class);
    target.mImageViewAttachement1 = Utils.findRequiredViewAsType(source, R.id.imageview_attachment_1, "field 'mImageViewAttachement1'", ImageView.class);
    target.mImageViewAttachement2 = Utils.findRequiredViewAsType(source, R.id.imageview_attachment_2, "field 'mImageViewAttachement2'", ImageView.class);
    target.mImageViewAttachement3 = Utils.findRequiredViewAsType(source, R.id.imageview_attachment_3, "field 'mImageViewAttachement3'", ImageView.class);
    target.mTextViewSubmit = Utils.findRequiredViewAsType(source, R.id.textview_submit, "field 'mTextViewSubmit'", TextView.class);
    target.mTextViewCancel = Utils.findRequiredViewAsType(source, R.id.textview_cancel, "field 'mTextViewCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeat call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvSqbjsj = null;
    target.mEditTextYqly = null;
    target.mEditTextRemark = null;
    target.mImageViewAttachement1 = null;
    target.mImageViewAttachement2 = null;
    target.mImageViewAttachement3 = null;
    target.mTextViewSubmit = null;
    target.mTextViewCancel = null;

    // Dropping the activity reference lets it be released and arms the repeat-call check above.
    this.target = null;
  }
}
