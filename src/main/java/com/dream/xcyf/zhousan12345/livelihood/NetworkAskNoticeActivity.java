/*
 * Shows the notice under a fixed title. The agree button finishes with RESULT_OK, while back
 * finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.dream.xcyf.zhousan12345.livelihood;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;

/**
 * The notice shown before a new ask. Agreeing returns RESULT_OK, which opens the ask form.
 */
public class NetworkAskNoticeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_ask_notice_activity);
		((TextView) findViewById(R.id.textview_title)).setText("问政须知");
		findViewById(R.id.textview_back).setOnClickListener(this);
		findViewById(R.id.button_agree).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the agree button and the back text are wired to this listener; other ids do
		// nothing.
		switch (v.getId()) {
			case R.id.button_agree:
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.textview_back:
				finish();
				break;
			default:
				break;
		}
	}
}
