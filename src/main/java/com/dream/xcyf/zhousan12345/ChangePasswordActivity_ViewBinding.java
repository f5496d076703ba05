/*
 * Binds the password-change screen's six views into the activity's fields through Butter Knife,
 * and clears them again on unbind. The constructor looks up each view by id in the source view and
 * casts it, and it fails if any view is absent.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChangePasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.etPasswordOld = Utils.findRequiredViewAsType(source, R.id.edittext_password_old, "field 'etPasswordOld'", EditText.class);
    target.etPassword1 = Utils.findRequiredViewAsType(source, R.id.edittext_password1, "field 'etPassword1'", EditText.class);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.edittext_password2, "field 'etPassword2'", EditText.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.textview_ok, "field 'tvOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works only once, because it nulls every field and the stored target.
    T target = this.target;
    // A null target means unbind has already run, so a second call fails fast instead of passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.etPasswordOld = null;
    target.etPassword1 = null;
    target.etPassword2 = null;
    target.tvOk = null;

    this.target = null;
  }
}
