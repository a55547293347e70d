/*
 * Full-screen ad wall that lists AdwallLogic's ad items in batches and grants diamonds through
 * callbacks. initArgs reads the diamond count and item lists, LayoutView builds the first rows,
 * and initViews wires clicks and loads those rows' images. A pull to refresh posts a delayed
 * message to mHandler, which appends the next batch through addAdItems; each finished image in
 * that batch posts another message, and the count ends the refresh. A row click calls doFree,
 * AdwallLogic reports back through FreeResult, and a successful share or earn hides that row and
 * appends one more. Lifecycle events are passed on to AdwallLogic, and onDestroy reports code 2 to
 * the payment callback.
 */
package com.telrelix.PaymentSdkV2.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.adwall.AdResultCb;
import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.adwall.AdwallLogic;
import com.telrelix.PaymentSdkV2.common.Constant.ADIds;
import com.telrelix.PaymentSdkV2.common.Constant.AdActionType;
import com.telrelix.PaymentSdkV2.common.Constant.AdShowType;
import com.telrelix.PaymentSdkV2.util.ImageUtil;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.view.PullScrollView.OnRefreshListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 应用墙Activity
 * 
 */
public class AdWallActivity extends Activity implements OnClickListener, AdResultCb {

	private static final String TAG = AdWallActivity.class.getSimpleName();

	/**
	 * Screen size in pixels, passed to LayoutView to size each row.
	 */
	private int screenHeight;

	private int screenWidth;

	/** 第一次初始化加载的图片条数 */
	private static final int INIT_LOADING_ITEM_COUNT = 6;

	/** 最后一批需要加载的图片条数，已加载条数等于该值时执行加载完图片的刷新 */
	private int endLoadingItemCount = 0;

	/** 已加载图片条数 */
	private int currentLoadingItemCount = 0;

	/** 是否已经下载完所有数据 */
	private boolean loadingEndFlag = false;

	/** 准备开始拉取数据 ： 6 条为单位 */
	private static int READY_LOADING_ITEM_MSG = 7;

	/** 单项加载完成MSG，currentLoadingItemCount == INIT_LOADING_ITEM_COUNT 或者 currentLoadingItemCount == endLoadingItemCount 时执行加载完图片刷新界面。  */
	private static int LOADING_ITEM_OK_MSG = 8;

	/**
	 * Read once in initArgs; FreeResult shows fresh values from AdwallLogic instead of updating
	 * this field.
	 */
	private int diamondNum;

	/**
	 * Rows in mWallLayout are paired with entries here by position: child i shows itemList.get(i).
	 */
	private ArrayList<AdItem> itemList;
	
	private ArrayList<AdItem> nativeItemList;

	private TextView  mDiamondView;

	private ImageView mCloseView;

	private ImageView mAddView;

	private Button    mMoreButton;

	private PullScrollView  mScrollView;

	private LinearLayout mWallLayout;

	private ImageLoader mImageLoader;

	private DisplayImageOptions mDisplayImageOptions;

	/**
	 * The activity is passed to AdwallLogic as both context and AdResultCb, so its FreeResult
	 * receives the results of doFree.
	 */
	private void initArgs() {

		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		screenWidth  = this.getWindowManager().getDefaultDisplay().getWidth();

		diamondNum = AdwallLogic.getInstance(AdWallActivity.this, this).getDiamondNum(AdWallActivity.this);

		itemList   = AdwallLogic.getInstance(AdWallActivity.this, this).getAdItemList(AdWallActivity.this);
		
		nativeItemList = AdwallLogic.getInstance(AdWallActivity.this, this).getNativeAdItemList();

		for (AdItem adItem : itemList) {
			
			Log.d("test", "itemList size ; " + itemList.size() + "adItem : " +adItem.adId + " is Loading ok : " + adItem.isImageLoadingOk + " adItemUrl : " + adItem.bannerUrl);
		}
		
		for (AdItem adItem : nativeItemList) {
			Log.d("test", "nativeItemList aditem : " + adItem.toString());
		}

		mImageLoader = ImageLoader.getInstance();

		// The placeholder, empty and error drawables come from assets. RGB_565 uses 2 bytes per
		// pixel instead of the 4 that ARGB_8888 uses.
		mDisplayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(ImageUtil.getDrawableFromAssetsFile(this, "imgs/ui/ic_stub.png")) 
				.showImageForEmptyUri(ImageUtil.getDrawableFromAssetsFile(this, "imgs/ui/ic_empty.png")) 
				.showImageOnFail(ImageUtil.getDrawableFromAssetsFile(this, "imgs/ui/ic_error.png")) 
				.cacheInMemory(true) 
				.cacheOnDisk(true) 
				.considerExifParams(true) 
				.bitmapConfig(Bitmap.Config.RGB_565) 
				.build();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must come first, because the layout call below needs the lists and screen size.
		initArgs();

		// 初始化应用墙布局
		View view = LayoutView.getNewAdWallLayout(this, nativeItemList, itemList, INIT_LOADING_ITEM_COUNT, screenHeight, screenWidth);

		this.setContentView(view);

		// findViewById searches the content view, so this has to follow setContentView.
		findViews();

		initViews();
	}


	@Override
	protected void onStart() {
		AdwallLogic.getInstance(this, AdWallActivity.this).doStart();
		super.onStart();
	}


	@Override
	protected void onResume() {
		super.onResume();
		AdwallLogic.getInstance(this, AdWallActivity.this).doResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

		AdwallLogic.getInstance(this, AdWallActivity.this).doStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 2: 应用墙关闭
		PaymentCb cb = PaymentLogic.getPaymentCb();
		if(null != cb){
			// Reports the closed wall with parameter "0"; if no PaymentCb is registered, the
			// static unityCb is used instead.
			cb.PaymentResult(2, new String[]{"0"});
		}else{

			PaymentJoy.unityCb.PaymentResult(2,new String[]{"0"});
		}
	}

	/**
	 * 查找Views
	 */
	private void findViews() {

		// Plain integer ids; onClick matches 7 for this close view and 9 for the more button.
		mDiamondView      = findViewById(6);

		mCloseView        = findViewById(7);

		mAddView          = findViewById(8);

		mScrollView       = findViewById(0);

		mWallLayout       = findViewById(73);

	}

	private void initViews() {

		mDiamondView.setText(String.valueOf(diamondNum));

		mCloseView.setOnClickListener(this);

		mAddView.setOnClickListener(this);

		// 设置广告墙项单击事件
		int childCount = mWallLayout.getChildCount();


		// The last child gets no row listener; for example, 7 children wire rows 0 to 5.
		for (int i = 0; i < childCount -1; i++){

			View currentView = mWallLayout.getChildAt(i);
			final AdItem adItem =  itemList.get(i);


			currentView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// 启动免费流程
					AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).doFree(adItem, doSaveShareImage(adItem));

					// false records a click, and true records a show.
					doCountViews(adItem, false);
				}
			});
		}

		Log.e("test", "child count : " + mWallLayout.getChildCount());
		// 初始化第一次加载的条目 , 为其设置更新图片        
		updateAdItems();

		mScrollView.setOnRefreshListener(mOnRefreshListener);

	}

	/**
	 * 第一次打开应用墙的时候，设置展示条目
	 */
	private void updateAdItems() {

		// Fills at most INIT_LOADING_ITEM_COUNT rows; with 4 items, only rows 0 to 3 are filled.
		for (int i = 0; i < INIT_LOADING_ITEM_COUNT; i++){

			// 不能超过总数
			if (i < itemList.size()){

				View currentView = mWallLayout.getChildAt(i);

				AdItem adItem =  itemList.get(i);

				initLoadingUpdateImage(adItem, currentView);
			}
		}

	}

	/**
	 * A banner image view (id 80) takes precedence over an icon view (id 81). If the row has
	 * neither, imageView stays null and doLoadingUpdateImage does nothing.
	 */
	private void initLoadingUpdateImage(final AdItem adItem, final View currentView) {

		ImageView imageView = currentView.findViewById(80);
		String adItemUrl ="";

		if (imageView != null) {
			adItemUrl = adItem.bannerUrl;
		} else {
			imageView = currentView.findViewById(81);
			if (imageView != null) {
				adItemUrl = adItem.iconUrl;
			} else {
				Log.e(TAG, " no image view !!!!!");
			}
		}

		Log.e("test", " update url : " + adItemUrl);
		doLoadingUpdateImage(adItem, imageView, currentView, adItemUrl);

	}

	private void doLoadingUpdateImage( final AdItem adItem,final ImageView imageView, final View currentView, final String adItemUrl) {

		final ImageView typeView = currentView.findViewById(96);
		final TextView priceView = currentView.findViewById(97);
		if (adItemUrl != null && imageView != null) {

			// Items marked loaded earlier are filled at once from loadImageSync, and the return
			// skips the async load.
			if (adItem.isImageLoadingOk) {

				try{

					imageView.setImageBitmap(mImageLoader.loadImageSync(adItemUrl, mDisplayImageOptions));

				}catch(Exception e){
				}


				// The tag holds the ad id so that doHideView can find this row from the id
				// string passed to FreeResult.
				currentView.setTag(adItem.adId);

				updatePriceView(adItem.actionType, adItem.price, typeView, priceView);

				// 判断广告墙显示类型，如果是ICON类型则设置描述文本信息
				if (adItem.showType == AdShowType.AD_SHOW_TYPE_ICON) {
					TextView titleView = currentView.findViewById(112);
					TextView descView  = currentView.findViewById(113);

					titleView.setText(adItem.iconTitle);
					descView.setText(adItem.iconDesc);
				}

				doCountViews(adItem, true);
				return;
			}

			// Rows filled here never post LOADING_ITEM_OK, so mHandler's counter only tracks rows
			// added by addAdItems. A failed load leaves isImageLoadingOk false, so the next visit
			// tries again.
			try {
				mImageLoader.loadImage(adItemUrl, mDisplayImageOptions, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						Log.e("test", " doLoadingUpdateImage  started :  " + adItem.adId);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

						Log.e("test", " doLoadingUpdateImage  complete :  " + adItem.adId);

						adItem.isImageLoadingOk = true;

						try{
							imageView.setImageBitmap(mImageLoader.loadImageSync(adItemUrl, mDisplayImageOptions));

						}catch(Exception e){
						}

						currentView.setTag(adItem.adId);

						// 判断广告墙显示类型，如果是ICON类型则设置描述文本信息
						if (adItem.showType == AdShowType.AD_SHOW_TYPE_ICON) {
							TextView titleView = currentView.findViewById(112);
							TextView descView  = currentView.findViewById(113);

							titleView.setText(adItem.iconTitle);
							descView.setText(adItem.iconDesc);
						}

						updatePriceView(adItem.actionType, adItem.price, typeView, priceView);
						doCountViews(adItem, true);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The price text is always set. An action type outside the three known codes leaves the type
	 * icon unchanged.
	 */
	private void updatePriceView(int actionType, int price, ImageView typeView, TextView priceView) {


		if (priceView != null) {
			priceView.setText(String.valueOf(price));
		}
		
		if (typeView != null) {
			switch (actionType) {
			case AdActionType.AD_ACTION_TYPE_WATCH:{

				typeView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(this, "imgs/ui/adwall_action_watch_img.png"));
			}

			break;
			case AdActionType.AD_ACTION_TYPE_SHARE :{
				typeView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(this, "imgs/ui/adwall_action_share_img.png"));
			}

			break;
			case AdActionType.AD_ACTION_TYPE_EARN :{

				typeView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(this, "imgs/ui/adwall_action_earn_img.png"));
			}

			break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// finish() for the close view leads to onDestroy and its callback; the more button (id 9)
		// hands off to another ad wall.
		switch(v.getId()){

		case 7:{
			finish();
		}

		break;
		case 9:{

			// 跳转到其它广告墙
			AdwallLogic.getInstance(this, AdWallActivity.this).doOtherAdwall(this);
		}

		break;

		}
	}


	/** 加载数据完成，结束刷新 */
	protected void doRefreshLoadingImages() {

		Log.e("test", " mWallLayout child num : " + mWallLayout.getChildCount()); 

		mScrollView.onRefreshComplete();

	}

	/**
	 * Appends up to i rows after the last item row and stops at the end of itemList. Reaching the
	 * last item adds the more button, records the final batch size and turns off refresh, so no
	 * further pulls can start.
	 */
	private void addAdItems(int i) {

		int beginNum = mWallLayout.getChildCount() - 1;

		// Example: 10 items and 7 children gives beginNum 6, so a batch of 6 adds indices 6 to 9;
		// index 9 is last, so the more button is added and endLoadingItemCount becomes 10 - 6 =
		// 4.
		for(int beginI = beginNum; beginI<beginNum + i; beginI++ ){


			if(beginI< itemList.size()){
				// add children
				LayoutView.addChildLayout(this, mScrollView, null, itemList.get(beginI), screenHeight, screenWidth);

				// 添加到最后一项 ， 加载更多按钮
				if(beginI == itemList.size() -1 ){

					LayoutView.addMoreButton(this, mScrollView, screenHeight, screenWidth);

					// The button can only be found after addMoreButton has put it in the layout.
					mMoreButton = findViewById(9);
					mMoreButton.setOnClickListener(this);

					loadingEndFlag = true;
					endLoadingItemCount = itemList.size() - beginNum;

					mScrollView.setRefreshable(false);
				}

				View currentView = mWallLayout.getChildAt(beginI);
				final AdItem adItem =  itemList.get(beginI);

				currentView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).doFree(adItem, doSaveShareImage(adItem));

						doCountViews(adItem, false);
					}
				});

				// load images
				loadingDisplayImage(adItem, currentView);

			}
		}

	}

	/**
	 * displayImage binds the bitmap to imageView itself. The row stays hidden until its image
	 * arrives, and each final outcome (failed, complete or cancelled) posts exactly one
	 * LOADING_ITEM_OK, so every row counts toward its batch.
	 */
	private void loadingDisplayImage(final AdItem adItem,final View currentView) {
		ImageView imageView = currentView.findViewById(80);
		String url_current ="";

		if (imageView != null) {
			url_current = adItem.bannerUrl;
		} else {
			imageView = currentView.findViewById(81);
			if (imageView != null) {
				url_current = adItem.iconUrl;
			} else {
				Log.e(TAG, " no image view !!!!!");
			}
		}   

		Log.e("test", "  display url  :  " + url_current);

		if (url_current != null && imageView != null) {

			try{
				mImageLoader.displayImage(url_current, imageView, mDisplayImageOptions, new ImageLoadingListener(){

					@Override
					public void onLoadingStarted(String imageUri, View view) {

						Log.d("test", " adItem : " + adItem.adId + "   adLoading ok : " + adItem.isImageLoadingOk);
						// Hidden while loading, so a half-loaded row never shows.
						currentView.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						currentView.setVisibility(View.GONE);
						sendLoadingFinishMsg();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						Log.e("test", " adItem : " + adItem.adId + "   adLoading ok : " + adItem.isImageLoadingOk);

						adItem.isImageLoadingOk = true;
						sendLoadingFinishMsg();

						// 图片加载完成后才显示该条目
						currentView.setVisibility(View.VISIBLE);

						doCountViews(adItem, true);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						currentView.setVisibility(View.GONE);
						sendLoadingFinishMsg();
					}
				});
			}catch(Exception e){

			}
		}
	} 

	private void sendLoadingFinishMsg() {
		Message message = mHandler.obtainMessage(LOADING_ITEM_OK_MSG);
		mHandler.sendMessage(message);
	}

	/**
	 * Made with no Looper argument during activity construction, which runs on the main thread, so
	 * handleMessage and everything it calls run on the UI thread. For example, a batch of six ends
	 * the refresh at the sixth message. In the last batch, with endLoadingItemCount 4, the fourth
	 * message ends it, and the counter goes back to 0.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			if(msg.what == LOADING_ITEM_OK_MSG){

				currentLoadingItemCount++;

				Log.d("test", " handle msg : " + currentLoadingItemCount);

				if(currentLoadingItemCount == INIT_LOADING_ITEM_COUNT 
						|| ( loadingEndFlag && currentLoadingItemCount == endLoadingItemCount)){

					doRefreshLoadingImages();

					currentLoadingItemCount = 0;
				}

			}else if(msg.what == READY_LOADING_ITEM_MSG){

				addAdItems(INIT_LOADING_ITEM_COUNT);
			}

		};
	};

	private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			Message message = mHandler.obtainMessage(READY_LOADING_ITEM_MSG);
			// Waits 2000 ms before appending the next batch.
			mHandler.sendMessageDelayed(message, 2000);

		}

	};

	@Override
	public void FreeResult(final int resultCode, final ArrayList<String> cbParam) {

		this.runOnUiThread(new Runnable(){

			@Override
			public void run() {

				if(cbParam == null || cbParam.isEmpty()){

					return;
				} 

				String adId = cbParam.get(0);

				// resultCode: 3 成功, 0 失败, -1 无视频/取消
				if (adId.equals(String.valueOf(ADIds.TAP_JOY_AD_ID)) || adId.equals(String.valueOf(ADIds.CURRENT_GAME_SHARE)) ) {
					if (adId.equals(String.valueOf(ADIds.TAP_JOY_AD_ID))) {
						if (resultCode == 3) {

							mDiamondView.setText(String.valueOf(AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getDiamondNum(AdWallActivity.this)));

							Toast.makeText(AdWallActivity.this, "TapJoy Success！", Toast.LENGTH_LONG).show();
						}
					}
					return;
				}

				// Ids other than the two special ones are looked up to find which action branch
				// applies.
				AdItem adItem = AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getAdItem(adId);

				switch (adItem.actionType) {
				case AdActionType.AD_ACTION_TYPE_WATCH : {

					if (resultCode == 3) {
						Log.d(TAG, "TAPJOY doFree is success ");
						mDiamondView.setText(String.valueOf(AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getDiamondNum(AdWallActivity.this)));

						Toast.makeText(AdWallActivity.this, "播放成功！", Toast.LENGTH_LONG).show();

					} else if (resultCode == 0) {

						Log.d(TAG, "TAPJOY doFree  is failed ");
						Toast.makeText(AdWallActivity.this, "播放失败！", Toast.LENGTH_LONG).show();

					} else if(resultCode == -1) {
						Toast.makeText(AdWallActivity.this, "暂时没有视频！", Toast.LENGTH_LONG).show();
					}

					break;
				}

				case AdActionType.AD_ACTION_TYPE_SHARE : {

					if (resultCode == 3) {
						
						mDiamondView.setText(String.valueOf(AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getDiamondNum(AdWallActivity.this)));
						// Removes the shared item from view and appends one replacement row.
						doHideView(adId);
						Toast.makeText(AdWallActivity.this, "分享成功！", Toast.LENGTH_LONG).show();
					} else if (resultCode == 0) {

						Toast.makeText(AdWallActivity.this, "分享失败！", Toast.LENGTH_LONG).show();
						
					} else if(resultCode == -1) {
						Toast.makeText(AdWallActivity.this, "取消分享！", Toast.LENGTH_LONG).show();

					}

					break;
				}

				case AdActionType.AD_ACTION_TYPE_EARN : {
					if (resultCode == 3) {

						mDiamondView.setText(String.valueOf(AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getDiamondNum(AdWallActivity.this)));
						
						doHideView(adId);
						
						Toast.makeText(AdWallActivity.this, "下载成功！", Toast.LENGTH_LONG).show();
					}  

					break;
				}
				}
			}

		});

	}

	/**
	 * Finds the row whose tag equals adId (tags are set in doLoadingUpdateImage), hides only the
	 * first match, and calls addAdItems(1) so the list stays the same length.
	 */
	private void doHideView(final String adId) {

		int childCount = mWallLayout.getChildCount(); 
		for (int i=0; i< childCount; i++) {
			View view = mWallLayout.getChildAt(i);
			if (view != null) {
				if (adId.equals(view.getTag())) {
					view.setVisibility(View.GONE);
					// 再添加一条
					addAdItems(1);
					break;
				}
			}

		}

	}

	/**
	 * The counting key is the image URL with the absUrl prefix removed: absUrl "base/" and
	 * bannerUrl "base/a.png" give "a.png". The URL must be at least as long as absUrl.
	 */
	private void doCountViews(AdItem adItem, boolean isShow) {

		switch (adItem.showType) {
		case AdShowType.AD_SHOW_TYPE_BANNER:

			PreferenceUtil.getInstance(this).updateCountViews(adItem.bannerUrl.substring(adItem.absUrl.length()), isShow);
			break;
		case AdShowType.AD_SHOW_TYPE_ICON:

			PreferenceUtil.getInstance(this).updateCountViews(adItem.iconUrl.substring(adItem.absUrl.length()), isShow);
			break;
		}

	}

	/**
	 * Only share items load their image, synchronously on the caller's thread, and save it through
	 * ImageUtil.saveBitmapToSd. If the load throws, a null bitmap is passed. All other action
	 * types return "".
	 */
	private String doSaveShareImage(AdItem adItem) {

		String saveLocalUrl ="";
		// 分享
		if (adItem.actionType == AdActionType.AD_ACTION_TYPE_SHARE) 
		{

			String url ="" ;

			switch (adItem.showType) {
			case AdShowType.AD_SHOW_TYPE_BANNER:
				url = adItem.bannerUrl;
				break;
			case AdShowType.AD_SHOW_TYPE_ICON:
				url = adItem.iconUrl;
				break;
			}
			Bitmap bitmap = null;
			try{

				bitmap = mImageLoader.loadImageSync(url, mDisplayImageOptions);

			}catch(Exception e){

			}

			saveLocalUrl = ImageUtil.saveBitmapToSd(bitmap);
		}
		return saveLocalUrl;
	}
}
