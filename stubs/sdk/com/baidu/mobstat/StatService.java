// Stand-in for Baidu mobile statistics' StatService (statistics service): records each page start
// (onResume) and end (onPause) in memory, as "start:<activity class>" / "end:<activity class>"; sends nothing.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {
	private static final List<String> EVENTS = new ArrayList<String>();

	public static synchronized void onResume(Context context) {
		EVENTS.add("start:" + context.getClass().getName());
	}

	public static synchronized void onPause(Context context) {
		EVENTS.add("end:" + context.getClass().getName());
	}

	/** The page events recorded so far, oldest first. */
	public static synchronized List<String> getEvents() {
		return new ArrayList<String>(EVENTS);
	}
}
