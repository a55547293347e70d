/*
 * Wraps one private SharedPreferences file with int accessors and comma-joined list accessors;
 * every write uses commit, so it is stored before the call returns. getInstance builds a new
 * wrapper on each call, but all wrappers use the same file, so a value written through one is seen
 * through any other.
 */
package com.telrelix.PaymentSdkV2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telrelix.PaymentSdkV2.common.Constant.PrefKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地存储：钻石数、广告展示/点击次数、各广告 id 列表
 */
public class PreferenceUtil {

	private static final String PREF_NAME = "payment_sdk_v2";

	/** 列表值以逗号分隔保存 */
	private static final String LIST_SEPARATOR = ",";

	private SharedPreferences mPreferences;

	private PreferenceUtil(Context context) {
		mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static PreferenceUtil getInstance(Context context) {
		return new PreferenceUtil(context);
	}

	/** 展示或点击次数加一 */
	public void updateCountViews(String key, boolean isShow) {

		// For example, key "banner_101.png" with isShow true increments the counter stored under
		// PREF_KEY_VIEW_SHOW_PRE + "banner_101.png".
		String countKey = (isShow ? PrefKey.PREF_KEY_VIEW_SHOW_PRE : PrefKey.PREF_KEY_VIEW_CLICK_PRE) + key;
		putInt(countKey, getInt(countKey) + 1);
	}

	public int getInt(String key) {
		return mPreferences.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	public ArrayList<String> getList(String key) {

		String value = mPreferences.getString(key, "");
		// An empty or missing value gives an empty list rather than one "" item, and the -1 limit
		// keeps trailing empty items; stored items must not contain commas, since on read they
		// would split into separate items.
		return value.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(value.split(LIST_SEPARATOR, -1)));
	}

	public void putList(String key, List<String> values) {
		mPreferences.edit().putString(key, TextUtils.join(LIST_SEPARATOR, values)).commit();
	}
}
