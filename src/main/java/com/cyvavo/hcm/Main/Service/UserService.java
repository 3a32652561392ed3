/*
 * Runs a caller-chosen web-service method on a background thread and posts the raw answer as a
 * String to the caller's Handler, or "Error" on any exception.
 */
package com.cyvavo.hcm.Main.Service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.WebSiteHelper;

import java.util.HashMap;

public class UserService {
	private static Thread ProcessPhotoThread=null;
	public static void ProcessUserPhoto(final Handler hd,final HashMap<String, Object> params,final String url, final String methodName) {
		ProcessPhotoThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg=new Message();
				try {
					Object answer = WebSiteHelper.GetWebSerrviceRespone(
							url, methodName, params);
					if (!answer.equals(null)) {
					// The answer is sent through toString() without parsing, leaving its
					// interpretation to the receiver.
					msg.obj = answer.toString();
                    hd.sendMessage(msg);
					}
				} catch (Exception ex) {
					Log.d("注册处理线程错误", ex.toString());
					msg.obj="Error";
                    hd.sendMessage(msg);
				}
			}
		});
		ProcessPhotoThread.start();
	}
}
