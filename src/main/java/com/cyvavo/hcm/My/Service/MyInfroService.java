/*
 * Wraps calls to the user web service: profile details, phone binding, withdrawal password, payout
 * types, fee calculation, refund orders, notices and recommendations. Each public method starts a
 * new worker thread, stored in the inherited ProcessThread field. That thread builds or takes a
 * parameter map, calls WebSiteHelper.GetWebSerrviceRespone on _wsdlUrl, and most methods convert
 * the reply with a WebSiteHelper parser. The result and an optional ResultModule error are packed
 * into a HandlerData and posted through mHandler, so callers receive answers asynchronously
 * through their RequestDataHandler. Profile lookups share a static one-entry cache keyed by user
 * id.
 */
package com.cyvavo.hcm.My.Service;

import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Group.Model.GetProductListModel;
import com.cyvavo.hcm.Http.HandlerData;
import com.cyvavo.hcm.Http.HttpRequestService;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.Model.GetUserDetailsModel;
import com.cyvavo.hcm.My.Model.GetToastModel;
import com.cyvavo.hcm.common.Model.PayTypeModel;
import com.cyvavo.hcm.common.Model.ReturnResultModel;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class MyInfroService extends HttpRequestService {
    /**
     * Last profile fetched from the server. Together with cacheUserId it forms a one-entry cache
     * shared by every caller of ProcessMyInfroData, read and written from worker threads.
     */
    protected static GetUserDetailsModel cacheModel;
    /**
     * User id whose details sit in cacheModel. It starts at 0, but the cache is only used once
     * cacheModel is non-null.
     */
    private static int cacheUserId;
    /**
     * Computed once when the class loads, so the host returned by UnitHelper.GetServiceHead at
     * that moment is used by every threaded method here.
     */
    protected static String _wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";

    /**
     * 获取个人信息
     */
    public static void ProcessMyInfroData(final int userId, final boolean loadCache, final RequestDataHandler dataHandler) {
        // Fetches profile details on a new thread, reusing the cached model when loadCache is set
        // and the cached user matches. For example, a second call for user 5 with loadCache true
        // skips the network, while a call for user 7 fetches and then replaces the cache.
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultModule errModule = null;
                GetUserDetailsModel mymodel = new GetUserDetailsModel();

                try {
                    // All three conditions must hold; with loadCache false the server is always
                    // asked, even for the cached user.
                    if(loadCache && cacheModel != null && cacheUserId == userId){
                        mymodel = cacheModel;
                    } else {
                        // A LinkedHashMap keeps userId ahead of sessionKey whenever the parameters
                        // are iterated.
                        HashMap<String, Object> params = new LinkedHashMap<String, Object>();
                        params.put("userId", userId);
                        params.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
                        Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "GetUserDetailsForApp", params);
                        // A null reply is turned into an exception, so it follows the same error
                        // path as a network failure and never reaches the cache.
                        if (answer == null) throw new Exception("获取用户信息无返回");
                        mymodel = WebSiteHelper.GetUserDetails(answer);
                        // The cache is updated only after a successful parse, so a failed call
                        // leaves the previous entry in place.
                        cacheUserId = userId;
                        cacheModel = mymodel;
                    }
                } catch (Exception ex) {
                    Ln.e("获取用户信息出错", ex.toString());
                    // On failure the receiver still gets the empty GetUserDetailsModel created
                    // above, together with code -1, so it must check the error before using the
                    // model.
                    errModule = new ResultModule();
                    errModule.error = "获取用户信息线程错误";
                    errModule.code = -1;
                }

                // Model and error travel together in one HandlerData; errModule stays null on
                // success.
                HandlerData data = new HandlerData(dataHandler, mymodel, errModule);
                // The result goes out through the inherited mHandler rather than by calling
                // dataHandler from this worker thread.
                Message msg = mHandler.obtainMessage();
                msg.obj = data;
                msg.sendToTarget();
            }
        });
        ProcessThread.start();
    }

    /**
     * V3 绑定手机号码
     *
     * @param userId
     * @param mobilePhone
     * @param code
     * @param dataHandler
     */
    public static void BindMobilePhone(final Integer userId, final String mobilePhone, final String code, final RequestDataHandler dataHandler) {
        // Sends userId, session key, mobile number and verification code to V3_BindMobile. The
        // server's ReturnResultModel is handed back, or an empty one plus a code -1 error if the
        // call or the parse throws.
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultModule errModule = null;
                HashMap<String, Object> params = new LinkedHashMap<String, Object>();
                params.put("userId", userId);
                params.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
                params.put("mobile", mobilePhone);
                params.put("verificationCode", code);

                ReturnResultModel mymodel = new ReturnResultModel();
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "V3_BindMobile", params);
                    mymodel = WebSiteHelper.GetReturnResultModel(answer);
                } catch (Exception ex) {
                    Ln.e("绑定手机号码出错" + ex.toString());
                    errModule = new ResultModule();
                    errModule.error = "绑定手机处理线程错误";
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
     * 修改提现密码
     */
    public static void ModifyPaypass(final HashMap<String, Object> params, final RequestDataHandler dataHandler) {
        // Uses the caller's map as is, so the caller must supply every field V3_ChangePayPassword
        // expects, including any session key. Errors here are logged with Log.d rather than Ln.
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultModule errModule = null;
                ReturnResultModel mymodel = new ReturnResultModel();

                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "V3_ChangePayPassword", params);
                    mymodel = WebSiteHelper.GetReturnResultModel(answer);
                } catch (Exception ex) {
                    Log.d("修改提现密码出错", ex.toString());
                    errModule = new ResultModule();
                    errModule.error = "修改提现密码处理线程错误";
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
     * 获取提现方式
     */
    public static void GetPayTypes(final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultModule errModule = null;
                // Starts as an empty list, which is what the receiver gets if the call fails.
                List<PayTypeModel> mymodel = new ArrayList<PayTypeModel>();
                Object answer;
                try {
                    // GetPayTypeDesc is called with no arguments, so an empty map is sent.
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "GetPayTypeDesc", params);
                    mymodel = WebSiteHelper.GetPayTypes(answer);
                } catch (Exception ex) {
                    Ln.e("获取提现方式出错", ex.toString());
                    errModule = new ResultModule();
                    errModule.error = "获取提现方式出错";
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
     * 计算手续费
     *
     * @param userId
     * @param payTypeId
     * @param amount
     * @param dataHandler
     */
    public static void CalcRefund(final Integer userId, final Integer payTypeId, final Float amount, final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultModule errModule = null;
                // Two null slots that GetCalcRefundResult's array replaces on success; on failure
                // the receiver gets this array with both entries null.
                Object[] modelObjects = new Object[2];
                try {
                    HashMap<String, Object> params = new LinkedHashMap<String, Object>();
                    params.put("userId", userId);
                    params.put("payDescId", payTypeId);
                    // The amount is sent as text from Float.toString, e.g. 12.5f becomes "12.5". A
                    // null amount throws here and takes the error path.
                    params.put("refundAmount", amount.toString());
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "CalcRefund", params);
                    modelObjects = WebSiteHelper.GetCalcRefundResult(answer);
                } catch (Exception ex) {
                    Ln.e("计算手续费出错  " + ex.toString());
                    errModule = new ResultModule();
                    errModule.error = "计算手续费出错";
                    errModule.code = -1;
                }
                HandlerData data = new HandlerData(dataHandler, modelObjects, errModule);
                Message msg = mHandler.obtainMessage();
                msg.obj = data;
                msg.sendToTarget();
            }
        });
        ProcessThread.start();
    }

    /**
     * 添加提现订单
     */
    public static void AddUserRefundOrder(final HashMap<String, Object> params, final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultModule errModule = null;
                ReturnResultModel mymodel = new ReturnResultModel();
                try {
                    // Posts the caller's map unchanged to AddUserRefundOrder, so field names and
                    // session data come entirely from the caller.
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "AddUserRefundOrder", params);
                    mymodel = WebSiteHelper.GetReturnResultModel(answer);
                } catch (Exception ex) {
                    Ln.e("提现出错", ex.toString());
                    errModule = new ResultModule();
                    errModule.error = "提现出错费出错";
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
     * 获取我的新消息
     */
    public static void GetMyToast(final HashMap<String, Object> params, final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultModule errModule = null;
                List<GetToastModel> mymodel = new ArrayList<GetToastModel>();
                try {
                    // This local map takes the place of the params argument inside the thread, so
                    // the request always carries the user id and session key held by
                    // HCMGlobalDataManager.
                    HashMap<String, Object> params = new LinkedHashMap<String, Object>();
                    params.put("userId", HCMGlobalDataManager.getInstance().getUserId());
                    params.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "V3_GetUserNoticeList", params);
                    // The reply is read as a SoapObject whose children are one notice each. If it
                    // is not a SoapObject, the cast throws and the receiver gets an empty list
                    // with the error.
                    SoapObject so = (SoapObject) answer;
                    for (int i = 0; i < so.getPropertyCount(); i++) {
                        SoapObject soapChilds = (SoapObject) so.getProperty(i);
                        GetToastModel model = new GetToastModel();
                        // ksoap2 renders an empty element as anyType{}, so that text is stripped
                        // to an empty string. A missing property throws, and the receiver then
                        // gets the notices parsed before it plus the error.
                        model.setTitle(soapChilds.getProperty("Title").toString().replace("anyType{}", ""));
                        model.setContent(soapChilds.getProperty("Content").toString().replace("anyType{}", ""));
                        model.setDate(soapChilds.getProperty("Date").toString().replace("anyType{}", ""));
                        model.setTargetUrl(soapChilds.getProperty("TargetUrl").toString().replace("anyType{}", ""));
                        mymodel.add(model);
                    }
                } catch (Exception ex) {
                    Ln.e("获取我的消息出错", ex.toString());
                    errModule = new ResultModule();
                    errModule.error = "获取我的消息出错";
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
     * Synchronously requests the first page of GetProductList with fixed filter values, only the
     * page size coming from the caller. It runs on the calling thread and returns null when the
     * service gives no reply.
     */
    static List<GetProductListModel> test(int pagesize) {
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        HashMap<String, Object> _WebServiceParams = new LinkedHashMap<String, Object>();
        _WebServiceParams.put("type", 1);
        _WebServiceParams.put("cityID", 201);
        _WebServiceParams.put("tagIDs", "");
        _WebServiceParams.put("categoryID", 32);
        _WebServiceParams.put("orderBy", 0);
        _WebServiceParams.put("coordinateX", 0);
        _WebServiceParams.put("coordinateY", 0);
        _WebServiceParams.put("landmark", 0);
        _WebServiceParams.put("productName", "");
        _WebServiceParams.put("pageIndex", 1);
        _WebServiceParams.put("pageSize", pagesize);
        Object answer = WebSiteHelper.GetWebSerrviceRespone(wsdlUrl, "GetProductList", _WebServiceParams);
        return (answer == null) ? null : WebSiteHelper.GetProductList(answer);
    }

    public static void GetTotalTodayRecommendNew(final int cityId, final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultModule errModule = null;
                ReturnResultModel mymodel = new ReturnResultModel();
                // Only the city id is sent to GetTotalTodayNew, and the answer comes back as a
                // ReturnResultModel.
                HashMap<String, Object> params = new LinkedHashMap<String, Object>();
                params.put("cityID", cityId);
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "GetTotalTodayNew", params);
                    mymodel = WebSiteHelper.GetReturnResultModel(answer);
                } catch (Exception ex) {
                    Ln.e("远程获取推荐总数出错", ex.toString());
                    errModule = new ResultModule();
                    errModule.error = "远程获取推荐出错";
                    errModule.code = -1;
                }
                // Logged after the try block, so on failure this prints the code of the fresh
                // model created above.
                Ln.e("远程获取推荐总数:", mymodel.getCode());
                HandlerData data = new HandlerData(dataHandler, mymodel, errModule);
                Message msg = mHandler.obtainMessage();
                msg.obj = data;
                msg.sendToTarget();
            }
        });
        ProcessThread.start();
    }

    public static void GetDailyRecommend(final int cityId, final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultModule errModule = null;
                // Asks for the first page of up to 100 products with days set to 7; no later page
                // is requested here.
                HashMap<String, Object> params = new LinkedHashMap<String, Object>();
                params.put("cityID", cityId);
                params.put("days", 7);
                params.put("pageIndex", 1);
                params.put("pageSize", 100);
                // An empty list is what the receiver gets if the call or the parse fails.
                List<GetProductListModel> mymodel = new ArrayList<GetProductListModel>();
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "GetDailyRecommendProducts", params);
                    mymodel = WebSiteHelper.GetProductList(answer);
                } catch (Exception ex) {
                    Ln.e("远程获取推荐出错", ex.toString());
                    errModule = new ResultModule();
                    errModule.error = "远程获取推荐出错";
                    errModule.code = -1;
                }
                Ln.e("GEttting daily commends");
                HandlerData data = new HandlerData(dataHandler, mymodel, errModule);
                Message msg = mHandler.obtainMessage();
                msg.obj = data;
                msg.sendToTarget();
            }
        });
        ProcessThread.start();
    }

}
