/*
 * Runs refund-related web service calls on a background thread and hands each outcome back to the
 * UI side as an Android Message. There are two ways the result is delivered. The ProcessRefundData
 * overloads post straight to a Handler supplied by the caller, with obj set to either a parsed
 * model or the String "Error". The other methods wrap the caller's RequestDataHandler, a model and
 * an optional ResultModule in a HandlerData and post it to the shared mHandler inherited from
 * HttpRequestService. Every call starts a new thread and stores it in the inherited static
 * ProcessThread, so that field refers only to the most recently started thread.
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
import com.cyvavo.hcm.My.Model.GetRefundDetaiModel;
import com.cyvavo.hcm.My.Model.GetRefundListModel;
import com.cyvavo.hcm.common.Model.ReturnResultModel;
import com.cyvavo.hcm.util.Ln;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class MyRefundService extends HttpRequestService {

    /**
     * Built once when the class is initialised, so later calls reuse the service head that
     * UnitHelper returned at that moment. The ProcessRefundData overloads ignore it and use their
     * own url.
     */
    protected static String _wsdlUrl = "http://" + UnitHelper.GetServiceHead()
            + "/UserWebService.asmx";

    /**
     * The reply carries msgtype as its what code, which lets the receiving Handler tell this reply
     * apart from others. On success obj holds the list parsed by GetRefundList, and on any
     * exception it holds the String "Error", so the receiver must check the type before casting.
     */
    public static void ProcessRefundData(final int msgtype,
                                         final Handler hd,
                                         final HashMap<String, Object> params,
                                         final String url,
                                         final String methodName) {
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(url,
                            methodName,
                            params);

                    List<GetRefundListModel> mymodel = WebSiteHelper.GetRefundList(answer);
                    Message msg = hd.obtainMessage(msgtype);
                    msg.obj = mymodel;
                    msg.sendToTarget();
                } catch (Exception e) {
                    Log.d("我的退款处理线程错误", e.toString());
                    // A failure is reported with the same what code as a success, so the receiver
                    // tells them apart only by the type of obj.
                    Message msg = hd.obtainMessage(msgtype);
                    msg.obj = "Error";
                    msg.sendToTarget();
                }
            }
        });
        ProcessThread.start();
    }

    /**
     * Sends the caller's params unchanged to V3_RefundUserCoupon. Unlike the overloads above, the
     * reply goes through the shared mHandler, wrapped in a HandlerData together with dataHandler.
     */
    public static void ProcessRefundData1(final HashMap<String, Object> params, final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                ResultModule errModule = null;
                // Starts as an empty model so HandlerData gets a non-null object. If the request
                // or the parsing throws, this default instance is passed along with errModule.
                ReturnResultModel mymodel = new ReturnResultModel();
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl,
                            "V3_RefundUserCoupon",
                            params);

                    mymodel = WebSiteHelper.GetReturnResultModel(answer);
                } catch (Exception e) {
                    Ln.e("處理退款出错" + e.toString());
                    // errModule stays null on success, and a non-null value with code -1 is the
                    // failure signal for the receiver.
                    errModule = new ResultModule();
                    errModule.error = "處理退款出错线程错误";
                    errModule.code = -1;

                }
                // Built after the try/catch, so the same single post happens on both the success
                // and the failure path.
                HandlerData data = new HandlerData(dataHandler, mymodel, errModule);
                Message msg = mHandler.obtainMessage();
                msg.obj = data;
                msg.sendToTarget();

            }
        });

        ProcessThread.start();
    }

    /**
     * Fetches one refund by detailId through V3_GetRefundInfoByDetailId. The user id and session
     * key are read from HCMGlobalDataManager inside the thread, so they reflect the values when
     * the thread runs, not when this method is called.
     */
    public static void GetRefundDetail(final String detailId, final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                ResultModule errModule = null;
                GetRefundDetaiModel mymodel = new GetRefundDetaiModel();
                try {
                    // LinkedHashMap keeps the insertion order userId, sessionKey, detailId
                    // whenever the map is iterated.
                    HashMap<String, Object> params = new LinkedHashMap<>();
                    params.put("userId", HCMGlobalDataManager.getInstance().getUserId());
                    params.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
                    params.put("detailId", detailId);
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl,
                            "V3_GetRefundInfoByDetailId",
                            params);

                    mymodel = WebSiteHelper.GetRefundDetail(answer);
                } catch (Exception e) {
                    Ln.e("處理退款出错" + e.toString());
                    errModule = new ResultModule();
                    errModule.error = "處理退款出错线程错误";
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

    public static void CancelRefund(final String detailId, final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                ResultModule errModule = null;
                ReturnResultModel mymodel = new ReturnResultModel();
                try {
                    HashMap<String, Object> params = new LinkedHashMap<>();
                    Thread.sleep(1000);
                    mymodel.setCode(1);


                } catch (Exception e) {
                    Ln.e("處理退款出错" + e.toString());
                    errModule = new ResultModule();
                    errModule.error = "處理退款出错线程错误";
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

    /**
     * Follows the same flow as the msgtype overload, but parses a PublicResultModel and posts a
     * fresh Message with sendMessage. Its what field stays at the default 0, so the receiver can
     * tell success from failure only by whether obj is a PublicResultModel or the String "Error".
     */
    public static void ProcessRefundData(final Handler hd,
                                         final HashMap<String, Object> params,
                                         final String url,
                                         final String methodName) {
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(url,
                            methodName,
                            params);

                    PublicResultModel mymodel = WebSiteHelper.GetPublicResultModel(answer);

                    Message msg = new Message();
                    msg.obj = mymodel;
                    hd.sendMessage(msg);
                } catch (Exception e) {
                    Log.d("退款处理线程错误", e.toString());
                    Message msg = new Message();
                    msg.obj = "Error";
                    hd.sendMessage(msg);
                }
            }
        });
        ProcessThread.start();
    }
}
