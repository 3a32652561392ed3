/*
 * Robolectric tests for the product detail screen and the screens reached from it: the buy form,
 * comments, photos, the text description, favorites, sharing, supplier branches and the supplier
 * map. Most tests open a screen by product id and wait for the load to finish with `detail` or
 * `travel`, then check texts, drawable resource ids and the intents that taps record. `row` and
 * `reviews` read the fake server tables, which tests also change before opening screens. `offline`
 * clears the active network on the shared connectivity manager; one test saves and restores it
 * around that change.
 */
package com.cyvavo.hcm;

import static com.cyvavo.hcm.MyAreaJobsTest.pull;
import static com.cyvavo.hcm.RadarJobsTest.copyRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.Group.Activity.DetailContentActivity;
import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.Group.Activity.DetailPagePhotos1;
import com.cyvavo.hcm.Group.Activity.DetailPageTravelActivity;
import com.cyvavo.hcm.Group.Activity.DetailTravelContentActivity;
import com.cyvavo.hcm.Group.Activity.GroupCommentActivity;
import com.cyvavo.hcm.Group.Activity.SupplierBranch;
import com.cyvavo.hcm.Main.Activity.GroupActivity;
import com.cyvavo.hcm.Main.Activity.UserOrderInfroActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.Main.Model.PayProductModel;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.baidumap.SupplierAddressLoc;
import com.cyvavo.hcm.widget.PhotoViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Jobs E1–E9: product detail and what hangs off it. */
public class DetailJobsTest extends AppHost {



	/** The detail screen of a product once it shows the product (and, when on sale, its recommendations). */
	static DetailPageActivity detail(int id, boolean recommendations) {
		// The product id travels as the `groupid` extra, the same key the recommendation taps put
		// on their intents.
		DetailPageActivity d = open(DetailPageActivity.class, new Intent().putExtra("groupid", id));
		// Recommendations are waited for only when asked, since products that are not on sale are
		// checked with `false`. Waiting for them on such a product would time out.
		waitUntil(() -> d.findViewById(R.id.detail_loadinglayout).getVisibility() == View.GONE
				&& (!recommendations || ((ViewGroup) d.findViewById(R.id.recommendlayout)).getChildCount() > 0));
		return d;
	}

	static DetailPageTravelActivity travel(int id) {
		DetailPageTravelActivity d = open(DetailPageTravelActivity.class, new Intent().putExtra("groupid", id));
		// A travel page is ready once its recommendations are shown and the comments link has
		// text, that is, once both parts have loaded.
		waitUntil(() -> d.findViewById(R.id.tuijian).isShown() && text(d, R.id.jiazai).length() > 0);
		return d;
	}

	static ListView list(Activity a, int id) {
		return ((PullDownView) a.findViewById(id)).getListView();
	}

	static int drawable(View imageView) {
		// The shadow keeps the resource id the drawable was made from, so icons can be compared
		// with `R.drawable` constants.
		return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
	}

	static int collectIcon(Activity a) {
		// The favorite icon is the first child of the favorite button's layout.
		return drawable(((ViewGroup) a.findViewById(R.id.rel_detail_collect)).getChildAt(0));
	}

	Map<String, String> row(String table, String column, String value) {
		// Returns the first row whose column equals `value`, or null when none does; tests change
		// the returned map in place to alter server data.
		return server.table(table).stream().filter(r -> value.equals(r.get(column))).findFirst().orElse(null);
	}

	long reviews(String productId) {
		// Counts the current comments of one product, so it sees rows copied earlier in the same
		// test.
		return server.table("comments").stream().filter(c -> productId.equals(c.get("ProductId"))).count();
	}

	static void offline(Activity a) {
		// With no active network the app sees no connection from then on; the later part of the
		// branches test depends on this and restores the saved network afterwards.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void productDetailShowsItsFieldsCommentsAndRecommendationsAndBuys() {
		DetailPageActivity d = detail(101, true);
		assertEquals("老妈火锅 双人潮汕牛肉火锅套餐", text(d, R.id.textview1));
		assertEquals("￥88元", text(d, R.id.detail_price)); // the mobile price
		assertEquals("168元", text(d, R.id.detail_oprice));
		assertEquals("已有356人购买", text(d, R.id.detail_buynum));
		assertEquals("剩余60天", text(d, R.id.detail_time));
		assertEquals("立即抢购", text(d, R.id.detail_buy));
		assertTrue(d.findViewById(R.id.detail_refundtxt).isShown());
		assertTrue(d.findViewById(R.id.relativecheck_branch).isShown());
		// Four stars for the scores 5, 4, 5, 3 and 5.
		assertEquals(R.drawable.xing4_big, drawable(d.findViewById(R.id.xingping))); // scores 5 4 5 3 5
		assertEquals(R.drawable.detail_collect, collectIcon(d));

		// three newest comments, then the way to all of them
		ViewGroup comments = d.findViewById(R.id.commentlayout);
		// Only three comments appear inline; the rest are reached through the "more" link.
		assertEquals(3, comments.getChildCount());
		assertTrue(texts(comments), texts(comments).startsWith("liming\n"));
		assertEquals("查看更多评论", text(d, R.id.jiazai));
		d.findViewById(R.id.jiazai).performClick();
		Intent more = shadowOf(d).getNextStartedActivity();
		assertEquals(GroupCommentActivity.class.getName(), more.getComponent().getClassName());
		// The comments screen receives the supplier id, 1 here, and not the product id.
		assertEquals(1, more.getIntExtra("supplierId", 0));

		// four recommendations, each opening its product
		ViewGroup recommended = d.findViewById(R.id.recommendlayout);
		assertEquals(4, recommended.getChildCount());
		assertTrue(texts(recommended), texts(recommended).startsWith("老妈火锅 50元代金券\n40.00\n50.00\n"));
		recommended.getChildAt(0).findViewById(R.id.todetailpage).performClick();
		// The first recommendation is product 111, opened on the same detail screen through its
		// `groupid`.
		assertEquals(111, shadowOf(d).getNextStartedActivity().getIntExtra("groupid", 0));

		d.findViewById(R.id.detail_tel).performClick();
		assertEquals("tel:0754-88110001", shadowOf(d).getNextStartedActivity().getDataString());

		d.findViewById(R.id.detail_buy).performClick();
		// The buy button opens the order form filled with this product.
		UserOrderInfroActivity form = next(d, UserOrderInfroActivity.class);
		assertEquals("老妈火锅 双人潮汕牛肉火锅套餐", text(form, R.id.order_userinfro_name));
	}

	@Test
	public void buyButtonFollowsTheProductStateAndAMissingProductSaysSo() {
		// `products` and `buttons` are paired by index: each product's state yields that button
		// text and a disabled button.
		int[] products = { 114, 115, 116, 117 };
		String[] buttons = { "即将开始", "暂停中", "团购结束", "不可购买" };
		for (int i = 0; i < products.length; i++) {
			DetailPageActivity d = detail(products[i], false);
			assertEquals(buttons[i], text(d, R.id.detail_buy));
			assertFalse(d.findViewById(R.id.detail_buy).isEnabled());
			if (i == 0) {
				waitUntil(() -> text(d, R.id.detail_time).startsWith("距离开始时间 ")); // the preheat countdown
			}
		}
		// when the preheat countdown reaches the start the deal goes on sale, unless it cannot be bought at all
		long start = System.currentTimeMillis() / 1000 * 1000 + 4000;
		// Start is now rounded down to the whole second plus 4 s, for example 12:00:07.650 becomes
		// 12:00:11.000. The rounding matters because this format drops milliseconds. Products 114
		// and 117 are both moved to that start.
		for (String id : new String[] { "114", "117" }) {
			row("products", "GroupProductId", id).put("StartDt", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(start)));
		}
		// Both pages are opened before the start, so both begin in their waiting state.
		DetailPageActivity opening = detail(114, false), closed = detail(117, false);
		assertEquals("即将开始|不可购买", text(opening, R.id.detail_buy) + "|" + text(closed, R.id.detail_buy));
		waitUntil(() -> System.currentTimeMillis() > start + 1500); // each countdown has ticked past the start
		assertEquals("立即抢购", text(opening, R.id.detail_buy));
		assertTrue(opening.findViewById(R.id.detail_buy).isEnabled());
		// After the start, the time text should no longer count toward a moment already past.
		assertFalse(text(opening, R.id.detail_time), text(opening, R.id.detail_time).contains("-"));
		// Product 117 stays unbuyable even after its start time has passed.
		assertEquals("不可购买", text(closed, R.id.detail_buy));
		assertFalse(closed.findViewById(R.id.detail_buy).isEnabled());
		// No product has id 9999, so the load fails and a toast says so.
		open(DetailPageActivity.class, new Intent().putExtra("groupid", 9999));
		waitUntil(() -> "加载数据错误，请稍后重试".equals(toast()));
	}

	@Test
	public void travelDetailShowsItineraryLinesAndPassesDepartureDates() throws Exception {
		row("suppliers", "SupplierID", "10").put("ShowMap", "1"); // the travel agency shows its address on the map
		HCMMainActivity main = Robolectric.buildActivity(HCMMainActivity.class).setup().get();
		GroupActivity home = startCurrentTab(main);
		ViewGroup rows = home.findViewById(R.id.index_listlayout);
		// At least five rows must exist before row 4 is tapped.
		waitUntil(() -> rows.getChildCount() > 4);
		rows.getChildAt(4).performClick(); // 南澳岛一日游, with a mobile price
		DetailPageTravelActivity d = next(main, DetailPageTravelActivity.class);
		waitUntil(() -> d.findViewById(R.id.tuijian).isShown() && text(d, R.id.jiazai).length() > 0);
		assertEquals("南澳岛一日游（含海鲜午餐）|￥118元", text(d, R.id.textview1) + "|" + text(d, R.id.detail_price));
		assertTrue(texts(d.findViewById(R.id.info_linearlayout)).contains("第1天\n汕头—南澳岛\n08:00\n市区集合出发\n09:30\n南澳大桥观光\n"));
		assertTrue(texts(d.findViewById(R.id.recommendlayout)).startsWith("潮州古城二日游\n"));
		((ViewGroup) d.findViewById(R.id.recommendlayout)).getChildAt(0).findViewById(R.id.todetailpage).performClick();
		Intent line = shadowOf(d).getNextStartedActivity(); // a recommended line is a travel product
		assertEquals(DetailPageTravelActivity.class.getName() + "|119", line.getComponent().getClassName() + "|" + line.getIntExtra("groupid", 0));
		// The travel tip is loaded as HTML into a WebView; the shadow returns the last data passed
		// to `loadDataWithBaseURL`.
		assertEquals("<div>请选择出发日期<br/>儿童身高1.2米以下半价</div>", shadowOf((WebView) d.findViewById(R.id.detail_tip)).getLastLoadDataWithBaseURL().data);
		assertEquals("金平区国平路18号", text(d, R.id.SupplierAddress));
		d.findViewById(R.id.SupplierAddress).performClick();
		assertEquals(SupplierAddressLoc.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		d.findViewById(R.id.detail_buy).performClick();
		UserOrderInfroActivity form = next(d, UserOrderInfroActivity.class);
		PayProductModel bean = (PayProductModel) form.getIntent().getSerializableExtra("_bean");
		assertTrue(bean.IsTravel);
		List<String> dates = new ArrayList<>();
		// `TravelDates` holds date-times separated by semicolons; the first 10 characters of each
		// are the yyyy-MM-dd day, and the form's bean must list these same days in order.
		for (String t : row("products", "GroupProductId", "118").get("TravelDates").split(";")) {
			dates.add(t.substring(0, 10));
		}
		assertEquals(dates, bean.Detaildate);
		assertEquals(4, dates.size());
		// Logging in from the order form fills the phone field with the account's number, which is
		// awaited before submitting.
		form.findViewById(R.id.linear_hcm_login).performClick();
		OrderPayJobsTest.login(form, "test", "123456");
		waitUntil(() -> text(form, R.id.order_userinfro_tel).equals("13800138000"));
		form.findViewById(R.id.order_userinfro_submit).performClick();
		// Submitting starts the next screen only after the order is placed, so the newest order
		// row can be read once an intent is recorded.
		waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		Map<String, String> order = server.table("orders").get(server.table("orders").size() - 1);
		assertEquals("118.00", order.get("PayMoney")); // the mobile price the form showed
		// `substring(1)` drops the leading currency sign from the total; the delta is 0 because
		// the total must be exactly 118.
		assertEquals(118, Double.parseDouble(text(form, R.id.order_userinfro_tprice).substring(1)), 0);
		// The order keeps the first offered departure day at midnight.
		assertEquals(dates.get(0) + "T00:00:00", order.get("TravelDate"));
	}

	@Test
	public void favoriteAsksToLogInThenTurnsOnAndOff() {
		DetailPageActivity d = detail(101, true);
		// Adding a favorite while logged out shows the login panel first.
		d.findViewById(R.id.rel_detail_collect).performClick();
		assertTrue(d.findViewById(R.id.detail_includelogin).isShown());
		((EditText) d.findViewById(R.id.login_username)).setText("test");
		((EditText) d.findViewById(R.id.login_userpsw)).setText("123456");
		// After the login, the pending favorite is saved without a second tap.
		d.findViewById(R.id.login_btn).performClick();
		waitUntil(() -> "收藏成功".equals(toast()));
		assertFalse(d.findViewById(R.id.detail_includelogin).isShown());
		assertEquals(R.drawable.detail_collected, collectIcon(d));
		// The favorite is recorded on the server as a row with user id 1 and product 101.
		assertTrue(server.table("collects").stream().anyMatch(c -> c.get("UserId").equals("1") && c.get("ProductId").equals("101")));

		// A second tap removes the favorite and its server row.
		d.findViewById(R.id.rel_detail_collect).performClick();
		waitUntil(() -> "已取消收藏".equals(toast()));
		assertEquals(R.drawable.detail_collect, collectIcon(d));
		assertFalse(server.table("collects").stream().anyMatch(c -> c.get("UserId").equals("1") && c.get("ProductId").equals("101")));

		offline(d);
		d.findViewById(R.id.rel_detail_collect).performClick();
		// The toast is read at once, without waiting, so the network check happens before any
		// request is sent.
		assertEquals("网络无法连接,请检查网络设置!", toast());
	}

	@Test
	public void shareGoesToWechatFriendsMomentsAndWeibo() {
		DetailPageActivity d = detail(101, true);
		View panel = d.findViewById(R.id.detail_share_rl);
		// `targets` and `results` are paired by index; each share closes the panel and leaves its
		// own success toast.
		int[] targets = { R.id.detail_mm_friend_share, R.id.detail_qq_share };
		String[] results = { "分享微信好友成功", "分享微信朋友圈成功" };
		for (int i = 0; i < targets.length; i++) {
			d.findViewById(R.id.rel_detail_share).performClick();
			assertTrue(panel.isShown());
			d.findViewById(targets[i]).performClick();
			// Runs the tasks posted to the main looper, so the toast posted by the share is shown
			// before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(results[i], ShadowToast.getTextOfLatestToast());
			assertFalse(panel.isShown());
		}
		d.findViewById(R.id.rel_detail_share).performClick();
		d.findViewById(R.id.detail_sina_share).performClick();
		// This target opens a panel for editing the text before sharing instead of sharing at
		// once.
		assertTrue(d.findViewById(R.id.detail_share_context).isShown());
		((EditText) d.findViewById(R.id.detail_share_ct_txt)).setText("好吃又实惠");
		d.findViewById(R.id.detail_share_ct_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享新浪微博成功", ShadowToast.getTextOfLatestToast());
		assertFalse(d.findViewById(R.id.detail_share_context).isShown());
	}

	@Test
	public void photosPageThroughThePicturesAndATapCloses() {
		DetailPageActivity d = detail(101, true);
		d.findViewById(R.id.detail_img).performClick();
		DetailPagePhotos1 photos = next(d, DetailPagePhotos1.class);
		PhotoViewPager pager = photos.findViewById(R.id.cus_photo);
		// Product 101 has three photos.
		assertEquals(3, pager.getAdapter().getCount());
		// Moves to the last page, index 2.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		ImageView image = pager.findViewById(R.id.image); // the newest page, the current one
		waitUntil(() -> image.getDrawable() != null);
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A down and an up at the same point 50 ms apart form a tap on the photo.
		image.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// Advances the clock one second so that delayed tap handling runs and closes the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(photos.isFinishing());

		// Product 125 has no large photos, so a tap on its image only shows a toast and starts
		// nothing.
		DetailPageActivity none = detail(125, true);
		none.findViewById(R.id.detail_img).performClick();
		assertEquals("该团购暂时无大图", toast());
		assertEquals(null, shadowOf(none).getNextStartedActivity());
		d.findViewById(R.id.detail_img).performClick(); // back on the first product: its own photos
		assertEquals(DetailPagePhotos1.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void graphicDescriptionShowsTheHtmlAndBuys() {
		DetailPageActivity d = detail(101, true);
		d.findViewById(R.id.tuwen_relativelayout).performClick();
		DetailContentActivity content = next(d, DetailContentActivity.class);
		WebView web = content.findViewById(R.id.order_succeed_wv);
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<h3>老妈火锅 双人潮汕牛肉火锅套餐</h3><p>吊龙、匙柄"));
		// The description screen shows the price with two decimals, while the detail screen shows
		// "￥88元".
		assertEquals("￥88.00", text(content, R.id.detail_price));
		content.findViewById(R.id.detail_buy).performClick();
		Intent buy = shadowOf(content).getNextStartedActivity();
		assertEquals(UserOrderInfroActivity.class.getName(), buy.getComponent().getClassName());
		// Buying from the description sends the same product, id 101, in the `_bean` extra.
		assertEquals(101, (int) ((PayProductModel) buy.getSerializableExtra("_bean")).GroupId);

		// A travel product opens a separate itinerary screen whose HTML starts with the day-by-day
		// plan.
		DetailPageTravelActivity t = travel(119);
		t.findViewById(R.id.tuwen_relativelayout).performClick();
		DetailTravelContentActivity schedule = next(t, DetailTravelContentActivity.class);
		WebView web2 = schedule.findViewById(R.id.order_succeed_wv);
		waitUntil(() -> shadowOf(web2).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web2).getLastLoadDataWithBaseURL().data.startsWith("<h3>潮州古城二日游 行程安排</h3><h4>第1天 汕头—潮州</h4>"));
	}

	@Test
	public void allReviewsOfAProductPageAndThoseOfASupplierShow() {
		copyRows(server.table("comments"), 0, "CommentId", 100, 8); // more than a page of reviews of product 101
		// Counts are taken after the copies, so they include them.
		long reviews = reviews("101"), supplierReviews = reviews("131");
		DetailPageActivity d = detail(101, true);
		d.findViewById(R.id.jiazai).performClick();
		GroupCommentActivity all = next(d, GroupCommentActivity.class);
		ListView lv = list(all, R.id.list_pagelistview);
		// The count includes the load-more footer, so more than 1 means at least one review has
		// loaded.
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick(); // the footer: page 2
		// All reviews of product 101 plus the footer.
		waitUntil(() -> lv.getAdapter().getCount() == reviews + 1);
		assertTrue(texts(lv.getChildAt(0)).startsWith("liming\n"));

		// Opened with id 131 in `groupid`, the same screen lists that supplier's reviews.
		GroupCommentActivity supplier = open(GroupCommentActivity.class, new Intent().putExtra("groupid", 131));
		ListView sl = list(supplier, R.id.list_pagelistview);
		waitUntil(() -> sl.getAdapter() != null);
		// All of the supplier's reviews fit on one page, plus the footer.
		assertEquals(supplierReviews + 1, sl.getAdapter().getCount());
		assertTrue(texts(sl.getChildAt(1)).startsWith("chenjie\n"));
	}

	@Test
	public void branchesShowDistancesAndCallAndMapAndPage() {
		DetailPageActivity d = detail(101, true);
		d.findViewById(R.id.relativecheck_branch).performClick();
		SupplierBranch branches = next(d, SupplierBranch.class);
		ListView lv = list(branches, R.id.myshouhuo_pulldownView);
		waitUntil(() -> lv.getAdapter() != null);
		assertEquals("全部3家分店", text(branches, R.id.txt_total_branch));
		View first = lv.getChildAt(0);
		// `texts` joins a row's texts with newlines: name, distance, address and the call label.
		assertEquals("老妈火锅（金砂总店）\n0.35km\n金平区金砂路88号\n电话\n", texts(first));
		first.findViewById(R.id.relative_btn_call).performClick();
		assertEquals("tel:0754-88110001", shadowOf(branches).getNextStartedActivity().getDataString());
		first.findViewById(R.id.relative_loc).performClick();
		Intent map = shadowOf(branches).getNextStartedActivity();
		assertEquals(SupplierAddressLoc.class.getName(), map.getComponent().getClassName());
		// The map screen gets the branch latitude as a string extra.
		assertEquals("23.355", map.getStringExtra("lat"));

		// a branch without a phone, and a supplier with more than a page of branches
		copyRows(server.table("branches"), 0, "Id", 100, 10);
		SupplierBranch west = open(SupplierBranch.class, new Intent().putExtra("productid", 127));
		ListView wl = list(west, R.id.myshouhuo_pulldownView);
		waitUntil(() -> wl.getAdapter() != null);
		// Row 1 of product 127 is the branch with no phone; its call button is invisible, which
		// keeps the row's layout unchanged.
		assertEquals(View.INVISIBLE, wl.getAdapter().getView(1, null, wl).findViewById(R.id.relative_btn_call).getVisibility());
		SupplierBranch many = open(SupplierBranch.class, new Intent().putExtra("productid", 101));
		ListView ml = list(many, R.id.myshouhuo_pulldownView);
		waitUntil(() -> ml.getAdapter() != null);
		assertEquals("全部13家分店", text(many, R.id.txt_total_branch));
		// Index 10 is the footer after a full page of 10 branches; tapping it loads the other 3.
		ml.getAdapter().getView(10, null, ml).performClick();
		// 13 branches plus the footer.
		waitUntil(() -> ml.getAdapter().getCount() == 13 + 1);

		// opened without a network the list stays empty; pulled down once back online it loads
		ConnectivityManager cm = (ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is saved so it can be restored after going offline.
		NetworkInfo network = cm.getActiveNetworkInfo();
		offline(d);
		// The branch screen is opened while offline, so its first load fails.
		SupplierBranch unloaded = open(SupplierBranch.class, new Intent().putExtra("productid", 127));
		ListView ul = list(unloaded, R.id.myshouhuo_pulldownView);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("商家分店加载数据错误,请检查网络或者稍后重试!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The failed load leaves the list with no adapter at all.
		assertEquals(null, ul.getAdapter());
		shadowOf(cm).setActiveNetworkInfo(network);
		pull(ul);
		waitUntil(() -> ul.getAdapter() != null);
		// Product 127 has 2 branches, plus the footer.
		assertEquals(2 + 1, ul.getAdapter().getCount());
	}

	@Test
	public void supplierMapShowsThePointAndDistanceAndRoute() {
		GeoCoder.addKnownAddress("汕头", "金平区金砂路88号", new LatLng(23.355, 116.685)); // supplier 1 on the map service
		HCMGlobalDataManager.getInstance().setCityName("汕头市"); // as the home tab sets it from the location
		DetailPageActivity d = detail(101, true);
		d.findViewById(R.id.SupplierAddress).performClick();
		SupplierAddressLoc near = next(d, SupplierAddressLoc.class);
		// Opening the map runs the delayed geocoding of the address, which places the supplier at
		// the known point.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // it geocodes the address after a second
		waitUntil(() -> text(near, R.id.txt_supplier_distance).length() > 0);
		assertEquals("老妈潮汕牛肉火锅", text(near, R.id.txt_supplier_name));
		// The default location is close to the supplier, so the distance is shown in meters.
		assertEquals("348.73m", text(near, R.id.txt_supplier_distance));
		BaiduMap map = ((MapView) near.findViewById(R.id.bmapView)).getMap();
		// The first overlay is a dot at the supplier's geocoded point, and the map is centered on
		// it.
		assertEquals(23.355, ((DotOptions) map.getOverlays().get(0)).getCenter().latitude, 1e-9);
		assertEquals(116.685, map.getTarget().longitude, 1e-9);

		near.findViewById(R.id.btn_view_route).performClick();
		// With no map app installed, the route button shows a toast and starts nothing.
		assertEquals("您的手机尚未安装地图软件", toast());
		assertEquals(null, shadowOf(near).getNextStartedActivity());

		PackageInfo baidu = new PackageInfo();
		baidu.packageName = "com.baidu.BaiduMap";
		// Registers the map app's package with the package manager, so the route button finds it
		// and targets it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
		System.setProperty("hcm.location", "23.6618,116.6226"); // located in Chaozhou
		// The property is cleared in `finally` so that a failed assertion cannot leave the changed
		// location in place for later tests in the same JVM.
		try {
			d.findViewById(R.id.SupplierAddress).performClick();
			SupplierAddressLoc far = next(d, SupplierAddressLoc.class);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			waitUntil(() -> text(far, R.id.txt_supplier_distance).length() > 0);
			// From the Chaozhou location the supplier is far enough away that the distance is
			// shown in kilometers.
			assertEquals("34.70km", text(far, R.id.txt_supplier_distance));
			far.findViewById(R.id.btn_view_route).performClick();
			Intent route = shadowOf(far).getNextStartedActivity();
			assertEquals("com.baidu.BaiduMap", route.getPackage());
			// The route intent names the supplier's geocoded point as the destination.
			assertTrue(route.toUri(0), route.toUri(0).contains("destination=latlng:23.355,116.685"));
		} finally {
			System.clearProperty("hcm.location");
		}
	}
}
