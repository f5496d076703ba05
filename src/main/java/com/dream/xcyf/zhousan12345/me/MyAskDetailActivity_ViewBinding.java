/*
 * Binds the detail screen's views into a MyAskDetailActivity and later releases them. The
 * constructor looks up each view by its layout id inside the given root and stores it in the
 * matching field of the target. unbind sets every one of those fields back to null. The
 * constructor must run before unbind, and unbind may run only once: it clears its own target
 * reference at the end, so a second call throws.
 */
package com.dream.xcyf.zhousan12345.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

/**
 * Holds the activity whose fields are filled. It stays set from construction until unbind, and
 * unbind treats a null value as proof that it already ran.
 */
public class MyAskDetailActivity_ViewBinding<T extends MyAskDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Must run on the UI thread after a layout containing every id below has been inflated into
     * source. findRequiredViewAsType fails if an id is missing or its view is not of the requested
     * class, so a layout change needs a matching change here. The quoted field names only feed
     * that failure's message.
     */
    @UiThread
    public MyAskDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.textview_id, "field 'tvId'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.textview_state, "field 'tvState'", TextView.class);
        target.tvAskType = Utils.findRequiredViewAsType(source, R.id.textview_ask_type, "field 'tvAskType'", TextView.class);
        target.tvTimeAsk = Utils.findRequiredViewAsType(source, R.id.textview_time_ask, "field 'tvTimeAsk'", TextView.class);
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.textview_question, "field 'tvQuestion'", TextView.class);
        target.tvTimeAnswer = Utils.findRequiredViewAsType(source, R.id.textview_time_answer, "field 'tvTimeAnswer'", TextView.class);
        target.tvAnswerDepart = Utils.findRequiredViewAsType(source, R.id.textview_answer_depart, "field 'tvAnswerDepart'", TextView.class);
        target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.textview_answer, "field 'tvAnswer'", TextView.class);
        target.tvEva = Utils.findRequiredViewAsType(source, R.id.textview_eva, "field 'tvEva'", TextView.class);
        // These two are the only views not bound as TextView: the evaluation block is a
        // LinearLayout and the score is a RatingBar, so the class argument must match the layout.
        target.llEva = Utils.findRequiredViewAsType(source, R.id.linearlayout_eva, "field 'llEva'", LinearLayout.class);
        target.tvTimeEva = Utils.findRequiredViewAsType(source, R.id.textview_time_eva, "field 'tvTimeEva'", TextView.class);
        target.rbEva = Utils.findRequiredViewAsType(source, R.id.ratingbar_eva, "field 'rbEva'", RatingBar.class);
        target.tvProgressMyd = Utils.findRequiredViewAsType(source, R.id.textview_progress_myd, "field 'tvProgressMyd'", TextView.class);
        target.tvProgressEva = Utils.findRequiredViewAsType(source, R.id.textview_progress_eva, "field 'tvProgressEva'", TextView.class);
        target.tvResultMyd = Utils.findRequiredViewAsType(source, R.id.textview_result_myd, "field 'tvResultMyd'", TextView.class);
        target.tvResultEva = Utils.findRequiredViewAsType(source, R.id.textview_result_eva, "field 'tvResultEva'", TextView.class);
    }

    /**
     * Clears the same eighteen fields the constructor set, so the activity no longer holds its
     * views after teardown.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvBack = null;
        target.tvTitle = null;
        target.tvId = null;
        target.tvState = null;
        target.tvAskType = null;
        target.tvTimeAsk = null;
        target.tvQuestion = null;
        target.tvTimeAnswer = null;
        target.tvAnswerDepart = null;
        target.tvAnswer = null;
        target.tvEva = null;
        target.llEva = null;
        target.tvTimeEva = null;
        target.rbEva = null;
        target.tvProgressMyd = null;
        target.tvProgressEva = null;
        target.tvResultMyd = null;
        target.tvResultEva = null;

        // Clearing the target last leaves the binding empty, so a repeated unbind stops at the
        // guard above.
        this.target = null;
    }
}
