/*
 * Connects TabMyActivity's annotated view fields to the inflated layout in the way ButterKnife
 * does. The constructor looks up each id inside the source view and stores the result in the
 * matching field of the target. unbind later sets those same fields, and its own target reference,
 * back to null. One instance serves one bind, and unbind may run only once.
 */
package com.dream.xcyf.zhousan12345.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class TabMyActivity_ViewBinding<T extends TabMyActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TabMyActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name goes into that error message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.imageview_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.textview_user_name, "field 'tvUsername'", TextView.class);
        target.tvMyAsk = Utils.findRequiredViewAsType(source, R.id.textview_my_ask, "field 'tvMyAsk'", TextView.class);
        target.tvContactUs = Utils.findRequiredViewAsType(source, R.id.textview_contact_us, "field 'tvContactUs'", TextView.class);
        target.tvAboutApp = Utils.findRequiredViewAsType(source, R.id.textview_about_app, "field 'tvAboutApp'", TextView.class);
        target.tvSettings = Utils.findRequiredViewAsType(source, R.id.textview_settings, "field 'tvSettings'", TextView.class);
        target.ivHadNew = Utils.findRequiredViewAsType(source, R.id.imageview_had_new, "field 'ivHadNew'", ImageView.class);
        target.tvLogout = Utils.findRequiredViewAsType(source, R.id.textview_logout, "field 'tvLogout'", TextView.class);
        target.llLogout = Utils.findRequiredViewAsType(source, R.id.linearlayout_logout, "field 'llLogout'", LinearLayout.class);
        target.tvConnectionDepart = Utils.findRequiredViewAsType(source, R.id.textview_connection_depart, "field 'tvConnectionDepart'", TextView.class);
        target.tvJudgeDepart = Utils.findRequiredViewAsType(source, R.id.textview_judge_depart, "field 'tvJudgeDepart'", TextView.class);
        target.tvSubCenter = Utils.findRequiredViewAsType(source, R.id.textview_sub_center, "field 'tvSubCenter'", TextView.class);}

    /**
     * Subclasses that override this must call super so these fields are cleared too.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end, so a second unbind on the same instance fails here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.ivAvatar = null;
        target.tvUsername = null;
        target.tvMyAsk = null;
        target.tvContactUs = null;
        target.tvAboutApp = null;
        target.tvSettings = null;
        target.ivHadNew = null;
        target.tvLogout = null;
        target.llLogout = null;
        target.tvConnectionDepart = null;
        target.tvJudgeDepart = null;
        target.tvSubCenter = null;
        // Clearing this reference marks the binding as spent and drops its hold on the activity.
        this.target = null;
    }
}
