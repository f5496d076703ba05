/*
 * Binds QuestionAnswerListActivity's header labels, three tabs, the recommend scroll view, two
 * pull-to-refresh lists, the ad pager with its dot row, and the consultant question form to views
 * found by id in the source view. unbind reverses every binding by setting the same fields to null
 * and dropping the target. Each lookup is required: ButterKnife's helper fails with the quoted
 * field description when an id is missing from the layout or a typed lookup finds a view of
 * another class. A field added to the activity therefore needs a matching line in both the
 * constructor and unbind.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class QuestionAnswerListActivity_ViewBinding<T extends QuestionAnswerListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionAnswerListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in field order, so the first missing id stops the binding, and the fields after
    // it are never assigned.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.textview_next, "field 'tvNext'", TextView.class);
    target.tvTabRecommend = Utils.findRequiredViewAsType(source, R.id.textview_tab_recommend, "field 'tvTabRecommend'", TextView.class);
    target.tvTabNews = Utils.findRequiredViewAsType(source, R.id.textview_tab_news, "field 'tvTabNews'", TextView.class);
    target.tvTabAll = Utils.findRequiredViewAsType(source, R.id.textview_tab_all, "field 'tvTabAll'", TextView.class);
    // The three tab views use the untyped lookup, so any View under these ids is accepted.
    target.vTabRecommend = Utils.findRequiredView(source, R.id.view_tab_recommend, "field 'vTabRecommend'");
    target.vTabNews = Utils.findRequiredView(source, R.id.view_tab_news, "field 'vTabNews'");
    target.vTabAll = Utils.findRequiredView(source, R.id.view_tab_all, "field 'vTabAll'");
    target.svRecommend = Utils.findRequiredViewAsType(source, R.id.scrollview_recommend, "field 'svRecommend'", ScrollView.class);
    // The news and all lists are separate PullToRefreshListView instances under distinct ids.
    target.mPullRefreshListViewNews = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list_news, "field 'mPullRefreshListViewNews'", PullToRefreshListView.class);
    target.mPullRefreshListViewAll = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list_all, "field 'mPullRefreshListViewAll'", PullToRefreshListView.class);
    // The ad pager is bound from the viewpage_guide id and typed as the support library ViewPager.
    target.viewPagerAd = Utils.findRequiredViewAsType(source, R.id.viewpage_guide, "field 'viewPagerAd'", ViewPager.class);
    target.llPoint = Utils.findRequiredViewAsType(source, R.id.linearylayout_point, "field 'llPoint'", LinearLayout.class);
    target.tvConsultantType = Utils.findRequiredViewAsType(source, R.id.textview_consultant_type, "field 'tvConsultantType'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.textview_reward, "field 'tvReward'", TextView.class);
    target.etQuestion = Utils.findRequiredViewAsType(source, R.id.edittext_question, "field 'etQuestion'", EditText.class);
    target.tvSubmitConsultant = Utils.findRequiredViewAsType(source, R.id.textview_submit_consultant, "field 'tvSubmitConsultant'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvNext = null;
    target.tvTabRecommend = null;
    target.tvTabNews = null;
    target.tvTabAll = null;
    target.vTabRecommend = null;
    target.vTabNews = null;
    target.vTabAll = null;
    target.svRecommend = null;
    target.mPullRefreshListViewNews = null;
    target.mPullRefreshListViewAll = null;
    target.viewPagerAd = null;
    target.llPoint = null;
    target.tvConsultantType = null;
    target.tvReward = null;
    target.etQuestion = null;
    target.tvSubmitConsultant = null;

    // Dropping the target reference makes any later unbind fail at the check above instead of
    // clearing fields again.
    this.target = null;
  }
}
