/*
 * Compile-time constants for the payment SDK, grouped in nested classes by topic: config and image
 * file names, preference key strings, and small integer codes. The nested classes hold only static
 * final values, so callers read them directly, such as Constant.AdShowType.AD_SHOW_TYPE_BANNER,
 * and never need an instance. AdWallActivity switches on the AdShowType and AdActionType codes and
 * compares the ADIds values in their string form.
 */
package com.telrelix.PaymentSdkV2.common;

public class Constant {

	/** 是否开启测试模式  */
	public static final boolean isDebug = false;
	
	/** joy_line.chg 配置文件 */
	public static final String PAYMENT_CFG_FILE = "joy_line.chg";
	
	/** adwall_json.chg 配置文件  */
	public static final String HTTP_TEST_FILE   = "adwall_json.chg";
	
	/** adwall_native.chg 配置文件 */
	public static final String AD_WALL_NATIVE_CFG_FILE = "adwall_native.chg";
	
	public static final int LOADING_TIME_OUT_DAYS = 3;
	
	/** 分享出去的图片名称*/
	public static final String SAVE_SHARE_IMAGE_NAME = "share_game.png";
	
	public static final String AD_CFG_PROPERTIES = "ad.properties";
	
	/** 金币显示标签类 */
	public class DiamondCfg {

		public static final String CURRENT_DIAMOND_NUM = "(CD)";
		public static final String PRICE_DIAMOND_NUM   = "(PD)";
	}
	
	/** 支付类型 */
	public class PaymentType {

		/** 免费 */
		public static final int FREE_PAYMENT = 0;
		
		/** 计费 */
		public static final int Check_OUT_PAYMENT = 1;
	}
	
	/** 免费获取类型 */
	public class FreeType {	
		
		/** 去应用墙 */
		public static final int TO_TELRELIX_ADWALL = 1;
		
		/** 去TapJoy */
		public static final int TO_TAPJOY_ADWALL  = 2;
		
		/** 去视频广告 */
		public static final int TO_VIDEO_AD       = 3;
	}
	
	public class LineType {
		
		/** 对话框提示后，去应用墙*/
		public static final int LINE_TO_DIALOG_TO_ADWALL = 1;
		
		/** 去应用墙 */
		public static final int LINE_TO_ADWALL = 2;
		
		/** 去视频广告 */
		public static final int LINE_TO_VIDEO_AD = 3;
	}
	
	/** AD id */
	public class ADIds {
		
		/**
		 * FreeResult compares the decimal string of this id, "-111", with the first callback
		 * parameter before any AdItem lookup; among the special ids, only this one refreshes the
		 * diamond count.
		 */
		public static final int TAP_JOY_AD_ID = -111; 
		
		/**
		 * A callback whose id is "-110" makes FreeResult return without changing anything.
		 */
		public static final int CURRENT_GAME_SHARE = -110;
	}
	
	/** 广告墙显示类型  */
	public class AdShowType {
		
		/**
		 * The show type chooses the image: banner rows use bannerUrl, and icon rows use iconUrl
		 * and also fill in a title and a description.
		 */
		public static final int AD_SHOW_TYPE_BANNER = 1;
		
		public static final int AD_SHOW_TYPE_ICON   = 2;
	}
	
	/**广告墙操作类型 */
	public class AdActionType {
		
		/**
		 * The action type chooses a row's type icon and its FreeResult branch; only share (2)
		 * saves a local copy of the image before doFree runs.
		 */
		public static final int AD_ACTION_TYPE_WATCH = 1;
		
		public static final int AD_ACTION_TYPE_SHARE = 2;
		
		public static final int AD_ACTION_TYPE_EARN  = 3;
	}
	
	public class PrefKey {
		
		public static final String PREF_KEY_OF_DIAMOND_NUM = "pref_key_of_dimaond_num";
		
		public static final String PREF_KEY_OF_VIDEO_TYPE = "pref_key_of_video_type";
		
		public static final String PREF_KEY_LOADING_AD_IDS = "pref_key_loading_ad_ids";
		
		public static final String PREF_KEY_LOADING_AD_PACKAGES = "pref_key_loading_ad_packages";
		
		public static final String PREF_KEY_LOADING_AD_TIMES = "pref_key_loading_ad_times";

		public static final String PREF_KEY_DOWNLOAD_AD_IDS = "pref_key_download_ad_ids";
		
		public static final String PREF_KEY_SHARE_AD_IDS = "pref_key_share_ad_ids";
		
		public static final String PREF_KEY_VIEW_COUNT = "pref_key_view_count";
		
		public static final String PREF_KEY_VIEW_CLICK_PRE = "CLICK";
		
		public static final String PREF_KEY_VIEW_SHOW_PRE = "SHOW";
		
		public static final String PREF_KEY_OF_DIAMOND_ADD = "pref_key_of_diamond_add";
		
		public static final String PREF_KEY_OF_DIAMOND_DECREASE = "pref_key_of_diamond_decrease";
		
	}
	
}
