/*
 * Drives the city home page through Robolectric: home() builds the main activity, takes its
 * current tab and polls until every part the tests read has content, and each test starts from
 * that state. Taps are checked through assertOpens, which clicks a view and compares the started
 * intent's class and one extra, read through started(). The tests steer what the app loads by
 * editing rows in the server's tables or by setting the hcm.location system property. That
 * property is cleared in a finally block so it cannot leak into later tests.
 */
package com.cyvavo.hcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvavo.hcm.BaseHelper.HCMLocationManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Discount.Activity.DiscountActivity;
import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.Group.Activity.DetailPageTravelActivity;
import com.cyvavo.hcm.Group.Activity.ListPageActivity;
import com.cyvavo.hcm.Group.Activity.NewSupplierActivity;
import com.cyvavo.hcm.Group.Activity.PushWebview;
import com.cyvavo.hcm.Main.Activity.GroupActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.UDControl.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** Jobs B1 (city home page), B2 (city choice), B3 (home category grid). */
public class HomeJobsTest extends AppHost {
	/**
	 * Set by home() and read by started() and by the grid test; it stays null until home() has
	 * run.
	 */
	HCMMainActivity main;

	/**
	 * The home page fills its parts from asynchronous server calls, so the tab is returned only
	 * when all five conditions hold; asserting earlier would race those loads.
	 */
	GroupActivity home() throws Exception {
		main = Robolectric.buildActivity(HCMMainActivity.class).setup().get();
		GroupActivity g = startCurrentTab(main);
		ViewGroup list = g.findViewById(R.id.index_listlayout);
		// Covers the product list rows, the featured-merchant heading, the function strip cells, a
		// non-empty list title and an adapter on the category pager.
		waitUntil(() -> list.getChildCount() > 0 && g.findViewById(R.id.txt_jinxuan).isShown()
				&& ((ViewGroup) g.findViewById(R.id.linear_fucntionbtn)).getChildCount() > 0
				&& text(g, R.id.txt_list_title).length() > 0 && ((ViewPager) g.findViewById(R.id.group_main_vp)).getAdapter() != null);
		return g;
	}


	/** The activity a tap in a tab started (Robolectric records it on the tab or on its parent). */
	Intent started(Activity tab) {
		// getNextStartedActivity removes the intent it returns, so each tap must be followed by
		// exactly one read, or the next read sees a stale intent.
		Intent i = shadowOf(main).getNextStartedActivity();
		// Gives null when neither queue holds an intent, which the no-network check at the end
		// relies on.
		return i != null ? i : shadowOf(tab).getNextStartedActivity();
	}


	/**
	 * getDeclaredField looks only at the object's own runtime class, not its superclasses, so the
	 * field must be declared there or NoSuchFieldException is thrown; setAccessible lets private
	 * fields be read.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * If the click starts nothing, i is null and the method fails with NullPointerException rather
	 * than an assertion error. The extra is compared with equals on boxed values, so an int extra
	 * must be given as an Integer such as 68.
	 */
	void assertOpens(Activity tab, View v, Class<?> cls, String key, Object value) {
		v.performClick();
		Intent i = started(tab);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		assertEquals(value, i.getExtras().get(key));
	}

	@Test
	public void homePageShowsPromotionsAndProductsAndOpensTheirTargets() throws Exception {
		GroupActivity g = home();
		assertEquals("汕头今日团购", text(g, R.id.txt_list_title));
		assertEquals("精选商家", text(g, R.id.txt_jinxuan));
		assertEquals(4, ((ViewPager) g.findViewById(R.id.top_banner_viewpager)).getAdapter().getCount());
		// Each expected substring below is a newline-separated run of texts, so it fixes the order
		// those texts appear in, not only their presence; the whole page is the failure message.
		String page = texts(g);
		assertTrue(page, page.contains("美食\n娱乐\n联名商家\n牛肉丸\n抽奖活动\n"));
		assertTrue(page, page.contains("今日推荐\n老妈火锅 双人潮汕牛肉火锅套餐\n"));
		assertTrue(page, page.contains("新品上线\n新\n金逸影城 2D电影票1张"));
		assertTrue(page, page.contains("即将开抢\n即将开始\n海港自助 海鲜大咖套餐（预售）"));

		// middle ads: type 2 list, 3 travel detail, 5 keyword; bottom grid: 4 suppliers, 3 detail, 1 web page
		assertOpens(g, g.findViewById(R.id.imgAd1), ListPageActivity.class, "tagid", 68);
		assertOpens(g, g.findViewById(R.id.imgAd2), DetailPageTravelActivity.class, "groupid", 119);
		assertOpens(g, g.findViewById(R.id.imgAd3), ListPageActivity.class, "tagname", "蛋糕");
		ViewGroup grid = g.findViewById(R.id.linear_ad2);
		// linear_ad2 holds rows of cells, so getChildAt(row).getChildAt(column) picks a cell;
		// these three calls check row 0 columns 0 and 1, then row 1 column 1.
		assertOpens(g, ((ViewGroup) grid.getChildAt(0)).getChildAt(0), NewSupplierActivity.class, "catId", 53);
		assertOpens(g, ((ViewGroup) grid.getChildAt(0)).getChildAt(1), DetailPageActivity.class, "groupid", 103);
		// The expected page link is built from the server's port, so it matches whichever port the
		// server took for this run.
		assertOpens(g, ((ViewGroup) grid.getChildAt(1)).getChildAt(1), PushWebview.class, "url",
				"http://127.0.0.1:" + server.port() + "/Promotion.aspx?id=13");
		ViewGroup strip = g.findViewById(R.id.linear_fucntionbtn);
		// each image fills its cell; its name shows over it
		View name = ((ViewGroup) ((ViewGroup) strip.getChildAt(1)).getChildAt(0)).getChildAt(1);
		// getGlobalVisibleRect returns false when the view has no visible area, so this proves the
		// label is not clipped away.
		assertTrue(name.getGlobalVisibleRect(new Rect()));
		assertOpens(g, strip.getChildAt(1), ListPageActivity.class, "tagid", 47);
		// The show-all link opens the list with tag id -1 instead of a real category id.
		assertOpens(g, g.findViewById(R.id.group_showall), ListPageActivity.class, "tagid", -1);

		// product rows: a group deal and a travel product
		ViewGroup list = g.findViewById(R.id.index_listlayout);
		assertOpens(g, list.getChildAt(0), DetailPageActivity.class, "groupid", 101);
		assertOpens(g, list.getChildAt(4), DetailPageTravelActivity.class, "groupid", 118);

		// pulling the header down reloads from the server
		for (Map<String, String> p : server.table("products")) {
			if (p.get("GroupProductId").equals("101")) p.put("GroupName", "老妈火锅 新春双人套餐");
		}
		PullToRefreshView pull = g.findViewById(R.id.group_pull_refresh);
		// MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState, so these three
		// events press at y=0, drag to y=1000, well past the header, and release there.
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 1000, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000, 0));
		// The reload is asynchronous, so the test waits until the renamed product heads the list.
		waitUntil(() -> texts(list).startsWith("今日推荐\n老妈火锅 新春双人套餐\n"));
	}

	@Test
	public void cityIsChosenInThePickerOrTakenFromTheLocation() throws Exception {
		GroupActivity g = home();
		// The chosen city's name appears in the top bar only after the city list has loaded.
		waitUntil(() -> text(g, R.id.top_citylist).equals("汕头"));
		g.findViewById(R.id.rel_index_down).performClick();
		// Opening the picker starts a location lookup, and the located city is shown once it
		// returns.
		waitUntil(() -> text(g, R.id.txt_loc_city).equals("汕头市"));
		View picker = g.findViewById(R.id.my_group_locate);
		// Checks both that the expected cities are offered and that one city is absent from the
		// picker.
		assertTrue(texts(picker), texts(picker).contains("汕头\n潮州\n") && !texts(picker).contains("揭阳"));

		// a choice is saved and, 1 s later, the page reloads for that city
		picker.findViewById(R.id.btn2).performClick();
		assertEquals(View.GONE, picker.getVisibility());
		assertEquals(202, UnitHelper.GetCityIdSharedPreferences(g));
		// idleFor advances the main looper's clock by one second and runs the delayed reload
		// without a real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitUntil(() -> text(g, R.id.txt_list_title).equals("潮州今日团购") && texts(g.findViewById(R.id.index_listlayout)).contains("潮州牌坊小吃"));
		assertEquals("潮州", text(g, R.id.top_citylist));

		// a failed location offers a retry; the retry locates
		System.setProperty("hcm.location", "none");
		try {
			g.findViewById(R.id.rel_index_down).performClick();
			waitUntil(() -> text(g, R.id.txt_loc_city).equals("定位失败，请点击重试"));
			// The value lists coordinates, then province, city and district names, separated by
			// commas.
			System.setProperty("hcm.location", "23.3535,116.6820,广东省,汕头市,金平区");
			g.findViewById(R.id.r111).performClick();
			waitUntil(() -> text(g, R.id.txt_loc_city).equals("汕头市"));
			g.findViewById(R.id.btn_loc_back).performClick();

			// The startup lookup offers the located city. The stand-in's first fix comes before the city list (a phone's
			// comes later): run that lookup again now that the list is there.
			((HCMLocationManager) field(g, "_mLocation")).StartGPS(g, (Handler) field(g, "_mLocationHandler"), 100);
			waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
			View hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			assertEquals("系统定位到您在汕头,需要切换至汕头吗？", ((TextView) hint.findViewById(R.id.txt_loc_hint)).getText().toString());
			// Confirming the prompt saves city id 201 at once, before the page reload finishes.
			hint.findViewById(R.id.btn_confirm).performClick();
			assertEquals(201, UnitHelper.GetCityIdSharedPreferences(g));
			waitUntil(() -> text(g, R.id.txt_list_title).equals("汕头今日团购") && text(g, R.id.top_citylist).equals("汕头"));
		} finally {
			// Runs even when an assertion fails, so no later test gets a forced location.
			System.clearProperty("hcm.location");
		}
	}

	@Test
	public void gridCategoryOpensItsListDiscountsOrMoreCategories() throws Exception {
		GroupActivity g = home();
		ViewPager vp = g.findViewById(R.id.group_main_vp);
		// All categories fit on a single pager page.
		assertEquals(1, vp.getAdapter().getCount());
		// The pager creates its page views after layout, so the first page is awaited before it is
		// read.
		waitUntil(() -> vp.getChildCount() > 0);
		ViewGroup cells = (ViewGroup) vp.getChildAt(0);
		// The expected string fixes all eight labels and their order.
		assertEquals("美食\n休闲娱乐\n生活服务\n丽人\n旅游票务\n酒店\n现金券\n更多分类\n", texts(cells));
		assertOpens(g, cells.getChildAt(1), ListPageActivity.class, "tagid", 47);
		// Cell 6 opens the discount screen, which carries no extra to check, so only its class is
		// compared.
		cells.getChildAt(6).performClick();
		assertEquals(DiscountActivity.class.getName(), started(g).getComponent().getClassName());
		// The last cell opens no activity; it switches the main screen's pager to page index 2.
		cells.getChildAt(7).performClick();
		assertEquals(2, main.GetViewPageCurrentItem());

		// without a network a cell only says so
		ConnectivityManager cm = (ConnectivityManager) g.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection, so the next tap shows a toast and
		// starts nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		cells.getChildAt(0).performClick();
		assertEquals("网络无法连接,请检查网络设置!", toast());
		assertNull(started(g));
	}
}
