/*
 * Robolectric tests of the account screens, run against the test server fixture of AppHost. Each
 * test logs a named user in through the My tab, opens the account screen, then clicks through it.
 * Screens a click starts are created from the recorded Intent. Dialogs, toasts and server answers
 * are awaited with waitUntil. Each test then checks both the UI text and the rows the server
 * stored.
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
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.My.Activity.MyBindMobile;
import com.cyvavo.hcm.My.Activity.MyGroupActivity;
import com.cyvavo.hcm.My.Activity.MyInfroActivity;
import com.cyvavo.hcm.My.Activity.MyInfro_Shouhuo_Address;
import com.cyvavo.hcm.My.Activity.MyInfro_Shouhuo_List;
import com.cyvavo.hcm.My.Activity.MyModifyPaypass;
import com.cyvavo.hcm.My.Activity.MyWithdrawActivity;
import com.cyvavo.hcm.My.Model.GetShouhuoAddressModel;
import com.cyvavo.hcm.My.Service.MyInfroService;
import com.cyvavo.hcm.UDControl.PullDownView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Map;

/** Jobs J2-J6: my account, binding a mobile, the withdrawal password, withdrawing, shipping addresses. */
public class AccountJobsTest extends AppHost {

	/** Logs in through the My tab's login panel and opens the account screen from the hub's rl_name. */
	private static MyInfroActivity account(String user) throws Exception {
		// setup() takes the activity through create, start and resume, so its views exist and have
		// listeners.
		HCMMainActivity main = Robolectric.buildActivity(HCMMainActivity.class).setup().get();
		main.findViewById(R.id.bottom_user).performClick();
		// The My tab is an embedded activity started by the tab host, which is why startCurrentTab
		// is needed to reach it.
		MyGroupActivity my = startCurrentTab(main);
		type(my, R.id.login_username, user);
		type(my, R.id.login_userpsw, "123456");
		my.findViewById(R.id.login_btn).performClick();
		// Login answers asynchronously, so the test waits for the global login flag rather than
		// for a screen.
		waitUntil(() -> HCMGlobalDataManager.getInstance().getIsLogin());
		MyInfroActivity info = click(my, R.id.rl_name);
		// The loading layout goes away once the account data has arrived. The balance and phone
		// fields are meaningful only after that.
		waitUntil(() -> info.findViewById(R.id.loadinglayout).getVisibility() == View.GONE);
		return info;
	}

	/** Clicks a view and starts the screen that the click started. */
	private static <T extends Activity> T click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return next(a);
	}

	/** Starts the screen the activity (or its tab host) started last. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity a) throws Exception {
		// An activity embedded in a tab host starts screens through its parent, so that parent's
		// shadow holds the Intent.
		Intent started = shadowOf(a.getParent() != null ? a.getParent() : a).getNextStartedActivity();
		// The cast is unchecked. If the started screen is not the type the caller expects, the
		// ClassCastException comes at the caller's assignment.
		Class<T> cls = (Class<T>) Class.forName(started.getComponent().getClassName());
		// The recorded Intent is passed on so the new screen sees the extras it was started with.
		return Robolectric.buildActivity(cls, started).setup().get();
	}



	/** The message of the latest dialog, after the looper has run. */
	private static String dialog() {
		// The dialog may be shown only after an asynchronous answer. Note that an older dialog
		// still counts as the latest one.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void waitDialog(String message) {
		// It waits for this exact message, because an earlier dialog can still be the latest one
		// while the answer is pending.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}

	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the button's click handler posted, such as starting
		// the next screen.
		shadowOf(Looper.getMainLooper()).idle();
	}


	private Map<String, String> row(String table, String col, String value) {
		// Returns the first row whose column equals value, or null when there is none.
		// value.equals also copes with rows that lack the column.
		return server.table(table).stream().filter(r -> value.equals(r.get(col))).findFirst().orElse(null);
	}

	@Test
	public void accountShowsBalanceAndPhoneAndRowsOpenTheirScreens() throws Exception {
		MyInfroActivity info = account("test");
		// The test user's balance of 500 is shown with the unit appended.
		assertEquals("500.0元", text(info, R.id.myinfro_balance));
		assertEquals("13800138000", text(info, R.id.myinfro_tel));
		assertTrue(click(info, R.id.relative_refund) instanceof MyWithdrawActivity);
		assertTrue(click(info, R.id.relative_modify_refund_password) instanceof MyModifyPaypass);
		assertTrue(click(info, R.id.relative_manage_address) instanceof MyInfro_Shouhuo_List);

		// no answer from the server: the screen shows no made-up balance or unbound phone
		Field url = MyInfroService.class.getDeclaredField("_wsdlUrl");
		url.setAccessible(true);
		Object served = url.get(null);
		url.set(null, "http://127.0.0.1:1/UserWebService.asmx");
		try {
			MyInfroActivity again = Robolectric.buildActivity(MyInfroActivity.class).setup().get();
			waitUntil(() -> again.findViewById(R.id.loadinglayout).getVisibility() == View.GONE);
			// After a failed load, the fields stay empty.
			assertEquals("", text(again, R.id.myinfro_balance));
			assertEquals("", text(again, R.id.myinfro_tel));
		} finally {
			// The address is restored in finally, so later tests still reach the fixture server.
			url.set(null, served);
		}
	}

	@Test
	public void bindMobileStoresThePhoneAndGoesOnToThePayPassword() throws Exception {
		MyInfroActivity info = account("nomobile");
		// For a user without a phone, the phone row shows 去绑定, and the withdraw row leads to
		// binding a mobile first.
		assertEquals("去绑定", text(info, R.id.myinfro_tel));
		MyBindMobile bind = click(info, R.id.relative_refund);
		type(bind, R.id.edit_mobile, "13500135000");
		bind.findViewById(R.id.btn_get_verificode).performClick();
		waitUntil(() -> toast().startsWith("验证码已发送"));
		// The code is read back from the server fixture, which is the code the app's request
		// produced.
		type(bind, R.id.edit_code, server.smsCode("13500135000"));
		bind.findViewById(R.id.btn_save).performClick();
		waitDialog("绑定成功!");
		ok();
		MyModifyPaypass pay = next(bind);
		// After binding, the flow goes on to the pay password with goWithdraw set, and the bind
		// screen closes.
		assertTrue(pay.getIntent().getBooleanExtra("goWithdraw", false));
		assertTrue(bind.isFinishing());
		assertEquals("13500135000", row("users", "UserName", "nomobile").get("Mobile"));
	}

	@Test
	public void bindMobileChecksPhoneAndCode() throws Exception {
		MyBindMobile bind = click(account("nomobile"), R.id.relative_bind_mobile);
		// A five-digit number is rejected before the verification code is checked. The valid
		// number that follows then fails only on the missing code.
		type(bind, R.id.edit_mobile, "12345");
		bind.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入正确的手机号码", dialog());
		type(bind, R.id.edit_mobile, "13500135000");
		bind.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入验证码", dialog());
	}
	@Test
	public void payPasswordIsStoredAndGoesOnToWithdraw() throws Exception {
		// For this user the withdraw row opens the pay-password screen, so the password is set
		// before withdrawing.
		MyModifyPaypass pay = click(account("chenjie"), R.id.relative_refund);
		waitUntil(() -> text(pay, R.id.txt_mobile).equals("13600136000"));
		pay.findViewById(R.id.btn_get_verificode).performClick();
		waitUntil(() -> toast().startsWith("验证码已发送"));
		type(pay, R.id.txt_paypassword, "246810");
		type(pay, R.id.txt_repaypassword, "246810");
		type(pay, R.id.edit_code, server.smsCode("13600136000"));
		pay.findViewById(R.id.btn_save).performClick();
		waitDialog("提现密码保存成功!");
		ok();
		assertTrue(next(pay) instanceof MyWithdrawActivity);
		assertEquals("246810", row("users", "UserName", "chenjie").get("PayPassword"));
	}

	@Test
	public void payPasswordChecksItsFields() throws Exception {
		MyModifyPaypass pay = click(account("test"), R.id.relative_modify_refund_password);
		waitUntil(() -> text(pay, R.id.txt_mobile).length() > 0);
		// Each row holds the password, the repeat, the code, and the expected message. An empty
		// password is checked first, then a mismatch, then the length (five characters is below
		// 6), then the four-digit code.
		String[][] cases = { { "", "", "", "请输入提现密码!" }, { "123456", "654321", "", "两次次输入提现密码不一致!" },
				{ "12345", "12345", "", "提现密码长度为6到20位!" }, { "123456", "123456", "12", "验证码为4位!" } };
		for (String[] c : cases) {
			type(pay, R.id.txt_paypassword, c[0]);
			type(pay, R.id.txt_repaypassword, c[1]);
			type(pay, R.id.edit_code, c[2]);
			pay.findViewById(R.id.btn_save).performClick();
			assertEquals(c[3], dialog());
		}
	}

	/** Opens the withdrawal method drop-down and picks one. */
	private static void pickMethod(MyWithdrawActivity w, int position) {
		w.findViewById(R.id.spinnerid).performClick();
		// The drop-down list is a PopupWindow, found as the application's latest one.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) p.getContentView().findViewById(R.id.listView)).performItemClick(null, position, position);
	}

	/** Types the amount and moves the focus on, as leaving the field does. */
	private static void amount(MyWithdrawActivity w, String amount) {
		type(w, R.id.edit_withdraw_money, amount);
		// Focusing the amount field and then the next one fires the focus-change handling that
		// recomputes the fees.
		w.findViewById(R.id.edit_withdraw_money).requestFocus();
		w.findViewById(R.id.edit_payee_name).requestFocus();
	}

	@Test
	public void withdrawShowsFeesAndLowersTheBalance() throws Exception {
		MyWithdrawActivity w = click(account("test"), R.id.relative_refund);
		// The withdrawal screen loads its default method and the bound phone asynchronously.
		waitUntil(() -> text(w, R.id.dropdown_text).equals("支付宝") && text(w, R.id.txt_bind_mobile).equals("13800138000"));
		amount(w, "100");
		// Alipay takes a 1.0 fee: 100 − 1 = 99.00. The bank card, at position 2, takes 2.0: 100 −
		// 2 = 98.00.
		waitUntil(() -> text(w, R.id.txt_withdraw_fee_after).equals("￥99.00"));
		assertEquals("￥1.0", text(w, R.id.txt_withdraw_fee));
		assertEquals("支付宝", text(w, R.id.edit_accountbank_name));
		assertFalse(w.findViewById(R.id.edit_accountbank_name).isEnabled());
		pickMethod(w, 2);
		waitUntil(() -> text(w, R.id.txt_withdraw_fee_after).equals("￥98.00"));
		assertEquals("银行卡", text(w, R.id.dropdown_text));
		assertEquals("￥2.0", text(w, R.id.txt_withdraw_fee));
		amount(w, "600");
		// 600 is more than the balance of 500, so the fee line becomes an insufficient-balance
		// notice.
		waitUntil(() -> text(w, R.id.txt_withdraw_fee_after).startsWith("对不起，您的余额不足"));
		amount(w, "."); // not a number: the fees stay as they were
		assertTrue(text(w, R.id.txt_withdraw_fee_after).startsWith("对不起，您的余额不足"));
		amount(w, "100");
		w.findViewById(R.id.btn_get_verificod1e).performClick();
		// Asking for the code also needs the amount of 100 to have recomputed the fee back to
		// 98.00.
		waitUntil(() -> server.smsCode("13800138000") != null && text(w, R.id.txt_withdraw_fee_after).equals("￥98.00"));
		type(w, R.id.txt_getcode, server.smsCode("13800138000"));
		type(w, R.id.txt_paypassword, "654321");
		type(w, R.id.edit_payee_name, "张小明");
		type(w, R.id.txt_account_name, "6222000011112222");
		type(w, R.id.edit_accountbank_name, "工商银行");
		w.findViewById(R.id.btn_submit).performClick();
		waitDialog("提现申请已提交，98.00元将在3个工作日内到账");
		// The full 100 leaves the balance (500 → 400.00), while 98.00 is paid out after the fee.
		assertEquals("400.00", row("users", "UserName", "test").get("Balance"));
		assertEquals("6222000011112222", server.table("withdrawals").get(0).get("AccountNumber"));
		pickMethod(w, 3);
		// Method position 3 needs no account, so the account input rows are hidden.
		assertEquals(View.GONE, w.findViewById(R.id.linear_input_account).getVisibility());
	}
	/** Opens a region picker row and picks the item at that position of its dialog. */
	private static void pickRegion(Activity a, int row, String expected) {
		// The previous dialog is remembered so the wait below notices the picker's new one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(row).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
		int position = 0;
		// The items are searched linearly for the expected name. A name that is not there ends in
		// an exception from getItem past the last item.
		while (!expected.equals(items.getAdapter().getItem(position))) {
			position++;
		}
		items.performItemClick(null, position, position);
	}

	private static ListView addressList(MyInfro_Shouhuo_List list) {
		// The address rows sit in the ListView inside the pull-down view.
		return ((PullDownView) list.findViewById(R.id.myshouhuo_pulldownView)).getListView();
	}

	@Test
	public void addressIsAddedWithRegionPickers() throws Exception {
		MyInfro_Shouhuo_List list = click(account("test"), R.id.relative_manage_address);
		MyInfro_Shouhuo_Address add = click(list, R.id.btn_addnew_shouhuo_address);
		type(add, R.id.shouhuo_address_new_edit_contact_person, "王芳");
		type(add, R.id.shouhuo_address_new_edit_mobile, "13800138001");
		type(add, R.id.shouhuo_address_new_edit_street_address, "湖滨北路100号");
		type(add, R.id.shouhuo_address_new_edit_youbian, "361012");
		// The regions are picked in order province, city, district, since each list depends on the
		// level above.
		pickRegion(add, R.id.shouhuo_address_new_linear_select_provicne, "福建省");
		pickRegion(add, R.id.shouhuo_address_new_linear_select_city, "厦门市");
		pickRegion(add, R.id.shouhuo_address_new_linear_select_district, "湖里区");
		add.findViewById(R.id.shouhuo_address_new_btn).performClick();
		waitDialog("保存成功!");
		ok();
		assertTrue(add.isFinishing());
		Map<String, String> c = row("contacts", "Address", "湖滨北路100号");
		// The stored row holds user 1, the region ids for 福建省 / 厦门市 / 湖里区, the zip code, and
		// not-default (0).
		assertEquals("1|王芳|35|3502|350206|361012|0", String.join("|", c.get("UserId"), c.get("UserRealName"), c.get("ProvinceId"),
				c.get("CityId"), c.get("DistrictId"), c.get("ZipCode"), c.get("IsDefault")));
	}

	@Test
	public void addressesAreListedEditedDeletedAndPickedForAnOrder() throws Exception {
		MyInfro_Shouhuo_List list = click(account("test"), R.id.relative_manage_address);
		waitUntil(() -> texts(list).contains("天河路385号"));
		assertTrue(texts(list).contains("广东省汕头市金平区金砂路88号金砂花园3栋502"));
		// Row 0 is the 汕头 address, which opens in edit mode with its street alone in the street
		// field.
		addressList(list).performItemClick(null, 0, 0);
		MyInfro_Shouhuo_Address edit = next(list);
		assertEquals("修改收货地址", text(edit, R.id.shouhuo_address_title));
		assertEquals("金砂路88号金砂花园3栋502", text(edit, R.id.shouhuo_address_new_edit_street_address));
		type(edit, R.id.shouhuo_address_new_edit_street_address, "金砂路90号");
		edit.findViewById(R.id.shouhuo_address_new_btn).performClick();
		waitDialog("保存成功!");
		// Only the street changed, so the city id of 汕头 stays 4405.
		assertEquals("4405", row("contacts", "Address", "金砂路90号").get("CityId"));

		addressList(list).performItemClick(null, 0, 0); // a new region, then the province list again, left with 取消
		MyInfro_Shouhuo_Address again = next(list);
		type(again, R.id.shouhuo_address_new_edit_street_address, "金砂路90号");
		pickRegion(again, R.id.shouhuo_address_new_linear_select_provicne, "福建省");
		pickRegion(again, R.id.shouhuo_address_new_linear_select_city, "厦门市");
		pickRegion(again, R.id.shouhuo_address_new_linear_select_district, "湖里区");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		again.findViewById(R.id.shouhuo_address_new_linear_select_provicne).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		// Cancelling the reopened province list must keep the region just picked, as the saved ids
		// show.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		again.findViewById(R.id.shouhuo_address_new_btn).performClick();
		waitDialog("保存成功!");
		Map<String, String> c = row("contacts", "Address", "金砂路90号");
		assertEquals("35|3502|350206", String.join("|", c.get("ProvinceId"), c.get("CityId"), c.get("DistrictId")));

		// Row 1 is the 天河路385号 address, deleted here after the confirmation dialog.
		addressList(list).performItemClick(null, 1, 1);
		MyInfro_Shouhuo_Address delete = next(list);
		delete.findViewById(R.id.shouhuo_address_delete_btn).performClick();
		assertEquals("是否确定删除？", dialog());
		ok();
		waitUntil(delete::isFinishing);
		assertEquals(null, row("contacts", "Address", "天河路385号"));

		// fromOrder is passed as the string "true". The list then returns the tapped address as
		// its result instead of opening it for editing.
		Intent fromOrder = new Intent(RuntimeEnvironment.getApplication(), MyInfro_Shouhuo_List.class).putExtra("fromOrder", "true");
		MyInfro_Shouhuo_List pick = Robolectric.buildActivity(MyInfro_Shouhuo_List.class, fromOrder).setup().get();
		waitUntil(() -> texts(pick).contains("金砂路90号"));
		addressList(pick).performItemClick(null, 0, 0);
		// Result code 1 carries the chosen address as the "address" extra.
		assertEquals(1, shadowOf(pick).getResultCode());
		assertEquals("金砂路90号", ((GetShouhuoAddressModel) shadowOf(pick).getResultIntent().getSerializableExtra("address")).getAddress());

		ListView rows = addressList(list); // the long-press menu's 删除
		rows.showContextMenuForChild(rows.getChildAt(0));
		// Item 1 of the long-press menu is 删除. The row is then gone from the server.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitUntil(() -> row("contacts", "Address", "金砂路90号") == null);
	}

	@Test
	public void addressChecksItsFields() throws Exception {
		MyInfro_Shouhuo_Address add = click(click(account("test"), R.id.relative_manage_address), R.id.btn_addnew_shouhuo_address);
		// Each case fills one more field than the one before, so the messages come in the order
		// the screen checks them, as toasts. 1380013 has 7 digits and is rejected as a mobile
		// number.
		String[][] cases = { { "", "", "", "联系人不能为空!" }, { "王芳", "", "", "手机不能为空!" }, { "王芳", "1380013", "", "请输入正确的手机号码!" },
				{ "王芳", "13800138001", "", "街道地址不能为空!" }, { "王芳", "13800138001", "湖滨北路100号", "省不能为空!" } };
		for (String[] c : cases) {
			type(add, R.id.shouhuo_address_new_edit_contact_person, c[0]);
			type(add, R.id.shouhuo_address_new_edit_mobile, c[1]);
			type(add, R.id.shouhuo_address_new_edit_street_address, c[2]);
			add.findViewById(R.id.shouhuo_address_new_btn).performClick();
			assertEquals(c[3], toast());
		}
		pickRegion(add, R.id.shouhuo_address_new_linear_select_provicne, "广东省");
		add.findViewById(R.id.shouhuo_address_new_btn).performClick();
		assertEquals("市不能为空!", toast());
		pickRegion(add, R.id.shouhuo_address_new_linear_select_city, "汕头市");
		// A five-digit zip code is rejected once the province and city are set.
		type(add, R.id.shouhuo_address_new_edit_youbian, "51500");
		add.findViewById(R.id.shouhuo_address_new_btn).performClick();
		assertEquals("请输入正确的邮政编码!", toast());
	}
}
