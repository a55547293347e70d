/*
 * Parses an ad wall JSON config into AdItem objects, one per entry of the items array, kept in
 * array order. The constructor reads absUrl once and hands it to each AdItem, which puts it in
 * front of the banner and icon paths. A missing required key anywhere makes the constructor throw
 * JSONException, so one bad item means no list is returned at all.
 */
package com.telrelix.PaymentSdkV2.adwall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 应用墙配置：{"absUrl": 图片地址前缀, "items": [广告项]}，广告项的图片地址相对于 absUrl
 */
public class AdwallCfgData {

	public ArrayList<AdItem> adItemList = new ArrayList<AdItem>();

	public AdwallCfgData(String json) throws JSONException {

		JSONObject root = new JSONObject(json);
		String absUrl = root.getString("absUrl");
		JSONArray items = root.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			adItemList.add(new AdItem(absUrl, items.getJSONObject(i)));
		}
	}

	/** 广告项 */
	public static class AdItem {

		public String adId;

		/** Constant.AdShowType */
		public int showType;

		/** Constant.AdActionType */
		public int actionType;

		/** 完成后获得的钻石数 */
		public int price;

		public String absUrl;

		public String bannerUrl;

		public String iconUrl;

		public String iconTitle;

		/** 图标描述，也是分享出去的文字 */
		public String iconDesc;

		/** 下载类广告的应用包名 */
		public String packageName;

		/** 下载类广告的下载地址 */
		public String downloadUrl;

		/** 图片是否已经加载过 */
		public boolean isImageLoadingOk = false;

		/**
		 * adId, showType, actionType and price are required, and get* throws without them; the
		 * rest use optString, so a missing key becomes "", and a missing bannerUrl leaves
		 * bannerUrl equal to absUrl alone.
		 */
		AdItem(String absUrl, JSONObject item) throws JSONException {

			this.absUrl = absUrl;
			adId        = item.getString("adId");
			showType    = item.getInt("showType");
			actionType  = item.getInt("actionType");
			price       = item.getInt("price");
			bannerUrl   = absUrl + item.optString("bannerUrl");
			iconUrl     = absUrl + item.optString("iconUrl");
			iconTitle   = item.optString("iconTitle");
			iconDesc    = item.optString("iconDesc");
			packageName = item.optString("packageName");
			downloadUrl = item.optString("downloadUrl");
		}
	}
}
