/*
 * Runs order-related web service calls on worker threads. ProcessOrderData reports through the
 * caller's own Handler, sending either the parsed order list or the string "Error" under the
 * caller's message code. DeleteOrder instead posts a HandlerData through the inherited mHandler to
 * a RequestDataHandler.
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
import com.cyvavo.hcm.My.Model.GetOrderListModel;
import com.cyvavo.hcm.common.Model.ReturnResultModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class MyOrderService extends HttpRequestService {
    /**
     * Each call overwrites this with the newest thread; earlier threads keep running.
     */
    private static Thread ProcessThread = null;

    /**
     * Receivers must check the type of msg.obj: it is a List<GetOrderListModel> on success and the
     * String "Error" on any exception, both sent with what set to msgtype.
     */
    public static void ProcessOrderData(final int msgtype, final Handler hd, final HashMap<String, Object> params, final String url, final String methodName) {
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Object answer;
                try {
                    answer = WebSiteHelper.GetWebSerrviceRespone(url, methodName, params);
                    // A null answer makes this call throw, so it is reported as "Error" through
                    // the catch below.
                    if (!answer.equals(null)) {
                        List<GetOrderListModel> mymodel = WebSiteHelper.GetOrderList(answer);
                        Message msg = hd.obtainMessage(msgtype);
                        msg.obj = mymodel;
                        msg.sendToTarget();
                    }
                } catch (Exception ex) {
                    Log.d("我的订单处理线程错误", ex.toString());
                    Message msg = hd.obtainMessage(msgtype);
                    msg.obj = "Error";
                    msg.sendToTarget();
                }
            }
        });
        ProcessThread.start();
    }

    /**
     * 删除订单
     *
     * @param userId
     * @param orderId
     */
    public static void DeleteOrder(final int userId, final String orderId, final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultModule errModule = null;
                HashMap<String, Object> params = new LinkedHashMap<String, Object>();
                params.put("userId", userId);
                params.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
                params.put("userOrderId", orderId);
                // Starts null, so on failure the receiver gets a null model alongside the code -1
                // error.
                ReturnResultModel mymodel = null;
                try {
                    // The service URL is rebuilt on every call from the current GetServiceHead
                    // value.
                    Object answer = WebSiteHelper.GetWebSerrviceRespone("http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx", "DeleteUserOrder", params);
                    mymodel = WebSiteHelper.GetReturnResultModel(answer);
                } catch (Exception ex) {
                    Log.d("刪除订单出错", ex.toString());
                    errModule = new ResultModule();
                    errModule.error = "刪除订单线程错误";
                    errModule.code = -1;
                }
                HandlerData data = new HandlerData(dataHandler, mymodel, errModule);
                Message msg = mHandler.obtainMessage();
                msg.obj = data;
                msg.sendToTarget();
            }
        });
        ProcessThread.start();
    }
}
