/*
 * Fetches one coupon's detail on a background thread. The web-service response is parsed into
 * GetFavorInfoByIDModel and sent to the Handler in Message.obj, or the string "Error" is sent if
 * the call or parsing throws.
 */
package com.cyvavo.hcm.Main.Service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Card.Model.GetFavorInfoByIDModel;

import java.util.HashMap;

public class ProcessCardDetailService {
	/* 处理卡信息 */
	private static Thread ProcessThread = null;

	/* Web services调用方法 */
	public static void ProcessCardDetail(final Handler hd,
			final HashMap<String, Object> params, final String url,
			final String methodName) {
		ProcessThread = new Thread(new Runnable() {

			public void run() {
				Message msg = new Message();
				try {
					Object ws = WebSiteHelper
							.GetWebSerrviceRespone(url, methodName, params);
					if (!ws.equals(null)) {
						GetFavorInfoByIDModel mymodel = WebSiteHelper.GetFavorInfoByID(ws);
						msg.obj = mymodel;
						hd.sendMessage(msg);
					}
				} catch (Exception ex) {
					Log.d("银行卡明细处理线程错误", ex.toString());
					msg.obj = "Error";
					hd.sendMessage(msg);
				}
			}
		});
		// Each call starts a new thread, and the static field then refers only to the latest one.
		ProcessThread.start();
	}

}
