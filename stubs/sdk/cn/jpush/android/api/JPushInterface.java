// Stand-in for JPush's JPushInterface (push service): nothing is sent; init, the last alias and tags
// and the resumed state are kept in memory where a test can read them.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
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
}
