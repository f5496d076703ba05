package com.dream.xcyf.zhousan12345.wheel;

import com.dream.xcyf.zhousan12345.api.ServerApi;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks a middle school of the city given under INTENT_KEY_REGION_ID, from
 * ServerApi.getMiddleSchoolsByCity, answered as {"status":"1","middle_school":[{"id":..,"name":..}]}.
 * A tap returns "name|id" under UserTypePickerCustomActivity.INTENT_KEY_EXTRA, where its callers read it.
 */
public class SchoolPickerCustomActivity extends ListPickerActivity {
	public static final String INTENT_KEY_REGION_ID = "region_id";

	@Override
	protected String title() {
		return "选择学校";
	}

	@Override
	protected String fetch() throws Exception {
		return ServerApi.getMiddleSchoolsByCity(getIntent().getStringExtra(INTENT_KEY_REGION_ID));
	}

	@Override
	protected void onLoaded(JSONObject obj) {
		JSONArray array = obj.optJSONArray("middle_school");
		for (int i = 0; array != null && i < array.length(); i++) {
			addRow(array.optJSONObject(i).optString("name"), array.optJSONObject(i).optString("id"));
		}
	}
}
