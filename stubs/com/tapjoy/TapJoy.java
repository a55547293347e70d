package com.tapjoy;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the TapJoy ad service, which is not part of this project and is not rebuilt here.
 * It has only the calls that AdwallLogic makes. It plays no real video and lists no real offers:
 * there is no video and nothing is earned unless a test's own call sets that.
 */
public class TapJoy {

	/** Result of a video. */
	public interface VideoListener {

		void onVideoComplete();

		void onVideoFailed();

		void onNoVideo();
	}

	private static boolean sessionStarted;

	/** null: no video; true: the next video completes; false: it fails. */
	private static Boolean videoCompletes;

	private static int earnedPoints;

	public static void startSession() {
		sessionStarted = true;
	}

	public static void endSession() {
		sessionStarted = false;
	}

	public static boolean isSessionStarted() {
		return sessionStarted;
	}

	/** Shows a dialog in place of the offer wall. */
	public static void showOfferWall(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("TapJoy")
				.setMessage("Offer wall stand-in: no offers.")
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void playVideo(VideoListener listener) {

		if (videoCompletes == null) {
			listener.onNoVideo();
		} else if (videoCompletes) {
			listener.onVideoComplete();
		} else {
			listener.onVideoFailed();
		}
	}

	public static int getEarnedPoints() {
		return earnedPoints;
	}

	public static void spendPoints(int points) {
		earnedPoints -= points;
	}

	/** For tests: the video that playVideo plays (null for none). */
	public static void setVideo(Boolean completes) {
		videoCompletes = completes;
	}

	/** For tests: points that the player earned in the offer wall. */
	public static void earnPoints(int points) {
		earnedPoints += points;
	}
}
