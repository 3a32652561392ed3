/*
 * Drives the main screen's radar tab and its nearby list under Robolectric, against the server
 * tables and helpers that AppHost provides. radar() builds the main activity, switches to tab 1
 * and waits for the last badge before any assertion. started() then reads the intents that clicks
 * leave queued on the main activity or the tab, and the second test builds the nearby list from
 * such an intent.
 */
package com.cyvavo.hcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.Group.Activity.NewSupplierActivity;
import com.cyvavo.hcm.Group.Activity.RadarListPageActivity;
import com.cyvavo.hcm.Main.Activity.RadarActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.UDControl.PullDownView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs D1 (radar tab: nearby counts per category) and D2 (nearby list of one category). */
public class RadarJobsTest extends AppHost {
	/**
	 * Set only by radar() and read by started(), so every test must call radar() before it looks
	 * for started intents.
	 */
	HCMMainActivity main;

	/** Adds n copies of a server table's row, numbered from firstId in idColumn (more data for caps and paging). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void copyRows(List<? extends Map<String, String>> table, int row, String idColumn, int firstId, int n) {
		// Each pass clones row `row` and gives the copy the next id; with firstId 500 and n 91 the
		// copies get ids 500 to 590.
		for (int i = 0; i < n; i++) {
			// clone() is a shallow HashMap copy, so the row must really be a HashMap or this cast
			// throws; the raw List cast below lets the copy go into a wildcard-typed table.
			Map<String, String> copy = (Map<String, String>) ((HashMap) table.get(row)).clone();
			copy.put(idColumn, String.valueOf(firstId + i));
			((List) table).add(copy);
		}
	}

	/** The radar as tab 1 of the main screen, after its scan has shown every category. */
	RadarActivity radar() throws Exception {
		main = Robolectric.buildActivity(HCMMainActivity.class).setup().get();
		// The radar is page 1 of the main view pager, and startCurrentTab then yields the activity
		// of the page now shown.
		main.SetViewPageCurrentItem(1);
		RadarActivity radar = startCurrentTab(main);
		// The car-service badge is the last of the six that the test reads, so once it is shown
		// the scan has filled every count.
		waitUntil(() -> radar.findViewById(R.id.dian_qichefuwu).isShown());
		return radar;
	}

	Intent started(Activity tab) {
		// Robolectric's getNextStartedActivity removes the intent it returns, so each click's
		// intent is read only once; the main activity is checked first, then the tab, and null
		// comes back when neither queued one.
		Intent i = shadowOf(main).getNextStartedActivity();
		return i != null ? i : shadowOf(tab).getNextStartedActivity();
	}


	@Test
	public void radarCountsNearbyDealsAndEachButtonOpensItsCategory() throws Exception {
		// Nine food rows plus these 91 copies make 100, which the first badge is expected to cap
		// as "99+".
		copyRows(server.table("products"), 0, "GroupProductId", 500, 91); // 100 food deals nearby
		RadarActivity radar = radar();
		int[] badges = { R.id.dian_meishi, R.id.dian_ktv, R.id.dian_spa, R.id.dian_jiuba, R.id.dian_jiudian, R.id.dian_qichefuwu };
		String[] counts = { "99+", "2", "2", "4", "2", "3" };
		for (int i = 0; i < badges.length; i++) {
			assertEquals(counts[i], text(radar, badges[i]));
		}

		int[] buttons = { R.id.radarquanbu, R.id.btn_meishi, R.id.btn_ktv, R.id.btn_dianyingyuan, R.id.btn_zuliao, R.id.btn_cake,
				R.id.btn_meifa, R.id.btn_youlesheshi, R.id.btn_jiudian, R.id.btn_qichefuwu };
		// -1 is the tag expected from the "all" button; the first category button and the last
		// both expect 45.
		int[] tags = { -1, 45, 68, 71, 69, 235, 78, 66, 44, 45 };
		// After the loop this holds the intent from the final button, which is what the tagname
		// check below reads.
		Intent list = null;
		for (int i = 0; i < buttons.length; i++) {
			radar.findViewById(buttons[i]).performClick();
			list = started(radar);
			assertEquals(RadarListPageActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(tags[i], list.getIntExtra("tagid", 0));
			assertEquals("23.3535", list.getStringExtra("lat"));
			assertEquals("116.682", list.getStringExtra("lng"));
		}
		assertEquals("现金券", list.getStringExtra("tagname")); // cash coupons of the food category
		radar.findViewById(R.id.btn_jiuba).performClick();
		assertEquals(NewSupplierActivity.class.getName(), started(radar).getComponent().getClassName());

		// offline, a button only says so
		shadowOf((ConnectivityManager) radar.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		radar.findViewById(R.id.btn_ktv).performClick();
		assertEquals("网络无法连接,请检查网络设置!", toast());
		assertEquals(null, started(radar));
	}

	@Test
	public void nearbyListShowsDistancesPagesAndOpensDetail() throws Exception {
		RadarActivity radar = radar();
		radar.findViewById(R.id.radarquanbu).performClick();
		RadarListPageActivity list = Robolectric.buildActivity(RadarListPageActivity.class, started(radar)).setup().get();
		ListView lv = ((PullDownView) list.findViewById(R.id.list_pagelistview)).getListView();
		// The adapter is set only once the first page has arrived, so the rows are not read before
		// that.
		waitUntil(() -> lv.getAdapter() != null);
		assertTrue(texts(lv), texts(lv).startsWith("今日推荐\n甜蜜时光 8寸水果奶油蛋糕\n￥88\n￥158\n230人已买\n距离\n0.31km\n"));
		assertEquals(11, lv.getAdapter().getCount()); // a page of 10 and the footer

		lv.getAdapter().getView(10, null, lv).performClick(); // the footer fetches page 2
		waitUntil(() -> lv.getAdapter().getCount() > 11);
		// Two pages of 10 rows each, plus the footer that stays last.
		assertEquals(20 + 1, lv.getAdapter().getCount());

		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(DetailPageActivity.class.getName(), detail.getComponent().getClassName());
		// Row 0 is the first product shown, and its id is expected to reach the detail screen as
		// "groupid".
		assertEquals(104, detail.getIntExtra("groupid", 0));
	}
}
