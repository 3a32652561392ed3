package com.cyvavo.hcm;

import static org.robolectric.Shadows.shadowOf;

import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.Main.Activity.GroupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class HomeJobsTest extends AppHost {
	@Test
	public void explore() throws Exception {
		ShadowLog.stream = System.out;
		HCMMainActivity main = Robolectric.buildActivity(HCMMainActivity.class).setup().get();
		GroupActivity g = startCurrentTab(main);
		try { waitUntil(() -> false); } catch (AssertionError e) {}
		System.out.println("TEXTS:\n" + texts(g));
	}
}
