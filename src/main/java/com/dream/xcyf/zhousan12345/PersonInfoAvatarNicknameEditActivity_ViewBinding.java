/*
 * Binds the avatar and nickname edit screen's back, title, avatar, submit and nickname views from
 * a layout root into the activity's fields, and clears them again on unbind. The constructor runs
 * first and fills every field; unbind then nulls the same five fields and drops the target
 * reference.
 */
package com.dream.xcyf.zhousan12345;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PersonInfoAvatarNicknameEditActivity_ViewBinding<T extends PersonInfoAvatarNicknameEditActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PersonInfoAvatarNicknameEditActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent or the view is
        // not of the requested class, so a layout change surfaces here.
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'tvBack'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.imageview_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.textview_submit, "field 'tvSubmit'", TextView.class);
        target.etNickname = Utils.findRequiredViewAsType(source, R.id.edittext_nickname, "field 'etNickname'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Target is nulled at the end of unbind, so a second call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvBack = null;
        target.tvTitle = null;
        target.ivAvatar = null;
        target.tvSubmit = null;
        target.etNickname = null;

        this.target = null;
    }
}
