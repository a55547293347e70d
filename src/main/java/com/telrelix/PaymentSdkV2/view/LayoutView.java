/*
 * Builds the whole ad wall view tree in code: a header with close, diamond count and add views,
 * then a PullScrollView holding the native ad rows followed by the wall section. Views get fixed
 * numeric ids and rows carry their ad id as tag, which is how callers and tests find them later;
 * addChildLayout and addMoreButton look up the wall section by its id inside the scroll view.
 * Sizes are taken from the screen height and width passed in, and text sizes are set in raw
 * pixels.
 */
package com.telrelix.PaymentSdkV2.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.adwall.AdResultCb;
import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.adwall.AdwallLogic;
import com.telrelix.PaymentSdkV2.common.Constant.AdShowType;
import com.telrelix.PaymentSdkV2.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 用代码生成应用墙布局；AdWallActivity 按这里设置的 id 查找各个 View
 */
public class LayoutView {

	/** 应用墙列表，最后一项是底部提示（或更多按钮），不是广告项 */
	private static final int WALL_LAYOUT_ID = 73;

	/** 操作类型图，下标是 Constant.AdActionType */
	private static final String[] ACTION_IMAGES = {null, "imgs/ui/adwall_action_watch_img.png",
			"imgs/ui/adwall_action_share_img.png", "imgs/ui/adwall_action_earn_img.png"};

	/** 应用墙：顶部（关闭、钻石数、添加），下面是可上拉的列表：原生广告在上，应用墙在下 */
	public static View getNewAdWallLayout(final Activity activity, ArrayList<AdItem> nativeItemList, ArrayList<AdItem> itemList,
			int initCount, int screenHeight, int screenWidth) {

		// The header is a tenth of the screen, so a 1920 px screen gives 192 px square close and
		// add icons and 96 px diamond text.
		int headerHeight = screenHeight / 10;
		LinearLayout rootLayout = newLinearLayout(activity, LinearLayout.VERTICAL, Color.rgb(230, 230, 230));

		LinearLayout headerLayout = newLinearLayout(activity, LinearLayout.HORIZONTAL, Color.rgb(40, 40, 70));
		// Id 7 is the close button and id 8 the add button; id 6 below shows the diamond count.
		headerLayout.addView(newImageView(activity, 7, "imgs/ui/adwall_close_img.png"), new LinearLayout.LayoutParams(headerHeight, headerHeight));
		TextView diamondView = newTextView(activity, 6, headerHeight / 2, Color.WHITE);
		diamondView.setGravity(Gravity.CENTER);
		diamondView.setCompoundDrawablesWithIntrinsicBounds(ImageUtil.getDrawableFromAssetsFile(activity, "imgs/ui/adwall_diamond_img.png"), null, null, null);
		// Zero width with weight 1 lets the diamond text fill all the space between the two square
		// icons.
		headerLayout.addView(diamondView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		headerLayout.addView(newImageView(activity, 8, "imgs/ui/adwall_add_img.png"), new LinearLayout.LayoutParams(headerHeight, headerHeight));
		rootLayout.addView(headerLayout);

		PullScrollView scrollView = new PullScrollView(activity);
		// Id 0 lets the scroll view be found again with findViewById.
		scrollView.setId(0);
		LinearLayout contentLayout = newLinearLayout(activity, LinearLayout.VERTICAL, Color.TRANSPARENT);

		for (final AdItem adItem : nativeItemList) {

			LinearLayout row = newRow(activity, adItem, screenHeight, screenWidth);
			boolean isBanner = adItem.showType == AdShowType.AD_SHOW_TYPE_BANNER;
			// Native rows load their image here; newRow itself sets no image, so rows added
			// through addChildLayout need their caller to load one.
			ImageLoader.getInstance().displayImage(isBanner ? adItem.bannerUrl : adItem.iconUrl, (ImageView) row.findViewById(isBanner ? 80 : 81));
			row.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The activity must implement AdResultCb or this cast throws on click; native
					// ads pass an empty image path, so a native share ad shares text only.
					AdwallLogic.getInstance(activity, (AdResultCb) activity).doFree(adItem, "");
				}
			});
			contentLayout.addView(row);
		}

		LinearLayout wallLayout = newLinearLayout(activity, LinearLayout.VERTICAL, Color.TRANSPARENT);
		wallLayout.setId(WALL_LAYOUT_ID);
		// The footer is added first and rows are then inserted before it, so it always stays last.
		TextView footerView = newTextView(activity, View.NO_ID, headerHeight / 3, Color.GRAY);
		footerView.setGravity(Gravity.CENTER);
		footerView.setText("上拉加载更多");
		wallLayout.addView(footerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		// Only the first initCount ads are added, or fewer if the list is shorter; later ones
		// arrive through addChildLayout.
		for (int i = 0; i < initCount && i < itemList.size(); i++) {
			addChildLayout(activity, scrollView, wallLayout, itemList.get(i), screenHeight, screenWidth);
		}
		contentLayout.addView(wallLayout);

		scrollView.addView(contentLayout);
		rootLayout.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		return rootLayout;
	}

	/** 在应用墙最后一项之前添加一条广告；wallLayout 为 null 时在 scrollView 中查找 */
	public static void addChildLayout(Activity activity, PullScrollView scrollView, LinearLayout wallLayout, AdItem adItem,
			int screenHeight, int screenWidth) {

		if (wallLayout == null) {
			wallLayout = scrollView.findViewById(WALL_LAYOUT_ID);
		}
		// Index childCount - 1 inserts just above the last child, which keeps the footer or the
		// more button at the bottom.
		wallLayout.addView(newRow(activity, adItem, screenHeight, screenWidth), wallLayout.getChildCount() - 1);
	}

	/** 更多按钮代替底部提示，成为应用墙的最后一项 */
	public static void addMoreButton(Activity activity, PullScrollView scrollView, int screenHeight, int screenWidth) {

		LinearLayout wallLayout = scrollView.findViewById(WALL_LAYOUT_ID);
		Button moreButton = new Button(activity);
		moreButton.setId(9);
		moreButton.setText("更多免费钻石");
		// Removes whatever child is last, normally the footer.
		wallLayout.removeViewAt(wallLayout.getChildCount() - 1);
		// The button is as wide as the screen and a tenth of its height, the same height as the
		// header.
		wallLayout.addView(moreButton, new LinearLayout.LayoutParams(screenWidth, screenHeight / 10));
	}

	/**
	 * 广告项：横幅（图片 80）或图标（图片 81、标题 112、描述 113），以及操作类型图 96 和价格 97；
	 * tag 是广告 id，图片由调用者加载
	 */
	private static LinearLayout newRow(Activity activity, AdItem adItem, int screenHeight, int screenWidth) {

		// A row is a seventh of the screen: 1400 px gives 200 px rows, a 200 px square icon, 50 px
		// title text and 33 px description text.
		int rowHeight = screenHeight / 7;
		LinearLayout row = newLinearLayout(activity, LinearLayout.HORIZONTAL, Color.WHITE);
		row.setTag(adItem.adId);
		if (adItem.showType == AdShowType.AD_SHOW_TYPE_BANNER) {
			row.addView(newImageView(activity, 80, null), new LinearLayout.LayoutParams(0, rowHeight, 1));
		} else {
			row.addView(newImageView(activity, 81, null), new LinearLayout.LayoutParams(rowHeight, rowHeight));
			LinearLayout textLayout = newLinearLayout(activity, LinearLayout.VERTICAL, Color.TRANSPARENT);
			TextView titleView = newTextView(activity, 112, rowHeight / 4, Color.BLACK);
			titleView.setText(adItem.iconTitle);
			textLayout.addView(titleView);
			TextView descView = newTextView(activity, 113, rowHeight / 6, Color.DKGRAY);
			descView.setText(adItem.iconDesc);
			textLayout.addView(descView);
			row.addView(textLayout, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Only actionType 1 to 3 index ACTION_IMAGES; 0, negative and larger values get an empty
		// action image instead of an out-of-range index.
		boolean isKnownAction = adItem.actionType > 0 && adItem.actionType < ACTION_IMAGES.length;
		row.addView(newImageView(activity, 96, isKnownAction ? ACTION_IMAGES[adItem.actionType] : null),
				new LinearLayout.LayoutParams(rowHeight / 2, rowHeight / 2));
		TextView priceView = newTextView(activity, 97, rowHeight / 4, Color.rgb(200, 100, 0));
		priceView.setGravity(Gravity.CENTER);
		priceView.setText(String.valueOf(adItem.price));
		// The price column is a sixth of the screen wide, for example 180 px on a 1080 px screen.
		row.addView(priceView, new LinearLayout.LayoutParams(screenWidth / 6, LayoutParams.WRAP_CONTENT));

		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The 2 px gap lets the grey root background show between the white rows.
		rowParams.bottomMargin = 2;
		row.setLayoutParams(rowParams);
		return row;
	}

	private static LinearLayout newLinearLayout(Activity activity, int orientation, int color) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(orientation);
		// Centres children vertically, so views of different heights in one row line up.
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundColor(color);
		return layout;
	}

	private static ImageView newImageView(Activity activity, int id, String assetsImage) {
		ImageView imageView = new ImageView(activity);
		imageView.setId(id);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (assetsImage != null) {
			imageView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(activity, assetsImage));
		}
		return imageView;
	}

	private static TextView newTextView(Activity activity, int id, int textSizePx, int color) {
		TextView textView = new TextView(activity);
		textView.setId(id);
		// COMPLEX_UNIT_PX keeps text sizes in the same pixel units as the screen dimensions they
		// are computed from.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
		textView.setTextColor(color);
		return textView;
	}
}
