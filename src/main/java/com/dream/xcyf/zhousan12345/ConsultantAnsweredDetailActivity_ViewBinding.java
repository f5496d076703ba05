/*
 * Binds ConsultantAnsweredDetailActivity's view fields to the views with matching ids in an
 * inflated tree, and clears them again on unbind. ButterKnife.bind(this) in the activity's
 * onCreate is what creates it. The generic target type lets a subclass of the activity be bound
 * the same way.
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

public class ConsultantAnsweredDetailActivity_ViewBinding<T extends ConsultantAnsweredDetailActivity> implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind. Its null value is what marks the bindings
   * as cleared.
   */
  protected T target;

  /**
   * findRequiredViewAsType throws if an id is missing from source or its view has another type,
   * and the quoted field name appears in that error. The layout must therefore hold all 22 ids.
   */
  @UiThread
  public ConsultantAnsweredDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
    target.IvAvatarQuestion = Utils.findRequiredViewAsType(source, R.id.imageview_avatar_question, "field 'IvAvatarQuestion'", ImageView.class);
    target.tvNameQuestion = Utils.findRequiredViewAsType(source, R.id.textview_name_question, "field 'tvNameQuestion'", TextView.class);
    target.tvAskTime = Utils.findRequiredViewAsType(source, R.id.textview_ask_time, "field 'tvAskTime'", TextView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.textview_question, "field 'tvQuestion'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.textview_type, "field 'tvType'", TextView.class);
    target.llQuestionAdd = Utils.findRequiredViewAsType(source, R.id.linearlayout_question_add, "field 'llQuestionAdd'", LinearLayout.class);
    target.tvQuestionAdd = Utils.findRequiredViewAsType(source, R.id.textview_question_add, "field 'tvQuestionAdd'", TextView.class);
    target.tvQuestionAddTime = Utils.findRequiredViewAsType(source, R.id.textview_question_add_time, "field 'tvQuestionAddTime'", TextView.class);
    target.IvAvatarAnswer = Utils.findRequiredViewAsType(source, R.id.imageview_avatar_answer, "field 'IvAvatarAnswer'", ImageView.class);
    target.IvUserType = Utils.findRequiredViewAsType(source, R.id.imageview_answer_mark, "field 'IvUserType'", ImageView.class);
    target.tvNameAnswer = Utils.findRequiredViewAsType(source, R.id.textview_name_answer, "field 'tvNameAnswer'", TextView.class);
    target.ivSendFlow = Utils.findRequiredViewAsType(source, R.id.imageview_send_flow, "field 'ivSendFlow'", ImageView.class);
    target.tvAnser = Utils.findRequiredViewAsType(source, R.id.textview_answer, "field 'tvAnser'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.linearlayout_comment, "field 'llComment'", LinearLayout.class);
    target.ivAvatarComment = Utils.findRequiredViewAsType(source, R.id.imageview_avatar_comment, "field 'ivAvatarComment'", ImageView.class);
    target.tvNameComment = Utils.findRequiredViewAsType(source, R.id.textview_name_comment, "field 'tvNameComment'", TextView.class);
    target.tvCommentTime = Utils.findRequiredViewAsType(source, R.id.textview_comment_time, "field 'tvCommentTime'", TextView.class);
    target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.textview_comment_content, "field 'tvCommentContent'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.textview_comment, "field 'tvComment'", TextView.class);
    target.tvAdpot = Utils.findRequiredViewAsType(source, R.id.textview_adopt, "field 'tvAdpot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.IvAvatarQuestion = null;
    target.tvNameQuestion = null;
    target.tvAskTime = null;
    target.tvQuestion = null;
    target.tvType = null;
    target.llQuestionAdd = null;
    target.tvQuestionAdd = null;
    target.tvQuestionAddTime = null;
    target.IvAvatarAnswer = null;
    target.IvUserType = null;
    target.tvNameAnswer = null;
    target.ivSendFlow = null;
    target.tvAnser = null;
    target.llComment = null;
    target.ivAvatarComment = null;
    target.tvNameComment = null;
    target.tvCommentTime = null;
    target.tvCommentContent = null;
    target.tvComment = null;
    target.tvAdpot = null;

    // Dropping the target releases the activity and its views, and makes any later unbind fail
    // fast.
    this.target = null;
  }
}
