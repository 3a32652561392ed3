/*
 * Runs message web-service calls on new background threads and posts the parsed result to the
 * caller's Handler. ProcessMessageData sends a list of notice messages, and ProcessNewReply sends
 * the message-count model. When the call or parsing throws, the same Handler receives the string
 * "Error" in Message.obj instead, so the receiver must check the object's type before casting.
 */
package com.cyvavo.hcm.Main.Service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Main.Model.GetNoticeMessageListModel;
import com.cyvavo.hcm.Main.Model.V3_GetMessageNumResultModel;

import java.util.HashMap;
import java.util.List;

public class HCMGetMessageService {

	/* 处理消息信息 */
	private static Thread GetMessageProcessThread = null;
	private static Thread getNewReplyProcessThread = null;
	/* Web services调用方法 */
	public static void ProcessMessageData(final Handler hd,
			final HashMap<String, Object> params, final String url,
			final String methodName) {
		GetMessageProcessThread = new Thread(new Runnable() {

			public void run() {
				Message msg = new Message();
				try {
					Object ws = WebSiteHelper
							.GetWebSerrviceRespone(url, methodName, params);
					// The response is parsed before the check below, so a parse failure goes to
					// the catch and reports "Error".
					List<GetNoticeMessageListModel> mymodel = WebSiteHelper
							.GetNoticeMessageList(ws);

					if (!ws.equals(null)) {
						msg.obj = mymodel;
						hd.sendMessage(msg);
					}
				} catch (Exception ex) {
					Log.d("获取消息队列线程错误", ex.toString());
					msg.obj = "Error";
					hd.sendMessage(msg);
				}
			}
		});
		GetMessageProcessThread.start();
	}
	
	/*新增消息*/
	public static void ProcessNewReply(final Handler hd,
			final HashMap<String, Object> params, final String url,
			final String methodName) {
		GetMessageProcessThread = new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				try {
					Object ws = WebSiteHelper
							.GetWebSerrviceRespone(url, methodName, params);
					V3_GetMessageNumResultModel mymodel = WebSiteHelper.GetNewReplyModel(ws);
					if (!ws.equals(null)) {
						msg.obj = mymodel;
						hd.sendMessage(msg);
					}
				} catch (Exception ex) {
					Log.d("获取消息队列线程错误", ex.toString());
					msg.obj = "Error";
					hd.sendMessage(msg);
				}
			}
		});
		GetMessageProcessThread.start();
		
	}

}
