package com.dream.xcyf.zhousan12345.wheel;

import android.os.Bundle;

import com.dream.xcyf.zhousan12345.api.ServerApi;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks the consultant type to search for from ServerApi.getConsultTypes, answered as
 * {"status":"1","consult_type":[{"id":..,"name":..}]}. A tap returns "name|id" under
 * GoodAtPickerCustomActivity.INTENT_KEY_EXTRA, where its caller reads it; with
 * GoodAtPickerCustomActivity.INTENT_KEY_ADD_ALL true, "全部|0" is offered first.
 */
public class ConsultTypePickerCustomActivity extends ListPickerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra(GoodAtPickerCustomActivity.INTENT_KEY_ADD_ALL, false)) {
			addRow("全部", "0");
		}
	}

	@Override
	protected String title() {
		return "选择咨询类型";
	}

	@Override
	protected String fetch() throws Exception {
		return ServerApi.getConsultTypes("0");
	}

	@Override
	protected void onLoaded(JSONObject obj) {
		JSONArray array = obj.optJSONArray("consult_type");
		for (int i = 0; array != null && i < array.length(); i++) {
			addRow(array.optJSONObject(i).optString("name"), array.optJSONObject(i).optString("id"));
		}
	}
}
