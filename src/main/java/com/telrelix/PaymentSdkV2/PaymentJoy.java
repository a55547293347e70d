package com.telrelix.PaymentSdkV2;

/**
 * Unity 游戏的入口
 */
public class PaymentJoy {

	/** Unity 端设置的回调，游戏没有注册 PaymentCb 时使用 */
	public static PaymentCb unityCb;
}
