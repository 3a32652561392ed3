// Stand-in for the Alipay client SDK's AliPay (billing; no Alipay app here). pay() answers in the SDK's
// result-string form, unpaid: resultStatus={6001} (the user left the payment). Only a test's own call to
// setPaidForTests(true) makes it answer paid: resultStatus={9000}. Like the real pay(), it is called off
// the main thread and returns the result string.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	private static boolean paidForTests;
	private static String lastOrder;

	public AliPay(Activity activity, Handler handler) {
	}

	/** For tests only: whether later payments answer paid. */
	public static synchronized void setPaidForTests(boolean paid) {
		paidForTests = paid;
	}

	/** The order string of the last payment, or null. */
	public static synchronized String getLastOrder() {
		return lastOrder;
	}

	public String pay(String orderInfo) {
		synchronized (AliPay.class) {
			lastOrder = orderInfo;
			if (paidForTests)
				return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
