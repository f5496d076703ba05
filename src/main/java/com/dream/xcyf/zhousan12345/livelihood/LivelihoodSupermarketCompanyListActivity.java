package com.dream.xcyf.zhousan12345.livelihood;

import com.dream.xcyf.zhousan12345.BaseActivity;

/**
 * The companies of one livelihood-supermarket category. Only the category codes here: the screen
 * itself comes with the company issue, which keeps these codes.
 */
public class LivelihoodSupermarketCompanyListActivity extends BaseActivity {

	/** The category codes, one per entry of R.array.livelihood_supermarket_type; "0" is all. */
	public static String[] typeValues = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
			"11", "12", "13", "14", "15", "16", "17", "18", "19", "20" };
}
