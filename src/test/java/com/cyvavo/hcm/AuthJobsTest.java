package com.cyvavo.hcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.My.Activity.MyCouponActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Jobs G1–G8, A3, A4: log in, register, recover and change passwords, log out, silent login, new-message dot. */
public class AuthJobsTest extends AppHost {
	private HCMGlobalDataManager gd() {
		return HCMGlobalDataManager.getInstance();
	}

	/** The text of the app's last UToast (a ToastDialog popup). */
	private static String toast() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p == null ? "" : ((TextView) p.getContentView().findViewById(R.id.tv_toast_tip)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The login panel on the coupon tab, logged out. */
	private MyCouponActivity panel() {
		return Robolectric.buildActivity(MyCouponActivity.class).setup().get();
	}

	@Test
	public void g1_loginWithNameAndPassword() {
		ShadowLog.stream = System.out;
		MyCouponActivity a = panel();
		View login = a.findViewById(R.id.detail_includelogin);
		assertEquals(View.VISIBLE, login.getVisibility());
		click(a, R.id.login_btn);
		assertEquals("用户名不能为空", toast());
		type(a, R.id.login_username, "test");
		click(a, R.id.login_btn);
		assertEquals("密码不能为空", toast());
		type(a, R.id.login_userpsw, "wrong");
		click(a, R.id.login_btn);
		waitUntil(() -> toast().equals("用户名或密码错误"));
		assertEquals(false, gd().getIsLogin());

		type(a, R.id.login_userpsw, "123456");
		click(a, R.id.login_btn);
		waitUntil(() -> login.getVisibility() == View.GONE);
		assertTrue(gd().getIsLogin());
		assertEquals(1, (int) gd().getUserId());
		assertEquals("test", gd().getUserNameBySharedPreferences(a));
		assertEquals("123456", gd().getUserPswBySharedPreferences(a));
		waitUntil(() -> texts(a).contains("8801000102"));
	}
}
