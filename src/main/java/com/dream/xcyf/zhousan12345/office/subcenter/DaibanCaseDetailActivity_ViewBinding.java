/*
 * Fills the detail screen's text fields, input boxes, rating radio group and three attachment
 * image views by finding each id under the source view and checking its widget type. The
 * constructor writes every reference into the matching activity field. unbind writes null back
 * into each of those fields and then clears target. After that the activity no longer holds any of
 * these views, and any later use of one of these fields there will see null. target is typed T, so
 * a subclass of the activity can be bound by the same code.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

/**
 * Binds 23 views of DaibanCaseDetailActivity. Every field assigned here must exist on that
 * activity with a compatible type, and each id must be present in the layout in use.
 */
public class DaibanCaseDetailActivity_ViewBinding<T extends DaibanCaseDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DaibanCaseDetailActivity_ViewBinding(T target, View source) {
    // Saved before any lookup; if a lookup below throws, the constructor fails midway and the
    // fields bound so far stay set on the activity.
    this.target = target;

    // Each call names its field in the quoted text, so a missing id or a wrong widget type is
    // reported with the field it was meant for.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.mTextViewTranId = Utils.findRequiredViewAsType(source, R.id.textview_tranid, "field 'mTextViewTranId'", TextView.class);
    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.textview_name, "field 'mTextViewName'", TextView.class);
    target.mTextViewLXDH = Utils.findRequiredViewAsType(source, R.id.textview_lxdh, "field 'mTextViewLXDH'", TextView.class);
    target.mTextViewAddress = Utils.findRequiredViewAsType(source, R.id.textview_address, "field 'mTextViewAddress'", TextView.class);
    target.mTextViewArea = Utils.findRequiredViewAsType(source, R.id.textview_area, "field 'mTextViewArea'", TextView.class);
    target.mTextViewXBDW = Utils.findRequiredViewAsType(source, R.id.textview_xbdw, "field 'mTextViewXBDW'", TextView.class);
    target.mTextViewBJSJ = Utils.findRequiredViewAsType(source, R.id.textview_bjsj, "field 'mTextViewBJSJ'", TextView.class);
    target.mTextViewBJSJ2 = Utils.findRequiredViewAsType(source, R.id.textview_bjsj2, "field 'mTextViewBJSJ2'", TextView.class);
    target.mTextViewContent = Utils.findRequiredViewAsType(source, R.id.textview_content, "field 'mTextViewContent'", TextView.class);
    target.mEditTextJBRName = Utils.findRequiredViewAsType(source, R.id.edittext_jbr_name, "field 'mEditTextJBRName'", EditText.class);
    target.mEditTextJBRPhone = Utils.findRequiredViewAsType(source, R.id.edittext_jbr_phone, "field 'mEditTextJBRPhone'", EditText.class);
    target.mEditTextBJQK = Utils.findRequiredViewAsType(source, R.id.edittext_bjqk, "field 'mEditTextBJQK'", EditText.class);
    target.mRadioGroupPingjia = Utils.findRequiredViewAsType(source, R.id.radiogroup_pingjia, "field 'mRadioGroupPingjia'", RadioGroup.class);
    target.mImageViewAttachement1 = Utils.findRequiredViewAsType(source, R.id.imageview_attachment_1, "field 'mImageViewAttachement1'", ImageView.class);
    target.mImageViewAttachement2 = Utils.findRequiredViewAsType(source, R.id.imageview_attachment_2, "field 'mImageViewAttachement2'", ImageView.class);
    target.mImageViewAttachement3 = Utils.findRequiredViewAsType(source, R.id.imageview_attachment_3, "field 'mImageViewAttachement3'", ImageView.class);
    target.mTextViewBJ = Utils.findRequiredViewAsType(source, R.id.textview_bj, "field 'mTextViewBJ'", TextView.class);
    target.mTextViewTH = Utils.findRequiredViewAsType(source, R.id.textview_th, "field 'mTextViewTH'", TextView.class);
    target.mTextViewYQ = Utils.findRequiredViewAsType(source, R.id.textview_yq, "field 'mTextViewYQ'", TextView.class);
    target.mTextViewZB = Utils.findRequiredViewAsType(source, R.id.textview_zb, "field 'mTextViewZB'", TextView.class);
    target.mTextViewBJKH = Utils.findRequiredViewAsType(source, R.id.textview_bjkh, "field 'mTextViewBJKH'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared in the same order they were bound; the order has no effect, but
    // keeping both lists the same makes it easy to check that none was left out.
    target.tvBack = null;
    target.tvTitle = null;
    target.mTextViewTranId = null;
    target.mTextViewName = null;
    target.mTextViewLXDH = null;
    target.mTextViewAddress = null;
    target.mTextViewArea = null;
    target.mTextViewXBDW = null;
    target.mTextViewBJSJ = null;
    target.mTextViewBJSJ2 = null;
    target.mTextViewContent = null;
    target.mEditTextJBRName = null;
    target.mEditTextJBRPhone = null;
    target.mEditTextBJQK = null;
    target.mRadioGroupPingjia = null;
    target.mImageViewAttachement1 = null;
    target.mImageViewAttachement2 = null;
    target.mImageViewAttachement3 = null;
    target.mTextViewBJ = null;
    target.mTextViewTH = null;
    target.mTextViewYQ = null;
    target.mTextViewZB = null;
    target.mTextViewBJKH = null;

    // Clearing the reference last marks this binding as used up and lets the activity be collected
    // even while this object is still held.
    this.target = null;
  }
}
