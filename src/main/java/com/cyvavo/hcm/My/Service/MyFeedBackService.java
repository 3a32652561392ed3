/*
 * Submits feedback on a background thread. The caller's URL, method name and parameters go to
 * WebSiteHelper, and the reply is parsed into a PublicResultModel and sent to the caller's
 * Handler. On any exception the string "Error" is sent instead.
 */
package com.cyvavo.hcm.My.Service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Main.Model.PublicResultModel;

import java.util.HashMap;

public class MyFeedBackService {

	private static Thread SendFeedBackThread = null;

	@SuppressWarnings("unchecked")
	public static void ProcessSendFeedBack(final Handler hd,
			final HashMap<String, Object> params, final String url,
			final String methodName) {
		SendFeedBackThread = new Thread(new Runnable() {
			public void run() {
				// Created before the try so the success and error branches share it; its what
				// field stays 0, leaving obj as the only distinguishing value.
				Message msg = new Message();
				try {
					Object answer = WebSiteHelper.GetWebSerrviceRespone(url,
							methodName, params);
					if (!answer.equals(null)) {
						PublicResultModel mymodel = WebSiteHelper
								.GetPublicResultModel(answer);
						msg.obj = mymodel;
						hd.sendMessage(msg);
					}
				} catch (Exception e) {
					Log.d("提交反馈处理线程错误", e.toString());
					msg.obj = "Error";
					hd.sendMessage(msg);
				}
			}
		});
		SendFeedBackThread.start();
	}
}
