/*
 * Connects the activity's @BindView fields to views in the inflated layout, and releases them
 * again. The constructor looks up each id under source and casts it to the field's type. A missing
 * view or a wrong type makes it fail, and the quoted field name is used in that error. unbind
 * nulls every field and then target.
 */
package com.dream.xcyf.zhousan12345.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class ServerCompanyDetailActivity_ViewBinding<T extends ServerCompanyDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ServerCompanyDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required; one absent id aborts the whole binding.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.textview_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.textview_phone, "field 'tvPhone'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.textview_sex, "field 'tvSex'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.textview_address, "field 'tvAddress'", TextView.class);
    target.tvNavi = Utils.findRequiredViewAsType(source, R.id.textview_navi, "field 'tvNavi'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.textview_content, "field 'tvContent'", TextView.class);
    target.etReplyContent = Utils.findRequiredViewAsType(source, R.id.edittext_reply_content, "field 'etReplyContent'", EditText.class);
    target.tvReplyTime = Utils.findRequiredViewAsType(source, R.id.textview_reply_time, "field 'tvReplyTime'", TextView.class);
    target.llReplyTime = Utils.findRequiredViewAsType(source, R.id.linearlayout_reply_time, "field 'llReplyTime'", LinearLayout.class);
    target.mTextViewSubmit = Utils.findRequiredViewAsType(source, R.id.textview_submit, "field 'mTextViewSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvSex = null;
    target.tvAddress = null;
    target.tvNavi = null;
    target.tvContent = null;
    target.etReplyContent = null;
    target.tvReplyTime = null;
    target.llReplyTime = null;
    target.mTextViewSubmit = null;

    // Dropping the reference lets the activity be collected, and it marks the binding as spent.
    this.target = null;
  }
}
