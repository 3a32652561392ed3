/*
 * Exercises the joint-supplier screens against the test server's tables. It covers the supplier
 * list with its filters, sorting and paging, the supplier detail, the comment bar shared by the
 * detail and full-description screens, and that bar's input checks. The helpers read the list by
 * building each row through its adapter, open drop-down panels by touch, tap an entry by its text,
 * and add rows by copying existing ones in the server's tables before a screen loads. Screens
 * fetch their data asynchronously, so checks on fetched data come after a waitUntil or after
 * idling the main looper.
 */
package com.cyvavo.hcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.Group.Activity.GroupCommentActivity;
import com.cyvavo.hcm.Group.Activity.NewSupplierActivity;
import com.cyvavo.hcm.Group.Activity.NewSupplierContentDetail;
import com.cyvavo.hcm.Group.Activity.NewSupplierDetail1;
import com.cyvavo.hcm.Group.Model.GetNewSupplierModel;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.widget.PhotoViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs F1-F4: joint suppliers' list, detail, comments and full description. */
public class SupplierJobsTest extends AppHost {

	// ---- helpers

	private static ListView list(Activity a) {
		// The list sits inside a PullDownView, so its ListView is reached through that wrapper.
		return ((PullDownView) a.findViewById(R.id.list_pagelistview)).getListView();
	}

	/** The rows as the list draws them (the footer row left out). */
	private static List<View> rows(ListView lv) {
		// Each row is built fresh with a null convertView, so it reflects the adapter's data at
		// call time. Footers are subtracted from the count on the assumption that they sit at the
		// end. A null adapter gives an empty list.
		List<View> l = new ArrayList<>();
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount() - lv.getFooterViewsCount(); i++)
			l.add(ad.getView(i, null, lv));
		return l;
	}

	private static List<String> names(ListView lv) {
		List<String> l = new ArrayList<>();
		for (View r : rows(lv))
			l.add(((TextView) r.findViewById(R.id.item_titel)).getText().toString());
		return l;
	}

	/** Presses a top slot of the list (its OrderTouchListener acts on ACTION_DOWN) once the panel's animation is over. */
	private static void press(Activity a, int slot) {
		// Idling one second of main-looper time finishes any running panel animation before the
		// touch arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		a.findViewById(slot).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/** Taps the entry of the drop-down panel showing text, once it is there. */
	private static void choose(Activity a, String text) {
		ViewGroup panel = a.findViewById(R.id.tag_linear);
		waitUntil(() -> texts(panel).contains(text + "\n"));
		// Every child is cast to TextView, and each one whose text equals the choice exactly is
		// clicked, so a repeated label would be clicked more than once.
		for (int i = 0; i < panel.getChildCount(); i++)
			if (((TextView) panel.getChildAt(i)).getText().toString().equals(text))
				panel.getChildAt(i).performClick();
	}

	/** F2 as its callers start it; its views are looked up and its data fetched 500 ms after onCreate. */
	private static NewSupplierDetail1 detail(Intent intent) {
		NewSupplierDetail1 d = Robolectric.buildActivity(NewSupplierDetail1.class, intent).setup().get();
		// 600 ms of looper time gets past the 500 ms delay. The loading layout then turning GONE
		// marks the fetch as finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		waitUntil(() -> d.findViewById(R.id.detail_loadinglayout).getVisibility() == View.GONE);
		return d;
	}

	private static Intent group(int id) {
		return new Intent().putExtra("groupid", id);
	}

	/** Logged out, the submit button shows the login panel; logs in there as "test". */
	private static void loginFromBar(Activity a) {
		a.findViewById(R.id.btn_bottomsubmit).performClick();
		assertTrue(a.findViewById(R.id.detail_includelogin).isShown());
		type(a, R.id.login_username, "test");
		type(a, R.id.login_userpsw, "123456");
		a.findViewById(R.id.login_btn).performClick();
		// The login panel hiding marks the login as finished, so the comment tests can submit
		// right after this returns.
		waitUntil(() -> !a.findViewById(R.id.detail_includelogin).isShown());
	}

	/** The server's row whose column holds value. */
	private Map<String, String> row(String table, String column, String value) {
		// Takes the first match; findFirst().get() throws NoSuchElementException when no row
		// matches, which fails the test at the lookup.
		return server.table(table).stream().filter(r -> value.equals(r.get(column))).findFirst().get();
	}

	/** Adds to the server's table a copy of the row whose idColumn is id, numbered newId. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Map<String, String> copy(String table, String idColumn, int id, int newId) {
		// The raw HashMap cast expects the server to keep its rows as HashMaps. Cloning copies the
		// map, so changing the id leaves the original row as it was. The copy is appended to the
		// same list the server reads.
		Map<String, String> c = (Map<String, String>) ((HashMap) row(table, idColumn, String.valueOf(id))).clone();
		c.put(idColumn, String.valueOf(newId));
		((List) server.table(table)).add(c);
		return c;
	}

	/** A supplier page (like product 131) for each of the suppliers 1-9 of the seed data: 13 in city 201, two pages. */
	private void moreSupplierPages() {
		// The category for supplier s is at index s - 1. For example, supplier 1 gets product 601
		// in category 50, and supplier 9 gets product 609 in category 91.
		int[] categories = { 50, 51, 235, 68, 71, 69, 78, 66, 91 };
		for (int s = 1; s <= 9; s++) {
			Map<String, String> p = copy("products", "GroupProductId", 131, 600 + s);
			p.put("SupplierID", String.valueOf(s));
			p.put("CategoryID", String.valueOf(categories[s - 1]));
		}
	}

	private Map<String, String> lastComment() {
		// Expects the table to be non-empty and new comments to be appended at its end.
		List<? extends Map<String, String>> l = server.table("comments");
		return l.get(l.size() - 1);
	}

	// ---- F1

	@Test
	public void supplierListFiltersSortsPagesAndShowsOffers() {
		moreSupplierPages();
		Intent it = new Intent().putExtra("catId", -1).putExtra("catName", "联名商家");
		NewSupplierActivity a = Robolectric.buildActivity(NewSupplierActivity.class, it).setup().get();
		ListView lv = list(a);
		waitUntil(() -> names(lv).size() == 10);
		assertEquals("联名商家", text(a, R.id.thirdlogin_title));
		assertEquals("一品茶餐厅", names(lv).get(0));

		// paging: the footer fetches page 2 (3 more), then reports the end
		ListAdapter ad = lv.getAdapter();
		// The footer is the adapter's last position. Building that view and clicking it starts the
		// fetch of the next page.
		ad.getView(ad.getCount() - 1, null, lv).performClick();
		waitUntil(() -> names(lv).size() == 13);

		// joint-card offers: the icon opens the dialog, a single tap closes it
		int blue = names(lv).indexOf("蓝调西餐厅");
		View row = rows(lv).get(blue);
		row.findViewById(R.id.rel_icon_joincard).performClick();
		Dialog offers = ShadowDialog.getLatestDialog();
		TextView content = offers.findViewById(R.id.txt_content);
		assertTrue(offers.isShowing());
		assertTrue(content.getText().toString().contains("凭联名卡全单9折"));
		// A down and an up at the same point, 50 ms apart, form a single tap on the text, which is
		// expected to close the dialog.
		content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
		assertFalse(offers.isShowing());

		// a row opens the supplier
		lv.performItemClick(row, blue, blue);
		// The started intent carries the row's whole GetNewSupplierModel as _bean, and its group
		// id is that of product 131.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewSupplierDetail1.class.getName(), next.getComponent().getClassName());
		assertEquals(131, (int) ((GetNewSupplierModel) next.getSerializableExtra("_bean")).getGroupID());

		// hot tag (category 火锅), then all again
		press(a, R.id.list_group_default_lyt);
		// Each drop-down choice reloads the list from the server, so each check waits for the new
		// names instead of reading them at once.
		choose(a, "火锅");
		waitUntil(() -> names(lv).equals(List.of("老妈潮汕牛肉火锅")));
		assertEquals("火锅", text(a, R.id.list_hottag_name_txt));
		press(a, R.id.list_group_default_lyt);
		choose(a, "全部");
		waitUntil(() -> names(lv).size() == 10);

		// landmark: suppliers within 1 km of 龙湖万达, then all again
		press(a, R.id.list_group_near_lyt);
		choose(a, "龙湖万达");
		waitUntil(() -> names(lv).equals(List.of("金逸影城")));
		assertEquals("龙湖万达", text(a, R.id.list_hotlandmark_name_txt));
		press(a, R.id.list_group_near_lyt);
		choose(a, "全部");
		waitUntil(() -> names(lv).size() == 10);

		// sort: nearest first (location stand-in), with the distance shown
		press(a, R.id.list_group_price_lyt);
		choose(a, "离我最近");
		// Nearest-first sorting uses the location the app reports under test. The first row then
		// shows its distance with two decimals and a km suffix.
		waitUntil(() -> names(lv).indexOf("甜蜜时光蛋糕店") == 0);
		TextView km = rows(lv).get(0).findViewById(R.id.item_distance);
		assertEquals(View.VISIBLE, km.getVisibility());
		assertEquals("0.31km", km.getText().toString());
		assertEquals("离我最近", text(a, R.id.list_order_name_txt));

		// newest opening first, then the default order (the same order; the distance hidden)
		press(a, R.id.list_group_price_lyt);
		choose(a, "最近开业");
		waitUntil(() -> names(lv).indexOf("一品茶餐厅") == 0);
		assertEquals("最近开业", text(a, R.id.list_order_name_txt));
		press(a, R.id.list_group_price_lyt);
		choose(a, "默认");
		// Going back to the default order sets the slot label to 默认排序 rather than the entry's
		// text. It also makes the distance INVISIBLE, so the distance keeps its space.
		waitUntil(() -> text(a, R.id.list_order_name_txt).equals("默认排序") && names(lv).size() == 10);
		assertEquals("一品茶餐厅", names(lv).get(0));
		assertEquals(View.INVISIBLE, rows(lv).get(0).findViewById(R.id.item_distance).getVisibility());
	}

	// ---- F2

	@Test
	public void supplierDetailShowsPhotosTagsOffersCommentsAndRecommendations() {
		copy("comments", "CommentId", 10, 600); // 4 comments of 131
		copy("comments", "CommentId", 10, 601);
		NewSupplierDetail1 d = detail(group(131));
		String shown = texts(d);
		for (String s : new String[] { "蓝调西餐厅", "龙湖区珠池路50号", "龙湖区", "西餐", "凭联名卡全单9折", "工作日下午茶买一送一",
				"法式西餐厅，主厨来自广州", "查看更多评价" })
			assertTrue(s, shown.contains(s));
		String open = row("suppliers", "SupplierID", "11").get("OpenDt");
		// The opening line is built from OpenDt's first four characters as the year and characters
		// 5-6 as the month, which expects a separator at index 4.
		assertTrue(shown.contains(open.substring(0, 4) + "年" + open.substring(5, 7) + "月开业"));
		assertEquals(4, ((PhotoViewPager) d.findViewById(R.id.cus_photo)).getAdapter().getCount());

		// three of the four comments, the rest behind "查看更多评价"
		assertEquals(3, ((ViewGroup) d.findViewById(R.id.commentlayout)).getChildCount());
		d.findViewById(R.id.text_viewmore).performClick();
		Intent more = shadowOf(d).getNextStartedActivity();
		assertEquals(GroupCommentActivity.class.getName(), more.getComponent().getClassName());
		assertEquals(131, more.getIntExtra("groupid", 0));

		// phone, and the recommended products opening their own screens (a deal, another supplier)
		d.findViewById(R.id.linear_newsupplier_call).performClick();
		assertEquals("tel:0754-88210011", shadowOf(d).getNextStartedActivity().getData().toString());
		ViewGroup rec = d.findViewById(R.id.index_listlayout);
		// The two recommendations are checked in order: 127 opens a deal page and 132 opens
		// another supplier detail, each carrying its id in groupid.
		assertEquals(2, rec.getChildCount());
		rec.getChildAt(0).performClick();
		Intent deal = shadowOf(d).getNextStartedActivity();
		assertEquals(DetailPageActivity.class.getName(), deal.getComponent().getClassName());
		assertEquals(127, deal.getIntExtra("groupid", 0));
		rec.getChildAt(1).performClick();
		Intent other = shadowOf(d).getNextStartedActivity();
		assertEquals(NewSupplierDetail1.class.getName(), other.getComponent().getClassName());
		assertEquals(132, other.getIntExtra("groupid", 0));

		// the description from GetProductContentById
		WebView web = d.findViewById(R.id.contentlist);
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<h3>蓝调西餐厅</h3>"));
		// The loaded HTML is also kept in GlobalStatic.SUPPLIER_TUWENT, which must match what the
		// WebView received.
		assertEquals(shadowOf(web).getLastLoadDataWithBaseURL().data, GlobalStatic.SUPPLIER_TUWENT);
	}

	// ---- F3

	@Test
	public void commentOnSupplierAfterLoginAppearsInItsComments() {
		NewSupplierDetail1 d = detail(group(132));
		loginFromBar(d);
		type(d, R.id.edit_bottom, "手冲咖啡很香，店里安静");
		d.findViewById(R.id.btn_bottomsubmit).performClick();
		// Submitting completes only after the server answers, so the wait polls for an alert
		// dialog with the success title.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "提交评论成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		assertEquals("感谢您的点评", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("", text(d, R.id.edit_bottom));
		Map<String, String> c = lastComment();
		assertEquals("132", c.get("ProductId"));
		assertEquals("test", c.get("UserName"));
		// No score was chosen, so the stored Score of 5 is the value the comment bar sends by
		// default.
		assertEquals("5", c.get("Score"));

		// Reopening the detail fetches the comments again. The new comment appears as the user,
		// the date (the first 10 characters of CommentTime), the supplier name and the text, on
		// consecutive lines.
		assertTrue(texts(detail(group(132))).contains("test\n" + c.get("CommentTime").substring(0, 10) + "\n小巷咖啡\n手冲咖啡很香，店里安静"));
	}

	// ---- F4

	@Test
	public void fullDescriptionOpensFromDetailAndTakesComments() {
		NewSupplierDetail1 d = detail(group(134));
		d.findViewById(R.id.linear_newsupplier_info).performClick();
		NewSupplierContentDetail c = Robolectric
				.buildActivity(NewSupplierContentDetail.class, shadowOf(d).getNextStartedActivity()).setup().get();
		WebView web = c.findViewById(R.id.contentlist);
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.startsWith("<h3>阿明美甲</h3><p>日式美甲、手足护理。</p>"));
		assertTrue(html.contains("地址：金平区迎宾路8号"));

		// the same comment bar
		loginFromBar(c);
		type(c, R.id.edit_bottom, "做得很细致");
		c.findViewById(R.id.btn_bottomsubmit).performClick();
		// Completion is awaited on the server side: the last stored comment must carry the typed
		// text, and its ProductId then ties it to product 134.
		waitUntil(() -> "做得很细致".equals(lastComment().get("CommentContent")));
		assertEquals("134", lastComment().get("ProductId"));
	}

	// ---- mistakes the comment bar checks

	@Test
	public void emptyOrTooLongCommentIsRefused() {
		NewSupplierDetail1 d = detail(group(131));
		loginFromBar(d);
		int before = server.table("comments").size();
		// With the edit box still empty, submitting only raises a toast and sends nothing.
		d.findViewById(R.id.btn_bottomsubmit).performClick();
		assertEquals("请输入评价内容", toast());

		StringBuilder s = new StringBuilder();
		// 201 characters is one over the limit. The edit box keeps only the first 200 and warns
		// with a toast.
		for (int i = 0; i < 201; i++)
			s.append('好');
		type(d, R.id.edit_bottom, s.toString());
		assertEquals("文字点评不允许超过200字", toast());
		assertEquals(200, text(d, R.id.edit_bottom).length());
		// Neither refused attempt reached the server, so the comment count is unchanged.
		assertEquals(before, server.table("comments").size());
	}
}
