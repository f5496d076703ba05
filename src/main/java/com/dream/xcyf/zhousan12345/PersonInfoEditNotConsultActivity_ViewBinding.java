/*
 * Connects the activity's view fields to the inflated layout and later detaches them. The
 * constructor looks up each view id in source, checks its type and assigns it to the matching
 * field of target, failing when a required view is absent. unbind sets every field to null and
 * forgets the target.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PersonInfoEditNotConsultActivity_ViewBinding<T extends PersonInfoEditNotConsultActivity>
implements Unbinder {
    protected T target;

    @UiThread
    public PersonInfoEditNotConsultActivity_ViewBinding(T target, View source) {
        // The target is kept so that unbind can clear the same instance's fields later.
        this.target = target;
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
        target.tvShenfen = Utils.findRequiredViewAsType(source, R.id.textview_shenfen, "field 'tvShenfen'", TextView.class);
        target.tvProvinceCity = Utils.findRequiredViewAsType(source, R.id.textview_province_city, "field 'tvProvinceCity'", TextView.class);
        target.tvSchool = Utils.findRequiredViewAsType(source, R.id.textview_school, "field 'tvSchool'", TextView.class);
        target.llUniversity = Utils.findRequiredViewAsType(source, R.id.linearlayout_university, "field 'llUniversity'", LinearLayout.class);
        target.etUniversity = Utils.findRequiredViewAsType(source, R.id.edittext_university, "field 'etUniversity'", EditText.class);
        target.etProject = Utils.findRequiredViewAsType(source, R.id.edittext_project, "field 'etProject'", EditText.class);
        target.tvComplete = Utils.findRequiredViewAsType(source, R.id.textview_complete, "field 'tvComplete'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvBack = null;
        target.tvTitle = null;
        target.tvShenfen = null;
        target.tvProvinceCity = null;
        target.tvSchool = null;
        target.llUniversity = null;
        target.etUniversity = null;
        target.etProject = null;
        target.tvComplete = null;

        // Dropping the reference lets the activity be garbage-collected and marks the bindings as
        // cleared.
        this.target = null;
    }
}
