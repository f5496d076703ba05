/*
 * Wires the consultant center screen's widgets into the fields of a ConsultantPersonCenterActivity
 * and later clears them. The constructor looks up each view by id under the given source view and
 * stores it in the matching target field. unbind nulls those same fields and drops the target
 * reference, so the binding must be built before the fields are read and unbound at most once.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.view.ExpandGridView;

/**
 * The activity is held as the generic type T, so subclasses of ConsultantPersonCenterActivity can
 * be bound with this same code.
 */
public class ConsultantPersonCenterActivity_ViewBinding<T extends ConsultantPersonCenterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ConsultantPersonCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if an id is missing under source or the view is not of the given
    // class, the call throws, and the string names the field in the error. A layout change
    // therefore fails at binding time instead of leaving a null field to fail later.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.imageview_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvFlow = Utils.findRequiredViewAsType(source, R.id.textview_flow, "field 'tvFlow'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.textview_nickname, "field 'tvNickname'", TextView.class);
    target.tvOffical = Utils.findRequiredViewAsType(source, R.id.textview_offical, "field 'tvOffical'", TextView.class);
    target.tvAnswers = Utils.findRequiredViewAsType(source, R.id.textview_answers, "field 'tvAnswers'", TextView.class);
    target.tvComents = Utils.findRequiredViewAsType(source, R.id.textview_coments, "field 'tvComents'", TextView.class);
    target.tvEvaluations = Utils.findRequiredViewAsType(source, R.id.textview_evaluations, "field 'tvEvaluations'", TextView.class);
    // gridView is typed as the project's ExpandGridView, so the element with id gridview must be
    // that class or a subclass.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", ExpandGridView.class);
    target.tvConsultantType = Utils.findRequiredViewAsType(source, R.id.textview_consultant_type, "field 'tvConsultantType'", TextView.class);
    target.spinnerReward = Utils.findRequiredViewAsType(source, R.id.spinner_reward, "field 'spinnerReward'", Spinner.class);
    target.etQuestion = Utils.findRequiredViewAsType(source, R.id.edittext_question, "field 'etQuestion'", EditText.class);
    target.tvSubmitConsultant = Utils.findRequiredViewAsType(source, R.id.textview_submit_consultant, "field 'tvSubmitConsultant'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.ivAvatar = null;
    target.tvFlow = null;
    target.tvNickname = null;
    target.tvOffical = null;
    target.tvAnswers = null;
    target.tvComents = null;
    target.tvEvaluations = null;
    target.gridView = null;
    target.tvConsultantType = null;
    target.spinnerReward = null;
    target.etQuestion = null;
    target.tvSubmitConsultant = null;

    // Dropping the reference last lets the null check above catch repeat calls, and stops the
    // binding from holding on to the activity.
    this.target = null;
  }
}
