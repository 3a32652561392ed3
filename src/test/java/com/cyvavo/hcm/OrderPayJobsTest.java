package com.cyvavo.hcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.Main.Activity.UserOrderEnoughPayActivity;
import com.cyvavo.hcm.Main.Activity.UserOrderInfroActivity;
import com.cyvavo.hcm.My.Activity.MyInfro_Shouhuo_List;
import com.cyvavo.hcm.UDControl.PullDownView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/** Jobs H1–H4: order form, payment screen, bank choice, payment result. */
public class OrderPayJobsTest extends AppHost {

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the started activity of a screen, checking its class. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return open(cls, i);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Logs in through the screen's login panel as a user types it. */
	static void login(Activity a, String user, String password) {
		((TextView) a.findViewById(R.id.login_username)).setText(user);
		((TextView) a.findViewById(R.id.login_userpsw)).setText(password);
		a.findViewById(R.id.login_btn).performClick();
		waitUntil(() -> HCMGlobalDataManager.getInstance().getIsLogin());
	}

	/** The order form of a product, opened by the buy button of its detail screen. */
	static UserOrderInfroActivity orderForm(int productId) {
		DetailPageActivity detail = open(DetailPageActivity.class,
				new Intent().putExtra("groupid", productId));
		waitUntil(() -> detail.findViewById(R.id.detail_buy).hasOnClickListeners());
		detail.findViewById(R.id.detail_buy).performClick();
		return next(detail, UserOrderInfroActivity.class);
	}

	/** The root view of the window shown last (popups such as CommonDialog and UToast). */
	static View popup() {
		WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
		String[] names = wm.getViewRootNames();
		return wm.getRootView(names[names.length - 1]);
	}

	List<? extends Map<String, String>> orders() {
		return server.table("orders");
	}

	@Test
	public void orderFormSubmitsOrderWithGiftAndAddress() {
		UserOrderInfroActivity form = orderForm(121);
		assertEquals("潮汕手打牛肉丸 2斤装（包邮）", text(form, R.id.order_userinfro_name));
		form.findViewById(R.id.linear_hcm_login).performClick();
		login(form, "test", "123456");
		waitUntil(() -> text(form, R.id.order_userinfro_tel).equals("13800138000")
				&& text(form, R.id.txtview_shouhuo_address).contains("金砂路88号")
				&& text(form, R.id.txtview_mygift).equals("请使用礼券"));

		form.findViewById(R.id.relative_address).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		MyInfro_Shouhuo_List list = open(MyInfro_Shouhuo_List.class, pick);
		ListView rows = ((PullDownView) list.findViewById(R.id.myshouhuo_pulldownView)).getListView();
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
		rows.performItemClick(null, 1, 1);
		shadowOf(form).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertTrue(text(form, R.id.txtview_shouhuo_address).contains("天河路385号"));

		form.findViewById(R.id.relative_liquan).performClick();
		AlertDialog gifts = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, gifts.getListView().getAdapter().getCount());
		shadowOf(gifts).clickOnItem(2);
		assertEquals("新用户专享礼券", text(form, R.id.txtview_mygift));
		assertEquals("￥58", text(form, R.id.order_userinfro_tprice));
		form.findViewById(R.id.order_userinfro_add).performClick();
		assertEquals("￥126", text(form, R.id.order_userinfro_tprice));

		form.findViewById(R.id.order_userinfro_submit).performClick();
		popup().findViewById(R.id.btn_confirm).performClick();
		waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent pay = shadowOf(form).getNextStartedActivity();
		assertEquals(UserOrderEnoughPayActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getBooleanExtra("IsYue", false));
		Map<String, String> order = orders().get(orders().size() - 1);
		assertEquals(order.get("OrderCode"), pay.getStringExtra("ordermessage"));
		assertEquals("2|126.00|1|2", order.get("Quantity") + "|" + order.get("PayMoney") + "|" + order.get("GiftId") + "|" + order.get("ContactId"));
	}
}
