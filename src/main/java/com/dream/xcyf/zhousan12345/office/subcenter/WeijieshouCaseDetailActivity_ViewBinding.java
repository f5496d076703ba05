/*
 * Connects each view field of WeijieshouCaseDetailActivity to its view in the layout, and clears
 * those fields again. The constructor looks up each id under source with
 * Utils.findRequiredViewAsType and stores the result in the matching field of target; the
 * field-name string passed with each id is used in the error that call raises when the view is
 * missing or of another type. unbind nulls every field and then drops target, so the activity no
 * longer holds views through these fields.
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

public class WeijieshouCaseDetailActivity_ViewBinding<T extends WeijieshouCaseDetailActivity> implements
		Unbinder {
	/**
	 * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
	 */
	protected T target;

	/**
	 * Must run on the main thread; source is the view searched for each id.
	 */
	@UiThread
	public WeijieshouCaseDetailActivity_ViewBinding(T target,
													 View source) {
		this.target = target;

		target.tvBack = Utils.findRequiredViewAsType(source,
				R.id.textview_back, "field 'tvBack'", TextView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source,
				R.id.textview_title, "field 'tvTitle'", TextView.class);
		target.mTextViewTranId = Utils.findRequiredViewAsType(source,
				R.id.textview_tranid, "field 'mTextViewTranId'", TextView
						.class);
		target.mTextViewName = Utils.findRequiredViewAsType(source,
				R.id.textview_name, "field 'mTextViewName'", TextView
						.class);
		target.mTextViewLXDH = Utils.findRequiredViewAsType(source,
				R.id.textview_lxdh, "field 'mTextViewLXDH'", TextView
						.class);
		target.mTextViewAddress = Utils.findRequiredViewAsType
				(source, R.id.textview_address, "field " +
						"'mTextViewAddress'", TextView.class);
		target.mTextViewArea = Utils.findRequiredViewAsType(source,
				R.id.textview_area, "field 'mTextViewArea'", TextView
						.class);
		target.mTextViewXBDW = Utils.findRequiredViewAsType(source,
				R.id.textview_xbdw, "field 'mTextViewXBDW'", TextView
						.class);
		target.mTextViewBJSJ = Utils.findRequiredViewAsType(source,
				R.id.textview_bjsj, "field 'mTextViewBJSJ'", TextView
						.class);

		target.mTextViewBJSJ2 = Utils.findRequiredViewAsType(source,
				R.id.textview_bjsj2, "field 'mTextViewBJSJ2'", TextView
						.class);
		target.mTextViewZBYJ = Utils.findRequiredViewAsType(source,
				R.id.textview_zbyj, "field 'mTextViewZBYJ'", TextView
						.class);
		target.mTextViewContent = Utils.findRequiredViewAsType
				(source, R.id.textview_content, "field " +
						"'mTextViewContent'", TextView.class);
		target.mEditTextJbr = Utils.findRequiredViewAsType(source,
				R.id.edittext_jbr, "field 'mEditTextJbr'", EditText.class);
		target.mEditTextJbrdh = Utils.findRequiredViewAsType(source,
				R.id.edittext_jbrdh, "field 'mEditTextJbrdh'", EditText
						.class);
		target.mTextViewReceiver = Utils.findRequiredViewAsType
				(source, R.id.textview_receiver, "field " +
						"'mTextViewReceiver'", TextView.class);
		target.mTextViewReject = Utils.findRequiredViewAsType(source,
				R.id.textview_reject, "field 'mTextViewReject'", TextView
						.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind finds target already null and throws instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings " +
				"already cleared.");

		target.tvBack = null;
		target.tvTitle = null;
		target.mTextViewTranId = null;
		target.mTextViewName = null;
		target.mTextViewLXDH = null;
		target.mTextViewAddress = null;
		target.mTextViewArea = null;
		target.mTextViewXBDW = null;
		target.mTextViewBJSJ = null;
		target.mTextViewBJSJ2 = null;
		target.mTextViewZBYJ = null;
		target.mTextViewContent = null;
		target.mEditTextJbr = null;
		target.mEditTextJbrdh = null;
		target.mTextViewReceiver = null;
		target.mTextViewReject = null;

		// Cleared last, after the fields, so any later unbind call hits the check above.
		this.target = null;
	}
}
