/*
 * Runs the free-diamond flow of the ad wall: it loads ad configs from assets, hides ads already
 * rewarded, starts a watch, share or install action for a tapped ad, and grants diamonds once that
 * action is confirmed. Diamonds and the share, download and pending-install id lists live in
 * SharedPreferences through PreferenceUtil, so they outlive the singleton. Video results arrive
 * through TapJoy listeners, while share and install rewards are settled later in doResume or
 * doStart, after the player returns to the app. Every outcome reaches the current AdResultCb as a
 * result code with the ad id as its only parameter.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.util.Log;

import com.tapjoy.TapJoy;
import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.common.Constant.ADIds;
import com.telrelix.PaymentSdkV2.common.Constant.AdActionType;
import com.telrelix.PaymentSdkV2.common.Constant.PrefKey;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/**
 * 应用墙逻辑：配置、钻石数、免费获取流程
 */
public class AdwallLogic {

	private static final String TAG = AdwallLogic.class.getSimpleName();

	private static AdwallLogic instance;

	private Context mContext;

	private AdResultCb mAdResultCb;

	/**
	 * Cached wall ads, loaded lazily by getAdItemList; it stays null until then, which getAdItem
	 * checks before searching it.
	 */
	private ArrayList<AdItem> mAdItemList;

	/**
	 * Native ads, loaded on the first getNativeAdItemList call through mContext, so getInstance
	 * must have run first.
	 */
	private ArrayList<AdItem> mNativeAdItemList;

	/** 正在分享的广告，玩家回来时（doResume）发放奖励 */
	private AdItem mSharingItem;

	private AdwallLogic(Context context) {

		// 图片加载器只初始化一次
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/** 最近一次传入的 context 和回调生效 */
	public static synchronized AdwallLogic getInstance(Context context, AdResultCb adResultCb) {

		// The instance is created once per process, but its context and callback are replaced on
		// every call, so the latest caller receives all later results, including deferred share
		// and install rewards.
		if (instance == null) {
			instance = new AdwallLogic(context);
		}
		instance.mContext = context;
		instance.mAdResultCb = adResultCb;
		return instance;
	}

	/**
	 * Stored diamond total; it is 0 when never written, because getInt defaults to 0.
	 */
	public int getDiamondNum(Context context) {
		return PreferenceUtil.getInstance(context).getInt(PrefKey.PREF_KEY_OF_DIAMOND_NUM);
	}

	/** 应用墙广告列表，已分享或已下载的广告不再出现 */
	public ArrayList<AdItem> getAdItemList(Context context) {

		// Loaded once; later calls reuse the cached list and never read the asset file again.
		if (mAdItemList == null) {
			mAdItemList = loadAdItems(context, Constant.HTTP_TEST_FILE);
		}
		PreferenceUtil pref = PreferenceUtil.getInstance(context);
		// getList returns a fresh list, so merging the download ids into it leaves the stored
		// share ids unchanged.
		ArrayList<String> doneIds = pref.getList(PrefKey.PREF_KEY_SHARE_AD_IDS);
		doneIds.addAll(pref.getList(PrefKey.PREF_KEY_DOWNLOAD_AD_IDS));

		// The filter copies into a new list on each call, which keeps the cache complete, so
		// getAdItem can still find ads that are already rewarded.
		ArrayList<AdItem> adItemList = new ArrayList<AdItem>();
		for (AdItem adItem : mAdItemList) {
			if (!doneIds.contains(adItem.adId)) {
				adItemList.add(adItem);
			}
		}
		return adItemList;
	}

	public ArrayList<AdItem> getNativeAdItemList() {

		if (mNativeAdItemList == null) {
			mNativeAdItemList = loadAdItems(mContext, Constant.AD_WALL_NATIVE_CFG_FILE);
		}
		return mNativeAdItemList;
	}

	public AdItem getAdItem(String adId) {

		// Copies the native list so addAll does not grow the cached one; wall ads are searched
		// only once getAdItemList has loaded them. The first match wins, with native ads checked
		// before wall ads.
		ArrayList<AdItem> allItems = new ArrayList<AdItem>(getNativeAdItemList());
		if (mAdItemList != null) {
			allItems.addAll(mAdItemList);
		}
		for (AdItem adItem : allItems) {
			if (adItem.adId.equals(adId)) {
				return adItem;
			}
		}
		return null;
	}

	/** 免费获取：看视频、分享或下载，imagePath 是分享图片的路径 */
	public void doFree(final AdItem adItem, String imagePath) {

		// An actionType that matches no case does nothing, and no result is sent.
		switch (adItem.actionType) {
		case AdActionType.AD_ACTION_TYPE_WATCH:

			TapJoy.playVideo(new TapJoy.VideoListener() {

				@Override
				public void onVideoComplete() {
					// Diamonds are stored before sendResult, so a callback that reads
					// getDiamondNum sees the new total.
					addDiamonds(adItem.price);
					sendResult(3, adItem.adId);
				}

				@Override
				public void onVideoFailed() {
					sendResult(0, adItem.adId);
				}

				@Override
				public void onNoVideo() {
					sendResult(-1, adItem.adId);
				}
			});
			break;

		case AdActionType.AD_ACTION_TYPE_SHARE:

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, adItem.iconDesc);
			// The intent is text only by default; a non-empty imagePath switches the type to
			// image/png and attaches that file.
			if (imagePath != null && !imagePath.isEmpty()) {
				shareIntent.setType("image/png");
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
			}
			// If no activity can handle the intent, code 0 is sent at once and no pending share is
			// remembered.
			if (mContext.getPackageManager().queryIntentActivities(shareIntent, 0).isEmpty()) {
				sendResult(0, adItem.adId);
				break;
			}
			// The reward is deferred: the item is paid on the next doResume when the player comes
			// back, whatever the share target did.
			mSharingItem = adItem;
			mContext.startActivity(Intent.createChooser(shareIntent, adItem.iconTitle));
			break;

		case AdActionType.AD_ACTION_TYPE_EARN:

			PreferenceUtil pref = PreferenceUtil.getInstance(mContext);
			ArrayList<String> loadingIds = pref.getList(PrefKey.PREF_KEY_LOADING_AD_IDS);
			// An ad that is already pending keeps its first start time, so tapping it again does
			// not extend its time-out.
			if (!loadingIds.contains(adItem.adId)) {
				ArrayList<String> packages = pref.getList(PrefKey.PREF_KEY_LOADING_AD_PACKAGES);
				ArrayList<String> times = pref.getList(PrefKey.PREF_KEY_LOADING_AD_TIMES);
				// The three lists are parallel: index i of each describes the same pending ad, and
				// checkLoadingAds relies on that alignment.
				loadingIds.add(adItem.adId);
				packages.add(adItem.packageName);
				times.add(String.valueOf(System.currentTimeMillis()));
				saveLoadingAds(pref, loadingIds, packages, times);
			}
			// The download page opens even when the ad was already pending.
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adItem.downloadUrl)));
			break;
		}
	}

	/** 去 TapJoy 应用墙 */
	public void doOtherAdwall(Activity activity) {
		TapJoy.showOfferWall(activity);
	}

	/**
	 * Pending installs are also checked here, so an app installed while the wall was closed is
	 * paid when the wall next starts.
	 */
	public void doStart() {
		TapJoy.startSession();
		checkLoadingAds();
	}

	public void doResume() {

		if (mSharingItem != null) {
			AdItem adItem = mSharingItem;
			// The pending share is cleared before paying, so a second resume cannot pay it twice;
			// storing the id makes getAdItemList hide the ad from then on.
			mSharingItem = null;
			PreferenceUtil pref = PreferenceUtil.getInstance(mContext);
			ArrayList<String> shareIds = pref.getList(PrefKey.PREF_KEY_SHARE_AD_IDS);
			shareIds.add(adItem.adId);
			pref.putList(PrefKey.PREF_KEY_SHARE_AD_IDS, shareIds);
			addDiamonds(adItem.price);
			sendResult(3, adItem.adId);
		}

		checkLoadingAds();

		// 收取 TapJoy 应用墙中获得的积分
		int points = TapJoy.getEarnedPoints();
		// All earned points are spent and turned into diamonds one to one, so 25 points add 25
		// diamonds; the result carries TAP_JOY_AD_ID as its ad id.
		if (points > 0) {
			TapJoy.spendPoints(points);
			addDiamonds(points);
			sendResult(3, String.valueOf(ADIds.TAP_JOY_AD_ID));
		}
	}

	public void doStop() {
		TapJoy.endSession();
	}

	/** 下载中的广告：超时的丢弃，已安装的发放奖励并记为已下载 */
	private void checkLoadingAds() {

		PreferenceUtil pref = PreferenceUtil.getInstance(mContext);
		ArrayList<String> loadingIds = pref.getList(PrefKey.PREF_KEY_LOADING_AD_IDS);
		ArrayList<String> packages = pref.getList(PrefKey.PREF_KEY_LOADING_AD_PACKAGES);
		ArrayList<String> times = pref.getList(PrefKey.PREF_KEY_LOADING_AD_TIMES);
		ArrayList<String> installedIds = new ArrayList<String>();
		int loadingCount = loadingIds.size();
		long timeOut = TimeUnit.DAYS.toMillis(Constant.LOADING_TIME_OUT_DAYS);

		// Walks backwards, so removing index i leaves the lower indices that are still to be
		// visited unchanged. An entry older than LOADING_TIME_OUT_DAYS is dropped unpaid even if
		// its app is installed; a newer entry whose app is installed is dropped and paid; a newer
		// entry whose app is not installed stays.
		for (int i = loadingIds.size() - 1; i >= 0; i--) {

			// The three stored lists must stay the same length, and a malformed time string makes
			// Long.parseLong throw.
			boolean isTimeOut = System.currentTimeMillis() - Long.parseLong(times.get(i)) > timeOut;
			if (!isTimeOut && !isInstalled(packages.get(i))) {
				continue;
			}
			if (!isTimeOut) {
				installedIds.add(loadingIds.get(i));
			}
			loadingIds.remove(i);
			packages.remove(i);
			times.remove(i);
		}
		// If nothing was removed there is nothing to save or pay, so preferences are left
		// untouched.
		if (loadingIds.size() == loadingCount) {
			return;
		}
		// The lists are stored before paying, so the next check and getAdItemList already treat
		// these ads as done.
		saveLoadingAds(pref, loadingIds, packages, times);
		ArrayList<String> downloadIds = pref.getList(PrefKey.PREF_KEY_DOWNLOAD_AD_IDS);
		downloadIds.addAll(installedIds);
		pref.putList(PrefKey.PREF_KEY_DOWNLOAD_AD_IDS, downloadIds);

		for (String adId : installedIds) {
			// The price comes through getAdItem, which searches native ads, and wall ads only if
			// they are already loaded.
			addDiamonds(getAdItem(adId).price);
			sendResult(3, adId);
		}
	}

	private void saveLoadingAds(PreferenceUtil pref, ArrayList<String> loadingIds, ArrayList<String> packages, ArrayList<String> times) {
		pref.putList(PrefKey.PREF_KEY_LOADING_AD_IDS, loadingIds);
		pref.putList(PrefKey.PREF_KEY_LOADING_AD_PACKAGES, packages);
		pref.putList(PrefKey.PREF_KEY_LOADING_AD_TIMES, times);
	}

	private boolean isInstalled(String packageName) {

		try {
			mContext.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	private void addDiamonds(int num) {
		PreferenceUtil pref = PreferenceUtil.getInstance(mContext);
		// Adds to the stored total; with 20 stored and num 50, the total becomes 70.
		pref.putInt(PrefKey.PREF_KEY_OF_DIAMOND_NUM, getDiamondNum(mContext) + num);
	}

	private void sendResult(int resultCode, String adId) {
		ArrayList<String> cbParam = new ArrayList<String>();
		cbParam.add(adId);
		mAdResultCb.FreeResult(resultCode, cbParam);
	}

	/** 读取 assets 中的配置文件，读取失败返回空列表 */
	private static ArrayList<AdItem> loadAdItems(Context context, String fileName) {

		// Scanner with the \A delimiter returns the whole stream as one token; an empty file makes
		// next() throw, and the catch turns that into an empty list, as it does for a missing file
		// or bad JSON.
		try (InputStream in = context.getAssets().open(fileName)) {
			return new AdwallCfgData(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).adItemList;
		} catch (Exception e) {
			Log.e(TAG, "read " + fileName + " failed : " + e);
			return new ArrayList<AdItem>();
		}
	}
}
