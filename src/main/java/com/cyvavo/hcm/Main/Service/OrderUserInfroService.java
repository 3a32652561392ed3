/*
 * Runs three user-related web-service calls on separate background threads. Each parses the
 * response into a PublicResultModel and posts it in Message.obj to the given Handler. Any
 * exception during the call or parsing posts the string "Error" instead, so the receiver must tell
 * the two object types apart. Each method stores its thread in its own static field, which every
 * call overwrites.
 */
package com.cyvavo.hcm.Main.Service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Main.Model.PublicResultModel;
import com.cyvavo.hcm.util.Ln;

import java.util.HashMap;

public class OrderUserInfroService {

	/* 处理用户信息 */

	private static Thread UserInfroProcessThread = null;
	private static Thread UserBalanceProcessThread = null;
	/*对于用户电话的获取*/
	private static Thread GetUserPhoneThread= null;

	
	/* Web services调用方法 */
	public static void ProcessUserInfroData(final Handler hd,
			final HashMap<String, Object> params, final String url,
			final String methodName) {
		UserInfroProcessThread = new Thread(new Runnable() {

			public void run() {
				Message msg = new Message();
				try {
					Object ws = WebSiteHelper
							.GetWebSerrviceRespone(url, methodName, params);
					PublicResultModel mymodel = WebSiteHelper
							.GetPublicResultModel(ws);
					// Unlike the other two methods, this one posts the parsed model without
					// checking the response first.
					msg.obj = mymodel;
					hd.sendMessage(msg);

				} catch (Exception ex) {
					Ln.e("新增订单处理线程错误" + ex.toString());
					msg.obj = "Error";
					hd.sendMessage(msg);
				}
			}
		});
		UserInfroProcessThread.start();
	}

	/* Web services调用方法 */
	public static void ProcessUserBalanceData(final Handler hd,
			final HashMap<String, Object> params, final String url,
			final String methodName) {
		UserBalanceProcessThread = new Thread(new Runnable() {

			public void run() {
				// The Message is created before the try, so the catch block can fill and send the
				// same object.
				Message msg = new Message();
				try {
					Object ws = WebSiteHelper
							.GetWebSerrviceRespone(url, methodName, params);
					if (!ws.equals(null)) {
						PublicResultModel mymodel = WebSiteHelper.GetPublicResultModel(ws);
						msg.obj = mymodel;
						hd.sendMessage(msg);
					}
				} catch (Exception ex) {
					Log.d("获取用户余额处理线程错误", ex.toString());
					msg.obj = "Error";
					hd.sendMessage(msg);
				}
			}
		});
		UserBalanceProcessThread.start();
	}
	
	/*获取用户手机*/
	/* Web services调用方法 */
	public static void ProcessGetUserPhone(final Handler hd,final HashMap<String, Object> params,
			final String url,final String methodName) {
		// Same flow as ProcessUserBalanceData; only the log tag used on failure differs.
		GetUserPhoneThread = new Thread(new Runnable() {

			public void run() {
				Message msg = new Message();
				try {
					Object ws = WebSiteHelper.GetWebSerrviceRespone(url, methodName, params);
					if(!ws.equals(null)){
						PublicResultModel mymodel = WebSiteHelper.GetPublicResultModel(ws);
						msg.obj = mymodel;
						hd.sendMessage(msg);
					}
				} catch (Exception ex) {

					Log.d("获取用户手机处理线程错误", ex.toString());
					msg.obj = "Error";
					hd.sendMessage(msg);
				}
			}
		});
		GetUserPhoneThread.start();
	}

}
