/*
 * Binds the consultant info screen's widgets into the fields of a ConsultantPersonInfoActivity and
 * later clears them. The activity's ButterKnife.bind call leads here: the constructor fills all
 * eleven fields from the source view, and unbind sets them back to null.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConsultantPersonInfoActivity_ViewBinding<T extends ConsultantPersonInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ConsultantPersonInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is absent under source or the view has
    // another class, so binding fails on a layout that lacks any of these ids.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.imageview_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.textview_nickname, "field 'tvNickname'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.textview_intro, "field 'tvIntro'", TextView.class);
    target.tvConsultantType = Utils.findRequiredViewAsType(source, R.id.textview_consultant_type, "field 'tvConsultantType'", TextView.class);
    target.tvShenfen = Utils.findRequiredViewAsType(source, R.id.textview_shenfen, "field 'tvShenfen'", TextView.class);
    target.tvProject = Utils.findRequiredViewAsType(source, R.id.textview_project, "field 'tvProject'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.textview_school, "field 'tvSchool'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.textview_price, "field 'tvPrice'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.textview_contact, "field 'tvContact'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise null the fields of a target that is no
    // longer tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvIntro = null;
    target.tvConsultantType = null;
    target.tvShenfen = null;
    target.tvProject = null;
    target.tvSchool = null;
    target.tvPrice = null;
    target.tvContact = null;

    // Clearing target last makes the guard above fire on any repeat call, and releases the
    // activity.
    this.target = null;
  }
}
