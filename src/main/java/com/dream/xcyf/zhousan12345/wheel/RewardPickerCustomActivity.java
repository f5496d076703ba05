package com.dream.xcyf.zhousan12345.wheel;

/**
 * Picks the reward a question offers, in 上大学币, from a fixed list of amounts. A tap returns
 * "label|value" under INTENT_KEY_EXTRA.
 */
public class RewardPickerCustomActivity extends ListPickerActivity {

	private static final int[] AMOUNTS = {5, 10, 20, 50, 100};

	@Override
	protected String title() {
		return "选择悬赏";
	}

	@Override
	protected void load() {
		for (int amount : AMOUNTS) {
			addRow(amount + "上大学币", String.valueOf(amount));
		}
	}
}
