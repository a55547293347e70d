/*
 * Robolectric tests of the ad wall activity, covering opening, close callbacks, the watch, share
 * and earn rewards, pull-to-load and the TapJoy lifecycle. Tests find views by the fixed numeric
 * ids that LayoutView assigns and identify rows by their ad-id tags. TapJoy.setVideo and
 * earnPoints steer video outcomes and earned points. AdwallLogic, the image loader, TapJoy and the
 * payment callbacks are all static, so resetSingletons clears them after each test to keep state
 * from carrying over.
 */
package com.telrelix.PaymentSdkV2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapjoy.TapJoy;
import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.adwall.AdwallLogic;
import com.telrelix.PaymentSdkV2.common.Constant.PrefKey;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdWallActivityTest {

	private ActivityController<AdWallActivity> controller;

	private AdWallActivity activity;

	private LinearLayout wall;

	@After
	public void resetSingletons() throws Exception {
		// AdwallLogic has no reset method, so its private singleton is cleared by reflection;
		// otherwise the cached ad lists and the old context would carry into the next test.
		Field instance = AdwallLogic.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Destroying the loader lets the next AdwallLogic constructor initialise it again.
		ImageLoader.getInstance().destroy();
		TapJoy.setVideo(null);
		// Spending all earned points leaves zero for the next test's doResume.
		TapJoy.spendPoints(TapJoy.getEarnedPoints());
		PaymentLogic.setPaymentCb(null);
		PaymentJoy.unityCb = null;
	}

	@Test
	public void opensWithStoredDiamondsAndFirstSixRowsLoaded() {
		prefs().putInt(PrefKey.PREF_KEY_OF_DIAMOND_NUM, 120);
		open();

		assertEquals("120", diamonds());
		// Six ad rows plus the footer, so the first batch holds six ads.
		assertEquals(7, wall.getChildCount());
		String[] firstIds = {"101", "102", "103", "104", "105", "106"};
		for (int i = 0; i < firstIds.length; i++) {
			View row = wall.getChildAt(i);
			assertEquals(firstIds[i], row.getTag());
			// Rows alternate banner and icon, so even indices use image id 80 and odd indices 81.
			ImageView image = row.findViewById(i % 2 == 0 ? 80 : 81);
			assertNotNull(image.getDrawable());
			assertNotNull(((ImageView) row.findViewById(96)).getDrawable());
		}
		assertEquals("20", text(wall.getChildAt(1), 97));
		assertEquals("Tower Rush", text(wall.getChildAt(1), 112));
		assertEquals("Share Tower Rush with friends", text(wall.getChildAt(1), 113));
		// Each shown row increments its show counter once, keyed by image file name.
		assertEquals(1, prefs().getInt(PrefKey.PREF_KEY_VIEW_SHOW_PRE + "banner_101.png"));
		assertEquals(1, prefs().getInt(PrefKey.PREF_KEY_VIEW_SHOW_PRE + "icon_106.png"));
		// the native item sits above the wall
		LinearLayout content = (LinearLayout) wall.getParent();
		assertEquals(2, content.getChildCount());
		assertEquals("-110", content.getChildAt(0).getTag());
	}

	@Test
	public void closeReportsToTheGameCallbackOrElseToUnity() {
		String[][] gameResult = new String[1][];
		PaymentLogic.setPaymentCb(new PaymentCb() {
			@Override
			public void PaymentResult(int resultCode, String[] cbParam) {
				gameResult[0] = new String[]{String.valueOf(resultCode), cbParam[0]};
			}
		});
		open();
		close();
		// Closing reports code 2 with first parameter "0" to the registered PaymentCb.
		assertEquals(Arrays.asList("2", "0"), Arrays.asList(gameResult[0]));

		String[][] unityResult = new String[1][];
		// With no game callback registered, the same result goes to PaymentJoy.unityCb, and the
		// game callback stays untouched.
		PaymentLogic.setPaymentCb(null);
		PaymentJoy.unityCb = new PaymentCb() {
			@Override
			public void PaymentResult(int resultCode, String[] cbParam) {
				unityResult[0] = new String[]{String.valueOf(resultCode), cbParam[0]};
			}
		};
		gameResult[0] = null;
		open();
		close();
		assertEquals(Arrays.asList("2", "0"), Arrays.asList(unityResult[0]));
		assertNull(gameResult[0]);
	}

	@Test
	public void watchRowAddsItsPriceOnlyWhenTheVideoCompletes() {
		open();
		View watchRow = wall.getChildAt(0);

		// setVideo(true) makes the next play complete, false makes it fail and null reports no
		// video; only completion adds the row's price of 10.
		TapJoy.setVideo(true);
		watchRow.performClick();
		assertEquals("10", diamonds());
		assertEquals(1, prefs().getInt(PrefKey.PREF_KEY_VIEW_CLICK_PRE + "banner_101.png"));

		TapJoy.setVideo(false);
		watchRow.performClick();
		assertEquals("播放失败！", ShadowToast.getTextOfLatestToast());

		TapJoy.setVideo(null);
		watchRow.performClick();
		assertEquals("暂时没有视频！", ShadowToast.getTextOfLatestToast());
		assertEquals("10", diamonds());
	}

	@Test
	public void shareRowSharesTheSavedImageAndPaysWhenThePlayerComesBack() {
		open();
		// No app resolves a share intent yet, so the share fails at once and no chooser opens.
		wall.getChildAt(4).performClick();
		assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());

		ResolveInfo shareApp = new ResolveInfo();
		shareApp.activityInfo = new ActivityInfo();
		shareApp.activityInfo.packageName = "com.example.share";
		shareApp.activityInfo.name = "ShareActivity";
		// Registered for image/png because a saved share image switches the intent to that type.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), shareApp);
		wall.getChildAt(1).performClick();

		// The chooser wraps the real send intent in EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Share Tower Rush with friends", send.getStringExtra(Intent.EXTRA_TEXT));
		File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("share_game.png", image.getName());
		assertTrue(image.length() > 0);
		// Nothing is paid until the player comes back.
		assertEquals("0", diamonds());

		// Resume pays the pending share once, 0 plus price 20; the row is hidden, and the next ad,
		// 107, is appended and its image loaded.
		controller.pause().resume();
		assertEquals("20", diamonds());
		assertEquals(View.GONE, wall.getChildAt(1).getVisibility());
		assertEquals("107", wall.getChildAt(6).getTag());
		waitUntil(() -> wall.getChildAt(6).getVisibility() == View.VISIBLE);

		// A second resume pays nothing because the pending share was cleared.
		controller.pause().resume();
		assertEquals("20", diamonds());
		reopen();
		// After reopening, the shared ad 102 is filtered out, so 103 moves up to index 1.
		assertEquals("103", wall.getChildAt(1).getTag());
	}

	@Test
	public void earnRowPaysOnceItsAppIsInstalledWithinTheTimeOut() {
		open();
		// Tapping an earn row records it as pending and opens its download link.
		wall.getChildAt(2).performClick();
		assertEquals(Uri.parse("market://details?id=com.example.starfarm"), shadowOf(activity).getNextStartedActivity().getData());
		// The app is not installed yet, so resume pays nothing and the entry stays pending.
		controller.pause().resume();
		assertEquals("0", diamonds());

		install("com.example.starfarm");
		controller.pause().resume();
		// Installed within the time-out, so its price of 50 is paid and its id moves to the
		// download list.
		assertEquals("50", diamonds());
		assertEquals(View.GONE, wall.getChildAt(2).getVisibility());
		assertEquals(Arrays.asList("103"), prefs().getList(PrefKey.PREF_KEY_DOWNLOAD_AD_IDS));

		wall.getChildAt(5).performClick();
		// Backdating the only pending entry by four days makes it time out, so installing its app
		// now is never paid and the pending list empties.
		long fourDaysAgo = System.currentTimeMillis() - Duration.ofDays(4).toMillis();
		prefs().putList(PrefKey.PREF_KEY_LOADING_AD_TIMES, Arrays.asList(String.valueOf(fourDaysAgo)));
		install("com.example.kartracer");
		controller.pause().resume();
		assertEquals("50", diamonds());
		assertTrue(prefs().getList(PrefKey.PREF_KEY_LOADING_AD_IDS).isEmpty());

		reopen();
		// Only 103 counts as downloaded, so after reopening 104 takes index 2, while the timed-out
		// ad is not hidden.
		assertEquals("104", wall.getChildAt(2).getTag());
	}

	@Test
	public void pullingPastTheBottomLoadsMoreUntilTheMoreButtonOpensTapJoy() {
		open();
		// Pulled rows appear only after the main looper runs delayed work: right after the pull
		// there are still 7 children, and idling 2 seconds brings six more, 13 in all.
		pull();
		assertEquals(7, wall.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(13, wall.getChildCount());
		waitUntil(() -> wall.getChildAt(11).getVisibility() == View.VISIBLE);

		pull();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The second pull finds only one ad left, 113, and the footer is replaced by the more
		// button, id 9.
		assertEquals(14, wall.getChildCount());
		assertEquals("113", wall.getChildAt(12).getTag());
		View moreButton = wall.getChildAt(13);
		assertEquals(9, moreButton.getId());

		moreButton.performClick();
		// The more button opens TapJoy's offer wall, which shows up here as the latest dialog.
		Dialog offerWall = ShadowDialog.getLatestDialog();
		assertTrue(offerWall.isShowing());

		// the next opening counts its own batch: pulls while it loads add nothing
		reopen();
		pull();
		// Runs tasks one at a time until the first batch lands, then pulls between single tasks;
		// the final count of 13 shows that those extra pulls added nothing.
		while (wall.getChildCount() < 13) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			pull();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(13, wall.getChildCount());
	}

	@Test
	public void lifecycleReachesTapJoyAndCollectsItsPointsOnResume() {
		open();
		assertTrue(TapJoy.isSessionStarted());

		// 25 earned points become 25 diamonds on resume and are spent back down to zero.
		TapJoy.earnPoints(25);
		controller.pause().resume();
		assertEquals("25", diamonds());
		assertEquals("TapJoy Success！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, TapJoy.getEarnedPoints());

		// Stopping the activity ends the TapJoy session.
		controller.pause().stop();
		assertFalse(TapJoy.isSessionStarted());
	}

	private void open() {
		controller = Robolectric.buildActivity(AdWallActivity.class).setup();
		activity = controller.get();
		wall = activity.findViewById(73);
		// open waits until every ad row, skipping the footer, has its image, because the image
		// loader works on its own threads.
		waitUntil(() -> {
			for (int i = 0; i < wall.getChildCount() - 1; i++) {
				View row = wall.getChildAt(i);
				// Banner rows have image id 80, icon rows 81.
				ImageView image = row.findViewById(row.findViewById(80) != null ? 80 : 81);
				if (image.getDrawable() == null) {
					return false;
				}
			}
			return true;
		});
	}

	private void reopen() {
		// A no-op Unity callback is set so that closing always has a callback to report to.
		PaymentJoy.unityCb = new PaymentCb() {
			@Override
			public void PaymentResult(int resultCode, String[] cbParam) {
			}
		};
		close();
		open();
	}

	private void close() {
		activity.findViewById(7).performClick();
		// Clicking close must finish the activity before the lifecycle is torn down.
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
	}

	/** Scrolls to the bottom, then drags the finger up well past it. */
	private void pull() {
		PullScrollView scrollView = activity.findViewById(0);
		// The large scroll value is clamped to the bottom, so canScrollVertically(1) is false
		// during the touch events.
		scrollView.scrollTo(0, 100000);
		long now = SystemClock.uptimeMillis();
		// The press at 400 sets the start point; the move to 200 is 200 px above it, past 40 dp
		// for any density below 5.
		for (float y : new float[]{400, 350, 200}) {
			int action = y == 400 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			scrollView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
		}
		scrollView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 200, 0));
	}

	/** Lets the image loader's threads finish and their results reach the main looper. */
	private void waitUntil(BooleanSupplier condition) {
		// Tries up to 500 times, 20 ms apart, about 10 seconds in all, idling the main looper each
		// time, then fails if the condition still does not hold.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}

	private void install(String packageName) {
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = packageName;
		// Registers the package with Robolectric's package manager so that isInstalled finds it.
		shadowOf(activity.getPackageManager()).installPackage(packageInfo);
	}

	private PreferenceUtil prefs() {
		// Uses the application context, which reads the same preferences file as the activity.
		return PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	private String diamonds() {
		// Reads the header's diamond text, view id 6, searching the whole window.
		return text(activity.getWindow().getDecorView(), 6);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
