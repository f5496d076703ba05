package com.dream.xcyf.zhousan12345.wheel;

import com.dream.xcyf.zhousan12345.api.ServerApi;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks the user's identity from ServerApi.getUserTypes, answered as
 * {"status":"1","user_type":[{"id":..,"name":..}]}. A tap returns "name|id" under
 * INTENT_KEY_EXTRA, the key the country and school pickers answer under too.
 */
public class UserTypePickerCustomActivity extends ListPickerActivity {

	@Override
	protected String title() {
		return "选择身份";
	}

	@Override
	protected String fetch() throws Exception {
		return ServerApi.getUserTypes();
	}

	@Override
	protected void onLoaded(JSONObject obj) {
		JSONArray array = obj.optJSONArray("user_type");
		for (int i = 0; array != null && i < array.length(); i++) {
			addRow(array.optJSONObject(i).optString("name"), array.optJSONObject(i).optString("id"));
		}
	}
}
