/*
 * Binds the views of a hotline broadcast list screen into the fields of a
 * HotLineBroadcastListActivity and clears them again. The constructor looks up eighteen views by
 * id in the given source view and casts each to its field's type; unbind then sets every one of
 * those fields to null. The two calls must come in that order, and unbind may run only once per
 * binding.
 */
package com.dream.xcyf.zhousan12345.livelihood;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Typed on T so the same binding also serves subclasses of the activity.
 */
public class HotLineBroadcastListActivity_ViewBinding<T extends HotLineBroadcastListActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings have been cleared.
   */
  protected T target;

  @UiThread
  public HotLineBroadcastListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is only used in the error raised when the id is absent from the source
    // view or the view has a different type.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.tvTabList = Utils.findRequiredViewAsType(source, R.id.textview_tab_list, "field 'tvTabList'", TextView.class);
    target.tvTabQuery = Utils.findRequiredViewAsType(source, R.id.textview_tab_query, "field 'tvTabQuery'", TextView.class);
    target.llQuery = Utils.findRequiredViewAsType(source, R.id.linearlayout_query, "field 'llQuery'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.edittext_phone, "field 'etPhone'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.edittext_verify_code, "field 'etVerifyCode'", EditText.class);
    target.tvQuery = Utils.findRequiredViewAsType(source, R.id.textview_query, "field 'tvQuery'", TextView.class);
    target.svQuery = Utils.findRequiredViewAsType(source, R.id.scrollview_query, "field 'svQuery'", ScrollView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.textview_id, "field 'tvId'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.textview_state, "field 'tvState'", TextView.class);
    target.tvAskName = Utils.findRequiredViewAsType(source, R.id.textview_ask_name, "field 'tvAskName'", TextView.class);
    target.tvTimeAsk = Utils.findRequiredViewAsType(source, R.id.textview_time_ask, "field 'tvTimeAsk'", TextView.class);
    target.tvAnswerDepart = Utils.findRequiredViewAsType(source, R.id.textview_answer_depart, "field 'tvAnswerDepart'", TextView.class);
    target.tvAskType = Utils.findRequiredViewAsType(source, R.id.textview_ask_type, "field 'tvAskType'", TextView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.textview_question, "field 'tvQuestion'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.textview_answer, "field 'tvAnswer'", TextView.class);
    // The pull-to-refresh list takes the same required lookup as the plain widgets.
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was dropped, ends here with an exception instead of
    // clearing fields silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvTabList = null;
    target.tvTabQuery = null;
    target.llQuery = null;
    target.etPhone = null;
    target.etVerifyCode = null;
    target.tvQuery = null;
    target.svQuery = null;
    target.tvId = null;
    target.tvState = null;
    target.tvAskName = null;
    target.tvTimeAsk = null;
    target.tvAnswerDepart = null;
    target.tvAskType = null;
    target.tvQuestion = null;
    target.tvAnswer = null;
    target.mPullRefreshListView = null;

    // Dropping the target last means any later unbind call throws.
    this.target = null;
  }
}
