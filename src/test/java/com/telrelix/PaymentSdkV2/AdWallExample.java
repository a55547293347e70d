/*
 * Drives AdWallActivity the way a game would: it registers a PaymentCb that prints results, builds
 * the activity through Robolectric, prints the diamond count and one line per wall row, taps the
 * first row and closes the wall. It asserts nothing and only prints, so it shows the flow without
 * checking it.
 */
package com.telrelix.PaymentSdkV2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.adwall.AdwallLogic;
import com.telrelix.PaymentSdkV2.view.AdWallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The game's part, run under Robolectric as its host: hand in a PaymentCb, open the ad wall, tap a
 * row, close the wall. Started by: mvn -B test -Dtest=AdWallExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdWallExample {

	/**
	 * Indexed by actionType; index 0 is unused.
	 */
	private static final String[] ACTION_TYPES = {"", "watch", "share", "earn"};

	@Test
	public void openTapAndClose() {
		PaymentLogic.setPaymentCb(new PaymentCb() {
			@Override
			public void PaymentResult(int resultCode, String[] cbParam) {
				System.out.println("PaymentResult(" + resultCode + ", " + Arrays.toString(cbParam) + ")");
			}
		});

		ActivityController<AdWallActivity> controller = Robolectric.buildActivity(AdWallActivity.class).setup();
		AdWallActivity wall = controller.get();
		System.out.println("diamonds: " + ((TextView) wall.findViewById(6)).getText());
		LinearLayout rows = wall.findViewById(73);
		// Stops one short because the last child is the footer, not an ad row.
		for (int i = 0; i < rows.getChildCount() - 1; i++) {
			View row = rows.getChildAt(i);
			// Each row's tag is its ad id, which is used to look up its action type.
			int actionType = AdwallLogic.getInstance(wall, wall).getAdItem((String) row.getTag()).actionType;
			System.out.println("row " + i + ": ad " + row.getTag() + ", price " + ((TextView) row.findViewById(97)).getText()
					+ ", " + ACTION_TYPES[actionType]);
		}

		rows.getChildAt(0).performClick();
		System.out.println("tapped row 0: " + ShadowToast.getTextOfLatestToast());

		// Id 7 is the close button; the controller then runs the remaining lifecycle steps.
		wall.findViewById(7).performClick();
		controller.pause().stop().destroy();
	}
}
