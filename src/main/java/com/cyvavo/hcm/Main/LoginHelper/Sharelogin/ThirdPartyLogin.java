/*
 * Signs a user in through the Wechat platform of ShareSDK and passes the resulting openid and
 * nickname to an OnLoginListener. The constructor initialises the SDK and builds a Handler whose
 * callback is this object. AuthorWeixin looks up the platform and asks it for the user's profile,
 * with this object as the action listener. The SDK then calls onComplete, onError or onCancel, and
 * each one only posts a message. handleMessage handles that message on the handler's thread: it
 * dismisses the loading dialog, shows a toast and, on success, calls the listener.
 */
package com.cyvavo.hcm.Main.LoginHelper.Sharelogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.UToast;

import java.util.HashMap;

// 实现PlatformActionListener接口，监听操作结果
public class ThirdPartyLogin implements Handler.Callback, PlatformActionListener {

	/**
	 * Loading dialog that handleMessage cancels, if it is showing, whenever any result arrives.
	 */
	private ProgressDialog _mPD;
	private OnLoginListener signupListener;
	public void setOnLoginListener(OnLoginListener l) {
		signupListener = l;
	}

	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	private static final int MSG_CHECKREG_COMPLETE = 5;

	private Activity activity;
	private Handler handler;

	/**
	 * Must run on a thread that has a Looper, because Handler(this) binds to the calling thread's
	 * Looper.
	 */
	public ThirdPartyLogin(Activity a) {
		activity = a;
		_mPD = UnitHelper.GetLoadingProgressDialog(activity);
		handler = new Handler(this);
		initSDK(activity);
	}

	// 使用authorize(plat)方法进行微信授权
	public void AuthorWeixin() {

		UToast.makeText(activity, "正在请求微信授权", 1000);

		Platform wechat = ShareSDK.getPlatform(activity.getBaseContext(),
				Wechat.NAME);
		authorize(wechat);

	}

	private void authorize(Platform plat) {
		// A null platform is reported as a missing client, and no request is made.
		if (plat == null) {
			UToast.makeText(activity, "微信客户端没有安装", 0);
			return;
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		// Requests the user's profile. The callbacks below forward only results whose action is
		// ACTION_USER_INFOR and ignore all others.
		plat.showUser(null);
	}

	/** 授权完成的回调 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {

			// Both values are read from the profile map by key. A missing key gives null, which is
			// passed on unchanged.
			String openIdString = (String) res.get("openid");
			String nickNameString = (String) res.get("nickname");
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;

			// The layout is {true, platform, openid, nickname}. handleMessage reads only indexes 2
			// and 3, so those positions must stay in step.
			Object[] objs = new Object[] { true, platform, openIdString,
					nickNameString };

			msg.obj = objs;
			// Posting through the handler moves the result onto the handler's thread before any
			// toast or listener call.
			handler.sendMessage(msg);
		}
	}

	/** 授权出现错误的回调 */
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// The stack trace is printed for every action, not only for the profile request.
		t.printStackTrace();
	}

	/** 取消授权的回调 */
	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	/**
	 * initialize shareSDK
	 * 
	 * @param context
	 */
	private void initSDK(Context context) {
		ShareSDK.initSDK(context);
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Every message, whatever its kind, first dismisses the loading dialog.
		if (_mPD.isShowing())
			_mPD.cancel();

		switch (msg.what) {
		case MSG_AUTH_CANCEL: {
			UToast.makeText(activity, R.string.auth_cancel, 0);
		}
			break;
		case MSG_AUTH_ERROR: {
			UToast.makeText(activity, R.string.auth_error, 0);
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Object[] objs = (Object[]) msg.obj;
			String openId = (String) objs[2];
			String nickName = (String) objs[3];

			// With no listener set, the result is dropped and the completion toast is skipped too.
			if (signupListener != null) {
				UToast.makeText(activity, R.string.auth_complete, 0);
				signupListener.onSignCallback(openId,nickName);
			}

		}
			break;
		}
		// Returning false lets Handler.handleMessage also run after this callback.
		return false;
	}
}
