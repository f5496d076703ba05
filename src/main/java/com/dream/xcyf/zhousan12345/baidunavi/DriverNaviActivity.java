package com.dream.xcyf.zhousan12345.baidunavi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;

/**
 * The navigation screen, opened from TabCompanyActivity's other tile. It shows its title and
 * closes on back.
 */
public class DriverNaviActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_navi_activity);
		((TextView) findViewById(R.id.textview_title)).setText("导航");
		findViewById(R.id.textview_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.textview_back) {
			finish();
		}
	}
}
