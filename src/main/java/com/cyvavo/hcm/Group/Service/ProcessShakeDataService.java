/*
 * Fetches one random product from the web service on a background thread and posts it to the
 * caller's Handler.
 */
package com.cyvavo.hcm.Group.Service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Group.Model.GetProductByRandomModel;

import java.util.HashMap;

public class ProcessShakeDataService
{
	private static Thread ProcessThread = null;
	
	public static void ProcessShakeData(final Handler hd,final HashMap<String, Object> params,final String url,final String methodName)
	{
		ProcessThread = new Thread(new Runnable() 
		{
			// Created on the caller's thread when the Runnable is built, and used by whichever
			// branch runs. Its what stays 0 for both outcomes, so receivers tell them apart by
			// whether obj is a GetProductByRandomModel or the string "Error".
			Message msg = new Message();
			public void run() 
			{
				try 
				{
					Object answer = WebSiteHelper.GetWebSerrviceRespone(url, methodName, params);
					if (!answer.equals(null))
					{
						GetProductByRandomModel mymodel = WebSiteHelper.GetProductByRandom(answer);
						msg.obj = mymodel;
						hd.sendMessage(msg);
					}
				} 
				catch (Exception e) 
				{
					Log.d("摇一摇处理线程错误", e.toString());
					msg.obj = "Error";
					hd.sendMessage(msg);
				}
			}
		});
		ProcessThread.start();
	}
	
}
