package com.dream.xcyf.zhousan12345.wheel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks a province, then one of its cities (then an area, when INTENT_KEY_IS_SHOW_AREA is true)
 * from ServerApi.getRegion, answered as {"status":"1","region":[{"id":..,"name":..,"parent_id":..}]}
 * where provinces have parent_id "0". The result goes under
 * UserTypePickerCustomActivity.INTENT_KEY_EXTRA, where its callers read it:
 * "province|city|area|provinceId|cityId|areaId", the area fields empty when no area is picked.
 */
public class CountryPickerCustomActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String INTENT_KEY_IS_SHOW_AREA = "is_show_area";

	private ArrayAdapter<String> adapter;
	private List<JSONObject> regions = new ArrayList<>();
	/** the regions of the list shown */
	private List<JSONObject> shown = new ArrayList<>();
	private String[] names = {"", "", ""};
	private String[] ids = {"", "", ""};
	private int level = 0;
	private int levels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_picker_custom_activity);
		TextView tvBack = (TextView) findViewById(R.id.textview_back);
		((TextView) findViewById(R.id.textview_title)).setText("选择省市");
		tvBack.setOnClickListener(this);
		levels = getIntent().getBooleanExtra(INTENT_KEY_IS_SHOW_AREA, false) ? 3 : 2;
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		new LoadThread().start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.textview_back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject region = shown.get(position);
		names[level] = region.optString("name");
		ids[level] = region.optString("id");
		level++;
		if (level < levels) {
			showChildren(ids[level - 1]);
			if (!shown.isEmpty()) {
				return;
			}
		}
		Intent intent = new Intent();
		intent.putExtra(UserTypePickerCustomActivity.INTENT_KEY_EXTRA, names[0] + "|" + names[1] + "|" + names[2]
				+ "|" + ids[0] + "|" + ids[1] + "|" + ids[2]);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void showChildren(String parentId) {
		shown.clear();
		adapter.clear();
		for (JSONObject region : regions) {
			if (parentId.equals(region.optString("parent_id"))) {
				shown.add(region);
				adapter.add(region.optString("name"));
			}
		}
	}

	private class LoadThread extends Thread {

		@Override
		public void run() {
			String message = getString(R.string.error_code_message_unknown);
			try {
				JSONObject obj = new JSONObject(ServerApi.getRegion("0"));
				if ("1".equals(obj.optString("status"))) {
					final JSONArray array = obj.optJSONArray("region");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; array != null && i < array.length(); i++) {
								regions.add(array.optJSONObject(i));
							}
							showChildren("0");
						}
					});
					return;
				}
				message = obj.optString("message", message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			final String toast = message;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppHelper.showShortToast(CountryPickerCustomActivity.this, toast);
				}
			});
		}
	}
}
