/*
 * Stores the game's PaymentCb in one static field; the last value set wins, and it is null until
 * set.
 */
package com.telrelix.PaymentSdkV2.Logic;

import com.telrelix.PaymentSdkV2.PaymentCb;

/**
 * 支付逻辑：保存游戏注册的回调
 */
public class PaymentLogic {

	private static PaymentCb paymentCb;

	public static void setPaymentCb(PaymentCb cb) {
		paymentCb = cb;
	}

	public static PaymentCb getPaymentCb() {
		return paymentCb;
	}
}
