/*
 * Butter Knife binding for the about tab: the constructor fills the screen's five TextView fields
 * from the given root view, and unbind clears them so the activity no longer holds its views.
 */
package com.dream.xcyf.zhousan12345.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.xcyf.zhousan12345.R;

public class TabAboutActivity_ViewBinding<T extends TabAboutActivity> implements Unbinder
{
	protected T target;

	@UiThread
	public TabAboutActivity_ViewBinding(T target, View source)
	{
		this.target = target;

		// Each lookup throws IllegalStateException naming the field when the id is absent from the
		// layout or its view is not a TextView.
		target.tvTitle = Utils.findRequiredViewAsType(source,
				R.id.textview_title, "field 'tvTitle'", TextView.class);
		target.tvNext = Utils.findRequiredViewAsType(source,
				R.id.textview_next, "field 'tvNext'", TextView.class);
		target.tvPlatformIntro = Utils.findRequiredViewAsType(source,
				R.id.textview_platform_intro, "field 'tvPlatformIntro'", TextView.class);
		target.tvCenterElegantDemeanour = Utils.findRequiredViewAsType(source,
				R.id.textview_center_elegant_demeanour, "field 'tvCenterElegantDemeanour'", TextView.class);
		target.tvAboutApp = Utils.findRequiredViewAsType(source,
				R.id.textview_about_app, "field 'tvAboutApp'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		T target = this.target;
		// A second call fails here because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tvTitle = null;
		target.tvNext = null;
		target.tvPlatformIntro = null;
		target.tvCenterElegantDemeanour = null;
		target.tvAboutApp = null;

		this.target = null;
	}
}
