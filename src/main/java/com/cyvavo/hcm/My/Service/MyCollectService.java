/*
 * Fetches the user's collect list off the main thread. A new worker thread calls the web service
 * with the caller's URL, method name and parameters, then parses the reply with
 * WebSiteHelper.GetCollectList. The list is posted to the caller's Handler under msgtype. On any
 * exception it logs the error and posts the string "Error" under the same msgtype.
 */
package com.cyvavo.hcm.My.Service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.My.Model.GetCollectListModel;

import java.util.HashMap;
import java.util.List;

public class MyCollectService {

	/**
	 * Reassigned on every call, so it refers only to the most recently started worker.
	 */
	private static Thread ProcessThread = null;

	@SuppressWarnings("unchecked")
	public static void ProcessCollectData(final int msgtype,
			final Handler hd, final HashMap<String, Object> params,
			final String url, final String methodName) {
		ProcessThread = new Thread(new Runnable() {
			public void run() {
				try {
					Object answer = WebSiteHelper.GetWebSerrviceRespone(
							url, methodName, params);
					if (!answer.equals(null)) {
						List<GetCollectListModel> mymodel = WebSiteHelper.GetCollectList(answer);
						Message msg = hd.obtainMessage(msgtype);
						msg.obj = mymodel;
						msg.sendToTarget();
					}
				} catch (Exception e) {
					Log.d("我的收藏处理线程错误", e.toString());
					Message msg = hd.obtainMessage(msgtype);
					msg.obj = "Error";
					msg.sendToTarget();
				}
			}
		});
		ProcessThread.start();
	}

}
