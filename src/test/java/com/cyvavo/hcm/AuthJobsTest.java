/*
 * Drives the app's sign-in screens in Robolectric against the server replacement that AppHost
 * resets before each test. Most tests open the logged-out panel on the coupon tab, type into its
 * fields, click, and then wait on the main looper for a toast, dialog or visibility change,
 * because replies arrive from background threads. They then check the session kept by
 * HCMGlobalDataManager and the server's rows. serverLogin checks a password with no screen
 * involved. loggedIn sets up a session directly, and must run before an activity's setup so that
 * its onCreate sees the session.
 */
package com.cyvavo.hcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Main.Activity.RegisterActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.Main.LoginHelper.WebAppInterface;
import com.cyvavo.hcm.Main.Model.LoginModel;
import com.cyvavo.hcm.My.Activity.MyCouponActivity;
import com.cyvavo.hcm.My.Activity.MyGroupActivity;
import com.cyvavo.hcm.My.Activity.MyInfroActivity;
import com.cyvavo.hcm.My.Activity.ResetPswActivity;
import com.cyvavo.hcm.My.Activity.UserFindPasswordActivity;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs G1–G8, A3, A4: log in, register, recover and change passwords, log out, silent login, new-message dot. */
public class AuthJobsTest extends AppHost {
	/**
	 * AppHost nulls the static field behind this singleton before each test, so the session read
	 * here holds only what this test wrote.
	 */
	private static HCMGlobalDataManager gd() {
		return HCMGlobalDataManager.getInstance();
	}



	/**
	 * performClick runs the listener at once; whatever it posts from a request thread only shows
	 * after waitUntil idles the main looper.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}


	/** The login panel on the coupon tab, logged out. */
	private static MyCouponActivity panel() {
		// setup runs create, start and resume; the panel shows only because no session was left
		// over from an earlier test.
		MyCouponActivity a = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.detail_includelogin).getVisibility());
		return a;
	}

	/** The server's answer to Login (UserWebService), through the app's SOAP helper. */
	private static LoginModel serverLogin(String name, String password) {
		// Calls Login directly through the same SOAP helper the app uses, with no screen, so a
		// test can check what password the server now accepts: in g6 the old password gives code
		// -1 and the new one gives 0.
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("userName", name);
		p.put("password", password);
		p.put("key", "YOUR_API_KEY");
		return WebSiteHelper.GetLogin(WebSiteHelper.GetWebSerrviceRespone(
				"http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx", "Login", p));
	}

	/** Logged in as the panel leaves it after a Login the server accepted. */
	private static void loggedIn(String name, String password) {
		// The code-0 assertion comes first, so a rejected login stops the test before any session
		// field is set. The stored name, password and remember flag are the values a3's silent
		// login reads.
		Context ctx = RuntimeEnvironment.getApplication();
		LoginModel lm = serverLogin(name, password);
		assertEquals(0, (int) lm.getCode());
		gd().setSessionKey(lm.getSessionKey());
		gd().setUserId(lm.getUserId());
		gd().setUserName(name);
		gd().setUserNameBySharedPreferences(ctx, name);
		gd().setUserPswBySharedPreferences(ctx, password);
		gd().setRememberPSW(ctx, true);
		gd().setIsLogin(true);
	}

	/** Presses the dialog's OK button (its listener runs from the main looper). */
	private static void ok(AlertDialog d) {
		// The idle lets the listener's posted work finish before the caller asserts on session
		// state or finishing.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the first row whose column equals the value, or null. Row values are strings, which
	 * is why callers compare against String.valueOf of the app's user id.
	 */
	private Map<String, String> user(String col, String value) {
		return server.table("users").stream().filter(u -> u.get(col).equals(value)).findFirst().orElse(null);
	}

	/**
	 * Checks validation order: an empty name is reported before an empty password, and both are
	 * caught locally, so the toast is there without waiting.
	 */
	@Test
	public void g1_loginWithNameAndPassword() {
		MyCouponActivity a = panel();
		click(a, R.id.login_btn);
		assertEquals("用户名不能为空", toast());
		type(a, R.id.login_username, "test");
		click(a, R.id.login_btn);
		assertEquals("密码不能为空", toast());
		type(a, R.id.login_userpsw, "wrong");
		click(a, R.id.login_btn);
		// The wrong password goes to the server, so the test waits for its reply toast and then
		// confirms no session was kept.
		waitUntil(() -> toast().equals("用户名或密码错误"));
		assertFalse(gd().getIsLogin());

		type(a, R.id.login_userpsw, "123456");
		click(a, R.id.login_btn);
		waitUntil(() -> a.findViewById(R.id.detail_includelogin).getVisibility() == View.GONE);
		assertTrue(gd().getIsLogin());
		assertEquals(1, (int) gd().getUserId());
		assertEquals("test", gd().getUserNameBySharedPreferences(a));
		assertEquals("123456", gd().getUserPswBySharedPreferences(a));
		// Once the panel hides, the coupon list loads for user 1 from the server's data; this
		// title is one of its entries.
		waitUntil(() -> texts(a).contains("老妈火锅 双人潮汕牛肉火锅套餐"));
	}

	@Test
	public void g2_quickLoginBySmsCode() {
		// The quick-login tab works only from a phone number and an SMS code.
		MyCouponActivity a = panel();
		click(a, R.id.quicklogintab);
		assertEquals(View.VISIBLE, a.findViewById(R.id.qlogin_rl).getVisibility());
		type(a, R.id.qlogin_username, "13512345678");
		click(a, R.id.qlogin_getcode);
		waitUntil(() -> toast().equals("验证码已发送至13512345678，请注意查收"));
		// The code is read from what the server recorded as sent. Appending "1" makes a code that
		// cannot match, which gives the rejected path first.
		String code = server.smsCode("13512345678");

		type(a, R.id.qlogin_code, code + "1");
		click(a, R.id.qlogin_login);
		waitUntil(() -> toast().equals("验证码错误或已过期"));
		assertFalse(gd().getIsLogin());

		type(a, R.id.qlogin_code, code);
		click(a, R.id.qlogin_login);
		waitUntil(() -> a.findViewById(R.id.detail_includelogin).getVisibility() == View.GONE);
		assertTrue(gd().getIsQuickLogin());
		// Quick login signs in as "u" plus the phone number; the server row of that name must
		// carry the same id the app now holds.
		assertEquals("u13512345678", gd().getUserName());
		assertEquals(user("UserName", "u13512345678").get("UserId"), String.valueOf(gd().getUserId()));
	}

	@Test
	public void g3_weixinSignIn() {
		// The Weixin sign-in is resolved by the OpenId row on the server. The open id and the
		// Weixin flag go to shared preferences, which a3 later uses to sign in at start.
		MyCouponActivity a = panel();
		click(a, R.id.login_weixin);
		waitUntil(() -> a.findViewById(R.id.detail_includelogin).getVisibility() == View.GONE);
		assertTrue(gd().getIsLogin());
		assertEquals(user("OpenId", "oHcmStandInUser0001").get("UserId"), String.valueOf(gd().getUserId()));
		assertTrue(gd().getIsWeixinLoginBySharedPreferences(a));
		assertEquals("oHcmStandInUser0001", gd().getWeixinOpenIdBySharedPreferences(a));
		assertEquals(Platform.userNickName, gd().getUserName());
	}

	/** What the server's sign-in page passes to Android.OKCallBack once that user signs in. */
	private String[] okCallBackArgs(String path, String name, String password) throws Exception {
		// Fetches the sign-in page with the credentials in the query and extracts the four quoted
		// arguments of its OKCallBack call. The find assertion fails if the page has no such call,
		// for example when it rejects the credentials.
		try (InputStream in = new URL(path + "?userName=" + name + "&password=" + password).openStream()) {
			Matcher m = Pattern.compile("OKCallBack\\('([^']*)','([^']*)','([^']*)','([^']*)'\\)")
					.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			assertTrue(m.find());
			return new String[] { m.group(1), m.group(2), m.group(3), m.group(4) };
		}
	}

	@Test
	public void g4_webSignIn() throws Exception {
		MyCouponActivity a = panel();
		WebView web = a.findViewById(R.id.thirdlogin_webview);
		String head = "http://" + UnitHelper.GetServiceUserHead();
		click(a, R.id.login_sina);
		// Each provider button loads its own sign-in page into the same web view, so the last
		// loaded URL shows which button ran.
		assertEquals(head + "/OtherLogin/sina/WapLogin.aspx", shadowOf(web).getLastLoadedUrl());
		click(a, R.id.login_alipay);
		assertEquals(head + "/otherlogin/alipay/login.aspx", shadowOf(web).getLastLoadedUrl());
		// The app registers this bridge under "Android" for the page's script; the test calls it
		// directly with the arguments the page would pass.
		WebAppInterface bridge = (WebAppInterface) shadowOf(web).getJavascriptInterface("Android");
		// Cancelling hides the web view and returns to the login panel, leaving no session.
		bridge.CancelCallBack("用户取消了支付宝登录", false);
		waitUntil(() -> web.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.detail_includelogin).getVisibility());

		click(a, R.id.login_qq);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertTrue(gd().getIsThirdLogin());
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(head + "/otherlogin/qq/waplogin.aspx", url);
		String[] args = okCallBackArgs(url, "liming", "123456");
		// The fourth argument becomes the app's token; the others identify user 3, "liming".
		bridge.OKCallBack(args[0], args[1], args[2], args[3]);
		waitUntil(() -> a.findViewById(R.id.detail_includelogin).getVisibility() == View.GONE);
		assertEquals(View.GONE, web.getVisibility());
		assertTrue(gd().getIsLogin());
		assertEquals(3, (int) gd().getUserId());
		assertEquals("liming", gd().getUserName());
		assertEquals(args[3], gd().getToken());
	}

	@Test
	public void g4_webSignInWithoutSessionFails() {
		MyCouponActivity a = panel();
		click(a, R.id.login_qq);
		WebView web = a.findViewById(R.id.thirdlogin_webview);
		((WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).OKCallBack("", "3", "liming", "");
		// An empty first argument, where the session is expected, makes the app show a failure
		// dialog and finish the screen without logging in.
		assertEquals("登录失败,请稍后重试!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(a.isFinishing());
		assertFalse(gd().getIsLogin());
	}

	@Test
	public void g5_register() {
		MyCouponActivity p = panel();
		click(p, R.id.login_register);
		RegisterActivity a = next(p, RegisterActivity.class);
		// A seven-digit number fails the phone-format check before any request is made.
		type(a, R.id.register_phone_input, "1351234");
		click(a, R.id.btn_next);
		assertEquals("请输入正确的手机号码!", toast());
		type(a, R.id.register_phone_input, "13512340000");
		click(a, R.id.btn_get_verificode);
		waitUntil(() -> toast().startsWith("验证码已发送至13512340000"));
		// After a code is sent, the get-code button stays disabled.
		assertFalse(a.findViewById(R.id.btn_get_verificode).isEnabled());
		String code = server.smsCode("13512340000");
		type(a, R.id.register_code_input, code + "1");
		click(a, R.id.btn_next);
		waitUntil(() -> toast().equals("验证码错误"));
		type(a, R.id.register_code_input, code);
		click(a, R.id.btn_next);
		// linear2 is the second step of the form (name and passwords); it appears only after the
		// server accepts the code.
		waitUntil(() -> a.findViewById(R.id.linear2).getVisibility() == View.VISIBLE);

		// Each row holds name, password, repeat and the expected toast. All three fail local
		// checks: "abc" is under 4 characters, "new user" contains a space, and 1234 differs from
		// 12345. The last row leaves name "newuser" and password 1234, so only the repeat needs
		// correcting below.
		String[][] mistakes = { { "abc", "1234", "1234", "用户名过短，请输入4-16个中文、英文或数字!" },
				{ "new user", "1234", "1234", "用户名包含非法字符!" }, { "newuser", "1234", "12345", "两次输入密码不一致!" } };
		for (String[] m : mistakes) {
			type(a, R.id.register_name_input, m[0]);
			type(a, R.id.register_psw_input, m[1]);
			type(a, R.id.register_repsw_input, m[2]);
			click(a, R.id.btn_finish);
			assertEquals(m[3], toast());
		}
		type(a, R.id.register_repsw_input, "1234");
		click(a, R.id.btn_finish);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "注册成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ok(d);
		assertTrue(a.isFinishing());
		// The server stored the verified phone as the new user's Mobile, and the new account can
		// log in.
		assertEquals("13512340000", user("UserName", "newuser").get("Mobile"));
		assertEquals(0, (int) serverLogin("newuser", "1234").getCode());
	}

	@Test
	public void g6_recoverPassword() {
		MyCouponActivity p = panel();
		click(p, R.id.login_forgetpsw);
		UserFindPasswordActivity a = next(p, UserFindPasswordActivity.class);
		type(a, R.id.findpsw_name, "lim");
		click(a, R.id.findpsw_btnfind);
		assertEquals("用户名长度错误!", toast());

		type(a, R.id.findpsw_tel, "13900139000");
		// Nothing listens on port 1, so the request fails. The finally restores the real address
		// so the retry below and later requests reach the server.
		System.setProperty("hcm.server", "127.0.0.1:1"); // no server answers: the request fails
		try {
			click(a, R.id.findpsw_getverification);
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		} finally {
			System.setProperty("hcm.server", "127.0.0.1:" + server.port());
		}
		// The failed request shows a dialog titled 错误消息 rather than a toast; the second click then
		// succeeds.
		assertEquals("错误消息", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		click(a, R.id.findpsw_getverification);
		waitUntil(() -> toast().startsWith("验证码已发送至13900139000"));
		type(a, R.id.findpsw_name, "liming");
		type(a, R.id.findpsw_newpsw, "newpass");
		type(a, R.id.findpsw_confirmpsw, "newpass");
		type(a, R.id.findpsw_verification, server.smsCode("13900139000"));
		click(a, R.id.findpsw_btnfind);
		waitUntil(() -> toast().equals("密码已重置，请用新密码登录"));
		// After the reset, the old password is rejected (-1) and the new one accepted (0).
		assertEquals(-1, (int) serverLogin("liming", "123456").getCode());
		assertEquals(0, (int) serverLogin("liming", "newpass").getCode());
		click(a, R.id.findpsw_login);
		assertTrue(a.isFinishing());
	}

	@Test
	public void g7_changePassword() {
		// The controller is built first, but setup runs only after loggedIn, so onCreate finds the
		// session and shows its name.
		ActivityController<ResetPswActivity> c = Robolectric.buildActivity(ResetPswActivity.class);
		loggedIn("test", "123456");
		ResetPswActivity a = c.setup().get();
		assertEquals("test", ((TextView) a.findViewById(R.id.resetpsw_username)).getText().toString());
		type(a, R.id.resetpsw_newpsw, "abcdef");
		type(a, R.id.resetpsw_affirmpsw, "abcdef");
		click(a, R.id.resetpsw_resetbtn);
		// Only the old-password field is empty, and it is reported as 密码不能为空.
		assertEquals("密码不能为空", toast());

		type(a, R.id.resetpsw_psw, "000000");
		click(a, R.id.resetpsw_resetbtn);
		// This error arrives as a platform Toast, not the ToastDialog popup that toast() reads, so
		// ShadowToast is checked here.
		waitUntil(() -> "原密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertTrue(gd().getIsLogin());

		type(a, R.id.resetpsw_psw, "123456");
		click(a, R.id.resetpsw_resetbtn);
		// Success ends the session and restarts the main frame with CLEAR_TOP.
		waitUntil(() -> !gd().getIsLogin());
		assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(HCMMainActivity.class.getName(), i.getComponent().getClassName());
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("abcdef", user("UserName", "test").get("Password"));

		// signed in by the phone number, which the panel keeps as the user name
		loggedIn("13800138000", "abcdef");
		// Signing in by phone 13800138000 changes the row named "test" back to 123456, so that
		// phone belongs to that account.
		ResetPswActivity b = Robolectric.buildActivity(ResetPswActivity.class).setup().get();
		type(b, R.id.resetpsw_psw, "abcdef");
		type(b, R.id.resetpsw_newpsw, "123456");
		type(b, R.id.resetpsw_affirmpsw, "123456");
		click(b, R.id.resetpsw_resetbtn);
		waitUntil(() -> !gd().getIsLogin());
		assertEquals("123456", user("UserName", "test").get("Password"));
	}

	@Test
	public void g8_logout() throws Exception {
		// The pause before next() follows the frame being left for the account screen, so the
		// later newIntent and resume are a valid lifecycle step.
		ActivityController<HCMMainActivity> c = Robolectric.buildActivity(HCMMainActivity.class);
		loggedIn("test", "123456");
		HCMMainActivity main = c.setup().get();
		main.findViewById(R.id.bottom_user).performClick();
		startCurrentTab(main).findViewById(R.id.rl_name).performClick();
		c.pause();
		MyInfroActivity a = next(main, MyInfroActivity.class);
		click(a, R.id.btn_logout);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确定要注销?", shadowOf(d).getMessage().toString());
		ok(d);
		assertFalse(gd().getIsLogin());
		assertEquals("", gd().getSessionKey());
		assertEquals("", gd().getUserNameBySharedPreferences(a));
		assertEquals("", gd().getUserPswBySharedPreferences(a));
		assertFalse(gd().getRememberPSW(a));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(HCMMainActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getBooleanExtra("stay", false));
		// one frame per task: the running frame gets the intent and stays on 我的, which shows the login panel
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, a.getPackageManager().getActivityInfo(i.getComponent(), 0).launchMode);
		c.newIntent(i).resume();
		// Page 4 is the fifth bottom tab, 我的, which bottom_user selects; after logout it holds the
		// login panel and the dot is cleared.
		assertEquals(4, main.GetViewPageCurrentItem());
		assertEquals(View.GONE, main.findViewById(R.id.bottom_user_newpoint).getVisibility());
		MyGroupActivity my = startCurrentTab(main);
		assertEquals(View.VISIBLE, my.findViewById(R.id.detail_includelogin).getVisibility());
	}

	@Test
	public void a3_silentLoginAtStart() {
		// Only the stored name and password are set, with no session, so HCMMainActivity must log
		// in on its own at start.
		Context ctx = RuntimeEnvironment.getApplication();
		gd().setUserNameBySharedPreferences(ctx, "test");
		gd().setUserPswBySharedPreferences(ctx, "123456");
		HCMMainActivity main = Robolectric.buildActivity(HCMMainActivity.class).setup().get();
		waitUntil(() -> gd().getIsLogin());
		assertEquals(1, (int) gd().getUserId());
		assertEquals("test", gd().getUserName());
		// "test" has unread notices: the dot shows once the silent login is in
		waitUntil(() -> main.findViewById(R.id.bottom_user_newpoint).getVisibility() == View.VISIBLE);

		// The second half clears the session and stores Weixin flags, so a new frame signs in by
		// open id as user 4, the row g3 finds by that OpenId.
		gd().setIsLogin(false);
		gd().setIsWeixinLoginBySharedPreferences(ctx, true);
		gd().setWeixinOpenIdBySharedPreferences(ctx, "oHcmStandInUser0001");
		Robolectric.buildActivity(HCMMainActivity.class).setup();
		waitUntil(() -> gd().getIsLogin());
		assertEquals(4, (int) gd().getUserId());
	}

	@Test
	public void a4_newMessageDot() throws Exception {
		// The dot shows for "test", which has unread notices. After switching to "chenjie", a
		// pause and resume make the frame ask again and hide the dot.
		ActivityController<HCMMainActivity> c = Robolectric.buildActivity(HCMMainActivity.class);
		loggedIn("test", "123456");
		HCMMainActivity main = c.setup().get();
		View dot = main.findViewById(R.id.bottom_user_newpoint);
		waitUntil(() -> dot.getVisibility() == View.VISIBLE);

		loggedIn("chenjie", "123456");
		c.pause().resume();
		waitUntil(() -> dot.getVisibility() == View.GONE);

		// on the 我的 tab: the account screen, then 返回; the frame resumes there and asks again
		loggedIn("test", "123456");
		main.findViewById(R.id.bottom_user).performClick();
		startCurrentTab(main).findViewById(R.id.rl_name).performClick();
		c.pause();
		next(main, MyInfroActivity.class).findViewById(R.id.myinfro_btnback).performClick();
		c.resume();
		waitUntil(() -> dot.getVisibility() == View.VISIBLE);
	}
}
