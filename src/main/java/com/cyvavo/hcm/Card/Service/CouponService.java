/*
 * Fetches the discount product list from a web service on a background thread and hands the result
 * to the caller's Handler as a message of the given type. On success msg.obj holds the parsed
 * model list. On any exception it holds the string "Error" instead, so the receiver can tell the
 * two cases apart.
 */
package com.cyvavo.hcm.Card.Service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Discount.Model.GetDiscountProductListModel;

import java.util.HashMap;
import java.util.List;

public class CouponService {
	/**
	 * Shared by every call and replaced on each one, so it refers only to the most recently
	 * started fetch.
	 */
	private static Thread ProcessThread=null;
	public static void ProcessCouponData(final int msgtype,final Handler hd,final HashMap<String, Object> params,final String url,final String methodName){
		  ProcessThread=new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					
					Object answer=WebSiteHelper.GetWebSerrviceRespone(url, methodName, params);
					if(!answer.equals(null)){
						List<GetDiscountProductListModel> mymodel= WebSiteHelper.GetDiscountProductList(answer);
						 Message msg =hd.obtainMessage(msgtype);			   
						 msg.obj =mymodel;
						 msg.sendToTarget();
					}
					
				} catch (Exception e) {
					 Log.d("现金优惠券处理线程错误", e.toString());
					 Message msg =hd.obtainMessage(msgtype);			   
					 msg.obj ="Error";
					 msg.sendToTarget();
				}
			}
		});
		  ProcessThread.start();

	}



}
