/*
 * Connects RegisterActivity's annotated view fields to the inflated layout. ButterKnife.bind(this)
 * in onCreate creates this binder, and its constructor looks up each id in source and assigns the
 * view to the matching field of the target. Utils.findRequiredViewAsType throws an exception
 * naming the field if an id is missing or has another view type, so the layout and the fields must
 * stay in step.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // These direct assignments need the @BindView fields in RegisterActivity to stay non-private
    // and to keep these names.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.edittext_account, "field 'etAccount'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.edittext_phone, "field 'etPhone'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.edittext_verify_code, "field 'etVerifyCode'", EditText.class);
    target.tvGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.textview_get_verify_code, "field 'tvGetVerifyCode'", TextView.class);
    target.etPassword1 = Utils.findRequiredViewAsType(source, R.id.edittext_password_1, "field 'etPassword1'", EditText.class);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.edittext_password_2, "field 'etPassword2'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.edittext_name, "field 'etName'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.edittext_address, "field 'etAddress'", EditText.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.textview_register, "field 'tvRegister'", TextView.class);
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.textview_reset, "field 'tvReset'", TextView.class);
    target.llRegister = Utils.findRequiredViewAsType(source, R.id.linearlayout_register, "field 'llRegister'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can succeed only once: it nulls every bound field and then the target, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.etAccount = null;
    target.etPhone = null;
    target.etVerifyCode = null;
    target.tvGetVerifyCode = null;
    target.etPassword1 = null;
    target.etPassword2 = null;
    target.etName = null;
    target.etAddress = null;
    target.tvRegister = null;
    target.tvReset = null;
    target.llRegister = null;

    this.target = null;
  }
}
