/*
 * Binds the annotated view fields of MainActivity: the constructor looks up each view by id in
 * source and assigns it to the matching field, and unbind sets those fields back to null.
 * ButterKnife.bind in MainActivity.onCreate creates it before initViews uses the views.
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

/**
 * Holds the bound activity so that unbind can clear its fields; it is null after unbind.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the view is missing or has
    // the wrong type.
    target.llContain = Utils.findRequiredViewAsType(source, R.id.linearlayout_contain, "field 'llContain'", LinearLayout.class);
    target.ivTabNews = Utils.findRequiredViewAsType(source, R.id.imageview_tab_news, "field 'ivTabNews'", ImageView.class);
    target.ivTabCompany = Utils.findRequiredViewAsType(source, R.id.imageview_tab_company, "field 'ivTabCompany'", ImageView.class);
    target.ivTabPersonal = Utils.findRequiredViewAsType(source, R.id.imageview_tab_personal, "field 'ivTabPersonal'", ImageView.class);
    target.ivTabAbout = Utils.findRequiredViewAsType(source, R.id.imageview_tab_about, "field 'ivTabAbout'", ImageView.class);
    target.tvTabNews = Utils.findRequiredViewAsType(source, R.id.textview_tab_news, "field 'tvTabNews'", TextView.class);
    target.tvTabCompany = Utils.findRequiredViewAsType(source, R.id.textview_tab_company, "field 'tvTabCompany'", TextView.class);
    target.tvTabPersonal = Utils.findRequiredViewAsType(source, R.id.textview_tab_personal, "field 'tvTabPersonal'", TextView.class);
    target.tvTabAbout = Utils.findRequiredViewAsType(source, R.id.textview_tab_about, "field 'tvTabAbout'", TextView.class);
    target.tvTabMenu = Utils.findRequiredViewAsType(source, R.id.textview_tab_menu, "field 'tvTabMenu'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llContain = null;
    target.ivTabNews = null;
    target.ivTabCompany = null;
    target.ivTabPersonal = null;
    target.ivTabAbout = null;
    target.tvTabNews = null;
    target.tvTabCompany = null;
    target.tvTabPersonal = null;
    target.tvTabAbout = null;
    target.tvTabMenu = null;

    this.target = null;
  }
}
