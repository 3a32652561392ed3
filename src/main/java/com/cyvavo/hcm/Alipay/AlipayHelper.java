package com.cyvavo.hcm.Alipay;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;

import com.alipay.android.app.sdk.AliPay;
import com.cyvavo.hcm.util.Ln;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Locale;

/**
 * Pays an order with the Alipay client. The order string is built from Keys and signed with
 * Keys.PRIVATE (unsigned while that key is empty); the client's result string reaches the handler
 * as msg.obj, to be read with Result.
 */
public class AlipayHelper {
	public static final int RQF_PAY = 1;

	/**
	 * Runs the payment on a worker thread, as the client blocks until the user is done. totalFee is
	 * in yuan; productId goes in the order body.
	 */
	public static void CallAlipay(final Activity activity, final Handler handler,
			String orderCode, String subject, Integer productId, double totalFee) {
		String info = "partner=\"" + Keys.DEFAULT_PARTNER + "\"&seller=\""
				+ Keys.DEFAULT_SELLER + "\"&out_trade_no=\"" + orderCode
				+ "\"&subject=\"" + subject + "\"&body=\"" + productId
				+ "\"&total_fee=\"" + String.format(Locale.US, "%.2f", totalFee) + "\"";
		final String order = info + "&sign=\"" + sign(info) + "\"&sign_type=\"RSA\"";
		Ln.d("Alipay order: " + order);
		new Thread() {
			@Override
			public void run() {
				String result = new AliPay(activity, handler).pay(order);
				handler.sendMessage(handler.obtainMessage(RQF_PAY, result));
			}
		}.start();
	}

	/** SHA1withRSA signature of content with Keys.PRIVATE, Base64 then URL-encoded; "" without a key. */
	private static String sign(String content) {
		if (Keys.PRIVATE.length() == 0)
			return "";
		try {
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(Keys.PRIVATE, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			Ln.e("Alipay sign: " + e.getMessage());
			return "";
		}
	}
}
