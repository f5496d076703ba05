/*
 * Binds the evaluation screen's ten views into a MyAskEvaluationActivity and clears them again,
 * matching each field to its layout id. The constructor must run first, on the UI thread, with a
 * root that contains every id. findRequiredViewAsType fails on a missing id or a view of the wrong
 * class, and the quoted field names only feed that failure's message. unbind nulls the same fields
 * and then its own target, so a second call throws.
 */
package com.dream.xcyf.zhousan12345.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class MyAskEvaluationActivity_ViewBinding<T extends MyAskEvaluationActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MyAskEvaluationActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
        // The rating bar and the two edit texts are the only views not bound as TextView, so their
        // classes must match the layout.
        target.rbScore = Utils.findRequiredViewAsType(source, R.id.ratingbar_score, "field 'rbScore'", RatingBar.class);
        target.tvProgressMy = Utils.findRequiredViewAsType(source, R.id.textview_progress_my, "field 'tvProgressMy'", TextView.class);
        target.tvProgressBmy = Utils.findRequiredViewAsType(source, R.id.textview_progress_bmy, "field 'tvProgressBmy'", TextView.class);
        target.etEvaProgress = Utils.findRequiredViewAsType(source, R.id.edittext_eva_progress, "field 'etEvaProgress'", EditText.class);
        target.tvResultMy = Utils.findRequiredViewAsType(source, R.id.textview_result_my, "field 'tvResultMy'", TextView.class);
        target.tvResultBmy = Utils.findRequiredViewAsType(source, R.id.textview_result_bmy, "field 'tvResultBmy'", TextView.class);
        target.etEvaResult = Utils.findRequiredViewAsType(source, R.id.edittext_eva_result, "field 'etEvaResult'", EditText.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.textview_submit, "field 'tvSubmit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run for this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.tvBack = null;
        target.rbScore = null;
        target.tvProgressMy = null;
        target.tvProgressBmy = null;
        target.etEvaProgress = null;
        target.tvResultMy = null;
        target.tvResultBmy = null;
        target.etEvaResult = null;
        target.tvSubmit = null;

        this.target = null;
    }
}
