/*
 * Fetches two gift lists for a user, each on a new worker thread assigned to the inherited
 * ProcessThread. Both methods send userId and the global session key to a different method on
 * _wsdlUrl. Each parses the reply into a MyGiftListModel with its own WebSiteHelper parser. They
 * post a HandlerData holding the caller's RequestDataHandler, the model and any error through
 * mHandler. On an exception the model stays freshly constructed and the error carries code -1.
 */
package com.cyvavo.hcm.My.Service;

import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Http.HandlerData;
import com.cyvavo.hcm.Http.HttpRequestService;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.My.Model.MyGiftListModel;

import java.util.HashMap;

public class MyGiftService extends HttpRequestService {
    /**
     * Fixed once at class initialisation from UnitHelper.GetServiceHead().
     */
    protected static String _wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";

    public static void ProcessListGetGift(final int userId, final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                ResultModule errModule = null;
                // Built inside run, so the session key is read when the thread executes, not when
                // the method is called.
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("userId", (Object) userId);
                params.put("sessionKey", (Object) HCMGlobalDataManager.getInstance().getSessionKey());
                // A default model is created up front so a failed call still hands the receiver a
                // non-null model.
                MyGiftListModel mymodel = new MyGiftListModel();
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "V3_GetUserGiftInfoListByUserId", params);
                    mymodel = WebSiteHelper.GetGiftListModel(answer);
                } catch (Exception e) {
                    Log.e("获取我的礼券线程错误", e.toString());
                    errModule = new ResultModule();
                    errModule.error = "获取我的礼券线程错误";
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

    public static void ProcessListGetMyGift(final int userId, final RequestDataHandler dataHandler)
    {
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                ResultModule errModule = null;
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("userId", (Object) userId);
                params.put("sessionKey", (Object) HCMGlobalDataManager.getInstance().getSessionKey());
                MyGiftListModel mymodel = new MyGiftListModel();
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "V3_GetEnabledGiftInfoByUserId", params);
                    // A null reply keeps the empty default model and leaves errModule null, so it
                    // is reported without an error.
                    if(answer != null)
                        mymodel = WebSiteHelper.GetMyGiftListModel(answer);
                } catch (Exception e) {
                    Log.e("获取我的礼券线程错误", e.toString());
                    errModule = new ResultModule();
                    errModule.error = "获取我的礼券线程错误";
                    errModule.code = -1;
                }
                // Sent after both the normal path and a caught exception, pairing the model with
                // errModule for the receiver.
                HandlerData data = new HandlerData(dataHandler, mymodel, errModule);
                Message msg = mHandler.obtainMessage();
                msg.obj = data;
                msg.sendToTarget();
            }
        });
        ProcessThread.start();
    }
}
