/*
 * Fills the shared list picker with good-at categories from the server, each row answering
 * "name|value". An optional "all" row can be added.
 */
package com.dream.xcyf.zhousan12345.wheel;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.GoodAt;

import java.util.List;

import org.json.JSONObject;

/**
 * Picks a good-at category from ServerApi.getGoodAtList, answered as
 * {"status":"1","good_at":[{"good_id":..,"name":..,"value":..}]}. A tap returns "name|value" under
 * INTENT_KEY_EXTRA; with INTENT_KEY_ADD_ALL true, "全部|0" is offered first.
 */
public class GoodAtPickerCustomActivity extends ListPickerActivity {
	public static final String INTENT_KEY_ADD_ALL = "add_all";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate has already created the adapter and started the load thread. The thread
		// hands its rows to the UI thread only after onCreate returns, so this row ends up first.
		if (getIntent().getBooleanExtra(INTENT_KEY_ADD_ALL, false)) {
			addRow("全部", "0");
		}
	}

	@Override
	protected String title() {
		return "选择类别";
	}

	@Override
	protected String fetch() throws Exception {
		return ServerApi.getGoodAtList("0");
	}

	@Override
	protected void onLoaded(JSONObject obj) {
		// optString gives "" when the key is missing. The loop's null check covers parseArray
		// returning nothing for that.
		List<GoodAt> list = JSON.parseArray(obj.optString("good_at"), GoodAt.class);
		for (int i = 0; list != null && i < list.size(); i++) {
			addRow(list.get(i).getName(), list.get(i).getValue());
		}
	}
}
