/*
 * ButterKnife binding for TabOfficeActivity. It assigns the activity's four TextView fields from
 * views found by id under source, and clears them again in unbind.
 */
package com.dream.xcyf.zhousan12345.office;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class TabOfficeActivity_ViewBinding<T extends TabOfficeActivity>
        implements Unbinder {
    protected T target;

    @UiThread
    public TabOfficeActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the quoted field if the id is missing or the view
        // is not a TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title,
                "field 'tvTitle'", TextView.class);
        target.tvConnectionDepart = Utils.findRequiredViewAsType(source, R.id.textview_connection_depart,
                "field 'tvConnectionDepart'", TextView.class);
        target.tvJudgeDepart = Utils.findRequiredViewAsType(source, R.id.textview_judge_depart,
                "field 'tvJudgeDepart'", TextView.class);
        target.tvSubCenter = Utils.findRequiredViewAsType(source, R.id.textview_sub_center,
                "field 'tvSubCenter'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.tvConnectionDepart = null;
        target.tvJudgeDepart = null;
        target.tvSubCenter = null;

        this.target = null;
    }
}
