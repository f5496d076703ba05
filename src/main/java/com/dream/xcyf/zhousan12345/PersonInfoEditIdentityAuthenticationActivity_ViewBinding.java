/*
 * Links the activity's @BindView fields to their views when the activity is bound and clears them
 * on unbind. The constructor fills every field from the source view, and unbind sets the same
 * fields back to null.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PersonInfoEditIdentityAuthenticationActivity_ViewBinding<T extends PersonInfoEditIdentityAuthenticationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PersonInfoEditIdentityAuthenticationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different class. The quoted field name appears in that error.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvQueryIdentityAuthenticationState = Utils.findRequiredViewAsType(source, R.id.textview_query_identity_authentication_state, "field 'tvQueryIdentityAuthenticationState'", TextView.class);
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.textview_refresh, "field 'tvRefresh'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.imageview_pic, "field 'ivPic'", ImageView.class);
    target.llUpload = Utils.findRequiredViewAsType(source, R.id.linearlayout_upload, "field 'llUpload'", LinearLayout.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.textview_complete, "field 'tvComplete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvQueryIdentityAuthenticationState = null;
    target.tvRefresh = null;
    target.ivPic = null;
    target.llUpload = null;
    target.tvComplete = null;

    // Dropping the reference keeps this binding from holding the activity after unbind.
    this.target = null;
  }
}
