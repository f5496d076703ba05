/*
 * Binds the consult edit screen's back and title text views, the base info, "good at" and identity
 * entries, and the divider above "good at", from a layout root into the activity's fields. unbind
 * clears those six fields and the target, after which another unbind throws.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PersonInfoEditConsultActivity_ViewBinding<T extends PersonInfoEditConsultActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PersonInfoEditConsultActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
        target.llBaseInfo = Utils.findRequiredViewAsType(source, R.id.linearlayout_base_info, "field 'llBaseInfo'", LinearLayout.class);
        target.llGoodAt = Utils.findRequiredViewAsType(source, R.id.linearlayout_good_at, "field 'llGoodAt'", LinearLayout.class);
        // The divider is looked up as a plain View with no class check, matching the field's View
        // type; the other five go through a typed lookup that also checks the class.
        target.vGoodAt = Utils.findRequiredView(source, R.id.view_good_at, "field 'vGoodAt'");
        target.llIdentityAuthentication = Utils.findRequiredViewAsType(source, R.id.linearlayout_identity_authentication, "field 'llIdentityAuthentication'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of unbind, so calling it twice trips this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvBack = null;
        target.tvTitle = null;
        target.llBaseInfo = null;
        target.llGoodAt = null;
        target.vGoodAt = null;
        target.llIdentityAuthentication = null;

        this.target = null;
    }
}
