/*
 * Connects SearchFilterActivity's view fields to the views of its layout and clears them again.
 * The constructor looks up each id in source and assigns the view, cast to the field's type, to
 * the matching field; unbind sets every one of those fields to null and drops the target.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchFilterActivity_ViewBinding<T extends SearchFilterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchFilterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type; the
    // quoted field name is used in that error message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.imageview_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.textview_next, "field 'tvNext'", TextView.class);
    target.viewPagerAd = Utils.findRequiredViewAsType(source, R.id.viewpage_guide, "field 'viewPagerAd'", ViewPager.class);
    target.llPoint = Utils.findRequiredViewAsType(source, R.id.linearylayout_point, "field 'llPoint'", LinearLayout.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.linearlayout_tab, "field 'llTab'", LinearLayout.class);
    target.ivTabConsultantUniversity = Utils.findRequiredViewAsType(source, R.id.imageview_tab_consultant_university, "field 'ivTabConsultantUniversity'", ImageView.class);
    target.ivTabConsultantExpert = Utils.findRequiredViewAsType(source, R.id.imageview_tab_consultant_expert, "field 'ivTabConsultantExpert'", ImageView.class);
    target.tvConsultType = Utils.findRequiredViewAsType(source, R.id.textview_consult_type, "field 'tvConsultType'", TextView.class);
    target.tvGoodAt = Utils.findRequiredViewAsType(source, R.id.textview_good_at, "field 'tvGoodAt'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.textview_school_name, "field 'tvSchoolName'", TextView.class);
    target.tvProject = Utils.findRequiredViewAsType(source, R.id.textview_project, "field 'tvProject'", TextView.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.linearlayout_search, "field 'llSearch'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws, so bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.tvTitle = null;
    target.tvNext = null;
    target.viewPagerAd = null;
    target.llPoint = null;
    target.llTab = null;
    target.ivTabConsultantUniversity = null;
    target.ivTabConsultantExpert = null;
    target.tvConsultType = null;
    target.tvGoodAt = null;
    target.tvSchoolName = null;
    target.tvProject = null;
    target.llSearch = null;

    this.target = null;
  }
}
