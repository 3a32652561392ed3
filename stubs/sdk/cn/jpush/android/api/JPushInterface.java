// Stand-in for JPush's JPushInterface (push service): nothing is sent; init, the last alias and tags
// and the resumed state are kept in memory where a test can read them. The SDK's action and extra names
// that the app's push receiver reads; a test delivers a push with the broadcast the push service sends.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static boolean inited;
	private static boolean resumed;
	private static String alias;
	private static Set<String> tags;

	public static synchronized void init(Context context) {
		inited = true;
	}

	public static synchronized void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags == null ? null : new LinkedHashSet<String>(tags);
	}

	public static synchronized void onResume(Context context) {
		resumed = true;
	}

	public static synchronized void onPause(Context context) {
		resumed = false;
	}

	public static synchronized boolean isInited() {
		return inited;
	}

	public static synchronized boolean isResumed() {
		return resumed;
	}

	public static synchronized String getAlias() {
		return alias;
	}

	public static synchronized Set<String> getTags() {
		return tags;
	}

	/** A push as the push service delivers it to the app: the broadcast (a custom message, or its notification opened) with the message id and text. */
	public static void deliver(Context context, String action, String msgId, String message) {
		Intent intent = new Intent(action);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MSG_ID, msgId);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
