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
import com.dream.xcyf.zhousan12345.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Base of the list pickers: shows the choices' labels, by default loaded from the server on a
 * background thread; a tap returns the row's "label|value" under INTENT_KEY_EXTRA with RESULT_OK.
 */
public abstract class ListPickerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String INTENT_KEY_EXTRA = "extra";

	protected ArrayAdapter<String> adapter;
	/** "label|value" of each row */
	protected List<String> results = new ArrayList<>();

	/** The screen's title. */
	protected abstract String title();

	/** Asks the server for the choices; returns its JSON answer. */
	protected String fetch() throws Exception {
		throw new UnsupportedOperationException("no server list");
	}

	/** Adds the rows of a successful answer; runs on the UI thread. */
	protected void onLoaded(JSONObject obj) {
	}

	/** Fills the list: by default with fetch's answer, on a background thread. */
	protected void load() {
		new LoadThread().start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_picker_activity);
		findViewById(R.id.textview_back).setOnClickListener(this);
		((TextView) findViewById(R.id.textview_title)).setText(title());
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		load();
	}

	protected void addRow(String label, String value) {
		results.add(label + "|" + value);
		adapter.add(label);
	}

	protected void pick(String result) {
		Intent intent = new Intent();
		intent.putExtra(INTENT_KEY_EXTRA, result);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.textview_back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		pick(results.get(position));
	}

	private class LoadThread extends Thread {

		@Override
		public void run() {
			String message = getString(R.string.error_code_message_unknown);
			try {
				final JSONObject obj = new JSONObject(fetch());
				if ("1".equals(obj.optString("status"))) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onLoaded(obj);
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
					AppHelper.showShortToast(ListPickerActivity.this, toast);
				}
			});
		}
	}
}
