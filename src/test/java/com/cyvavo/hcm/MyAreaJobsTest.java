/*
 * Exercises the screens reached from the My tab: orders, trip rating and appeal, favorites,
 * refunds, gifts, reviews with photos, notices, daily picks, feedback and settings. myTab builds
 * the main activity, switches to the user tab and logs in through its panel. entry then clicks one
 * hub entry and returns the screen it started, logging in as the default user first when no login
 * has happened in that test. Helpers read list rows straight from adapters and server rows through
 * row(), so each test checks both what a screen shows and what the server stored. Gallery answers
 * MediaStore queries for the album picker from a static path list the test fills.
 */
package com.cyvavo.hcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.Group.Activity.DetailPagePhotos1;
import com.cyvavo.hcm.Group.Activity.DetailPageTravelActivity;
import com.cyvavo.hcm.Group.Activity.SettingContactActivity;
import com.cyvavo.hcm.Group.Model.PicListBean;
import com.cyvavo.hcm.Main.Activity.SettingActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.Main.HCMWelcomeActivity;
import com.cyvavo.hcm.My.Activity.Comment.CommentSelectPicActivity;
import com.cyvavo.hcm.My.Activity.Comment.ImageGridActivity;
import com.cyvavo.hcm.My.Activity.Comment.MyCommentActivity;
import com.cyvavo.hcm.My.Activity.Comment.MyCommentedActivity;
import com.cyvavo.hcm.My.Activity.Comment.MyUnCommentListActivity1;
import com.cyvavo.hcm.My.Activity.MyAboutActivity;
import com.cyvavo.hcm.My.Activity.MyApplyRefund;
import com.cyvavo.hcm.My.Activity.MyCollectActivity;
import com.cyvavo.hcm.My.Activity.MyFeedBackActivity;
import com.cyvavo.hcm.My.Activity.MyGiftListActivity;
import com.cyvavo.hcm.My.Activity.MyGroupActivity;
import com.cyvavo.hcm.My.Activity.MyOrderActivity1;
import com.cyvavo.hcm.My.Activity.MyRefundActivity1;
import com.cyvavo.hcm.My.Activity.MyToastActivity;
import com.cyvavo.hcm.My.Activity.My_Daily_Recommend;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.UDControl.SelfRatingbar;
import com.cyvavo.hcm.UDControl.SelfTab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Jobs J7–J18: the screens of the My tab (orders, trips, favorites, refunds, gifts, reviews, notices, daily picks, feedback, settings). */
public class MyAreaJobsTest extends AppHost {
	/**
	 * Both fields are set by myTab; my stays null until a login, which entry checks to decide
	 * whether to log in first.
	 */
	HCMMainActivity main;
	MyGroupActivity my;

	/** The My tab (tab 4 of the main screen), logged in through its login panel. */
	void myTab(String user) throws Exception {
		main = Robolectric.buildActivity(HCMMainActivity.class).setup().get();
		// The bottom user button switches the main screen to the My tab before that tab is read.
		main.findViewById(R.id.bottom_user).performClick();
		my = startCurrentTab(main);
		type(my, R.id.login_username, user);
		type(my, R.id.login_userpsw, "123456");
		my.findViewById(R.id.login_btn).performClick();
		// Login answers asynchronously, so the global login flag is awaited before any entry is
		// used.
		waitUntil(() -> HCMGlobalDataManager.getInstance().getIsLogin());
	}

	/** The screen a My tab entry starts (logged in as "test" unless already logged in). */
	<T extends Activity> T entry(int id, Class<T> cls) throws Exception {
		// Reuses the hub from an earlier myTab call, so a test that logged in as another user
		// stays that user.
		if (my == null) myTab("test");
		// Empties the started-activity queue so the read below returns the screen this click
		// starts, not one left by login or an earlier entry.
		while (shadowOf(my).getNextStartedActivity() != null) {
			// started before (the queue of started activities is the application's)
		}
		my.findViewById(id).performClick();
		return next(my, cls);
	}



	/**
	 * Takes any view, such as a list row built by rows(), not only an activity; throws
	 * ClassCastException if the id is not a TextView.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}



	/** The content of the last popup window (ToastDialog, CommonDialog…), once it holds the view id. */
	static View popup(int id) {
		// Waits for the id as well, because the latest popup may still be an older one without
		// that view.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id) != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static String message(Dialog d) {
		// Gives an empty string for dialogs that are not AlertDialogs or have no message, so the
		// equals checks in alert() never meet null.
		return d instanceof AlertDialog && shadowOf((AlertDialog) d).getMessage() != null ? shadowOf((AlertDialog) d).getMessage().toString() : "";
	}

	/** The showing AlertDialog with this message, once it is shown. */
	static AlertDialog alert(String message) {
		// isShowing skips dialogs already dismissed that had the same message.
		waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && message(d).equals(message)));
		return (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && message(d).equals(message)).findFirst().get();
	}

	/** Presses a dialog button (its click is handled through the main looper). */
	static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// The button's handler runs through the main looper, so it is idled to apply the click
		// before the caller checks results.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The list of one page of a screen's pager of pull-down lists (each list's tag is its page). */
	static ListView page(Activity a, int index) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		// The pager keeps only some page views as children, so lists are matched by tag instead of
		// by child index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView l = ((PullDownView) pager.getChildAt(i)).getListView();
			// getTag().equals(index) boxes index to Integer, so the tag must be an Integer for the
			// page to match.
			if (l.getTag().equals(index)) return l;
		}
		throw new AssertionError("page " + index + " not shown");
	}

	/** Pulls a list's header down past its height and lets go, as a finger would. */
	static void pull(ListView l) {
		// Sends a press and a move at y=0, a move to y=1000, then a release there, straight to the
		// list's onTouchEvent.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 0 }, { MotionEvent.ACTION_MOVE, 1000 }, { MotionEvent.ACTION_UP, 1000 } }) {
			l.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 0, e[1], 0));
		}
	}

	static void tab(Activity a, int index) {
		((SelfTab) a.findViewById(R.id.tabs)).findViewWithTag(index).performClick();
	}

	/** Rows of a list without its footer; -1 before it has an adapter. */
	static int count(ListView l) {
		// Giving -1 before an adapter is set lets waits tell not loaded yet apart from loaded but
		// empty; footers are excluded from the count.
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getFooterViewsCount();
	}

	/** The rows a list shows, as its adapter draws them. */
	static List<View> rows(ListView l) {
		List<View> rows = new ArrayList<>();
		ListAdapter a = l.getAdapter();
		// Each row is built fresh with a null convert view, so rows off screen are included and
		// reflect the adapter's data at call time. These views are not attached, so clicking them
		// only runs their listeners.
		for (int i = 0; i < count(l); i++) rows.add(a.getView(i, null, l));
		return rows;
	}

	static List<String> column(ListView l, int id) {
		List<String> texts = new ArrayList<>();
		for (View row : rows(l)) texts.add(text(row, id));
		return texts;
	}

	/** The server's row of a table where col holds value, or null. */
	Map<String, String> row(String table, String col, String value) {
		// Returns the first match or null.
		return server.table(table).stream().filter(r -> value.equals(r.get(col))).findFirst().orElse(null);
	}

	static String today(int plusDays) {
		// Adds plusDays whole days in milliseconds to the current time and formats in the default
		// time zone; the long literal keeps the product from overflowing int, so today(-1) gives
		// yesterday's date.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
	}

	@Test
	public void j7_ordersByStatePagedOpenedAndDeleted() throws Exception {
		MyOrderActivity1 a = entry(R.id.relative_order, MyOrderActivity1.class);
		ListView all = page(a, 0);
		// The first page of the all-orders list holds ten orders, in the order the server sends
		// them.
		waitUntil(() -> count(all) == 10);
		assertEquals(Arrays.asList("10002", "10013", "10005", "10007", "10001", "10010", "10004", "10003", "10006", "10008"),
				column(all, R.id.myorder_ordernum));
		assertEquals(Arrays.asList("未付款", "交易成功", "交易成功", "交易成功", "交易成功", "交易成功", "已出游", "已取消", "申述中", "交易成功"),
				column(all, R.id.myorder_state));
		// Selecting the last row makes the list load its next page, which adds the eleventh order.
		all.setSelection(9);
		waitUntil(() -> count(all) == 11);
		assertEquals("甜蜜时光 双人下午茶套餐", text(rows(all).get(10), R.id.myorder_title));
		// Row 6 is a travel order, so tapping it opens the travel detail for product 118.
		all.performItemClick(rows(all).get(6), 6, 6);
		Intent trip = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailPageTravelActivity.class.getName() + "|118", trip.getComponent().getClassName() + "|" + trip.getIntExtra("groupid", 0));

		tab(a, 1);
		// The paid tab leaves out unpaid and cancelled orders.
		waitUntil(() -> count(page(a, 1)) == 9);
		assertTrue(column(page(a, 1), R.id.myorder_state).stream().noneMatch(s -> s.equals("未付款") || s.equals("已取消")));
		tab(a, 2);
		ListView unpaid = page(a, 2);
		// Later steps use the row on screen, so the wait also requires a drawn child and no
		// refresh in progress.
		waitUntil(() -> count(unpaid) == 1 && unpaid.getChildCount() > 0 && !((PullDownView) unpaid.getParent()).getIsRefreshing());
		assertEquals("甜蜜时光 8寸水果奶油蛋糕|未付款", text(unpaid.getChildAt(0), R.id.myorder_title) + "|" + text(unpaid.getChildAt(0), R.id.myorder_state));
		row("orders", "OrderCode", "10002").put("State", "1"); // paid elsewhere: pulling down empties the list
		pull(unpaid);
		waitUntil(() -> count(unpaid) == 0);
		// Restores the state so the next pull brings the unpaid order back.
		row("orders", "OrderCode", "10002").put("State", "0");
		pull(unpaid);
		waitUntil(() -> count(unpaid) == 1 && unpaid.getChildCount() > 0 && !((PullDownView) unpaid.getParent()).getIsRefreshing());
		// The row's context menu opens as an AlertDialog whose first item deletes the order on the
		// server.
		unpaid.showContextMenuForChild(unpaid.getChildAt(0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitUntil(() -> count(unpaid) == 0);
		assertEquals(null, row("orders", "OrderCode", "10002"));
	}

	@Test
	public void j8_tripRatedSatisfiedOrAppealed() throws Exception {
		// This user's orders include trips that can be rated.
		myTab("lvyou");
		MyOrderActivity1 a = entry(R.id.relative_order, MyOrderActivity1.class);
		ListView all = page(a, 0);
		waitUntil(() -> count(all) == 4);
		assertEquals(Arrays.asList("交易成功", "交易成功", "已出游", "已出游"), column(all, R.id.myorder_state));

		// Tapping the state text of a travelled trip opens the rating dialog.
		rows(all).get(2).findViewById(R.id.myorder_state).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.satisfy_btn).performClick();
		press(alert("申述成功!"), DialogInterface.BUTTON_POSITIVE);
		// Rating satisfied sets the order's state to 1, and the row then shows a completed state.
		assertEquals("1", row("orders", "OrderCode", "10031").get("State"));
		assertEquals("交易成功", text(rows(all).get(2), R.id.myorder_state));

		rows(all).get(3).findViewById(R.id.myorder_state).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.appeal_btn).performClick();
		Dialog appeal = ShadowDialog.getLatestDialog();
		// The appeal dialog shows the travel agency and its phone from the order.
		assertEquals("潮汕国际旅行社|13200132000", text(appeal.getWindow().getDecorView(), R.id.zutuan) + "|"
				+ text(appeal.getWindow().getDecorView(), R.id.lianxifangshi));
		((TextView) appeal.findViewById(R.id.complaint)).setText("导游中途更改了行程");
		appeal.findViewById(R.id.btn_confirm).performClick();
		// An appeal without a contact name is refused with a toast and nothing is sent.
		assertEquals("申述联系人不能为空!", toast());
		((TextView) appeal.findViewById(R.id.lianxiren)).setText("吕先生");
		appeal.findViewById(R.id.btn_confirm).performClick();
		// Sending an appeal sets state 3 and stores the contact and the complaint text.
		waitUntil(() -> "3".equals(row("orders", "OrderCode", "10030").get("State")));
		assertEquals("吕先生|导游中途更改了行程", row("orders", "OrderCode", "10030").get("ComplaintContact") + "|"
				+ row("orders", "OrderCode", "10030").get("ComplaintRemark"));
		// The row's state text is rebuilt from the adapter, so it changes once the list has the
		// new state.
		waitUntil(() -> text(rows(all).get(3), R.id.myorder_state).equals("申述中"));
	}

	@Test
	public void j9_favoritesListedAndOpened() throws Exception {
		MyCollectActivity a = entry(R.id.rel_detail_collect, MyCollectActivity.class);
		ListView l = ((PullDownView) a.findViewById(R.id.mycollect_pulldownview)).getListView();
		// Favorites load asynchronously; three rows are expected, in the server's order.
		waitUntil(() -> count(l) == 3);
		assertEquals(Arrays.asList("海港自助 工作日自助晚餐", "南澳岛一日游（含海鲜午餐）", "海湾大酒店 豪华海景房一晚"), column(l, R.id.mycollect_title));
		assertEquals("398.00元", text(rows(l).get(2), R.id.mycollect_price));
		// A hotel favorite opens the group detail screen, not the travel one.
		l.performItemClick(rows(l).get(2), 2, 2);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailPageActivity.class.getName() + "|110", detail.getComponent().getClassName() + "|" + detail.getIntExtra("groupid", 0));
	}

	@Test
	public void j10_refundToOriginalPayerOrBalance() throws Exception {
		MyRefundActivity1 a = entry(R.id.relative_refund, MyRefundActivity1.class);
		ListView refundable = page(a, 0);
		// Five coupons can be refunded, listed by coupon number.
		waitUntil(() -> count(refundable) == 5);
		assertEquals(Arrays.asList("10013", "10005", "10001", "10010", "10011"), column(refundable, R.id.mycoupon_couponnum));

		refundable.performItemClick(rows(refundable).get(0), 0, 0);
		MyApplyRefund form = next(a, MyApplyRefund.class);
		waitUntil(() -> text(form, R.id.txt_refund_money).equals("￥30.0"));
		// This coupon's form shows the panel for choosing where the refund goes.
		assertEquals(View.VISIBLE, form.findViewById(R.id.linear_refund2).getVisibility());
		form.findViewById(R.id.radio_refund_original).performClick();
		form.findViewById(R.id.btn_sumbit).performClick();
		// The original-payer refund sets the coupon's state to 13.
		waitUntil(() -> "13".equals(row("coupons", "DetailsId", "14").get("State")));
		View done = popup(R.id.txt_loc_hint);
		assertTrue(text(done, R.id.txt_loc_hint).contains("原路退回"));
		done.findViewById(R.id.btn_confirm).performClick();
		assertTrue(form.isFinishing());
		// Robolectric does not return a finished activity's result on its own, so the form's
		// result is handed to the list, which then drops the refunded row.
		shadowOf(a).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		waitUntil(() -> count(refundable) == 4);

		refundable.performItemClick(rows(refundable).get(1), 1, 1);
		MyApplyRefund form2 = next(a, MyApplyRefund.class);
		waitUntil(() -> text(form2, R.id.mycoupon_couponnum).equals("10001"));
		// For this coupon the choice panel is hidden and the refund goes to the balance.
		assertEquals(View.GONE, form2.findViewById(R.id.linear_refund2).getVisibility());
		form2.findViewById(R.id.btn_sumbit).performClick();
		// A balance refund sets the coupon's state to 12 and raises the user's balance.
		waitUntil(() -> "12".equals(row("coupons", "DetailsId", "2").get("State")));
		waitUntil(() -> text(popup(R.id.txt_loc_hint), R.id.txt_loc_hint).contains("余额")); // its answer is shown here, not in the next test
		assertEquals("588.00", row("users", "UserId", "1").get("Balance"));

		tab(a, 1);
		// The other two tabs list coupons in other states, each with two entries.
		waitUntil(() -> count(page(a, 1)) == 2);
		assertEquals(Arrays.asList("老妈火锅 50元代金券", "潮发美发 洗剪吹造型"), column(page(a, 1), R.id.mycoupon_title));
		tab(a, 2);
		waitUntil(() -> count(page(a, 2)) == 2);
		assertEquals(Arrays.asList("老妈火锅 双人潮汕牛肉火锅套餐", "海港自助 工作日自助晚餐"), column(page(a, 2), R.id.mycoupon_title));
	}

	@Test
	public void j10_onlyRefundableCouponRefundedWithANote() throws Exception {
		myTab("liming");
		MyRefundActivity1 a = entry(R.id.relative_refund, MyRefundActivity1.class);
		ListView refundable = page(a, 0);
		// This user has a single refundable coupon.
		waitUntil(() -> count(refundable) == 1);
		refundable.performItemClick(rows(refundable).get(0), 0, 0);
		MyApplyRefund form = next(a, MyApplyRefund.class);
		waitUntil(() -> text(form, R.id.mycoupon_couponnum).equals("10012"));
		type(form, R.id.edit_remark, "行程有变");
		form.findViewById(R.id.btn_sumbit).performClick();
		popup(R.id.txt_loc_hint).findViewById(R.id.btn_confirm).performClick();
		// The note typed on the form is stored with the refund.
		assertEquals("行程有变", row("coupons", "DetailsId", "12").get("RefundRemark"));
		shadowOf(a).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		waitUntil(() -> count(refundable) == 0); // its row goes
	}

	@Test
	public void j11_giftsInThreeGroups() throws Exception {
		MyGiftListActivity a = entry(R.id.relative_liquan, MyGiftListActivity.class);
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		// The first two pages exist only once the pager has set up; their grids are read after the
		// first has an adapter.
		waitUntil(() -> ((GridView) pager.getChildAt(0)).getAdapter() != null);
		List<GridView> grids = new ArrayList<>(Arrays.asList((GridView) pager.getChildAt(0), (GridView) pager.getChildAt(1)));
		// Switching to tab 2 makes the pager create the third grid, which the loop adds after the
		// first two so the group order is kept.
		tab(a, 2);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (!grids.contains(pager.getChildAt(i))) grids.add((GridView) pager.getChildAt(i));
		List<String> groups = new ArrayList<>();
		for (GridView grid : grids) {
			StringBuilder sb = new StringBuilder();
			for (int j = 0; j < grid.getAdapter().getCount(); j++) {
				// Each cell is built from the adapter, and its minimum-spend text and amount are
				// joined for comparison.
				View cell = grid.getAdapter().getView(j, null, grid);
				sb.append(text(cell, R.id.min_consumpition)).append(' ').append(text(cell, R.id.number)).append(';');
			}
			groups.add(sb.toString());
		}
		// The gifts fall into three groups of one, two and one.
		assertEquals(Arrays.asList("新用户专享礼券 ￥ 10;", "美食专享礼券 ￥ 20;全场通用礼券 ￥ 5;", "周年庆礼券 ￥ 15;"), groups);
	}

	@Test
	public void j12_ordersToReviewAndReviewsDone() throws Exception {
		myTab("lvyou");
		MyUnCommentListActivity1 a = entry(R.id.pingjialayout, MyUnCommentListActivity1.class);
		ListView todo = page(a, 0);
		// Two orders of this user still await a review.
		waitUntil(() -> count(todo) == 2);
		assertEquals(Arrays.asList("单号  10031", "单号  10030"), column(todo, R.id.mycoupon_couponnum));
		assertEquals(View.VISIBLE, rows(todo).get(0).findViewById(R.id.comment).getVisibility());
		rows(todo).get(0).performClick();
		// Tapping a row to review opens the review form with its order code and product id.
		Intent write = shadowOf(a).getNextStartedActivity();
		assertEquals(MyCommentActivity.class.getName() + "|10031|119", write.getComponent().getClassName() + "|"
				+ write.getStringExtra("OrderCode") + "|" + write.getIntExtra("GroupId", 0));

		tab(a, 1);
		// The done tab lists the orders already reviewed.
		waitUntil(() -> count(page(a, 1)) == 2);
		assertEquals(Arrays.asList("甜蜜时光 8寸水果奶油蛋糕", "潮发美发 洗剪吹造型"), column(page(a, 1), R.id.mycoupon_title));
		View done = rows(page(a, 1)).get(0);
		assertEquals(View.VISIBLE, done.findViewById(R.id.see_comment).getVisibility());
		done.performClick();
		Intent seen = shadowOf(a).getNextStartedActivity();
		// Tapping a reviewed row opens the posted review by its comment id.
		assertEquals(MyCommentedActivity.class.getName() + "|10033|31", seen.getComponent().getClassName() + "|"
				+ seen.getStringExtra("OrderCode") + "|" + seen.getIntExtra("CommentId", 0));
	}

	/** The phone's gallery as MediaStore lists it: the pictures of one camera folder. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so the test can set it before registering the provider; every query returns one
		 * row per path.
		 */
		static List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// Builds a cursor with the caller's column names; addRow requires a value for each, so
			// callers must ask for four columns.
			MatrixCursor c = new MatrixCursor(columns);
			// Ignores the URI and selection; for one path the row is {1, "cam", "Camera", path},
			// which gives the folder name and count the album list shows.
			for (int i = 0; i < paths.size(); i++) c.addRow(new Object[] { i + 1, "cam", "Camera", paths.get(i) });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The remaining methods are no-ops so the provider can be registered.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Writes a black 64x48 JPEG, creating missing parent folders first.
	 */
	static void photo(File f) throws Exception {
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
	}

	@Test
	public void j13_reviewWithCameraAndAlbumPhotos() throws Exception {
		MyUnCommentListActivity1 list = entry(R.id.pingjialayout, MyUnCommentListActivity1.class);
		// The default user has eight orders to review; the first is a coupon order.
		waitUntil(() -> count(page(list, 0)) == 8);
		rows(page(list, 0)).get(0).performClick();
		ActivityController<MyCommentActivity> c = Robolectric.buildActivity(MyCommentActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		MyCommentActivity a = c.get();
		assertEquals("老妈火锅 50元代金券|10013", text(a, R.id.groupname) + "|" + text(a, R.id.ordercode));
		GridView grid = (GridView) a.findViewById(R.id.gridview1);

		// The camera option is offered only when external storage is mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		grid.performItemClick(null, 0, 0);
		popup(R.id.item_popupwindows_camera).findViewById(R.id.item_popupwindows_camera).performClick();
		Intent capture = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The photo is written to the path the capture intent names, where the form will look for
		// it.
		photo(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// Pausing before delivering the result and resuming after mirrors returning from the
		// camera.
		c.pause();
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
		c.resume();
		// After one photo the grid shows three cells.
		waitUntil(() -> grid.getAdapter().getCount() == 3);

		File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0001.jpg");
		photo(pic);
		Gallery.paths = Arrays.asList(pic.getPath());
		// Registers Gallery under the MediaStore authority so the album screen's queries reach it.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
		grid.performItemClick(null, 1, 1);
		popup(R.id.item_popupwindows_Photo).findViewById(R.id.item_popupwindows_Photo).performClick();
		CommentSelectPicActivity albums = next(a, CommentSelectPicActivity.class);
		ListView folders = (ListView) albums.findViewById(R.id.listView);
		assertEquals("Camera|1", text(rows(folders).get(0), R.id.item_name) + "|" + text(rows(folders).get(0), R.id.count));
		folders.performItemClick(rows(folders).get(0), 0, 0);
		Intent pick = shadowOf(albums).getNextStartedActivity();
		ImageGridActivity pictures = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
		GridView grid2 = (GridView) pictures.findViewById(R.id.gridview);
		grid2.getAdapter().getView(0, null, grid2).findViewById(R.id.check).performClick();
		assertEquals("完成(1)", text(pictures, R.id.bt));
		pictures.findViewById(R.id.bt).performClick();
		// The album list is given a cancelled result after the picture grid finishes; the test
		// then expects the album list to finish too.
		shadowOf(albums).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertTrue(albums.isFinishing());
		// The form is paused and resumed again, after which the picked picture shows as a fourth
		// cell.
		c.pause().resume();
		waitUntil(() -> grid.getAdapter().getCount() == 4);

		type(a, R.id.comment, "锅底很香，代金券很划算。");
		a.findViewById(R.id.submit).performClick();
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent seen = shadowOf(a).getNextStartedActivity();
		assertEquals(MyCommentedActivity.class.getName(), seen.getComponent().getClassName());
		Map<String, String> review = row("comments", "OrderCode", "10013");
		// The comment id passed to the posted-review screen is the id the server gave the stored
		// review.
		assertEquals(String.valueOf(seen.getIntExtra("CommentId", 0)), review.get("CommentId"));
		// Stored with score 5, the typed text and two photos, counted by splitting the
		// comma-separated photo list.
		assertEquals("5|锅底很香，代金券很划算。|2", review.get("Score") + "|" + review.get("CommentContent") + "|" + review.get("Photos").split(",").length);
		// Destroys the form the test built by hand.
		c.destroy();
	}

	@Test
	public void j14_reviewPostedWithPhotos() throws Exception {
		myTab("lvyou");
		MyUnCommentListActivity1 list = entry(R.id.pingjialayout, MyUnCommentListActivity1.class);
		tab(list, 1);
		waitUntil(() -> count(page(list, 1)) == 2);
		// The row text starts with a label, so the order is matched by its ending.
		View row = rows(page(list, 1)).stream().filter(r -> text(r, R.id.mycoupon_couponnum).endsWith("10032")).findFirst().get();
		row.performClick();
		MyCommentedActivity a = next(list, MyCommentedActivity.class);
		GridView photos = (GridView) a.findViewById(R.id.gridview1);
		waitUntil(() -> photos.getAdapter() != null);
		assertEquals("潮发美发 洗剪吹造型|发型师很耐心，剪得很满意。|4|2", text(a, R.id.groupname) + "|" + text(a, R.id.comment) + "|"
				+ ((SelfRatingbar) a.findViewById(R.id.big_ratingbar)).GetScore() + "|" + photos.getAdapter().getCount());
		a.findViewById(R.id.comment).requestFocus();
		// A key press in the review field leaves the text unchanged; the next line checks that.
		a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)); // typing leaves the review as posted
		assertEquals("发型师很耐心，剪得很满意。", text(a, R.id.comment));
		photos.performItemClick(null, 1, 1);
		Intent full = shadowOf(a).getNextStartedActivity();
		// Tapping the second photo opens the photo viewer at position 1.
		assertEquals(DetailPagePhotos1.class.getName() + "|1", full.getComponent().getClassName() + "|" + full.getIntExtra("curPos", 0));
		assertTrue(((PicListBean) full.getSerializableExtra("pic")).getPicURLs().get(1).endsWith("/images/c30b.png"));
		// Building the viewer with that intent checks it starts without throwing.
		Robolectric.buildActivity(DetailPagePhotos1.class, full).setup();
	}

	@Test
	public void j15_noticesFromServerAndCleared() throws Exception {
		MyToastActivity a = entry(R.id.relative_taost, MyToastActivity.class);
		ListView l = ((PullDownView) a.findViewById(R.id.myshouhuo_pulldownView)).getListView();
		waitUntil(() -> count(l) == 3);
		// The hub's red dot shows the number of notices listed.
		waitUntil(() -> text(my, R.id.taost_reddot).equals("3")); // the hub's 消息 count: the notices listed
		assertEquals(Arrays.asList("订单待付款提醒", "礼券即将过期", "新春团购节"), column(l, R.id.title));
		assertEquals("您的订单10002（甜蜜时光 8寸水果奶油蛋糕）尚未付款，请尽快完成支付。", text(rows(l).get(0), R.id.content));
		// The first notice is dated yesterday at 09:30.
		assertEquals(today(-1) + " 09:30:00", text(rows(l).get(0), R.id.date));

		a.findViewById(R.id.btn_clear).performClick();
		press(alert("是否确认清空？"), DialogInterface.BUTTON_POSITIVE);
		// Clearing empties the list at once, without a wait.
		assertEquals(0, count(l));
	}

	@Test
	public void j16_dailyPicksGroupedByStartDate() throws Exception {
		// Moving product 119's start to five days ago at 15:30 gives it a day group of its own
		// before the screen loads.
		server.table("products").stream().filter(p -> p.get("GroupProductId").equals("119")).findFirst().get().put("StartDt", today(-5) + "T15:30:00");
		My_Daily_Recommend a = entry(R.id.tuijian, My_Daily_Recommend.class);
		ExpandableListView l = (ExpandableListView) a.findViewById(R.id.exlv_category);
		waitUntil(() -> l.getExpandableListAdapter() != null);
		android.widget.ExpandableListAdapter ad = l.getExpandableListAdapter();
		List<String> days = new ArrayList<>();
		// Each group label starts with a date; the first ten characters give the day.
		for (int g = 0; g < ad.getGroupCount(); g++) days.add(((String) ad.getGroup(g)).substring(0, 10));
		assertTrue(days.toString(), days.containsAll(Arrays.asList(today(-1), today(-3), today(-5), today(-6))));
		int trip = days.indexOf(today(-5));
		assertEquals(today(-5) + " 15:30", ad.getGroup(trip));
		// Clicking a group header through performItemClick needs its flat position, taken from the
		// packed group position.
		l.performItemClick(ad.getGroupView(trip, false, null, l), l.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(trip)), trip);
		assertTrue(l.isGroupExpanded(trip));
		View child = ad.getChildView(trip, 0, true, null, l);
		// The first child of that day is the trip, with its title and price.
		assertEquals("潮州古城二日游|￥298元", text(child, R.id.item_titel) + "|" + text(child, R.id.item_dprice));
		l.performItemClick(child, l.getFlatListPosition(ExpandableListView.getPackedPositionForChild(trip, 0)), 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailPageTravelActivity.class.getName() + "|119", open.getComponent().getClassName() + "|" + open.getIntExtra("groupid", 0));
		// Opening the picks records today as the last daily recommendation date.
		assertEquals(today(0), HCMGlobalDataManager.getInstance().getLastDailyRecommendDate(a));
	}

	/** Starts the app from its launcher, which asks the server for the service phone. */
	static void launch() {
		Robolectric.buildActivity(HCMWelcomeActivity.class).setup();
		// The service phone is read from the server at launch, and the feedback and settings tests
		// call that number.
		waitUntil(() -> HCMGlobalDataManager.getServiceTel().equals("0754-88886666"));
	}

	@Test
	public void j17_feedbackStoredAndServiceCalled() throws Exception {
		launch();
		MyFeedBackActivity a = entry(R.id.relative_feedback, MyFeedBackActivity.class);
		type(a, R.id.myfeedback_content, "希望增加更多亲子类团购。");
		a.findViewById(R.id.myfeedback_send).performClick();
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
		// The feedback is stored with the user's id, the text and source type 2.
		Map<String, String> stored = server.table("guestbook").get(0);
		assertEquals("1|希望增加更多亲子类团购。|2", stored.get("UserId") + "|" + stored.get("Content") + "|" + stored.get("SourceType"));

		a.findViewById(R.id.myfeedback_tel).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		// The phone button opens the dialer with the service number instead of calling.
		assertEquals(Intent.ACTION_DIAL + " tel:0754-88886666", dial.getAction() + " " + dial.getDataString());
	}

	@Test
	public void j18_settingsCacheUpdateAboutContact() throws Exception {
		launch();
		File cached = new File(AQUtility.getCacheDir(RuntimeEnvironment.getApplication()), "img1");
		// A 2048-byte file in the image cache gives the settings screen a size to show.
		Files.write(cached.toPath(), new byte[2048]);
		SettingActivity a = entry(R.id.rl_setting, SettingActivity.class);
		// The label carries the cache size, in B or KB, after two spaces.
		assertTrue(text(a, R.id.txt_clear_huancun).matches("清除缓存  [0-9.]+K?B"));
		a.findViewById(R.id.rel_clear_huancun).performClick();
		View ask = popup(R.id.txt_loc_hint);
		assertEquals("您确定清除吗？", text(ask, R.id.txt_loc_hint));
		ask.findViewById(R.id.btn_confirm).performClick();
		assertEquals("清除缓存  ", text(a, R.id.txt_clear_huancun));
		// Clearing both removes the size from the label and deletes the cached file.
		assertTrue(!cached.exists());

		a.findViewById(R.id.setting_updateRL).performClick();
		// Without a newer version the check answers with a toast and no dialog.
		waitUntil(() -> toast().equals("当前已是最新版本"));
		// A new version added on the server is offered on the next check, with its notes in the
		// dialog.
		server.addVersion(2, "1.1", "新增每日推荐");
		a.findViewById(R.id.setting_updateRL).performClick();
		AlertDialog offer = alert("当前版本：1.0\n新增每日推荐");
		assertEquals("发现新版本 1.1", shadowOf(offer).getTitle().toString());
		press(offer, DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", shadowOf(a).getNextStartedActivity().getType());

		a.findViewById(R.id.setting_aboutRL).performClick();
		// The about screen shows the installed version name.
		assertEquals("v1.0", text(next(a, MyAboutActivity.class), R.id.txt_version));
		a.findViewById(R.id.setting_contactRL).performClick();
		SettingContactActivity contact = next(a, SettingContactActivity.class);
		assertEquals("0754-88886666", text(contact, R.id.txt_phone));
		contact.findViewById(R.id.contact_phone).performClick();
		assertEquals("tel:0754-88886666", shadowOf(contact).getNextStartedActivity().getDataString());
	}

	@Test
	public void mistakesGiveTheirMessages() throws Exception {
		MyFeedBackActivity feedback = entry(R.id.relative_feedback, MyFeedBackActivity.class);
		feedback.findViewById(R.id.myfeedback_send).performClick();
		// Sending empty feedback is refused with a toast.
		assertEquals("请填写建议和意见", toast());

		MyUnCommentListActivity1 list = entry(R.id.pingjialayout, MyUnCommentListActivity1.class);
		waitUntil(() -> count(page(list, 0)) > 0);
		rows(page(list, 0)).get(0).performClick();
		MyCommentActivity review = next(list, MyCommentActivity.class);
		review.findViewById(R.id.submit).performClick();
		// Submitting an empty review is refused with a toast.
		assertEquals("请输入评价内容", toast());
		// Runs any posted work before checking that neither the feedback nor the review reached
		// the server.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(server.table("guestbook").isEmpty() && row("comments", "OrderCode", "10013") == null);
	}
}
