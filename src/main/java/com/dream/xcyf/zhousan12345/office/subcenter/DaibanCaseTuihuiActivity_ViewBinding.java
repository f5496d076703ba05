/*
 * Butter Knife view binding for DaibanCaseTuihuiActivity. The constructor finds ten views in the
 * inflated layout by resource id and stores each one, cast to its widget type, in the matching
 * activity field. unbind later sets those same fields back to null. The two steps pair up: bind
 * once after the layout is set, and unbind once when the views are no longer needed.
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * T is bounded by the activity so the binding can write its fields; target holds the activity from
 * binding until unbind, and is null after that.
 */
public class DaibanCaseTuihuiActivity_ViewBinding<T extends DaibanCaseTuihuiActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DaibanCaseTuihuiActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    // The field mEditTextYqly is filled from the view with id edittext_thly; the names differ, so
    // renaming either one must keep this pairing.
    target.mEditTextYqly = Utils.findRequiredViewAsType(source, R.id.edittext_thly, "field 'mEditTextYqly'", EditText.class);
    target.mTextViewThtx = Utils.findRequiredViewAsType(source, R.id.textview_thtx, "field 'mTextViewThtx'", TextView.class);
    target.mTextViewSubmit = Utils.findRequiredViewAsType(source, R.id.textview_submit, "field 'mTextViewSubmit'", TextView.class);
    target.mTextViewCancel = Utils.findRequiredViewAsType(source, R.id.textview_cancel, "field 'mTextViewCancel'", TextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.mImageViewAttachement1 = Utils.findRequiredViewAsType(source, R.id.imageview_attachment_1, "field 'mImageViewAttachement1'", ImageView.class);
    target.mImageViewAttachement2 = Utils.findRequiredViewAsType(source, R.id.imageview_attachment_2, "field 'mImageViewAttachement2'", ImageView.class);
    target.mImageViewAttachement3 = Utils.findRequiredViewAsType(source, R.id.imageview_attachment_3, "field 'mImageViewAttachement3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.mEditTextYqly = null;
    target.mTextViewThtx = null;
    target.mTextViewSubmit = null;
    target.mTextViewCancel = null;
    target.mPullRefreshListView = null;
    target.mImageViewAttachement1 = null;
    target.mImageViewAttachement2 = null;
    target.mImageViewAttachement3 = null;

    // Clearing the reference releases the activity and marks this binding as cleared for the check
    // above.
    this.target = null;
  }
}
