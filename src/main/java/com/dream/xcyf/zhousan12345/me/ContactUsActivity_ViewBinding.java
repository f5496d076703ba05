/*
 * ButterKnife binding for ContactUsActivity. The constructor finds six TextViews by id in the
 * source view (back, title, phone, WeChat, Weibo and SMS) and assigns them to the target's fields.
 * unbind sets those fields and the target to null.
 */
package com.dream.xcyf.zhousan12345.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class ContactUsActivity_ViewBinding<T extends ContactUsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ContactUsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if no view with the id exists or if it is not a TextView, and
    // the error names the field.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.textview_phone, "field 'tvPhone'", TextView.class);
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.textview_wechat, "field 'tvWechat'", TextView.class);
    target.tvWeibo = Utils.findRequiredViewAsType(source, R.id.textview_weibo, "field 'tvWeibo'", TextView.class);
    target.tvSms = Utils.findRequiredViewAsType(source, R.id.textview_sms, "field 'tvSms'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvPhone = null;
    target.tvWechat = null;
    target.tvWeibo = null;
    target.tvSms = null;

    this.target = null;
  }
}
