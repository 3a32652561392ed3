// Stand-in for ShareSDK's Platform (share and sign-in service, no network): share() and showUser()
// complete through the listener's onComplete, posted to the main looper as the real SDK's callbacks
// arrive. showUser answers with the signed-in user below ("openid", "nickname"), which a test may change.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_WEBPAGE = 4;

	/** The user the stand-in signs in (for tests to set). */
	public static String userOpenId = "oHcmStandInUser0001";
	public static String userNickName = "好吃妹用户";

	private PlatformActionListener listener;
	private boolean ssoDisabled;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
		ssoDisabled = disabled;
	}

	public void share(ShareParams params) {
		complete(ACTION_SHARE, new HashMap<String, Object>());
	}

	/** account null: the signed-in user. */
	public void showUser(String account) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("openid", userOpenId);
		res.put("nickname", userNickName);
		complete(ACTION_USER_INFOR, res);
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		if (l == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onComplete(Platform.this, action, res);
			}
		});
	}

	/** What to share; the app sets it through the fields or the setters. */
	public static class ShareParams {
		public String title;
		public String text;
		public String url;
		public String titleUrl;
		public String imageUrl;
		public int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
