/*
 * Runs each web-service request on a new background thread and hands the result to a callback
 * through mHandler, the Handler created when the class is loaded. Each Process method builds a
 * parameter map and calls WebSiteHelper.GetWebSerrviceRespone. It converts the reply with a
 * WebSiteHelper parser, and any exception becomes a ResultModule with code -1. The result is
 * wrapped in a HandlerData and posted to mHandler, whose handleMessage calls onSuccess when no
 * error was set and onFail otherwise. Province lists are kept in the static _provinces cache, so
 * only the first successful non-empty load reaches the server.
 */
package com.cyvavo.hcm.Http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Group.Model.GetDistrictModel;
import com.cyvavo.hcm.Group.Model.GetOpenCityModel;
import com.cyvavo.hcm.Group.Model.GetProviceModel;
import com.cyvavo.hcm.common.Model.VersionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HttpRequestService {

    /**
     * Holds only the most recently started worker thread; each call overwrites it.
     */
    protected static Thread ProcessThread = null;
    protected static Handler mHandler;

    //web service 路径地址
    protected static String _wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/PublicWebService.asmx";

    //初始化handler,负责被调方法的处理结果返回
    static{
        // The handler is created only when the thread that first loads this class has a Looper,
        // and it is bound to that looper, so every callback runs on that thread.
        if(Looper.myLooper()!= null)
            mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    // Every message posted by the worker threads below carries a HandlerData in
                    // obj.
                    HandlerData data = (HandlerData)msg.obj;
                    // With no callback the result is dropped; when error is set only onFail runs,
                    // so a failed request never reaches onSuccess even though data still holds a
                    // list.
                    if(data.dataHandler!= null) {
                        if( data.error == null) {
                            data.dataHandler.onSuccess(data.data);
                        }else {
                            data.dataHandler.onFail(data.error);
                        }
                    }
                }
            };
    }

    //返回数据前，缓存下省市区
    static List<GetProviceModel> _provinces =  new ArrayList<GetProviceModel>();

    //上报日志到服务器
    public static void Log2Server(final int userId, final String device ,final String error, final RequestDataHandler dataHandler){
        // The web-service call blocks, so it runs on a fresh thread rather than the caller's.
        ProcessThread = new Thread(new Runnable(){
            @Override
            public void run() {
                ResultModule errModule = null;
                HashMap<String, Object> WebServiceParams = new HashMap<String, Object>();
                List<VersionModel> mymodel = new ArrayList<VersionModel>();
                try {
                    WebServiceParams.put("userId", userId);
                    WebServiceParams.put("deviceInfo", device);
                    WebServiceParams.put("message", error);

                    // The reply is not parsed; mymodel stays the empty list created above, so on
                    // success the callback receives an empty list.
                    WebSiteHelper.GetWebSerrviceRespone("http://192.168.1.101:8888/UserWebService.asmx", "Log", WebServiceParams);
                } catch (Exception ex) {
                    Log.e("加载版本出错", ex.toString());
                    errModule = new ResultModule();
                    errModule.error = "加载版本线程错误";
                    errModule.code = -1;
                }


                HandlerData data = new HandlerData(dataHandler, mymodel, errModule);
                // obtainMessage takes a pooled Message already targeted at mHandler, so
                // sendToTarget queues it on the handler's thread.
                Message msg = mHandler.obtainMessage();
                msg.obj = data;
                msg.sendToTarget();
            }
        });
        ProcessThread.start();
    }

    /**
     * Asks the service for the version list with currentVersion set to versionCode and type 0,
     * then converts the reply with GetVersionModels.
     */
    public static void ProcessListGetVersions(final int versionCode,
                                              final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultModule errModule = null;
                HashMap<String, Object> WebServiceParams = new HashMap<String, Object>();
                List<VersionModel> mymodel = new ArrayList<VersionModel>();
                try {
                    WebServiceParams.put("currentVersion", versionCode);
                    WebServiceParams.put("type", 0);

                    String url = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
                    Object temp = WebSiteHelper.GetWebSerrviceRespone(url, "V3_GetVersionsList", WebServiceParams);

                    // If parsing throws, mymodel keeps the empty list and the callback gets onFail
                    // with the error.
                    mymodel = WebSiteHelper.GetVersionModels(temp);
                } catch (Exception ex) {
                    Log.e("加载版本出错", ex.toString());
                    errModule = new ResultModule();
                    errModule.error = "加载版本线程错误";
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
     * Loads the province list at most once per successful non-empty reply and serves later calls
     * from _provinces.
     */
    public static void ProcessListGetProvince(final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultModule errModule = null;
                HashMap<String, Object> WebServiceParams = new HashMap<String, Object>();
                List<GetProviceModel> mymodel = new ArrayList<GetProviceModel>();
                try {
                    // A cached non-empty list skips the request; for example, a second call after
                    // 34 provinces were loaded goes straight to posting those 34.
                    if(_provinces == null || _provinces.size() == 0) {
                        Object answer =
                                WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "GetProvinceListForApp", WebServiceParams);
                        mymodel = WebSiteHelper.GetProviceModels(answer);

                        //如果返回结果不为空缓存省市信息
                        if(mymodel.size() > 0) {
                            _provinces = mymodel;
                        }
                    }
                } catch (Exception ex) {
                    Log.d("加载省份出错", ex.toString());
                    errModule = new ResultModule();
                    errModule.error = "加载省份处理线程错误";
                    errModule.code = -1;
                }


                // The callback gets _provinces, the cached list shared by all callers, not
                // mymodel; after a failure with an empty cache it is the empty list.
                HandlerData data = new HandlerData(dataHandler, _provinces, errModule);
                Message msg = mHandler.obtainMessage();
                msg.obj = data;
                msg.sendToTarget();
            }
        });
        ProcessThread.start();
    }


    /**
     * Fetches the cities of one province; nothing is cached, so each call reaches the service.
     */
    public static void ProcessListGetProvinceCity(final Integer provinceId,
                                                  final RequestDataHandler dataHandler){
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultModule errModule = null;
                HashMap<String, Object> WebServiceParams = new HashMap<String, Object>();
                WebServiceParams.put("provinceId", provinceId);
                List<GetOpenCityModel> mymodel = new ArrayList<GetOpenCityModel>();
                try {
                    Object answer =
                            WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "GetCityByProvinceIdForApp", WebServiceParams);
                    mymodel = WebSiteHelper.GetCityModels(answer);

                } catch (Exception ex) {
                    Log.d("加载省份下面的市出错", ex.toString());
                    errModule = new ResultModule();
                    errModule.error = "加载省份下面的市处理线程错误";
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
     * Fetches the districts of one city; like the city lookup it is not cached and reports
     * exceptions through onFail.
     */
    public static void ProcessListGetDistrict(final Integer cityId,
                                              final RequestDataHandler dataHandler){
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultModule errModule = null;
                HashMap<String, Object> WebServiceParams = new HashMap<String, Object>();
                WebServiceParams.put("cityId", cityId);
                List<GetDistrictModel> mymodel = new ArrayList<GetDistrictModel>();
                try {
                    Object answer =
                            WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "GetDistriceByCityIdForApp", WebServiceParams);
                    mymodel = WebSiteHelper.GetDistrictModels(answer);

                } catch (Exception ex) {
                    Log.d("加载市下面的区出错", ex.toString());
                    errModule = new ResultModule();
                    errModule.error = "加载市下面的区处理线程错误";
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
