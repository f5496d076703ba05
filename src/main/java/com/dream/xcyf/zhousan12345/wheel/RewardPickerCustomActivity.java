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

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the reward a question offers, in 上大学币, from a fixed list of amounts. A tap returns
 * "label|value" under INTENT_KEY_EXTRA.
 */
public class RewardPickerCustomActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String INTENT_KEY_EXTRA = "extra";

	private static final int[] AMOUNTS = {5, 10, 20, 50, 100};

	/** "label|value" of each row */
	private List<String> results = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_picker_custom_activity);
		((TextView) findViewById(R.id.textview_title)).setText("选择悬赏");
		findViewById(R.id.textview_back).setOnClickListener(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		for (int amount : AMOUNTS) {
			String label = amount + "上大学币";
			adapter.add(label);
			results.add(label + "|" + amount);
		}
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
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
}
