package com.telrelix.PaymentSdkV2.adwall;

import java.util.ArrayList;

/**
 * 免费获取结果回调；cbParam 的第一项是广告 id
 */
public interface AdResultCb {

	/** resultCode: 3 成功, 0 失败, -1 无视频/取消 */
	void FreeResult(int resultCode, ArrayList<String> cbParam);
}
