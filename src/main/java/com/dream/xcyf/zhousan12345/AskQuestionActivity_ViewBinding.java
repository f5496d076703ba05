/*
 * Connects AskQuestionActivity's six view fields to the views in a given layout and clears them
 * again. The constructor looks up each id in source and assigns the cast view, failing if a view
 * is missing or of the wrong type. unbind nulls the same fields and then the stored target.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AskQuestionActivity_ViewBinding<T extends AskQuestionActivity> implements Unbinder {
	protected T target;
	
	@UiThread
	public AskQuestionActivity_ViewBinding(T target, View source) {
		this.target = target;
		
		target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
		target.tvNext = Utils.findRequiredViewAsType(source, R.id.textview_next, "field 'tvNext'", TextView.class);
		target.etContent = Utils.findRequiredViewAsType(source, R.id.edittext_content, "field 'etContent'", EditText.class);
		target.tvConsultantType = Utils.findRequiredViewAsType(source, R.id.textview_consultant_type, "field 'tvConsultantType'", TextView.class);
		target.tvReward = Utils.findRequiredViewAsType(source, R.id.textview_reward, "field 'tvReward'", TextView.class);
	}
	
	@Override @CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind call finds target already null and throws, so a binding can be cleared
		// only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		
		target.tvBack = null;
		target.tvTitle = null;
		target.tvNext = null;
		target.etContent = null;
		target.tvConsultantType = null;
		target.tvReward = null;
		
		this.target = null;
	}
}
