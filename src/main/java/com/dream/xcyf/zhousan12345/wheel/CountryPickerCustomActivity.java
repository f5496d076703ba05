package com.dream.xcyf.zhousan12345.wheel;

import android.view.View;
import android.widget.AdapterView;

import com.dream.xcyf.zhousan12345.api.ServerApi;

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
public class CountryPickerCustomActivity extends ListPickerActivity {
	public static final String INTENT_KEY_IS_SHOW_AREA = "is_show_area";

	private List<JSONObject> regions = new ArrayList<>();
	/** the regions of the list shown */
	private List<JSONObject> shown = new ArrayList<>();
	private String[] names = {"", "", ""};
	private String[] ids = {"", "", ""};
	private int level = 0;

	@Override
	protected String title() {
		return "选择省市";
	}

	@Override
	protected String fetch() throws Exception {
		return ServerApi.getRegion("0");
	}

	@Override
	protected void onLoaded(JSONObject obj) {
		JSONArray array = obj.optJSONArray("region");
		for (int i = 0; array != null && i < array.length(); i++) {
			regions.add(array.optJSONObject(i));
		}
		showChildren("0");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject region = shown.get(position);
		names[level] = region.optString("name");
		ids[level] = region.optString("id");
		level++;
		if (level < (getIntent().getBooleanExtra(INTENT_KEY_IS_SHOW_AREA, false) ? 3 : 2)) {
			showChildren(ids[level - 1]);
			if (!shown.isEmpty()) {
				return;
			}
		}
		pick(names[0] + "|" + names[1] + "|" + names[2] + "|" + ids[0] + "|" + ids[1] + "|" + ids[2]);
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
}
