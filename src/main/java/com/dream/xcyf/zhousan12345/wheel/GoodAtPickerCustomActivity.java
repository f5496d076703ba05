package com.dream.xcyf.zhousan12345.wheel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.GoodAt;
import com.dream.xcyf.zhousan12345.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Picks a good-at category from ServerApi.getGoodAtList, answered as
 * {"status":"1","good_at":[{"good_id":..,"name":..,"value":..}]}. A tap returns "name|value" under
 * INTENT_KEY_EXTRA; with INTENT_KEY_ADD_ALL true, "全部|0" is offered first.
 */
public class GoodAtPickerCustomActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String INTENT_KEY_ADD_ALL = "add_all";
	public static final String INTENT_KEY_EXTRA = "extra";

	private ArrayAdapter<String> adapter;
	/** "name|value" of each row */
	private List<String> results = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.good_at_picker_custom_activity);
		TextView tvBack = (TextView) findViewById(R.id.textview_back);
		((TextView) findViewById(R.id.textview_title)).setText("选择类别");
		tvBack.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		if (getIntent().getBooleanExtra(INTENT_KEY_ADD_ALL, false)) {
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
		intent.putExtra(INTENT_KEY_EXTRA, results.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	private class LoadThread extends Thread {

		@Override
		public void run() {
			String message = getString(R.string.error_code_message_unknown);
			try {
				JSONObject obj = new JSONObject(ServerApi.getGoodAtList("0"));
				if ("1".equals(obj.optString("status"))) {
					final List<GoodAt> list = JSON.parseArray(obj.optString("good_at"), GoodAt.class);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (list != null) {
								for (GoodAt item : list) {
									results.add(item.getName() + "|" + item.getValue());
									adapter.add(item.getName());
								}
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
					AppHelper.showShortToast(GoodAtPickerCustomActivity.this, toast);
				}
			});
		}
	}
}
