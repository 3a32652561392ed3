/*
 * Drives the start-up screens through Robolectric: the welcome pager and its skip button, the main
 * screen's bottom tabs and back key, and the My tab's login and entry rows. Each test builds
 * activities directly, clicks views and reads the intents recorded on the activity shadows. It
 * waits for background loading with AppHost's waitUntil, and gets the activity behind the selected
 * tab from startCurrentTab.
 */
package com.cyvavo.hcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Activity.ListPageActivity;
import com.cyvavo.hcm.Main.Activity.GroupActivity;
import com.cyvavo.hcm.Group.Activity.MoreCatActivity;
import com.cyvavo.hcm.Main.Activity.SettingActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.Main.HCMWelcomeActivity;
import com.cyvavo.hcm.My.Activity.Comment.MyUnCommentListActivity1;
import com.cyvavo.hcm.My.Activity.MyCollectActivity;
import com.cyvavo.hcm.My.Activity.MyFeedBackActivity;
import com.cyvavo.hcm.My.Activity.MyGiftListActivity;
import com.cyvavo.hcm.My.Activity.MyGroupActivity;
import com.cyvavo.hcm.My.Activity.MyInfroActivity;
import com.cyvavo.hcm.My.Activity.MyOrderActivity1;
import com.cyvavo.hcm.My.Activity.MyRefundActivity1;
import com.cyvavo.hcm.My.Activity.MyToastActivity;
import com.cyvavo.hcm.My.Activity.My_Daily_Recommend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs A1 (welcome banners), A2 (the five tabs) and the My tab hub. */
public class StartJobsTest extends AppHost {

	/**
	 * Once banners arrive, the welcome screen either shows its skip button or starts the main
	 * screen by itself. The wait accepts either outcome, and each caller checks which one
	 * happened.
	 */
	private static Activity welcome() {
		Activity welcome = Robolectric.buildActivity(HCMWelcomeActivity.class).setup().get();
		waitUntil(() -> welcome.findViewById(R.id.btn_filter).getVisibility() == View.VISIBLE
				|| shadowOf(welcome).peekNextStartedActivity() != null);
		return welcome;
	}

	@Test
	public void welcomeBannerOpensItsTarget() {
		Activity welcome = welcome();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.vPager);
		// The seed city is expected to have two banners. The looper is idled after the page switch
		// so that the switch is processed before page 1 is clicked.
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		shadowOf(welcome.getMainLooper()).idle();
		pager.getChildAt(1).performClick();
		Intent list = shadowOf(welcome).getNextStartedActivity();
		assertEquals(ListPageActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(45, list.getIntExtra("tagid", 0));
		assertTrue(list.getBooleanExtra("fromWelcome", false));
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void skipOpensMainAndNoBannersGoesStraightThere() {
		Activity welcome = welcome();
		welcome.findViewById(R.id.btn_filter).performClick();
		assertEquals(HCMMainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

		// With city 203 saved, the next welcome screen loads that city's banners. The test expects
		// there to be none, so the screen starts the main screen by itself and finishes.
		UnitHelper.SaveCityId(203, RuntimeEnvironment.getApplication());
		Activity other = welcome();
		assertEquals(HCMMainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
		assertTrue(other.isFinishing());
	}

	@Test
	public void tabsSwitchAndBackReturnsToFirstThenAsks() throws Exception {
		HCMMainActivity main = Robolectric.buildActivity(HCMMainActivity.class).setup().get();
		assertTrue(startCurrentTab(main) instanceof GroupActivity);
		// Tab index 2 is the category tab. The next checks compare the resources the backgrounds
		// were created from, to see which button is drawn as selected and that the group button is
		// back on its normal image.
		main.findViewById(R.id.bottom_cate).performClick();
		assertEquals(2, main.GetViewPageCurrentItem());
		assertTrue(startCurrentTab(main) instanceof MoreCatActivity);
		int normal = shadowOf(main.findViewById(R.id.bottom_group).getBackground()).getCreatedFromResId();
		assertEquals(R.drawable.bottom_more_cat_selected,
				shadowOf(main.findViewById(R.id.bottom_cate).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bottom_haochimei, normal);
		main.findViewById(R.id.bottom_card).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.bottom_LineraLayout).getVisibility());

		// From any tab other than 0, the first back only returns to tab 0. A second back on tab 0
		// opens an alert dialog instead of finishing.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, main.GetViewPageCurrentItem());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void myTabLogsInAndOpensEachEntry() throws Exception {
		HCMMainActivity main = Robolectric.buildActivity(HCMMainActivity.class).setup().get();
		main.findViewById(R.id.bottom_user).performClick();
		MyGroupActivity my = startCurrentTab(main);
		assertEquals(View.VISIBLE, my.findViewById(R.id.detail_includelogin).getVisibility());
		((EditText) my.findViewById(R.id.login_username)).setText("test");
		((EditText) my.findViewById(R.id.login_userpsw)).setText("123456");
		my.findViewById(R.id.login_btn).performClick();
		// Login completes asynchronously. The global login flag is awaited first, then the hiding
		// of the tab's login panel.
		waitUntil(() -> HCMGlobalDataManager.getInstance().getIsLogin());
		waitUntil(() -> my.findViewById(R.id.detail_includelogin).getVisibility() != View.VISIBLE);
		assertTrue(texts(my).contains("test"));

		// entries and screens are parallel arrays: the row at index i must start screens[i].
		// Adding an entry means adding its screen at the same index.
		int[] entries = { R.id.rl_name, R.id.relative_order, R.id.rel_detail_collect, R.id.relative_refund,
				R.id.relative_liquan, R.id.pingjialayout, R.id.relative_taost, R.id.tuijian, R.id.relative_feedback,
				R.id.rl_setting };
		@SuppressWarnings("unchecked")
		Class<? extends Activity>[] screens = new Class[] { MyInfroActivity.class, MyOrderActivity1.class, MyCollectActivity.class,
				MyRefundActivity1.class, MyGiftListActivity.class, MyUnCommentListActivity1.class, MyToastActivity.class,
				My_Daily_Recommend.class, MyFeedBackActivity.class, SettingActivity.class };
		for (int i = 0; i < entries.length; i++) {
			my.findViewById(entries[i]).performClick();
			// A tab's activity may start its screen through its parent, so the intent is looked
			// for on main first and then on the tab itself.
			Intent started = shadowOf(main).getNextStartedActivity();
			if (started == null) {
				started = shadowOf(my).getNextStartedActivity();
			}
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Each started screen is also built with the intent it received, so a screen that
			// cannot set up from those extras fails the test.
			Robolectric.buildActivity(screens[i], started).setup();
		}
		// The coupon row starts no screen; it switches main's pager to tab 3.
		my.findViewById(R.id.linear_coupon).performClick();
		assertEquals(3, main.GetViewPageCurrentItem());
	}
}
