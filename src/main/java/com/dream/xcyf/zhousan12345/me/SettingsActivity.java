/*
 * Sets the fixed title and lets the back text finish the screen; the screen handles no other
 * input.
 */
package com.dream.xcyf.zhousan12345.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;

/**
 * 设置: the title and a way back.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		((TextView) findViewById(R.id.textview_title)).setText("设置");
		findViewById(R.id.textview_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back text is wired to this listener.
		if (v.getId() == R.id.textview_back) {
			finish();
		}
	}
}
