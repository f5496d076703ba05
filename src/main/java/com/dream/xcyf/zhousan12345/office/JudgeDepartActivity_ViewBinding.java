/*
 * ButterKnife binding for JudgeDepartActivity. The constructor looks up each annotated view by id
 * under source and assigns it to the matching package-private field, and unbind later nulls those
 * fields. Binding must happen after the layout is set so the ids exist, and unbind may run only
 * once per instance.
 */
package com.dream.xcyf.zhousan12345.office;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class JudgeDepartActivity_ViewBinding<T extends JudgeDepartActivity>
        implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind sets it to null to mark them released.
     */
    protected T target;

    @UiThread
    public JudgeDepartActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the quoted field if the id is absent
        // or the view has the wrong type, so a layout missing any of these thirteen views stops
        // binding at that field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title,
                "field 'tvTitle'", TextView.class);
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back,
                "field 'tvBack'", TextView.class);
        target.llFunc1 = Utils.findRequiredViewAsType(source, R.id.linearlayout_func_1,
                "field 'llFunc1'", LinearLayout.class);
        target.llFunc2 = Utils.findRequiredViewAsType(source, R.id.linearlayout_func_2,
                "field 'llFunc2'", LinearLayout.class);
        target.llFunc3 = Utils.findRequiredViewAsType(source, R.id.linearlayout_func_3,
                "field 'llFunc3'", LinearLayout.class);
        target.llFunc4 = Utils.findRequiredViewAsType(source, R.id.linearlayout_func_4,
                "field 'llFunc4'", LinearLayout.class);
        target.llFunc5 = Utils.findRequiredViewAsType(source, R.id.linearlayout_func_5,
                "field 'llFunc5'", LinearLayout.class);
        target.llFunc6 = Utils.findRequiredViewAsType(source, R.id.linearlayout_func_6,
                "field 'llFunc6'", LinearLayout.class);
        target.tvFunc1Num = Utils.findRequiredViewAsType(source, R.id.textview_func_1_num,
                "field 'tvFunc1Num'", TextView.class);
        target.tvFunc2Num = Utils.findRequiredViewAsType(source, R.id.textview_func_2_num,
                "field 'tvFunc2Num'", TextView.class);
        target.tvFunc3Num = Utils.findRequiredViewAsType(source, R.id.textview_func_3_num,
                "field 'tvFunc3Num'", TextView.class);
        target.tvFunc4Num = Utils.findRequiredViewAsType(source, R.id.textview_func_4_num,
                "field 'tvFunc4Num'", TextView.class);
        target.tvFunc5Num = Utils.findRequiredViewAsType(source, R.id.textview_func_5_num,
                "field 'tvFunc5Num'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.tvBack = null;
        target.llFunc1 = null;
        target.llFunc2 = null;
        target.llFunc3 = null;
        target.llFunc4 = null;
        target.llFunc5 = null;
        target.llFunc6 = null;
        target.tvFunc1Num = null;
        target.tvFunc2Num = null;
        target.tvFunc3Num = null;
        target.tvFunc4Num = null;
        target.tvFunc5Num = null;

        this.target = null;
    }
}
