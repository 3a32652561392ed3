// Stand-in for ShareSDK's WechatMoments platform (see cn.sharesdk.framework.Platform).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * ShareSDK.getPlatform finds this platform by comparing getName with NAME.
 */
public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public static class ShareParams extends Platform.ShareParams {
	}

	@Override
	public String getName() {
		return NAME;
	}
}
