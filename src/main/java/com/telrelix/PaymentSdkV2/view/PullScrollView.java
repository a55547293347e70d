/*
 * Fires onRefresh once the user keeps dragging upward after the scroll view has reached its
 * bottom, then stays quiet until onRefreshComplete; setRefreshable(false) turns the trigger off.
 * Every event is still passed on to ScrollView, so normal scrolling is unchanged.
 */
package com.telrelix.PaymentSdkV2.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 上拉加载更多的 ScrollView：滚到底部后继续上拉，调用一次 onRefresh，直到 onRefreshComplete
 */
public class PullScrollView extends ScrollView {

	/** 到底部后需要上拉的距离（dp） */
	private static final int PULL_DISTANCE_DP = 40;

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener mOnRefreshListener;

	private boolean mRefreshable = true;

	private boolean mRefreshing = false;

	/** 到达底部时手指的位置 */
	private float mPullStartY;

	public PullScrollView(Context context) {
		super(context);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	public void setRefreshable(boolean refreshable) {
		mRefreshable = refreshable;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// The start point resets on each press and on every event while more content lies below,
		// so it holds the last finger position before the bottom was reached; with density 2, a
		// pull more than 80 px past it fires.
		if (ev.getAction() == MotionEvent.ACTION_DOWN || canScrollVertically(1)) {
			mPullStartY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mRefreshable && !mRefreshing && mOnRefreshListener != null
				&& mPullStartY - ev.getY() > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
			mRefreshing = true;
			mOnRefreshListener.onRefresh();
		}
		return super.dispatchTouchEvent(ev);
	}
}
