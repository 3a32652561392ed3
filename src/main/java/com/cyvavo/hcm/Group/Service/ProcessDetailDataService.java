/*
 * Runs product, supplier, comment, recommendation and collect requests, each on a fresh background
 * thread, and hands the result back as an Android Message. Every method calls
 * WebSiteHelper.GetWebSerrviceRespone with a web-service method name and a parameter map. Unless
 * raw text is asked for, it then turns the answer into a model through a matching WebSiteHelper
 * parser. The two typed methods build their own parameters and post a HandlerData through the
 * inherited mHandler to a RequestDataHandler. The rest post straight to the caller's Handler, with
 * msg.obj holding the parsed model, the raw answer text or the string "Error". Calls return at
 * once, and results arrive later on the Handler's thread.
 */
package com.cyvavo.hcm.Group.Service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.Group.Model.CommentInfoModel;
import com.cyvavo.hcm.Group.Model.GetNewSupplierModel;
import com.cyvavo.hcm.Group.Model.GetProductDetailByIdModel;
import com.cyvavo.hcm.Http.HandlerData;
import com.cyvavo.hcm.Http.HttpRequestService;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.Model.PublicResultModel;
import com.cyvavo.hcm.util.Ln;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProcessDetailDataService extends HttpRequestService {
    /**
     * Holds the most recently started request thread; each call except ProcessCollectData replaces
     * it without stopping the earlier thread.
     */
    private static Thread ProcessThread = null;
    /**
     * Plays the same role for ProcessCollectData, kept apart from ProcessThread.
     */
    private static Thread CollectThread = null;

    /**
     * Fetches a supplier's detail through GetSupplierDetailById and delivers the outcome to
     * dataHandler wrapped in HandlerData.
     */
    public static void ProcessNewSupplierDetailData(
            final int supplierProductId, final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            public void run() {

                // LinkedHashMap keeps userId before supplierProductId whenever the parameters are
                // iterated.
                final HashMap<String, Object> params = new LinkedHashMap<String, Object>();
                params.put("userId", HCMGlobalDataManager.getInstance()
                        .getUserId());
                params.put("supplierProductId", supplierProductId);
                ResultModule errModule = null;
                // Built before the call, so a failed request or parse still delivers this default
                // model alongside the error module with code -1.
                GetNewSupplierModel mymodel = new GetNewSupplierModel();
                mymodel.setGroupDesc("TExtGRoup DESC");
                try {

                    Object answer = WebSiteHelper.GetWebSerrviceRespone("http://"
                            + UnitHelper.GetServiceHead() + "/UserWebService.asmx",
                            "GetSupplierDetailById", params);
                    mymodel = WebSiteHelper.GetNewSupplierIdDeatialById(answer);
                } catch (Exception e) {
                    Log.e("获取我的新商家详细错误", e.toString());
                    errModule = new ResultModule();
                    errModule.error = "获取我的新商家详细错误";
                    errModule.code = -1;
                }
                // Sent on both paths; errModule stays null only when the call and the parse both
                // succeeded.
                HandlerData data = new HandlerData(dataHandler, mymodel, errModule);
                Message msg = mHandler.obtainMessage();
                msg.obj = data;
                msg.sendToTarget();
            }
        });
        ProcessThread.start();
    }

    /**
     * Same flow as ProcessNewSupplierDetailData for a product: it calls GetProductDetailByIdForApp
     * with groupId sent as productId, and on failure it delivers a freshly constructed model with
     * the error.
     */
    public static void ProcessDetailData(final int groupId,
                                         final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            public void run() {

                final HashMap<String, Object> params = new LinkedHashMap<String, Object>();
                params.put("userId", HCMGlobalDataManager.getInstance().getUserId());
                params.put("productId", groupId);
                ResultModule errModule = null;
                GetProductDetailByIdModel mymodel = new GetProductDetailByIdModel();
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone("http://"
                            + UnitHelper.GetServiceHead() + "/UserWebService.asmx",
                            "GetProductDetailByIdForApp", params);
                    mymodel = WebSiteHelper.GetProductDeatialById(answer);
                } catch (Exception e) {
                    Log.e("获取我的产品详细误", e.toString());
                    errModule = new ResultModule();
                    errModule.error = "获取我的产品详细误";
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
     * In this variant the caller supplies the URL, method and parameters. hd then receives the
     * answer's text when isReadContent is true, otherwise a parsed GetProductDetailByIdModel.
     */
    public static void ProcessDetailData(final Handler hd,
                                         final HashMap<String, Object> params, final String url,
                                         final String methodName, final Boolean isReadContent) {
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                Message msg = new Message();
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(url,
                            methodName, params);
                    // A null answer throws NullPointerException here, so it is reported through
                    // the catch as "Error" instead of being skipped.
                    if (!answer.equals(null)) {
                        // Unboxing a null isReadContent also throws inside the try and ends in the
                        // "Error" message.
                        if (isReadContent)
                            msg.obj = answer.toString();
                        else {
                            GetProductDetailByIdModel mymodel = WebSiteHelper
                                    .GetProductDeatialById(answer);
                            msg.obj = mymodel;
                        }

                        hd.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Ln.e("明细处理线程错误" + e.toString());

                    // Writes every request parameter to the log, so the failing call can be
                    // identified.
                    for (Map.Entry entry : params.entrySet()) {
                        Ln.e(entry.getKey() + ": " + entry.getValue());
                    }
                    // Raw-text results are also Strings, so a handler must compare msg.obj with
                    // "Error" rather than rely on its type.
                    msg.obj = "Error";
                    hd.sendMessage(msg);
                }
            }
        });
        ProcessThread.start();
    }

    /**
     * Comment-list counterpart of the generic ProcessDetailData. It posts without first checking
     * the answer, and parses it into CommentInfoModel items unless raw text is requested.
     */
    public static void ProcessCommentData(final Handler hd,
                                          final HashMap<String, Object> params, final String url,
                                          final String methodName, final Boolean isReadContent) {
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                Message msg = new Message();
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(url,
                            methodName, params);
                    // With isReadContent true, a null answer fails in toString and is reported as
                    // "Error".
                    if (isReadContent) {
                        msg.obj = answer.toString();
                    } else {
                        List<CommentInfoModel> mymodel = WebSiteHelper
                                .GetProductCommentById(answer);
                        msg.obj = mymodel;
                    }
                    hd.sendMessage(msg);
                } catch (Exception e) {
                    Log.d("明细处理线程错误", e.toString());
                    msg.obj = "Error";
                    hd.sendMessage(msg);
                }
            }
        });
        ProcessThread.start();
    }

    /**
     * Same shape as the generic ProcessDetailData, but the parsed result is a list of
     * DetailPageActivity.RecommendInfoModel.
     */
    public static void ProcessRecommendData(final Handler hd,
                                            final HashMap<String, Object> params, final String url,
                                            final String methodName, final Boolean isReadContent) {
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                Message msg = new Message();
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(url,
                            methodName, params);
                    if (!answer.equals(null)) {
                        if (isReadContent)
                            msg.obj = answer.toString();
                        else {
                            List<DetailPageActivity.RecommendInfoModel> mymodel = WebSiteHelper
                                    .GetProductRecommendById(answer);
                            msg.obj = mymodel;
                        }

                        hd.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Log.d("明细处理线程错误", e.toString());
                    msg.obj = "Error";
                    hd.sendMessage(msg);
                }
            }
        });
        ProcessThread.start();
    }

    /**
     * Runs the given call on CollectThread and posts to hd a PublicResultModel parsed from the
     * answer, or "Error" on any exception.
     */
    public static void ProcessCollectData(final Handler hd,
                                          final HashMap<String, Object> params, final String url,
                                          final String methodName) {
        CollectThread = new Thread(new Runnable() {
            public void run() {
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
                    Log.d("收藏处理线程错误", e.toString());
                    // This is the only String this method posts, so a String in msg.obj from here
                    // always marks a failure.
                    msg.obj = "Error";
                    hd.sendMessage(msg);
                }
            }
        });
        CollectThread.start();
    }
}
