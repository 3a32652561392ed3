/*
 * Covers update checks at startup, push registration and stored push messages, the web and image
 * screens, the WeChat refresh broadcast, SMS sign-in, password reset and the rating and appeal of
 * a travel order. Each test builds its screens with Robolectric, drives them with clicks and typed
 * text, and checks started intents, dialogs, toasts and the rows the server stored, read back
 * through row(). Asynchronous work is awaited with waitUntil, with the shadow main looper, or with
 * idle() for a fixed span of real time. travelOrder signs in by calling the login web service
 * directly and filling the global session, which the order dialogs then rely on.
 */
package com.cyvavo.hcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Group.Activity.DetailPageTravelActivity;
import com.cyvavo.hcm.Group.Activity.PushWebview;
import com.cyvavo.hcm.Group.Activity.SettingMessageActivity;
import com.cyvavo.hcm.Main.Activity.GroupActivity;
import com.cyvavo.hcm.Main.Activity.UserFindPasswordActivity;
import com.cyvavo.hcm.Main.Activity.UserOrderEnoughPayActivity;
import com.cyvavo.hcm.Main.Activity.UserOrderInfroTravelActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.Main.Model.LoginModel;
import com.cyvavo.hcm.My.Activity.MyOrderTravelAppealActivity;
import com.cyvavo.hcm.My.Activity.MyOrderTravelCommentActivity;
import com.cyvavo.hcm.My.Manager.MyOrderDataManager;
import com.cyvavo.hcm.My.Model.GetOrderListModel;
import com.cyvavo.hcm.Receiver.BootService;
import com.cyvavo.hcm.UDControl.ImageScalingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import cn.jpush.android.api.JPushInterface;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Jobs A5, A6, K1-K3, stored push messages and the screens nothing starts. */
public class MiscJobsTest extends AppHost {

	/**
	 * Reads the body text from the standard message view that AlertDialog shows.
	 */
	private static String message(AlertDialog d) {
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}


	/**
	 * Runs the main looper over and over for ms milliseconds of real time, sleeping 20 ms between
	 * passes, so work posted from background threads during the span also runs. It returns after
	 * the span whether or not anything happened, which suits checks that something did not appear.
	 */
	private static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Rethrown unchecked so callers need not declare InterruptedException.
				throw new RuntimeException(e);
			}
		}
	}


	/**
	 * Returns the first row whose column equals value, or null. Calling equals on value means rows
	 * lacking the column are skipped without error, but value itself must not be null.
	 */
	private Map<String, String> row(String table, String col, String value) {
		for (Map<String, String> r : server.table(table))
			if (value.equals(r.get(col)))
				return r;
		return null;
	}

	@Test
	public void updateCheckAtStartIsSilentOrOffersAndDownloadsTheNewerVersion() throws Exception {
		Robolectric.buildActivity(HCMMainActivity.class).setup();
		// There is no event to wait for when nothing is offered, so the check can only come after
		// a fixed 1.5 s in which the update check can finish.
		idle(1500);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// Adds a version with code 2, newer than the installed one, so the second start has
		// something to offer.
		server.addVersion(2, "2.0", "修复问题");
		HCMMainActivity main = Robolectric.buildActivity(HCMMainActivity.class).setup().get();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 2.0", shadowOf(offer).getTitle().toString());
		// The message puts the current version on the first line and the new version's notes after
		// it.
		assertEquals("当前版本：1.0\n修复问题", message(offer));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// peekNextStartedActivity leaves the intent queued so it can be taken after the progress
		// check below.
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		// The progress text reads 100% once the download has completed, before the installer
		// starts.
		assertEquals("100%", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text1)).getText());
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent's data path names the downloaded file, opened as a zip archive;
		// try-with-resources closes it.
		try (ZipFile apk = new ZipFile(install.getData().getPath())) {
			// Finding versionCode=2 inside the archive shows the file installed is the version the
			// server offered.
			assertTrue(new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8)
					.contains("versionCode=2"));
		}
	}

	@Test
	public void pushRegistersTheCityTagAndACityChangeRetags() throws Exception {
		HCMMainActivity main = Robolectric.buildActivity(HCMMainActivity.class).setup().get();
		// Robolectric records started services without running them, so the test creates the
		// service itself from the recorded intent.
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(BootService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(BootService.class, service).create();
		assertTrue(JPushInterface.isInited());
		// The push tag is built from the saved city id, which is 201 at first start.
		assertEquals(Collections.singleton("city201"), JPushInterface.getTags());

		GroupActivity home = startCurrentTab(main);
		ViewGroup cities = (ViewGroup) home.findViewById(R.id.linear_all_cities);
		// The city list arrives asynchronously, so each poll clicks the city button again until
		// the list has rows.
		waitUntil(() -> {
			home.findViewById(R.id.rel_index_down).performClick();
			return cities.getChildCount() > 0;
		});
		Button chaozhou = (Button) cities.getChildAt(0).findViewById(R.id.btn2);
		assertEquals("潮州", chaozhou.getText().toString());
		chaozhou.performClick();
		// The retag happens with the delayed reload after a choice, so the looper clock is
		// advanced by one second first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Collections.singleton("city202"), JPushInterface.getTags());
	}

	@Test
	public void webPageLoadsAndBackGoesHomeWhenFromWelcome() {
		String url = "http://" + UnitHelper.GetServiceNetHead() + "/Promotion.aspx?id=3";
		PushWebview page = Robolectric.buildActivity(PushWebview.class,
				new Intent().putExtra("url", url).putExtra("fromWelcome", true)).setup().get();
		WebView web = (WebView) page.findViewById(R.id.wv);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// ShadowWebView never loads a page, so the test calls the client's onPageFinished itself
		// to trigger the loading panel being hidden.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.GONE, page.findViewById(R.id.loadinglayout).getVisibility());
		// With fromWelcome set, back starts the main screen and finishes this page rather than
		// only closing it.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(HCMMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	/** A WebView that keeps its picture listener, so a test can tell it a first picture was drawn. */
	@Implements(WebView.class)
	public static class PictureWebView extends ShadowWebView {
		/**
		 * Stays null until the app sets a listener; the test calls it to report a drawn picture.
		 */
		WebView.PictureListener pictureListener;

		/**
		 * The annotation makes Robolectric call this instead of the default shadow's
		 * setPictureListener for every WebView while this shadow is active.
		 */
		@Implementation
		protected void setPictureListener(WebView.PictureListener listener) {
			pictureListener = listener;
		}
	}

	@Test
	@Config(shadows = PictureWebView.class)
	public void webImageIsShownAndATapCloses() {
		String url = "http://" + UnitHelper.GetServiceNetHead() + "/images/p118_big.png";
		ImageScalingActivity zoom = Robolectric.buildActivity(ImageScalingActivity.class,
				new Intent().putExtra("url", url)).setup().get();
		WebView web = (WebView) zoom.findViewById(R.id.image_scaling_wv);
		// The image URL is kept in the view's tag under the AQuery URL key before any page is
		// loaded.
		assertEquals(url, web.getTag(com.androidquery.util.Constants.TAG_URL));
		((PictureWebView) Shadow.extract(web)).pictureListener.onNewPicture(web, null); // its blank page drawn, AQuery loads the image page
		// The image page is loaded as inline HTML, so its data must contain an img tag pointing at
		// the requested URL.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<img src=\"" + url + "\""));
		// A tap at (10, 10), down then up, finishes the activity.
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(zoom.isFinishing());
	}

	@Test
	public void weChatRefreshBroadcastRegistersTheApp() throws Exception {
		// registeredAppId is static and survives across tests, so it is cleared first; a non-null
		// value afterwards can only come from the receiver handling this broadcast.
		Field id = WXAPIFactory.class.getDeclaredField("registeredAppId");
		id.setAccessible(true);
		id.set(null, null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// sendBroadcast only queues delivery, so the looper is idled to run the receiver before
		// the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", WXAPIFactory.getRegisteredAppId());
	}

	/** Delivers a push through the push stand-in and returns the screen it started, if any. */
	private static Intent push(String action, String id, String message) {
		// Delivery goes through the push library's receiver path, which this call triggers
		// directly.
		JPushInterface.deliver(RuntimeEnvironment.getApplication(), action, id, message);
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when the action starts no screen, since the application queue is then
		// empty.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void pushMessagesAreStoredAndListedWhenTheNotificationOpens() throws Exception {
		// The first text ends with a space; further down the listing is expected to show it
		// without that space.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "1", "今晚8点 秒杀开始 ");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "2", "新春团购节 全场8折");
		// Opening the notification for message 2 starts the message list.
		Intent open = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "2", "新春团购节 全场8折");
		assertEquals(SettingMessageActivity.class.getName(), open.getComponent().getClassName());
		// The controller is kept so a later notification can be delivered to this same instance
		// through newIntent.
		ActivityController<SettingMessageActivity> c = Robolectric.buildActivity(SettingMessageActivity.class, open).setup();
		ListView list = (ListView) c.get().findViewById(R.id.message_listview);
		// Both stored messages are listed, not only the one whose notification was opened.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(texts(c.get()).contains("今晚8点 秒杀开始\n"));
		assertTrue(texts(c.get()).contains("新春团购节 全场8折\n"));

		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "3", "会员日 满100减20");
		open = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "3", "会员日 满100减20");
		// FLAG_ACTIVITY_SINGLE_TOP means an open list receives the new intent instead of a second
		// copy being started, which is what c.newIntent simulates.
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
		c.newIntent(open);
		shadowOf(Looper.getMainLooper()).idle();
		// The same list view now shows three rows, so the activity reloads its data on a new
		// intent.
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(texts(c.get()).contains("会员日 满100减20\n"));
	}

	@Test
	public void aPushWithAnEmptyMessageIsListedWithTheNextOne() throws Exception {
		// A message with an empty text is still stored, so the list counts two rows after the next
		// message.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "4", "");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "5", "周末特惠 五折起");
		Intent open = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "5", "周末特惠 五折起");
		SettingMessageActivity s = Robolectric.buildActivity(SettingMessageActivity.class, open).setup().get();
		assertEquals(2, ((ListView) s.findViewById(R.id.message_listview)).getAdapter().getCount());
		assertTrue(texts(s).contains("周末特惠 五折起\n"));
	}

	@Test
	public void travelOrderFormSignsInBySmsAndPlacesTheOrder() {
		Activity detail = Robolectric.buildActivity(DetailPageTravelActivity.class, new Intent().putExtra("groupid", 118)).setup().get();
		// The tip WebView gets its HTML only after the product detail has loaded, so the buy
		// button is pressed after that.
		waitUntil(() -> shadowOf((WebView) detail.findViewById(R.id.detail_tip)).getLastLoadDataWithBaseURL() != null);
		detail.findViewById(R.id.detail_buy).performClick();
		Intent buy = shadowOf(detail).getNextStartedActivity();
		// The order form is built with the extras the buy click put in its intent.
		Activity form = Robolectric.buildActivity(UserOrderInfroTravelActivity.class, new Intent().putExtras(buy.getExtras())).setup().get();
		assertTrue(texts(form).contains("南澳岛一日游（含海鲜午餐）"));

		type(form, R.id.txt_bind_mobile, "13912345678");
		form.findViewById(R.id.btn_get_verificod1e).performClick();
		// Waits until the server has issued a code for the number and the app has shown its sent
		// toast.
		waitUntil(() -> server.smsCode("13912345678") != null && toast().startsWith("验证码已发送"));
		// The code typed is the one the server recorded, so the sign-in succeeds.
		type(form, R.id.txt_getcode, server.smsCode("13912345678"));
		form.findViewById(R.id.order_userinfro_submit).performClick();
		// A successful SMS sign-in fills the form's phone field with the number and hides the
		// not-logged-in panel.
		waitUntil(() -> ((TextView) form.findViewById(R.id.order_userinfro_tel)).getText().toString().equals("13912345678"));
		assertEquals(View.GONE, form.findViewById(R.id.relative_no_userlogin).getVisibility());

		form.findViewById(R.id.relative_travel_date).performClick();
		ShadowAlertDialog dates = null;
		// Several dialogs may have been shown, so the date picker is found by its title.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && "请选择".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
				dates = shadowOf((AlertDialog) d);
		// The chosen date's text is kept to compare with the travel date the server stored.
		String date = dates.getItems()[1].toString();
		dates.clickOnItem(1);
		// The add button raises the quantity to 2, and the submit label then shows the total for
		// two.
		form.findViewById(R.id.order_userinfro_add).performClick();
		assertEquals("236.00元 提交订单", ((Button) form.findViewById(R.id.order_userinfro_submit)).getText().toString());
		type(form, R.id.order_userinfro_remark, "两位成人");
		form.findViewById(R.id.order_userinfro_submit).performClick();
		waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent pay = shadowOf(form).getNextStartedActivity();
		assertEquals(UserOrderEnoughPayActivity.class.getName(), pay.getComponent().getClassName());
		// The extra defaults to true here, so the check passes only if the intent carries IsYue
		// set to false.
		assertFalse(pay.getBooleanExtra("IsYue", true));
		// The order code passed in ordermessage finds the order the server created.
		Map<String, String> order = row("orders", "OrderCode", pay.getStringExtra("ordermessage"));
		assertEquals("2", order.get("Quantity"));
		// The stored travel date is the picked day at midnight, in the form yyyy-MM-ddT00:00:00.
		assertEquals(date + "T00:00:00", order.get("TravelDate"));
		assertEquals("两位成人", order.get("Remark"));
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		Activity find = Robolectric.buildActivity(UserFindPasswordActivity.class).setup().get();
		type(find, R.id.findpsw_name, "test");
		type(find, R.id.findpsw_tel, "13800138000");
		find.findViewById(R.id.findpsw_getverification).performClick();
		waitUntil(() -> server.smsCode("13800138000") != null && toast().startsWith("验证码已发送"));
		type(find, R.id.findpsw_verification, server.smsCode("13800138000"));
		type(find, R.id.findpsw_newpsw, "abcdef");
		type(find, R.id.findpsw_confirmpsw, "abcdef");
		find.findViewById(R.id.findpsw_btnfind).performClick();
		waitUntil(() -> toast().equals("密码已重置，请用新密码登录"));
		// The user's stored password changes only after the confirm step with the right code.
		assertEquals("abcdef", row("users", "UserName", "test").get("Password"));
	}

	/** Signs in as the login panel does after a real Login call, and returns the order list's row of orderId. */
	private GetOrderListModel travelOrder(String orderId) throws Exception {
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("userName", "test");
		p.put("password", "123456");
		p.put("key", "YOUR_API_KEY");
		// Calls the login web service directly and parses its answer, instead of going through the
		// login screen.
		LoginModel lm = WebSiteHelper.GetLogin(WebSiteHelper.GetWebSerrviceRespone(
				"http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx", "Login", p));
		// Fills the global session the same way a login does, since the order loader and dialogs
		// read these values.
		HCMGlobalDataManager.getInstance().setSessionKey(lm.getSessionKey());
		HCMGlobalDataManager.getInstance().setUserId(lm.getUserId());
		HCMGlobalDataManager.getInstance().setIsLogin(true);
		// A one-element array lets the anonymous handler store its result, since a captured local
		// must be effectively final.
		Object[] orders = new Object[1];
		// The handler is bound to the main looper, so its message is delivered while waitUntil
		// runs that looper.
		new MyOrderDataManager(MyOrderDataManager.OrderType.ALL).LoadData(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				orders[0] = msg.obj;
			}
		});
		waitUntil(() -> orders[0] != null);
		for (Object o : (List<?>) orders[0])
			if (((GetOrderListModel) o).getOrderID().equals(orderId))
				return (GetOrderListModel) o;
		// Fails the test when the loaded list has no order with that id.
		throw new AssertionError("no order " + orderId);
	}

	@Test
	public void tripRatedSatisfied() throws Exception {
		// A bare Activity hosts the dialog, so intents it starts are recorded on that host.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MyOrderTravelCommentActivity dialog = new MyOrderTravelCommentActivity.Builder(host, travelOrder("4")).create();
		dialog.show();
		dialog.findViewById(R.id.satisfy_btn).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(done).getTitle().toString());
		assertEquals("申述成功!", message(done));
		// The rating dialog closes once its success alert is shown.
		assertFalse(dialog.isShowing());
		// Rating the trip satisfied sets the order's state to 1.
		assertEquals("1", row("orders", "OrderID", "4").get("State"));
	}

	@Test
	public void tripAppealIsFiled() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MyOrderTravelCommentActivity dialog = new MyOrderTravelCommentActivity.Builder(host, travelOrder("4")).create();
		dialog.show();
		dialog.findViewById(R.id.appeal_btn).performClick();
		// The appeal button starts the appeal screen from the host activity.
		Intent started = shadowOf(host).getNextStartedActivity();
		Activity appeal = Robolectric.buildActivity(MyOrderTravelAppealActivity.class, started).setup().get();
		// The appeal screen shows the contact phone it was given in its intent.
		assertTrue(texts(appeal).contains("13800138000"));
		type(appeal, R.id.lianxiren, "张先生");
		type(appeal, R.id.complaint, "导游迟到一小时");
		appeal.findViewById(R.id.btn_confirm).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("评价成功！", message(done));
		// Pressing the alert's positive button finishes the appeal screen once the looper runs.
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(appeal.isFinishing());
		Map<String, String> order = row("orders", "OrderID", "4");
		// Filing an appeal sets state 3 and stores the complaint text.
		assertEquals("3", order.get("State"));
		assertEquals("导游迟到一小时", order.get("ComplaintRemark"));
	}

	@Test
	public void mistakesGiveTheirMessages() throws Exception {
		Activity find = Robolectric.buildActivity(UserFindPasswordActivity.class).setup().get();
		type(find, R.id.findpsw_name, "test");
		type(find, R.id.findpsw_newpsw, "abcdef");
		type(find, R.id.findpsw_confirmpsw, "abcdeg");
		find.findViewById(R.id.findpsw_btnfind).performClick();
		// The password mismatch is caught before any code is requested.
		assertEquals("两次输入密码不一致!", toast());

		Activity appeal = Robolectric.buildActivity(MyOrderTravelAppealActivity.class,
				new Intent().putExtra("OrderID", "4").putExtra("Mobile", "13800138000")).setup().get();
		type(appeal, R.id.complaint, "导游迟到一小时");
		appeal.findViewById(R.id.btn_confirm).performClick();
		assertEquals("申诉联系人不能为空!", message(ShadowAlertDialog.getLatestAlertDialog()));
		// The order keeps its seeded state, so an appeal without a contact sends nothing.
		assertEquals("4", row("orders", "OrderID", "4").get("State"));
	}
}
