/*
 * Shows the geocode hits handed over by the caller as plain text rows and closes on back. Each row
 * holds the point's string form and the formatted address on two lines. An intent without the list
 * gives an empty screen rather than a crash.
 */
package com.dream.xcyf.zhousan12345.baidunavi;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;

import java.util.ArrayList;

/**
 * Lists the geocode hits handed under INTENT_KEY_ADDRESS: each one's point and address.
 */
public class GeocoderSearchResultListActivity extends BaseActivity implements View.OnClickListener {
	public static final String INTENT_KEY_ADDRESS = "address";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geocoder_search_result_list_activity);
		((TextView) findViewById(R.id.textview_title)).setText("搜索结果");
		findViewById(R.id.textview_back).setOnClickListener(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		// The caller must store a parcelable ArrayList of GeocodeAddress under this key; without
		// it the extra is null and the adapter stays empty.
		ArrayList<GeocodeAddress> list = getIntent().getParcelableArrayListExtra(INTENT_KEY_ADDRESS);
		if (list != null) {
			for (GeocodeAddress address : list) {
				// The point is joined through its toString, so the row shows whatever LatLonPoint
				// prints.
				adapter.add("经纬度值:" + address.getLatLonPoint() + "\n位置描述:" + address.getFormatAddress());
			}
		}
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.textview_back) {
			finish();
		}
	}
}
