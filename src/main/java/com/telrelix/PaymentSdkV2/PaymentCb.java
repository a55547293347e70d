/*
 * Single-method callback; the tests show that closing the ad wall delivers code 2 with first
 * parameter "0".
 */
package com.telrelix.PaymentSdkV2;

/**
 * 支付结果回调，由游戏实现
 */
public interface PaymentCb {

	void PaymentResult(int resultCode, String[] cbParam);
}
