/*
 * Tests the search screen, the category list page with its filter, category and tag menus, logging
 * in from that list, the discount page and the more-categories tab. Static helpers find a
 * PullDownView's inner ListView, read its product names and tap rows by their text. Most steps tap
 * a view and then wait for the list to change, because loads end asynchronously. started() pops
 * the next queued intent, so each intent can be read only once, and screens opened from an intent
 * are built again with Robolectric for the next step.
 */
package com.cyvavo.hcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Discount.Activity.DiscountActivity;
import com.cyvavo.hcm.Discount.Model.GetDiscountProductListModel;
import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.Group.Activity.DetailPageTravelActivity;
import com.cyvavo.hcm.Group.Activity.ListPageActivity;
import com.cyvavo.hcm.Group.Activity.MoreCatActivity;
import com.cyvavo.hcm.Group.Activity.SearchActivity;
import com.cyvavo.hcm.Group.Model.GetProductListModel;
import com.cyvavo.hcm.Main.Activity.GroupActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.My.Activity.MyGroupActivity;
import com.cyvavo.hcm.UDControl.PullDownView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.ToDoubleFunction;

/** Jobs C1 (search), C2 (product list), C3 ("My" from the list), C4 (discounts), C5 (more categories). */
public class SearchListJobsTest extends AppHost {

	static ListView list(Activity a, int pullDownView) {
		// The list rows live in the ListView inside the PullDownView, not in the PullDownView
		// itself.
		return ((PullDownView) a.findViewById(pullDownView)).getListView();
	}

	static List<Object> items(ListView lv) {
		ListAdapter ad = lv.getAdapter();
		List<Object> l = new ArrayList<>();
		// A null adapter gives an empty list, and null items are skipped, so rows with no model
		// never reach names(), which casts each item.
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			if (ad.getItem(i) != null) l.add(ad.getItem(i));
		}
		return l;
	}

	/** The product names a list shows, in order. */
	static List<String> names(ListView lv) {
		List<String> l = new ArrayList<>();
		for (Object o : items(lv)) {
			// Anything that is not a GetProductListModel is cast to GetDiscountProductListModel,
			// so a list holding any other type throws ClassCastException here.
			l.add(o instanceof GetProductListModel ? ((GetProductListModel) o).getGroupName() : ((GetDiscountProductListModel) o).getGroupName());
		}
		return l;
	}

	static List<String> names(ListPageActivity a) {
		return names(list(a, R.id.list_pagelistview));
	}

	/** Asks a paged list for its next page as its footer row does. */
	static void more(ListView lv) {
		// The adapter must be a HeaderViewListAdapter, and its last position is taken to be the
		// footer row that loads the next page.
		HeaderViewListAdapter ad = (HeaderViewListAdapter) lv.getAdapter();
		ad.getView(ad.getCount() - 1, null, lv).performClick();
	}

	static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		// Only an ACTION_DOWN at (1,1) is sent, with no UP; the sort, tag and landmark tabs in
		// these tests are opened by this alone, not by performClick.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	static View row(ViewGroup pane, String startsWith) {
		for (int i = 0; i < pane.getChildCount(); i++) {
			// The first child whose whole text starts with the prefix wins, so "火锅" would also
			// match a row "火锅（3）" and any earlier row that starts the same way.
			if (texts(pane.getChildAt(i)).startsWith(startsWith)) return pane.getChildAt(i);
		}
		// The failure message lists the pane's full text, so a missed row shows what was there.
		throw new AssertionError(startsWith + " not in " + texts(pane));
	}



	static Intent started(Activity... from) {
		// Activities are checked in the order given; because getNextStartedActivity removes what
		// it returns, a later call finds the next intent, or null.
		for (Activity a : from) {
			Intent i = shadowOf(a).getNextStartedActivity();
			if (i != null) return i;
		}
		return null;
	}

	static void assertStarted(Class<?> cls, Intent i) {
		assertEquals(cls.getName(), i.getComponent().getClassName());
	}

	static ListPageActivity listPage(Intent i) {
		ListPageActivity a = Robolectric.buildActivity(ListPageActivity.class, i).setup().get();
		// A new list page has loaded only once at least one product name shows.
		waitUntil(() -> !names(a).isEmpty());
		return a;
	}

	static ListPageActivity listPage(int tagid, String tagname) {
		// A tagid of -1 is how these tests open the all-categories list.
		return listPage(new Intent().putExtra("tagid", tagid).putExtra("tagname", tagname));
	}

	/** Reloads a list by a tap and waits for its new rows. */
	static void reload(ListPageActivity a, View tap) {
		// The names are saved before the tap so the wait can spot the new rows.
		List<String> before = names(a);
		tap.performClick();
		// This waits until the names differ, so a tap that leaves the same rows would never end
		// the wait; sortAfterTag covers that case.
		waitUntil(() -> !names(a).equals(before));
	}

	@Test
	public void searchByKeywordHotTagAndHistory() throws Exception {
		HCMMainActivity main = Robolectric.buildActivity(HCMMainActivity.class).setup().get();
		GroupActivity home = startCurrentTab(main);
		home.findViewById(R.id.relative_search).performClick();
		Intent open = started(main, home);
		assertStarted(SearchActivity.class, open);
		// The controller is kept so the lifecycle can be replayed later, which makes the screen
		// redraw its history.
		ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, open).setup();
		SearchActivity s = c.get();
		GridView hot = s.findViewById(R.id.search_gv);
		waitUntil(() -> hot.getAdapter() != null);
		// Seven hot tags are expected from the server.
		assertEquals(7, hot.getAdapter().getCount());

		// a hot tag of a category passes its id; one of a keyword passes the keyword
		hot.performItemClick(null, 0, 0);
		Intent i = started(s);
		assertEquals(50, i.getIntExtra("tagid", 0));
		assertEquals("火锅", i.getStringExtra("tagname"));
		hot.performItemClick(null, 1, 1);
		i = started(s);
		// The default -2 shows that a keyword tag really passes tagid 0 and not a missing extra.
		assertEquals(0, i.getIntExtra("tagid", -2));
		assertEquals("牛肉丸", i.getStringExtra("tagname"));

		// an empty box searches nothing; a typed keyword opens its list (by the button or Enter) and goes into the history
		EditText box = s.findViewById(R.id.search_txt);
		// With the box still empty the search button must queue no intent.
		s.findViewById(R.id.relative1).performClick();
		assertNull(started(s));
		box.setText("蛋糕");
		s.findViewById(R.id.relative1).performClick();
		i = started(s);
		assertStarted(ListPageActivity.class, i);
		assertEquals("蛋糕", i.getStringExtra("tagname"));
		assertTrue(i.getBooleanExtra("forgetOrder", false));
		assertEquals(Arrays.asList("甜蜜时光 8寸水果奶油蛋糕", "甜蜜时光 30元代金券", "一元抢购 甜甜圈一个"), names(listPage(i)));
		box.setText("火锅");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("火锅", started(s).getStringExtra("tagname"));

		// Stopping and resuming the screen makes it show the history saved by the two searches
		// just made.
		c.pause().stop().restart().start().resume();
		ViewGroup history = s.findViewById(R.id.linear_search_history_lv);
		// Each history row shows its keyword and a fill-in button, followed by a final clear row;
		// so child 0 is "蛋糕" and child 1 is "火锅".
		assertEquals("蛋糕\n填入\n火锅\n填入\n清除历史记录\n", texts(history));
		history.getChildAt(1).performClick();
		assertEquals("火锅", started(s).getStringExtra("tagname"));
		history.getChildAt(0).findViewById(R.id.btn_add).performClick();
		assertEquals("蛋糕", box.getText().toString());
		row(history, "清除历史记录").findViewById(R.id.item_text_search).performClick();
		assertEquals(0, history.getChildCount());
		assertTrue(HCMGlobalDataManager.getInstance().getHistorySearch(s).isEmpty());
	}

	/** The view in a tree that shows exactly this text. */
	static View find(View v, String text) {
		// The search is depth-first in child order and returns the first view whose text matches
		// in full, or null.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	@Test
	public void listByCategoryMenuFilterHotTagAndLandmark() {
		ListPageActivity a = listPage(45, "美食");
		// Nine products are expected under category 45.
		assertEquals(9, names(a).size());

		// filter: an area of the grid and the 口味 box, OK; Reset and OK lists all again
		a.findViewById(R.id.list_group_filter_lyt).performClick();
		waitUntil(() -> a.findViewById(R.id.group_new_filter_double_item_gv) != null
				&& ((GridView) a.findViewById(R.id.group_new_filter_double_item_gv)).getChildCount() > 0);
		ViewGroup filter = a.findViewById(R.id.list_filter_tag_block);
		GridView area = filter.findViewById(R.id.group_new_filter_double_item_gv);
		// Area 1 together with the taste box narrows the nine rows to the three below.
		area.performItemClick(area.getChildAt(1), 1, 1);
		find(filter, "口味").performClick();
		reload(a, filter.findViewById(R.id.group_new_filter_ivok));
		assertEquals(Arrays.asList("海港自助 工作日自助晚餐", "海港自助 海鲜大咖套餐（预售）", "蓝调西餐厅 双人法式牛排套餐"), names(a));
		a.findViewById(R.id.list_group_filter_lyt).performClick();
		// Reset clears the filter; OK then lists all nine again.
		filter.findViewById(R.id.group_new_filter_reset).performClick();
		reload(a, filter.findViewById(R.id.group_new_filter_ivok));
		assertEquals(9, names(a).size());
		// sorted by distance, a filter applies too
		sort(a, "离我最近");
		a.findViewById(R.id.list_group_filter_lyt).performClick();
		// Area 0 under the distance sort leaves five rows.
		area.performItemClick(area.getChildAt(0), 0, 0);
		reload(a, filter.findViewById(R.id.group_new_filter_ivok));
		assertEquals(5, names(a).size());
		sort(a, "价格最高"); // under it, a child of the menu below drops the filter

		// two-pane menu: a top category shows its children with counts, a child reloads the list
		a.findViewById(R.id.thirdlogin_title).performClick();
		ViewGroup left = a.findViewById(R.id.linear_big_cat), right = a.findViewById(R.id.group_new_search_right_lyt);
		waitUntil(() -> left.getChildCount() > 0);
		// The pane's rows are matched by their text, "休闲娱乐" followed by its count of 5.
		row(left, "休闲娱乐\n5").findViewById(R.id.group_new_search_cate_lyt).performClick();
		waitUntil(() -> right.getChildCount() > 1);
		assertTrue(texts(right), texts(right).startsWith("KTV\n2\n电影院\n1\n"));
		reload(a, row(right, "KTV"));
		assertEquals(Arrays.asList("星光KTV 通宵欢唱", "星光KTV 中包欢唱3小时"), names(a));
		sort(a, "默认");
		assertEquals(Arrays.asList("星光KTV 中包欢唱3小时", "星光KTV 通宵欢唱"), names(a));
		// The title shows the top category and the child joined by a hyphen.
		waitUntil(() -> text(a, R.id.thirdlogin_title).equals("休闲娱乐-KTV"));
		a.findViewById(R.id.thirdlogin_title).performClick();
		row(left, "特价专区").findViewById(R.id.group_new_search_cate_lyt).performClick();
		waitUntil(() -> texts(right).startsWith("现金券"));
		row(right, "现金券").performClick();
		assertStarted(DiscountActivity.class, started(a));

		// all categories: hot tags and landmarks with their counts
		ListPageActivity all = listPage(-1, "全部分类");
		ViewGroup pane = all.findViewById(R.id.tag_linear);
		// The hot-tag tab is opened by a touch, not a click.
		touch(all.findViewById(R.id.list_group_default_lyt));
		waitUntil(() -> pane.getChildCount() > 0);
		assertTrue(texts(pane), texts(pane).startsWith("全部（0）\n火锅（3）\n牛肉丸（1）\n"));
		reload(all, row(pane, "火锅"));
		assertEquals(Arrays.asList("老妈火锅 双人潮汕牛肉火锅套餐", "老妈火锅 4人豪华牛肉火锅餐", "老妈火锅 50元代金券"), names(all));
		assertEquals("火锅", text(all, R.id.list_hottag_name_txt));
		sortAfterTag(all, "价格最低"); // a sort keeps the tag's rows
		assertEquals(3, names(all).size());
		// Sign 1 means prices must not fall from one row to the next.
		assertSorted(all, m -> Double.parseDouble(m.getPrice()), 1);
		touch(all.findViewById(R.id.list_group_default_lyt));
		waitUntil(() -> pane.getChildCount() > 0);
		// The chosen tag row gets an opaque ARGB background of 0xfff4f4f4.
		assertEquals(0xfff4f4f4, ((ColorDrawable) row(pane, "火锅").getBackground()).getColor()); // the chosen tag is highlighted
		reload(all, row(pane, "牛肉丸")); // a keyword tag keeps its keyword on the next page
		// The next page is fetched while the keyword tag is still chosen.
		more(list(all, R.id.list_pagelistview));
		// The wait ends when the PullDownView is no longer refreshing, since this load can leave
		// the names as they were.
		waitUntil(() -> !((PullDownView) all.findViewById(R.id.list_pagelistview)).getIsRefreshing());
		assertEquals(Arrays.asList("潮汕手打牛肉丸 2斤装（包邮）"), names(all));
		sortAfterTag(all, "销量最高"); // and the keyword
		assertEquals(Arrays.asList("潮汕手打牛肉丸 2斤装（包邮）"), names(all));
		touch(all.findViewById(R.id.list_group_default_lyt));
		waitUntil(() -> pane.getChildCount() > 0);
		reload(all, row(pane, "全部"));
		assertEquals("热门标签", text(all, R.id.list_hottag_name_txt));
		touch(all.findViewById(R.id.list_group_near_lyt));
		waitUntil(() -> pane.getChildCount() > 0);
		// Each landmark shows its number of products in brackets, and "全部" comes first.
		assertEquals("全部（0）\n金砂商圈（13）\n小公园（14）\n龙湖万达（1）\n汕头大学（0）\n", texts(pane));
		reload(all, row(pane, "龙湖万达"));
		assertEquals(Arrays.asList("金逸影城 2D电影票1张"), names(all));
		assertEquals("龙湖万达", text(all, R.id.list_hotlandmark_name_txt));
		touch(all.findViewById(R.id.list_group_near_lyt));
		waitUntil(() -> pane.getChildCount() > 0);
		reload(all, row(pane, "全部"));
		assertEquals("热门商圈", text(all, R.id.list_hotlandmark_name_txt));
	}

	static void assertSorted(ListPageActivity a, ToDoubleFunction<GetProductListModel> key, int sign) {
		List<Object> l = items(list(a, R.id.list_pagelistview));
		// Each item is cast to GetProductListModel and checked against the one before: for prices
		// 10 then 8 with sign -1, -1 × (8 − 10) = 2 ≥ 0 passes, while sign 1 would fail.
		for (int i = 1; i < l.size(); i++) {
			double prev = key.applyAsDouble((GetProductListModel) l.get(i - 1)), cur = key.applyAsDouble((GetProductListModel) l.get(i));
			assertTrue(names(a).toString(), sign * (cur - prev) >= 0);
		}
	}

	/** Picks an entry of the sort menu and waits for the list in that order. */
	static void sort(ListPageActivity a, String entry) {
		touch(a.findViewById(R.id.list_group_price_lyt));
		// The entry is a row of the pane the sort tab fills.
		reload(a, row(a.findViewById(R.id.tag_linear), entry));
	}

	/** Picks an entry of the sort menu that may leave the rows as they were, and waits for the load to end. */
	static void sortAfterTag(ListPageActivity a, String entry) {
		touch(a.findViewById(R.id.list_group_price_lyt));
		row(a.findViewById(R.id.tag_linear), entry).performClick();
		// The wait uses the latest dialog's showing state, not the names, so a sort that keeps the
		// same rows still ends.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void listSortsPagesAndOpensRows() {
		ListPageActivity a = listPage(-1, "全部分类");
		ListView lv = list(a, R.id.list_pagelistview);
		// Pages hold 10 rows: 10 after the first load, 20 after one more, then 26, so the third
		// page has six.
		assertEquals(10, names(a).size());
		more(lv);
		waitUntil(() -> names(a).size() == 20);
		more(lv);
		waitUntil(() -> names(a).size() == 26);

		sort(a, "价格最低");
		assertSorted(a, m -> Double.parseDouble(m.getPrice()), 1);
		assertEquals("一元抢购 甜甜圈一个", names(a).get(0));
		sort(a, "价格最高");
		assertSorted(a, m -> Double.parseDouble(m.getPrice()), -1);
		sort(a, "销量最高");
		assertSorted(a, m -> m.getSaleCount(), -1);
		assertEquals("销量最高", text(a, R.id.list_order_name_txt));
		sort(a, "评分最高");
		assertSorted(a, m -> m.getStar(), -1);
		sort(a, "离我最近");
		assertSorted(a, m -> m.getDistance(), 1);
		// The order chosen with "离我最近" is saved, and its index is read back as 4.
		assertEquals(4, (int) HCMGlobalDataManager.getInstance().getOderIndexBySharedPreferences(a));
		sort(a, "默认");
		// The default order puts this product first again.
		assertEquals("老妈火锅 双人潮汕牛肉火锅套餐", names(a).get(0));

		// a row opens its detail screen, the travel one its own; without a network a row only says so
		lv.performItemClick(null, 0, 0);
		Intent i = started(a);
		assertStarted(DetailPageActivity.class, i);
		// Row 0 is expected to open the detail screen with groupid 101.
		assertEquals(101, i.getIntExtra("groupid", 0));
		lv.performItemClick(null, names(a).indexOf("南澳岛一日游（含海鲜午餐）"), 0);
		assertStarted(DetailPageTravelActivity.class, started(a));
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the same row click must queue no intent.
		shadowOf(cm).setActiveNetworkInfo(null);
		lv.performItemClick(null, 0, 0);
		assertNull(started(a));
		assertEquals("网络无法连接,请检查网络设置!", toast());
	}

	@Test
	public void myFromTheListLogsInFirstThenOpensTheMyScreen() {
		ListPageActivity a = listPage(-1, "全部分类");
		View login = a.findViewById(R.id.login_btn);
		a.findViewById(R.id.list_btnmy).performClick();
		// While logged out, "我的" shows the login panel instead of opening a screen.
		assertTrue(login.isShown());
		// the panel's back closes it and "我的" opens it again; an empty user name is refused
		a.findViewById(R.id.thirdlogin_back).performClick();
		assertFalse(login.isShown());
		a.findViewById(R.id.list_btnmy).performClick();
		assertTrue(login.isShown());
		login.performClick();
		// Pressing login with an empty user name only shows this toast.
		assertEquals("用户名不能为空", toast());

		((EditText) a.findViewById(R.id.login_username)).setText("test");
		((EditText) a.findViewById(R.id.login_userpsw)).setText("123456");
		login.performClick();
		// peekNextStartedActivity leaves the intent queued, so started() can still read it on the
		// next line.
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = started(a);
		assertStarted(MyGroupActivity.class, i);
		// The default true shows that the list really passes false for "IsComeFromMain".
		assertFalse(i.getBooleanExtra("IsComeFromMain", true));
		assertFalse(login.isShown());
		assertTrue(HCMGlobalDataManager.getInstance().getIsLogin());

		// logged in, "我的" opens it directly
		a.findViewById(R.id.list_btnmy).performClick();
		assertStarted(MyGroupActivity.class, started(a));
		assertFalse(login.isShown());
	}

	@Test
	public void discountsPageChooseACityAndOpenARow() {
		DiscountActivity d = Robolectric.buildActivity(DiscountActivity.class).setup().get();
		ListView lv = list(d, R.id.coupon_pullDownView);
		PullDownView pull = d.findViewById(R.id.coupon_pullDownView);
		// the short first page fetches its (empty) next page by itself: let that end before the city changes
		waitUntil(() -> names(lv).size() == 3 && text(d, R.id.coupon_btncity).equals("汕头") && !pull.getIsRefreshing());
		assertEquals(Arrays.asList("老妈火锅 50元代金券", "海港自助 100元代金券", "甜蜜时光 30元代金券"), names(lv));

		d.findViewById(R.id.coupon_btncity).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择", shadowOf(dialog).getTitle().toString());
		assertEquals(Arrays.asList("汕头", "潮州"), Arrays.asList(shadowOf(dialog).getItems()));
		// Item 1 is "潮州", whose id 202 is stored in shared preferences.
		shadowOf(dialog).clickOnItem(1);
		assertEquals(202, UnitHelper.GetCityIdSharedPreferences(d));
		waitUntil(() -> names(lv).size() == 10 && names(lv).get(0).equals("潮州牌坊小吃 20元代金券"));
		assertEquals("潮州", text(d, R.id.coupon_btncity));
		more(lv);
		// The second page adds one row to the first ten.
		waitUntil(() -> names(lv).size() == 11);

		// Position 10 is that eleventh row, and it opens the detail screen with groupid 153.
		lv.performItemClick(null, 10, 10);
		Intent i = started(d);
		assertStarted(DetailPageActivity.class, i);
		assertEquals(153, i.getIntExtra("groupid", 0));
	}

	@Test
	public void moreCategoriesOpenTheirListsOrDiscounts() throws Exception {
		HCMMainActivity main = Robolectric.buildActivity(HCMMainActivity.class).setup().get();
		// The bottom category button makes the more-categories screen the current tab.
		main.findViewById(R.id.bottom_cate).performClick();
		MoreCatActivity m = startCurrentTab(main);
		ViewGroup all = m.findViewById(R.id.liner_all);
		// Seven category groups are expected, each a top category followed by its children.
		waitUntil(() -> all.getChildCount() == 7);
		assertTrue(texts(all), texts(all).startsWith("美食\n蛋糕甜点\n火锅\n自助餐\n海鲜\n西餐咖啡\n休闲娱乐\nKTV\n"));

		find(all, "火锅").performClick();
		Intent i = started(main, m);
		assertStarted(ListPageActivity.class, i);
		assertEquals(50, i.getIntExtra("tagid", 0));
		// A normal category leaves out "forgetOrder", while "周边游" below sets it to true.
		assertFalse(i.hasExtra("forgetOrder"));
		find(all, "周边游").performClick();
		i = started(main, m);
		assertEquals(80, i.getIntExtra("tagid", 0));
		assertTrue(i.getBooleanExtra("forgetOrder", false));
		find(all, "现金券").performClick();
		assertStarted(DiscountActivity.class, started(main, m));
		m.findViewById(R.id.btnall).performClick();
		// The "all" button passes tagid -1, the same value the list tests use for all categories.
		assertEquals(-1, started(main, m).getIntExtra("tagid", 0));

		// Back on this tab returns the main pager to page 0.
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, main.GetViewPageCurrentItem());
	}
}
