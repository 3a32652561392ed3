/*
 * Robolectric tests that open the coupon tab of the main screen, log in, and check its two pager
 * lists and the coupon detail against the fake server behind `server.table`. `couponsTab` builds
 * the main activity, switches to the coupon tab and logs in. Login starts the list loads, so each
 * test edits server rows before calling it and then polls with `waitUntil` until `rows` reaches
 * the expected count. Tapping a list footer fetches the next page. Taps that open screens are
 * checked through the intents Robolectric records. `qrText` decodes the detail's QR image with
 * ZXing.
 */
package com.cyvavo.hcm;

import static com.cyvavo.hcm.RadarJobsTest.copyRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavo.hcm.Group.Activity.SupplierBranch;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.My.Activity.MyCouponActivity;
import com.cyvavo.hcm.My.Activity.MyCouponDetail;
import com.cyvavo.hcm.My.Model.GetCouponModel;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.baidumap.SupplierAddressLoc;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

/** Jobs I1–I3: the "My coupons" tab, refunds in progress, coupon detail. */
public class CouponJobsTest extends AppHost {
	/** Tab 3 of the main screen, logged in through its login panel. */
	static MyCouponActivity couponsTab(String user) throws Exception {
		// `setup()` takes the activity through create, start and resume, so its views and tab bar
		// exist before the click.
		HCMMainActivity main = Robolectric.buildActivity(HCMMainActivity.class).setup().get();
		main.findViewById(R.id.bottom_coupon).performClick();
		MyCouponActivity tab = startCurrentTab(main);
		// The login panel must be showing before logging in; otherwise the login helper would type
		// into a hidden form and the test would pass for the wrong reason.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.detail_includelogin).getVisibility());
		// Each caller in this file logs in with password 123456; `wrongPasswordKeepsTheLoginPanel`
		// shows that 654321 is refused for the same user.
		OrderPayJobsTest.login(tab, user, "123456");
		// The panel hides only after a successful login, so callers can start waiting on the lists
		// as soon as this returns.
		assertEquals(View.GONE, tab.findViewById(R.id.detail_includelogin).getVisibility());
		return tab;
	}

	/** The list of a pager page: 0 coupons, 1 refunds (the list's tag). */
	static ListView list(MyCouponActivity tab, int page) {
		// Pages are matched by the list's tag rather than by child position, so the lookup does
		// not depend on the order in which the pager adds its pages.
		ViewPager pager = (ViewPager) tab.findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView l = ((PullDownView) pager.getChildAt(i)).getListView();
			// `page` is boxed to an `Integer`, so only an `Integer` tag of the same value matches;
			// a list with no tag would throw a `NullPointerException` here.
			if (l.getTag().equals(page))
				return l;
		}
		// Reached when the pager has no child with that tag, for example when the page has not
		// been created yet.
		throw new AssertionError("no page " + page);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int rows(ListView l) {
		// Footer views are counted by the adapter, so 10 coupons plus the load-more footer report
		// 11 and this returns 10. A list with no adapter yet counts as 0, which lets `waitUntil`
		// poll before the first load finishes.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getFooterViewsCount();
	}

	@Test
	public void couponsTabListsPagesAndOpensCoupons() throws Exception {
		MyCouponActivity tab = couponsTab("zhouwei");
		ListView coupons = list(tab, 0);
		waitUntil(() -> rows(coupons) == 10);
		// Passing a null convertView builds a fresh row from the adapter, which works even when
		// the row is not laid out on screen.
		View row = coupons.getAdapter().getView(0, null, coupons);
		assertEquals("甜蜜时光 30元代金券", text(row, R.id.mycoupon_title));
		assertTrue(text(row, R.id.mycoupon_expiredate).matches("有效期至: \\d{4}-\\d{2}-\\d{2}"));
		assertEquals(View.GONE, row.findViewById(R.id.mycoupon_yiguoqi).getVisibility());
		waitUntil(() -> row.findViewById(R.id.main_ad).getVisibility() == View.INVISIBLE); // photo loaded

		// the footer fetches page 2: the last coupon has expired
		coupons.getAdapter().getView(10, null, coupons).performClick();
		// The first page holds 10 coupons and page 2 adds 2, so 12 rows; index 11 is the last,
		// expired coupon.
		waitUntil(() -> rows(coupons) == 12);
		View last = coupons.getAdapter().getView(11, null, coupons);
		assertEquals(View.VISIBLE, last.findViewById(R.id.mycoupon_yiguoqi).getVisibility());

		last.findViewById(R.id.relativeLayout1).performClick();
		// `getNextStartedActivity` returns the intent the tap recorded; the detail screen itself
		// is not launched.
		Intent detail = shadowOf(tab).getNextStartedActivity();
		assertEquals(MyCouponDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("8801001512", ((GetCouponModel) detail.getSerializableExtra("_bean")).getCouponCode());
	}

	@Test
	public void refundsPageListsRefundsAndCancelsOne() throws Exception {
		// The refund list for user test is built from copies of server rows; these edits must come
		// before `couponsTab`, because logging in loads the list.
		copyRows(server.table("coupons"), 6, "DetailsId", 100, 1); // the same refund in progress, to the balance
		// The new copy is expected at the end of the table. Setting its `RefundType` to "0" makes
		// row 1 show the refund-to-balance hint checked below, while row 0 keeps the
		// refund-to-original-payment hint.
		server.table("coupons").get(server.table("coupons").size() - 1).put("RefundType", "0");
		copyRows(server.table("coupons"), 7, "DetailsId", 200, 10); // 13 refunds
		MyCouponActivity tab = couponsTab("test");
		ListView refunds = list(tab, 1);
		waitUntil(() -> rows(refunds) == 10); // the login loads the refunds
		// Switching to the second tab only moves the pager; its list was already loaded at login.
		tab.findViewById(R.id.tab_relative2).performClick();
		ViewPager pager = (ViewPager) tab.findViewById(R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());
		refunds.getAdapter().getView(10, null, refunds).performClick(); // the footer fetches page 2
		// 10 refunds on page 1 plus 3 on page 2 give 13.
		waitUntil(() -> rows(refunds) == 13);
		View refunding = refunds.getAdapter().getView(0, null, refunds);
		View refunded = refunds.getAdapter().getView(2, null, refunds);
		assertEquals("潮发美发 洗剪吹造型|10007|退款申请已提交，38.00元将原路退回", text(refunding, R.id.mycoupon_title) + "|"
				+ text(refunding, R.id.mycoupon_couponnum) + "|" + text(refunding, R.id.txt_refund_hint));
		assertEquals("退款申请已提交，38.00元将退至账户余额", text(refunds.getAdapter().getView(1, null, refunds), R.id.txt_refund_hint));
		assertTrue(text(refunding, R.id.txt_apply_date).matches("申请时间：\\d{4}-\\d{2}-\\d{2}"));
		assertEquals("118.00元已退至账户余额", text(refunded, R.id.txt_refund_hint));
		// A finished refund offers no cancel button, unlike the in-progress row 0.
		assertEquals(View.GONE, refunded.findViewById(R.id.txt_cancel_refund).getVisibility());

		refunding.findViewById(R.id.txt_cancel_refund).performClick();
		// Cancelling drops the refund from the list, so 13 rows become 12.
		waitUntil(() -> rows(refunds) == 12);
		// Table row 6 is the coupon the cancelled refund came from; its state is read back to see
		// that the server recorded the cancel.
		Map<String, String> coupon = server.table("coupons").get(6);
		assertEquals("8801000701|2", coupon.get("CouponCode") + "|" + coupon.get("State"));
	}

	/** The text a QR code image holds. */
	static String qrText(Bitmap bmp) throws Exception {
		// One int per pixel; a stride equal to the width packs the rows without gaps.
		int[] px = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		// `HybridBinarizer` turns the ARGB pixels into black and white for `QRCodeReader`;
		// `decode` throws when no code is found, which fails the calling test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText();
	}

	/** Opens the coupon of a list row by a tap on it, as the row does. */
	static MyCouponDetail openRow(MyCouponActivity tab, ListView l, String couponCode) {
		for (int i = 0; i < rows(l); i++)
			if (((GetCouponModel) l.getAdapter().getItem(i)).getCouponCode().equals(couponCode))
				l.getAdapter().getView(i, null, l).findViewById(R.id.relativeLayout1).performClick();
		// The detail activity is built from the intent the row tap recorded, so it receives the
		// same extras the list sent.
		return Robolectric.buildActivity(MyCouponDetail.class, shadowOf(tab).getNextStartedActivity()).setup().get();
	}

	@Test
	public void couponDetailShowsCodeQrSupplierAndCancelsRefund() throws Exception {
		// Expiry is set to 23:59 today, so this coupon is still valid on its last day; both the
		// list row and the detail must not show the expired badge.
		server.table("coupons").get(1).put("ExpireDt", LocalDate.now() + "T23:59:00"); // its last valid day
		MyCouponActivity tab = couponsTab("test");
		ListView coupons = list(tab, 0);
		// Without copied rows, user test has 9 coupons, all on one page.
		waitUntil(() -> rows(coupons) == 9);
		for (int i = 0; i < rows(coupons); i++)
			if (((GetCouponModel) coupons.getAdapter().getItem(i)).getCouponCode().equals("8801000102"))
				assertEquals(View.GONE, coupons.getAdapter().getView(i, null, coupons).findViewById(R.id.mycoupon_yiguoqi).getVisibility());
		MyCouponDetail detail = openRow(tab, coupons, "8801000102");
		View d = detail.getWindow().getDecorView();
		assertEquals(View.GONE, d.findViewById(R.id.mycoupon_yiguoqi).getVisibility());
		assertEquals("老妈火锅 双人潮汕牛肉火锅套餐|单号：10001|8801000102 618930", text(d, R.id.mycoupon_title) + "|"
				+ text(d, R.id.mycoupon_couponnum) + "|" + text(d, R.id.textView_couponcode));
		assertTrue(text(d, R.id.mycoupon_buydate).matches("购买时间：\\d{4}-\\d{2}-\\d{2}"));
		assertEquals("通知：本店春节期间（除夕至初三）暂停营业，请合理安排使用时间", text(d, R.id.txt_taost));
		assertEquals(View.INVISIBLE, d.findViewById(R.id.txt_cancel_refund).getVisibility());
		waitUntil(() -> text(d, R.id.txt_supplier_name).equals("老妈潮汕牛肉火锅"));
		assertEquals("金平区金砂路88号", text(d, R.id.txt_supplier_addr));
		// Advances the main looper's clock by 600 ms, so a task posted with a delay runs before
		// the QR drawable is read.
		shadowOf(detail.getMainLooper()).idleFor(Duration.ofMillis(600));
		Bitmap qr = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
		// The QR code holds the same text the detail shows as the coupon code.
		assertEquals("8801000102 618930", qrText(qr));

		d.findViewById(R.id.relativecheck_branch).performClick();
		Intent branches = shadowOf(detail).getNextStartedActivity();
		assertEquals(SupplierBranch.class.getName() + "|101", branches.getComponent().getClassName() + "|" + branches.getIntExtra("productid", 0));
		d.findViewById(R.id.imgcall).performClick();
		assertEquals("tel:0754-88110001", shadowOf(detail).getNextStartedActivity().getDataString());
		d.findViewById(R.id.linear_supplier_addr).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(SupplierAddressLoc.class.getName() + "|金平区金砂路88号", map.getComponent().getClassName() + "|" + map.getStringExtra("address"));

		// a coupon being refunded offers to cancel the refund
		tab.findViewById(R.id.tab_relative2).performClick();
		ListView refunds = list(tab, 1);
		// Without copied rows, user test has 2 refunds.
		waitUntil(() -> rows(refunds) == 2);
		View r = openRow(tab, refunds, "8801000701").getWindow().getDecorView();
		assertEquals(View.VISIBLE, r.findViewById(R.id.txt_cancel_refund).getVisibility());
		r.findViewById(R.id.txt_cancel_refund).performClick();
		// Cancelling from the detail hides its own cancel button once the server answers, so the
		// test waits for that rather than for a list change.
		waitUntil(() -> r.findViewById(R.id.txt_cancel_refund).getVisibility() == View.GONE);
		assertEquals("2", server.table("coupons").get(6).get("State"));
	}

	@Test
	public void wrongPasswordKeepsTheLoginPanel() throws Exception {
		HCMMainActivity main = Robolectric.buildActivity(HCMMainActivity.class).setup().get();
		main.findViewById(R.id.bottom_coupon).performClick();
		MyCouponActivity tab = startCurrentTab(main);
		((TextView) tab.findViewById(R.id.login_username)).setText("test");
		((TextView) tab.findViewById(R.id.login_userpsw)).setText("654321");
		// The password is wrong for user test, so the server refuses the login.
		tab.findViewById(R.id.login_btn).performClick();
		waitUntil(() -> texts(OrderPayJobsTest.popup()).contains("用户名或密码错误"));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.detail_includelogin).getVisibility());
		// A refused login loads no coupons: the list has no adapter or an empty one, and either
		// counts as 0.
		assertEquals(0, rows(list(tab, 0)));
	}
}
