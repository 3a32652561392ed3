/*
 * Wraps three coupon web-service calls, each on a new worker thread assigned to ProcessThread,
 * which this class inherits rather than declares. ProcessCouponData and ProcessRefundCouponData
 * pass the caller's URL, method name and parameters to WebSiteHelper. They post the parsed result,
 * or the string "Error", to the caller's Handler. GetTransactSuccessInfo builds its own request
 * against _wsdlUrl for one order's coupons and reports through a HandlerData sent via the
 * inherited mHandler.
 */
package com.cyvavo.hcm.My.Service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Http.HandlerData;
import com.cyvavo.hcm.Http.HttpRequestService;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.Model.PublicResultModel;
import com.cyvavo.hcm.My.Model.GetCouponModel;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class MyCouponService extends HttpRequestService {

	/**
	 * Computed once at class initialisation from UnitHelper.GetServiceHead(), so later changes to
	 * that value are not picked up.
	 */
	protected static String _wsdlUrl = "http://" + UnitHelper.GetServiceHead()+"/UserWebService.asmx";

	@SuppressWarnings("unchecked")
	public static void ProcessCouponData(final int msgtype, final Handler hd,
			final HashMap<String, Object> params, final String url,
			final String methodName) {
		ProcessThread = new Thread(new Runnable() {
			public void run() {
				try {
					Object answer = WebSiteHelper.GetWebSerrviceRespone(url,
							methodName, params);
					if (!answer.equals(null)) {
						List<GetCouponModel> mymodel = WebSiteHelper
								.GetCouponList(answer);
						// The list goes out under msgtype, and the catch branch uses the same
						// msgtype with "Error" in obj.
						Message msg = hd.obtainMessage(msgtype);
						msg.obj = mymodel;
						msg.sendToTarget();
					}
				} catch (Exception e) {
					Log.d("我的消费券处理线程错误", e.toString());
					Message msg = hd.obtainMessage(msgtype);
					msg.obj = "Error";
					msg.sendToTarget();
				}
			}
		});
		ProcessThread.start();
	}

	@SuppressWarnings("unchecked")
	public static void ProcessRefundCouponData(final Handler hd,
			final HashMap<String, Object> params, final String url,
			final String methodName) {
		ProcessThread = new Thread(new Runnable() {
			public void run() {
				try {
					Object answer = WebSiteHelper.GetWebSerrviceRespone(url,
							methodName, params);
					if (!answer.equals(null)) {
						PublicResultModel mymodel = WebSiteHelper
								.GetPublicResultModel(answer);
						// A plain new Message leaves what at 0, so the refund receiver can
						// distinguish outcomes only by obj being a PublicResultModel or "Error".
						Message msg = new Message();
						msg.obj = mymodel;
						hd.sendMessage(msg);
					}
				} catch (Exception e) {
					Log.d("消费券退款处理线程错误", e.toString());
					Message msg = new Message();
					msg.obj = "Error";
					hd.sendMessage(msg);
				}
			}
		});
		ProcessThread.start();
	}

    public static void GetTransactSuccessInfo(final String orderCode, final RequestDataHandler dataHandler)
    {
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultModule errModule = null;
                // Starts as an empty list so the handler gets an empty list, not null, when the
                // call throws before assignment.
                List<GetCouponModel> mymodel = new ArrayList<GetCouponModel>();
                try {
                    // LinkedHashMap keeps insertion order, so the parameters reach WebSiteHelper
                    // in exactly the order they are put here.
                    HashMap<String, Object> params = new LinkedHashMap<String, Object>();
                    params.put("userId", (Object) HCMGlobalDataManager.getInstance().getUserId());
                    params.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
                    params.put("orderCode", orderCode);
                    // Fixed filter values: coupon state 2, first page, at most 100 coupons.
                    params.put("couponState", 2);
                    params.put("pageIndex", 1);
                    params.put("pageSize", 100);
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "GetCouponListByOrderCode", params);
                    mymodel = WebSiteHelper.GetCouponListByOrderCode(answer);
                } catch (Exception e) {
                    Ln.e("获取我的购买成功消费券密码错误" + e.toString());
                    errModule = new ResultModule();
                    errModule.error = "获取我的购买成功消费券密码错误";
                    errModule.code = -1;
                }
                // Sent after both the normal path and a caught exception; errModule is non-null
                // only in the latter.
                HandlerData data = new HandlerData(dataHandler, mymodel, errModule);
                Message msg = mHandler.obtainMessage();
                msg.obj = data;
                msg.sendToTarget();
            }
        });
        ProcessThread.start();
    }
}
