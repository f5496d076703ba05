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
 * Picks the consultant type to search for from ServerApi.getConsultTypes, answered as
 * {"status":"1","consult_type":[{"id":..,"name":..}]}. A tap returns "name|id" under
 * GoodAtPickerCustomActivity.INTENT_KEY_EXTRA, where its caller reads it; with
 * GoodAtPickerCustomActivity.INTENT_KEY_ADD_ALL true, "全部|0" is offered first.
 */
public class ConsultTypePickerCustomActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ArrayAdapter<String> adapter;
	/** "name|id" of each row */
	private List<String> results = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult_type_picker_custom_activity);
		TextView tvBack = (TextView) findViewById(R.id.textview_back);
		((TextView) findViewById(R.id.textview_title)).setText("选择咨询类型");
		tvBack.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		if (getIntent().getBooleanExtra(GoodAtPickerCustomActivity.INTENT_KEY_ADD_ALL, false)) {
			adapter.add("全部");
			results.add("全部|0");
		}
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
		Intent intent = new Intent();
		intent.putExtra(GoodAtPickerCustomActivity.INTENT_KEY_EXTRA, results.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	private class LoadThread extends Thread {

		@Override
		public void run() {
			String message = getString(R.string.error_code_message_unknown);
			try {
				JSONObject obj = new JSONObject(ServerApi.getConsultTypes("0"));
				if ("1".equals(obj.optString("status"))) {
					final JSONArray array = obj.optJSONArray("consult_type");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; array != null && i < array.length(); i++) {
								JSONObject item = array.optJSONObject(i);
								results.add(item.optString("name") + "|" + item.optString("id"));
								adapter.add(item.optString("name"));
							}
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
					AppHelper.showShortToast(ConsultTypePickerCustomActivity.this, toast);
				}
			});
		}
	}
}
