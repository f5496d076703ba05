/*
 * Connects SubCenterMainActivity's twenty annotated view fields to the views of its layout, and
 * clears them again. The constructor looks up each view by id in the given root view and assigns
 * it to the target, while unbind sets every one of those fields back to null and drops the target.
 * The intended order is one construction followed by at most one unbind.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

/**
 * T may be SubCenterMainActivity or a subclass of it, so the fields written here must not be
 * private in the activity.
 */
public class SubCenterMainActivity_ViewBinding<T extends SubCenterMainActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required: Butter Knife's findRequiredViewAsType throws if the id is missing
     * from source or the view has a different class. The quoted field name is used only in that
     * error message.
     */
    @UiThread
    public SubCenterMainActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
        target.llFunc1 = Utils.findRequiredViewAsType(source, R.id.linearlayout_func_1, "field 'llFunc1'", LinearLayout.class);
        target.llFunc2 = Utils.findRequiredViewAsType(source, R.id.linearlayout_func_2, "field 'llFunc2'", LinearLayout.class);
        target.llFunc3 = Utils.findRequiredViewAsType(source, R.id.linearlayout_func_3, "field 'llFunc3'", LinearLayout.class);
        target.llFunc4 = Utils.findRequiredViewAsType(source, R.id.linearlayout_func_4, "field 'llFunc4'", LinearLayout.class);
        target.llFunc5 = Utils.findRequiredViewAsType(source, R.id.linearlayout_func_5, "field 'llFunc5'", LinearLayout.class);
        target.llFunc6 = Utils.findRequiredViewAsType(source, R.id.linearlayout_func_6, "field 'llFunc6'", LinearLayout.class);
        target.ivFunc1 = Utils.findRequiredViewAsType(source, R.id.imageview_func_1, "field 'ivFunc1'", ImageView.class);
        target.ivFunc2 = Utils.findRequiredViewAsType(source, R.id.imageview_func_2, "field 'ivFunc2'", ImageView.class);
        target.ivFunc3 = Utils.findRequiredViewAsType(source, R.id.imageview_func_3, "field 'ivFunc3'", ImageView.class);
        target.ivFunc4 = Utils.findRequiredViewAsType(source, R.id.imageview_func_4, "field 'ivFunc4'", ImageView.class);
        target.ivFunc5 = Utils.findRequiredViewAsType(source, R.id.imageview_func_5, "field 'ivFunc5'", ImageView.class);
        target.ivFunc6 = Utils.findRequiredViewAsType(source, R.id.imageview_func_6, "field 'ivFunc6'", ImageView.class);
        target.tvFunc1Num = Utils.findRequiredViewAsType(source, R.id.textview_func_1_num, "field 'tvFunc1Num'", TextView.class);
        target.tvFunc2Num = Utils.findRequiredViewAsType(source, R.id.textview_func_2_num, "field 'tvFunc2Num'", TextView.class);
        target.tvFunc3Num = Utils.findRequiredViewAsType(source, R.id.textview_func_3_num, "field 'tvFunc3Num'", TextView.class);
        target.tvFunc4Num = Utils.findRequiredViewAsType(source, R.id.textview_func_4_num, "field 'tvFunc4Num'", TextView.class);
        target.tvFunc5Num = Utils.findRequiredViewAsType(source, R.id.textview_func_5_num, "field 'tvFunc5Num'", TextView.class);
        target.tvFunc6Num = Utils.findRequiredViewAsType(source, R.id.textview_func_6_num, "field 'tvFunc6Num'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.tvBack = null;
        target.llFunc1 = null;
        target.llFunc2 = null;
        target.llFunc3 = null;
        target.llFunc4 = null;
        target.llFunc5 = null;
        target.llFunc6 = null;
        target.ivFunc1 = null;
        target.ivFunc2 = null;
        target.ivFunc3 = null;
        target.ivFunc4 = null;
        target.ivFunc5 = null;
        target.ivFunc6 = null;
        target.tvFunc1Num = null;
        target.tvFunc2Num = null;
        target.tvFunc3Num = null;
        target.tvFunc4Num = null;
        target.tvFunc5Num = null;
        target.tvFunc6Num = null;

        // Dropping the reference is what lets the check above detect a repeated unbind.
        this.target = null;
    }
}
