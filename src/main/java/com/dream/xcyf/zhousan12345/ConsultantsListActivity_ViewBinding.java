/*
 * Connects ConsultantsListActivity to its layout by finding twelve views by id in a source view
 * and storing each one in the matching field of the target. unbind clears those fields and the
 * stored target. Calling unbind a second time throws IllegalStateException, so each binding can be
 * cleared only once.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ConsultantsListActivity_ViewBinding<T extends ConsultantsListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ConsultantsListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.textview_next, "field 'tvNext'", TextView.class);
    target.tvTabUniversityConsultant = Utils.findRequiredViewAsType(source, R.id.textview_tab_university_consultant, "field 'tvTabUniversityConsultant'", TextView.class);
    target.tvTabExpertConsultant = Utils.findRequiredViewAsType(source, R.id.textview_tab_expert_consultant, "field 'tvTabExpertConsultant'", TextView.class);
    target.tvTabTeacherConsultant = Utils.findRequiredViewAsType(source, R.id.textview_tab_teacher_consultant, "field 'tvTabTeacherConsultant'", TextView.class);
    target.vTabUniversityConsultant = Utils.findRequiredView(source, R.id.view_tab_university_consultant, "field 'vTabUniversityConsultant'");
    target.vTabExpertConsultant = Utils.findRequiredView(source, R.id.view_tab_expert_consultant, "field 'vTabExpertConsultant'");
    target.vTabTeacherConsultant = Utils.findRequiredView(source, R.id.view_tab_teacher_consultant, "field 'vTabTeacherConsultant'");
    target.mPullRefreshListViewUniversity = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list_university, "field 'mPullRefreshListViewUniversity'", PullToRefreshListView.class);
    target.mPullRefreshListViewExpert = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list_expert, "field 'mPullRefreshListViewExpert'", PullToRefreshListView.class);
    target.mPullRefreshListViewTeacher = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list_teacher, "field 'mPullRefreshListViewTeacher'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the stored target at the end is what makes the null check throw on any later call,
    // instead of writing to the activity's fields again.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvNext = null;
    target.tvTabUniversityConsultant = null;
    target.tvTabExpertConsultant = null;
    target.tvTabTeacherConsultant = null;
    target.vTabUniversityConsultant = null;
    target.vTabExpertConsultant = null;
    target.vTabTeacherConsultant = null;
    target.mPullRefreshListViewUniversity = null;
    target.mPullRefreshListViewExpert = null;
    target.mPullRefreshListViewTeacher = null;

    this.target = null;
  }
}
