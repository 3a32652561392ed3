/*
 * Robolectric tests that drive the app's order and payment screens by clicking their views and
 * then compare what the screens show with the rows of the host's test server tables (orders,
 * coupons, users, products). Screens are opened with open and followed with next, and waitUntil
 * polls while network work finishes in the background. The helpers build on one another: orderForm
 * opens a product's detail screen and presses buy, payScreen adds login and quantity and submits
 * the form, and choose picks a pay method there. Some tests change shared server rows or the
 * WeChat test flag, and that flag is reset in a finally block.
 */
package com.cyvavo.hcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.Group.Activity.DetailPageTravelActivity;
import com.cyvavo.hcm.Main.Activity.UserOrderBankSelectCXKActivity;
import com.cyvavo.hcm.Main.Activity.UserOrderBankSelectXYKActivity;
import com.cyvavo.hcm.Main.Activity.UserOrderEnoughPayActivity;
import com.cyvavo.hcm.Main.Activity.UserOrderInfroActivity;
import com.cyvavo.hcm.Main.Activity.UserOrderSucceedActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.Main.Model.PayProductModel;
import com.cyvavo.hcm.My.Activity.MyCouponActivity;
import com.cyvavo.hcm.My.Activity.MyInfro_Shouhuo_List;
import com.cyvavo.hcm.My.Model.GetCouponModel;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Jobs H1–H4: order form, payment screen, bank choice, payment result. */
public class OrderPayJobsTest extends AppHost {



	/** Logs in through the screen's login panel as a user types it. */
	static void login(Activity a, String user, String password) {
		((TextView) a.findViewById(R.id.login_username)).setText(user);
		((TextView) a.findViewById(R.id.login_userpsw)).setText(password);
		a.findViewById(R.id.login_btn).performClick();
		// Login finishes asynchronously, so this polls the global login flag rather than anything
		// on the screen; callers wait separately for the form's fields to fill in.
		waitUntil(() -> HCMGlobalDataManager.getInstance().getIsLogin());
	}

	/** The order form of a product, opened by the buy button of its detail screen. */
	static UserOrderInfroActivity orderForm(int productId) {
		// The product id goes in the "groupid" extra; 121 and 108 are products with a plain price
		// and 118 is a travel product.
		DetailPageActivity detail = open(DetailPageActivity.class,
				new Intent().putExtra("groupid", productId));
		// The buy button gets its click listener only after the detail screen has loaded, so a
		// click made before this wait could do nothing.
		waitUntil(() -> detail.findViewById(R.id.detail_buy).hasOnClickListeners());
		detail.findViewById(R.id.detail_buy).performClick();
		return next(detail, UserOrderInfroActivity.class);
	}

	/** The root view of the window shown last (popups such as CommonDialog and UToast). */
	static View popup() {
		// The newest window is last in the root names, so its root view is the popup just shown;
		// with no window open the index becomes -1 and this throws.
		WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
		String[] names = wm.getViewRootNames();
		return wm.getRootView(names[names.length - 1]);
	}

	/**
	 * Each row maps column names to string values, and tests take the last row as the order just
	 * placed.
	 */
	List<? extends Map<String, String>> orders() {
		return server.table("orders");
	}

	@Test
	public void orderFormSubmitsOrderWithGiftAndAddress() {
		// Product 121 costs 68 yuan a unit, which gives the totals below: 68 - 10 = 58 with the
		// voucher, 3 × 68 - 10 = 194, and 2 × 68 - 10 = 126.
		UserOrderInfroActivity form = orderForm(121);
		assertEquals("潮汕手打牛肉丸 2斤装（包邮）", text(form, R.id.order_userinfro_name));
		form.findViewById(R.id.linear_hcm_login).performClick();
		login(form, "test", "123456");
		waitUntil(() -> text(form, R.id.order_userinfro_tel).equals("13800138000")
				&& text(form, R.id.txtview_shouhuo_address).contains("金砂路88号")
				&& text(form, R.id.txtview_mygift).equals("请使用礼券"));

		form.findViewById(R.id.relative_address).performClick();
		// The address row starts the list screen; the test opens it with that same intent so it
		// can later return the list's result to the form.
		Intent pick = shadowOf(form).getNextStartedActivity();
		MyInfro_Shouhuo_List list = open(MyInfro_Shouhuo_List.class, pick);
		ListView rows = ((PullDownView) list.findViewById(R.id.myshouhuo_pulldownView)).getListView();
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
		// Picks the second row (position 1); the assertion after it shows that this row holds the
		// address on 天河路385号.
		rows.performItemClick(null, 1, 1);
		// Passes the list's result code and intent back as the activity result, which is how the
		// form learns which address was chosen.
		shadowOf(form).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertTrue(text(form, R.id.txtview_shouhuo_address).contains("天河路385号"));

		form.findViewById(R.id.relative_liquan).performClick();
		AlertDialog gifts = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The gift dialog lists three entries, and item 2 is the new-user voucher worth 10 yuan.
		assertEquals(3, gifts.getListView().getAdapter().getCount());
		shadowOf(gifts).clickOnItem(2);
		assertEquals("新用户专享礼券", text(form, R.id.txtview_mygift));
		// With a voucher applied the total shows no decimals (￥58), while totals without a voucher
		// show two decimals, as later tests check.
		assertEquals("￥58", text(form, R.id.order_userinfro_tprice));
		form.findViewById(R.id.order_userinfro_add).performClick();
		form.findViewById(R.id.order_userinfro_add).performClick();
		assertEquals("￥194", text(form, R.id.order_userinfro_tprice));
		form.findViewById(R.id.order_userinfro_cut).performClick();
		assertEquals("￥126|126元 提交订单", text(form, R.id.order_userinfro_tprice) + "|" + text(form, R.id.order_userinfro_submit));

		form.findViewById(R.id.order_userinfro_submit).performClick();
		// Submitting first shows a confirmation popup; only its confirm button sends the order.
		popup().findViewById(R.id.btn_confirm).performClick();
		// The order is created over the network, so this waits until the form has started the next
		// screen.
		waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent pay = shadowOf(form).getNextStartedActivity();
		assertEquals(UserOrderEnoughPayActivity.class.getName(), pay.getComponent().getClassName());
		// IsYue set to true marks a payment screen reached with a voucher in use; the back prompt
		// later in this test depends on it.
		assertTrue(pay.getBooleanExtra("IsYue", false));
		Map<String, String> order = orders().get(orders().size() - 1);
		assertEquals(order.get("OrderCode"), pay.getStringExtra("ordermessage"));
		// The stored order keeps quantity 2, the discounted amount 126.00, gift 1 and the contact
		// of the address picked above.
		assertEquals("2|126.00|1|2", order.get("Quantity") + "|" + order.get("PayMoney") + "|" + order.get("GiftId") + "|" + order.get("ContactId"));

		// back from the payment screen of a voucher order asks first, then returns to the form
		UserOrderEnoughPayActivity payScreen = open(UserOrderEnoughPayActivity.class, pay);
		payScreen.findViewById(R.id.order_userinfro_btnback).performClick();
		assertTrue(texts(popup()).contains("返回会导致礼券被视为已使用"));
		popup().findViewById(R.id.btn_confirm).performClick();
		Intent back = shadowOf(payScreen).getNextStartedActivity();
		assertEquals(UserOrderInfroActivity.class.getName(), back.getComponent().getClassName());
		// The flags must be exactly CLEAR_TOP, so the form already in the task is reused and no
		// other flag is added.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
	}

	@Test
	public void travelOrderTakesDepartureDateAfterSmsLogin() {
		DetailPageTravelActivity detail = open(DetailPageTravelActivity.class, new Intent().putExtra("groupid", 118));
		// The tip WebView receives its data only after the detail has loaded, so this wait stands
		// in for a loaded screen.
		waitUntil(() -> shadowOf((WebView) detail.findViewById(R.id.detail_tip)).getLastLoadDataWithBaseURL() != null);
		detail.findViewById(R.id.detail_buy).performClick();
		UserOrderInfroActivity form = next(detail, UserOrderInfroActivity.class);
		// The departure dates come from the serialized product in the "_bean" extra, and the form
		// shows the first one by default.
		List<String> dates = ((PayProductModel) form.getIntent().getSerializableExtra("_bean")).Detaildate;
		assertEquals(4, dates.size());
		assertEquals(dates.get(0), text(form, R.id.travel_date));
		form.findViewById(R.id.relative_travel_date).performClick();
		// Item 2 of the date dialog selects the third departure date.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(dates.get(2), text(form, R.id.travel_date));

		// logged out: the phone and the SMS code the server sent to it log in
		((TextView) form.findViewById(R.id.txt_bind_mobile)).setText("13800138000");
		form.findViewById(R.id.btn_get_verificod1e).performClick();
		// The server stores the SMS code it sent for each phone number; the test waits for it and
		// types it as a user would.
		waitUntil(() -> server.smsCode("13800138000") != null);
		((TextView) form.findViewById(R.id.txt_getcode)).setText(server.smsCode("13800138000"));
		// While logged out, the first submit logs in with the phone and code instead of placing an
		// order; the next two checks show the phone filled in and the login panel hidden.
		form.findViewById(R.id.order_userinfro_submit).performClick();
		waitUntil(() -> text(form, R.id.order_userinfro_tel).equals("13800138000"));
		assertEquals(View.GONE, form.findViewById(R.id.relative_no_userlogin).getVisibility());

		// The second submit, now logged in, places the order.
		form.findViewById(R.id.order_userinfro_submit).performClick();
		waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		UserOrderEnoughPayActivity pay = next(form, UserOrderEnoughPayActivity.class);
		Map<String, String> order = orders().get(orders().size() - 1);
		assertEquals(order.get("OrderCode"), pay.getIntent().getStringExtra("ordermessage"));
		// The chosen date is stored with a T00:00:00 time appended, together with product 118 and
		// user 1.
		assertEquals(dates.get(2) + "T00:00:00|118|1", order.get("TravelDate") + "|" + order.get("ProductId") + "|" + order.get("UserId"));
	}

	@Test
	public void orderFormChecksPhoneAndAddress() {
		// The count before the test lets the last line prove that no failed submit created an
		// order.
		int before = orders().size();
		UserOrderInfroActivity form = orderForm(121);
		form.findViewById(R.id.order_userinfro_submit).performClick();
		// With no login and no phone, the phone check fails first and shows its message in a
		// popup.
		assertEquals("请输入正确的手机号码", texts(popup()).trim());
		form.findViewById(R.id.order_userinfro_add).performClick();
		form.findViewById(R.id.linear_hcm_login).performClick();
		login(form, "zhouwei", "123456"); // no shipping address yet, one voucher from 100 yuan
		waitUntil(() -> text(form, R.id.order_userinfro_tel).equals("13300133000")
				&& text(form, R.id.txtview_mygift).equals("请使用礼券"));
		// Two units at 68 yuan: 136.00, with no voucher applied.
		assertEquals("￥136.00", text(form, R.id.order_userinfro_tprice));
		form.findViewById(R.id.order_userinfro_submit).performClick();
		assertEquals("请输入收货地址", texts(popup()).trim());
		// Lowering to one unit gives 68, below the 100-yuan threshold of this user's voucher, so
		// the gift line shows the threshold instead.
		form.findViewById(R.id.order_userinfro_cut).performClick();
		assertEquals("满100元才可使用|￥68.00", text(form, R.id.txtview_mygift) + "|" + text(form, R.id.order_userinfro_tprice));
		((TextView) form.findViewById(R.id.order_userinfro_tel)).setText("1330013300");
		form.findViewById(R.id.order_userinfro_submit).performClick();
		assertEquals("请输入正确的手机号码", texts(popup()).trim());
		assertEquals(before, orders().size());
	}

	@Test
	public void submitButtonKeepsTheCentsOfTheTotal() {
		// Changes product 108's price in the server table before the form loads, so the form reads
		// 10.05 and the submit label has to keep the cents.
		server.table("products").stream().filter(p -> p.get("GroupProductId").equals("108")).findFirst().get().put("Price", "10.05");
		UserOrderInfroActivity form = orderForm(108);
		assertEquals("10.05元 提交订单", text(form, R.id.order_userinfro_submit));
	}

	@Test
	public void loweredQuantityDropsAGiftItNoLongerReaches() {
		// Two units make 76, which reaches the 50-yuan threshold; 76 - 10 gives the ￥66 checked
		// below.
		UserOrderInfroActivity form = orderForm(108); // 38 yuan: the gift from 50 yuan needs two
		form.findViewById(R.id.linear_hcm_login).performClick();
		login(form, "test", "123456");
		waitUntil(() -> text(form, R.id.order_userinfro_tel).equals("13800138000")
				&& text(form, R.id.txtview_mygift).equals("请使用礼券"));
		form.findViewById(R.id.order_userinfro_add).performClick();
		form.findViewById(R.id.relative_liquan).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("新用户专享礼券|￥66", text(form, R.id.txtview_mygift) + "|" + text(form, R.id.order_userinfro_tprice));
		form.findViewById(R.id.order_userinfro_cut).performClick();
		// One unit is 38, below 50, so the voucher is dropped and the full price shows again.
		assertEquals("请使用礼券|￥38.00", text(form, R.id.txtview_mygift) + "|" + text(form, R.id.order_userinfro_tprice));

		form.findViewById(R.id.order_userinfro_submit).performClick();
		waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		Map<String, String> order = orders().get(orders().size() - 1);
		// The empty GiftId shows the dropped voucher was not sent with the order.
		assertEquals("1|38.00|", order.get("Quantity") + "|" + order.get("PayMoney") + "|" + order.get("GiftId"));
	}

	/** Logged in as user, orders qty of the product and opens the payment screen the order form starts. */
	static UserOrderEnoughPayActivity payScreen(int productId, int qty, String user) {
		UserOrderInfroActivity form = orderForm(productId);
		form.findViewById(R.id.linear_hcm_login).performClick();
		login(form, user, "123456");
		// An 11-character phone is the sign that the form has filled in the logged-in user's data.
		waitUntil(() -> text(form, R.id.order_userinfro_tel).length() == 11);
		// The form starts at quantity 1, so the loop clicks add qty - 1 times; qty 2 means one
		// click.
		for (int i = 1; i < qty; i++)
			form.findViewById(R.id.order_userinfro_add).performClick();
		form.findViewById(R.id.order_userinfro_submit).performClick();
		waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		return next(form, UserOrderEnoughPayActivity.class);
	}

	/** Touches a pay-method row of the payment screen by its title. */
	static void choose(UserOrderEnoughPayActivity pay, String title) {
		// Every row whose text starts with the title is touched, so a title that matches no row
		// does nothing.
		ViewGroup rows = (ViewGroup) pay.findViewById(R.id.linear_paytypes);
		for (int i = 0; i < rows.getChildCount(); i++)
			if (texts(rows.getChildAt(i)).startsWith(title))
				rows.getChildAt(i).findViewById(R.id.item_radio)
						.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void paymentScreenWithShortBalanceOffersMethodsThatStayUnpaid() {
		// User chenjie has a balance of 0, so the balance option is hidden and only the outside
		// pay methods are offered.
		UserOrderEnoughPayActivity pay = payScreen(108, 1, "chenjie");
		String code = pay.getIntent().getStringExtra("ordermessage");
		ViewGroup rows = (ViewGroup) pay.findViewById(R.id.linear_paytypes);
		waitUntil(() -> rows.getChildCount() == 6);
		assertEquals("￥0.00", text(pay, R.id.txtview_yuee_balance));
		assertEquals(View.GONE, pay.findViewById(R.id.relative_yuezhifu).getVisibility());
		assertTrue(texts(rows).startsWith("支付宝\n推荐有支付宝账号的用户使用\n微信支付\n"));
		// The first row, Alipay, is selected by default.
		assertTrue(((RadioButton) rows.getChildAt(0).findViewById(R.id.item_radio)).isChecked());

		pay.findViewById(R.id.order_enoughpay_btnsubmit).performClick();
		waitUntil(() -> texts(popup()).contains("用户中途取消(6001)"));
		// The order string handed to AliPay carries the order code as out_trade_no; the cancel
		// code 6001 is shown in a popup.
		assertTrue(AliPay.getLastOrder().contains("out_trade_no=\"" + code + "\""));

		choose(pay, "微信支付");
		pay.findViewById(R.id.order_enoughpay_btnsubmit).performClick();
		// The WeChat request is matched to this order by its extData, which carries the order
		// code.
		waitUntil(() -> WXAPIFactory.getLastReq() instanceof PayReq && code.equals(((PayReq) WXAPIFactory.getLastReq()).extData));
		PayReq req = (PayReq) WXAPIFactory.getLastReq();
		// Result -2 means the payment was not completed; the entry screen shows that in a toast
		// and finishes.
		assertEquals(-2, (int) WXAPIFactory.getLastPayResult());
		WXPayEntryActivity wx = next(pay, WXPayEntryActivity.class);
		assertEquals("微信支付未完成(-2)", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_tip)).getText().toString());
		assertTrue(wx.isFinishing());
		// paid by the test's own call: WeChat's answer opens the result screen of this order
		WXAPIFactory.setPaidForTests(true);
		try {
			pay.findViewById(R.id.order_enoughpay_btnsubmit).performClick();
			waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		} finally {
			WXAPIFactory.setPaidForTests(false);
		}
		// On a paid answer the WeChat entry screen starts the result screen for the same order
		// code.
		UserOrderSucceedActivity done = next(next(pay, WXPayEntryActivity.class), UserOrderSucceedActivity.class);
		assertEquals(code, done.getIntent().getStringExtra("OrderCode"));
		assertEquals(View.VISIBLE, done.findViewById(R.id.transaction_layout).getVisibility());

		choose(pay, "储蓄卡支付");
		pay.findViewById(R.id.order_enoughpay_btnsubmit).performClick();
		// A debit card choice opens bank selection, with the order code passed in the "ordercode"
		// extra.
		Intent card = shadowOf(pay).getNextStartedActivity();
		assertEquals(UserOrderBankSelectCXKActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(code, card.getStringExtra("ordercode"));

		Map<String, String> order = server.table("orders").stream().filter(o -> o.get("OrderCode").equals(code)).findFirst().get();
		// The order keeps WeChat's prepay id but stays in state "0", and no coupon is issued for
		// it, as none of the attempts paid.
		assertEquals(req.prepayId, order.get("PrepayId"));
		assertEquals("0", order.get("State"));
		assertTrue(server.table("coupons").stream().noneMatch(c -> c.get("OrderCode").equals(code)));
	}

	/**
	 * Plays the web engine for the page the WebView was told to load: fetches it from the server, follows its
	 * redirect, and reports both pages to the WebView's client as a WebView does.
	 */
	static void loadPage(WebView wv) throws Exception {
		WebViewClient client = shadowOf(wv).getWebViewClient();
		String url = shadowOf(wv).getLastLoadedUrl();
		client.onPageStarted(wv, url, null);
		// Fetches the page the WebView was asked to load.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so a 3xx status and its Location header stay visible to the
		// code below.
		c.setInstanceFollowRedirects(false);
		// Any status from 300 to 399 counts as a redirect; for example 302 / 100 gives 3.
		String to = c.getResponseCode() / 100 == 3 ? c.getHeaderField("Location") : null;
		c.disconnect();
		// As a WebView does, the client may take over the redirect; if it returns false, the new
		// URL goes into history so getUrl reports it.
		if (to != null && !client.shouldOverrideUrlLoading(wv, to)) {
			shadowOf(wv).pushEntryToHistory(to);
			client.onPageStarted(wv, to, null);
			try (InputStream in = new URL(to).openStream()) {
				// The body is read fully so the server handles the redirected request before the
				// page is reported finished.
				in.readAllBytes();
			}
			url = to;
		}
		// Reports the finish for the last URL reached: the redirect target if one was followed,
		// otherwise the original URL.
		client.onPageFinished(wv, url);
	}

	@Test
	public void bankCardPaymentsListBanksAndEndUnpaid() throws Exception {
		UserOrderEnoughPayActivity pay = payScreen(108, 1, "chenjie");
		String code = pay.getIntent().getStringExtra("ordermessage");
		waitUntil(() -> ((ViewGroup) pay.findViewById(R.id.linear_paytypes)).getChildCount() == 6);
		choose(pay, "信用卡支付");
		pay.findViewById(R.id.order_enoughpay_btnsubmit).performClick();
		UserOrderBankSelectXYKActivity credit = next(pay, UserOrderBankSelectXYKActivity.class);
		// The credit card bank list loads from the server; the test waits for its three rows.
		waitUntil(() -> ((ViewGroup) credit.findViewById(R.id.linear_banktypes)).getChildCount() == 3);
		assertEquals("招商银行\n交通银行\n中信银行\n", texts(credit.findViewById(R.id.linear_banktypes)));

		choose(pay, "储蓄卡支付");
		pay.findViewById(R.id.order_enoughpay_btnsubmit).performClick();
		UserOrderBankSelectCXKActivity debit = next(pay, UserOrderBankSelectCXKActivity.class);
		ViewGroup banks = (ViewGroup) debit.findViewById(R.id.linear_banktypes);
		waitUntil(() -> banks.getChildCount() == 3);
		assertEquals("工商银行\n建设银行\n农业银行\n", texts(banks));
		// The second debit bank is 建设银行, which appears as bankcode=CCB in the payment URL checked
		// below.
		banks.getChildAt(1).performClick();
		UserOrderSucceedActivity web = next(debit, UserOrderSucceedActivity.class);
		WebView wv = (WebView) web.findViewById(R.id.order_succeed_wv);
		assertTrue(shadowOf(wv).getLastLoadedUrl().endsWith("/WapPayOrder.aspx?ordercode=" + code + "&paytype=102&bankcode=CCB"));
		assertEquals("财付通支付", text(web, R.id.txt_title));
		loadPage(wv);
		// The server redirects the unpaid payment to its failure page, and loadPage follows that
		// redirect.
		assertTrue(wv.getUrl().contains("/WapPaymentFaild.aspx?ordercode=" + code));
		assertEquals(View.GONE, web.findViewById(R.id.transaction_layout).getVisibility());
		assertTrue(server.table("coupons").stream().noneMatch(c -> c.get("OrderCode").equals(code)));

		// back from the failure page returns to the order form of the product
		web.findViewById(R.id.order_succeed_btnback).performClick();
		Intent form = shadowOf(web).getNextStartedActivity();
		assertEquals(UserOrderInfroActivity.class.getName(), form.getComponent().getClassName());
		// The back intent carries the product in "_bean", so the form reopens for product 108.
		assertEquals(108, (int) ((PayProductModel) form.getSerializableExtra("_bean")).GroupId);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the host's ImageDecoder reads the saved file for the gallery only here
	public void balancePaymentShowsCouponCodesAndReloadsCouponsTab() throws Exception {
		// User test buys two units of product 108 at 38 yuan, which is 76 yuan; 500 - 76 leaves
		// the 424.00 checked later.
		UserOrderEnoughPayActivity pay = payScreen(108, 2, "test");
		String code = pay.getIntent().getStringExtra("ordermessage");
		// The balance checkbox ends up checked once the loaded balance, 500, covers the order.
		waitUntil(() -> ((CheckBox) pay.findViewById(R.id.yue_check_box)).isChecked());
		assertEquals("￥500.00", text(pay, R.id.txtview_yuee_balance));

		// The coupons tab is loaded before paying, so the final check proves that it reloads on
		// resume.
		HCMMainActivity main = Robolectric.buildActivity(HCMMainActivity.class).setup().get();
		main.findViewById(R.id.bottom_coupon).performClick();
		MyCouponActivity tab = startCurrentTab(main);
		// The first page of the view pager holds the coupon list.
		ListView couponRows = ((PullDownView) ((ViewPager) tab.findViewById(R.id.viewpager)).getChildAt(0)).getListView();
		waitUntil(() -> couponRows.getAdapter() != null && couponRows.getAdapter().getCount() > 1);

		pay.findViewById(R.id.order_enoughpay_btnsubmit).performClick();
		UserOrderSucceedActivity done = next(pay, UserOrderSucceedActivity.class);
		loadPage((WebView) done.findViewById(R.id.order_succeed_wv));
		LinearLayout codes = (LinearLayout) done.findViewById(R.id.linear_coupon);
		// Two units issue two coupons, and each gets a row in the code list.
		waitUntil(() -> codes.getChildCount() == 2);
		assertEquals(View.VISIBLE, done.findViewById(R.id.transaction_layout).getVisibility());
		assertEquals("潮发美发 洗剪吹造型", text(done, R.id.t1));
		assertEquals("13800138000", text(done, R.id.txt_mobile));
		List<? extends Map<String, String>> issued = server.table("coupons").stream().filter(c -> c.get("OrderCode").equals(code))
				.collect(Collectors.toList());
		// Only the first 10 characters of the stored expiry, the date part, are shown.
		assertEquals(issued.get(0).get("ExpireDt").substring(0, 10), text(done, R.id.txt_expiredate));
		// Each row shows a coupon code and its password separated by a space, in the same order as
		// the coupons table.
		assertEquals(issued.get(0).get("CouponCode") + " " + issued.get(0).get("MsgPwd") + "\n"
				+ issued.get(1).get("CouponCode") + " " + issued.get(1).get("MsgPwd") + "\n", texts(codes));
		assertTrue(shadowOf((WebView) done.findViewById(R.id.content_tips)).getLastLoadDataWithBaseURL().data.contains("男女通用"));
		assertEquals("424.00", server.table("users").get(0).get("Balance"));

		// the screenshot of the coupon view is written as a PNG and handed to the gallery
		File[] old = new File(GlobalStatic.IMG_SAVE_STORE).listFiles(); // a rerun starts without the last try's shot
		for (int i = 0; old != null && i < old.length; i++) old[i].delete();
		done.findViewById(R.id.btn_capture).performClick();
		File[] shots = new File(GlobalStatic.IMG_SAVE_STORE).listFiles();
		assertEquals(1, shots.length);
		// The saved PNG is as wide as the coupon scroll view it captures.
		assertEquals(done.findViewById(R.id.scrollview_coupon).getWidth(), BitmapFactory.decodeFile(shots[0].getPath()).getWidth());
		// The "saved" dialog appears only after a delay, so the main looper is run forward 500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("保存成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		try (Cursor c = done.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media.TITLE }, null, null, null)) {
			assertTrue(c.moveToFirst());
			// The image is added to the media store under its file name as the title.
			assertEquals(shots[0].getName(), c.getString(0));
		}

		// onResume is called directly to stand in for returning to the tab, which reloads its
		// coupons.
		tab.onResume(); // back on the coupons tab
		// The newest coupon comes first in the reloaded list, so its order code is the one just
		// paid.
		waitUntil(() -> ((GetCouponModel) couponRows.getAdapter().getItem(0)).getOrderCode().equals(code));
		View row = couponRows.getAdapter().getView(0, null, couponRows);
		assertEquals("潮发美发 洗剪吹造型", ((TextView) row.findViewById(R.id.mycoupon_title)).getText().toString());
	}
}
