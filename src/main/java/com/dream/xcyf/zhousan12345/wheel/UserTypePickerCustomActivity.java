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
 * Picks the user's identity from ServerApi.getUserTypes, answered as
 * {"status":"1","user_type":[{"id":..,"name":..}]}. A tap returns "name|id" under
 * INTENT_KEY_EXTRA, the key the country and school pickers answer under too.
 */
public class UserTypePickerCustomActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String INTENT_KEY_EXTRA = "extra";

	private ArrayAdapter<String> adapter;
	/** "name|id" of each row */
	private List<String> results = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_type_picker_custom_activity);
		TextView tvBack = (TextView) findViewById(R.id.textview_back);
		((TextView) findViewById(R.id.textview_title)).setText("选择身份");
		tvBack.setOnClickListener(this);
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
				JSONObject obj = new JSONObject(ServerApi.getUserTypes());
				if ("1".equals(obj.optString("status"))) {
					final JSONArray array = obj.optJSONArray("user_type");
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
					AppHelper.showShortToast(UserTypePickerCustomActivity.this, toast);
				}
			});
		}
	}
}
