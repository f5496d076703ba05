/*
 * Binds the views of the case-detail layout into the fields of a DaishenheCaseDetailActivity, then
 * clears them again. The constructor looks up each view id in the given source view and assigns it
 * to the matching field. unbind later sets those same fields, and the stored target, to null. The
 * constructor must run first, and unbind can run only once per instance: a second call finds the
 * target already cleared and throws.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class DaishenheCaseDetailActivity_ViewBinding<T extends DaishenheCaseDetailActivity> implements Unbinder {
    /**
     * The activity whose fields are filled. It becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    protected T target;

    @UiThread
    public DaishenheCaseDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: findRequiredViewAsType throws if the id is absent from the
        // source layout or the view is not of the given class, and it puts the quoted field name
        // in its message. The fields are assigned directly, so the activity's fields must not be
        // private.
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
        target.mTextViewTranId = Utils.findRequiredViewAsType(source, R.id.textview_tranid, "field 'mTextViewTranId'", TextView.class);
        target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.textview_name, "field 'mTextViewName'", TextView.class);
        target.mTextViewLXDH = Utils.findRequiredViewAsType(source, R.id.textview_lxdh, "field 'mTextViewLXDH'", TextView.class);
        target.mTextViewAddress = Utils.findRequiredViewAsType(source, R.id.textview_address, "field 'mTextViewAddress'", TextView.class);
        target.mTextViewArea = Utils.findRequiredViewAsType(source, R.id.textview_area, "field 'mTextViewArea'", TextView.class);
        target.mTextViewZBDW = Utils.findRequiredViewAsType(source, R.id.textview_zbdw, "field 'mTextViewZBDW'", TextView.class);
        target.mTextViewXBDW = Utils.findRequiredViewAsType(source, R.id.textview_xbdw, "field 'mTextViewXBDW'", TextView.class);
        target.mTextViewBJSJ = Utils.findRequiredViewAsType(source, R.id.textview_bjsj, "field 'mTextViewBJSJ'", TextView.class);
        target.mTextViewBJSJ2 = Utils.findRequiredViewAsType(source, R.id.textview_bjsj2, "field 'mTextViewBJSJ2'", TextView.class);
        target.mTextViewContent = Utils.findRequiredViewAsType(source, R.id.textview_content, "field 'mTextViewContent'", TextView.class);
        target.mTextViewBJQK = Utils.findRequiredViewAsType(source, R.id.textview_bjqk, "field 'mTextViewBJQK'", TextView.class);
        target.mTextViewJBR = Utils.findRequiredViewAsType(source, R.id.textview_jbr, "field 'mTextViewJBR'", TextView.class);
        target.mTextViewBLLS = Utils.findRequiredViewAsType(source, R.id.textview_blls, "field 'mTextViewBLLS'", TextView.class);
        // Only these three inputs are cast to EditText; every other field here is a TextView.
        target.mEditTextDays = Utils.findRequiredViewAsType(source, R.id.edittext_days, "field 'mEditTextDays'", EditText.class);
        target.mEditTextHours = Utils.findRequiredViewAsType(source, R.id.edittext_hours, "field 'mEditTextHours'", EditText.class);
        target.mEditTextSHYJ = Utils.findRequiredViewAsType(source, R.id.edittext_shyj, "field 'mEditTextSHYJ'", EditText.class);
        target.mTextViewSHTG = Utils.findRequiredViewAsType(source, R.id.textview_shtg, "field 'mTextViewSHTG'", TextView.class);
        target.mTextViewFHCB = Utils.findRequiredViewAsType(source, R.id.textview_fhcb, "field 'mTextViewFHCB'", TextView.class);
        target.mTextViewSQYQ = Utils.findRequiredViewAsType(source, R.id.textview_sqyq, "field 'mTextViewSQYQ'", TextView.class);
    }

    /**
     * Because of CallSuper, a subclass that overrides unbind must call this method to have the
     * fields cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call, or any call after the target was cleared, fails here instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvBack = null;
        target.tvTitle = null;
        target.mTextViewTranId = null;
        target.mTextViewName = null;
        target.mTextViewLXDH = null;
        target.mTextViewAddress = null;
        target.mTextViewArea = null;
        target.mTextViewZBDW = null;
        target.mTextViewXBDW = null;
        target.mTextViewBJSJ = null;
        target.mTextViewBJSJ2 = null;
        target.mTextViewContent = null;
        target.mTextViewBJQK = null;
        target.mTextViewJBR = null;
        target.mTextViewBLLS = null;
        target.mEditTextDays = null;
        target.mEditTextHours = null;
        target.mEditTextSHYJ = null;
        target.mTextViewSHTG = null;
        target.mTextViewFHCB = null;
        target.mTextViewSQYQ = null;

        // The target is dropped last, so the null check above catches any later call.
        this.target = null;
    }
}
