/*
 * Calls the web service on background threads for two lists: ProcessBlankData sends parsed
 * third-party partners, and ProcessCardData sends coupons near a coordinate for CardDataManager.
 * Results go in Message.obj to the caller's Handler, with the string "Error" on any exception.
 */
package com.cyvavo.hcm.Main.Service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Card.Model.GetFavorListByCoordinateModel;
import com.cyvavo.hcm.Main.Model.GetThirdPartnersModel;

import java.util.HashMap;
import java.util.List;

public class ProcessCardService {
	/* 处理卡信息 */
	/* 获取银行信息 */
	private static Thread ProcessBlankThread = null;
	/* 处理信息 */
	private static Thread processCardThread = null;

	/* 获取银行卡列表调用方法 */
	public static void ProcessBlankData(final Handler hd,
			final HashMap<String, Object> params, final String url,
			final String methodName) {
		ProcessBlankThread = new Thread(new Runnable() {
			// This Message is a field of the Runnable, created on the calling thread when the
			// Runnable is built, and both the success and the error path use it.
			Message msg = new Message();

			public void run() {
				try {
					Object ws = WebSiteHelper
							.GetWebSerrviceRespone(url, methodName, params);
					if (!ws.equals(null)) {
						List<GetThirdPartnersModel> mymodel = WebSiteHelper
								.GetThirdPartners(ws);
						msg.obj = mymodel;
						hd.sendMessage(msg);					
					}
				} catch (Exception ex) {
					Log.d("获取银行处理线程错误", ex.toString());
					msg.obj = "Error";
					hd.sendMessage(msg);
				}
			}
		});
		ProcessBlankThread.start();
	}

	/* 获取银行优惠卷服务调用方法 */
	public static void ProcessCardData(final int msgtype, final Handler hd,
			final HashMap<String, Object> params, final String url,
			final String methodName) {
		processCardThread = new Thread(new Runnable() {
			public void run() {
				try {
					Object ws = WebSiteHelper
							.GetWebSerrviceRespone(url, methodName, params);
					if (!ws.equals(null)) {
						List<GetFavorListByCoordinateModel> mymodel = WebSiteHelper
								.GetFavorListByCoordinate(ws);
						// obtainMessage(msgtype) sets Message.what on both the success and the
						// error path, which lets the Handler tell load, refresh and more requests
						// apart.
						Message msg = hd.obtainMessage(msgtype);
						msg.obj = mymodel;
						msg.sendToTarget();
					}
				} catch (Exception ex) {
					Log.d("获取银行优惠卷处理线程错误", ex.toString());
					Message msg = hd.obtainMessage(msgtype);
					msg.obj = "Error";
					msg.sendToTarget();
				}
			}
		});
		processCardThread.start();
	}

}
