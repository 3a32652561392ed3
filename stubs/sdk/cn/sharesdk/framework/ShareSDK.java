// Stand-in for ShareSDK's ShareSDK entry point: hands out the platforms (see Platform); there is no
// service to set up or stop.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	/** The platform of that name, or null for a name ShareSDK does not know. */
	public static Platform getPlatform(Context context, String name) {
		Platform[] all = { new Wechat(), new WechatMoments(), new SinaWeibo(), new QQ(), new QZone(),
				new Twitter(), new Facebook() };
		for (Platform p : all)
			if (p.getName().equals(name))
				return p;
		return null;
	}
}
