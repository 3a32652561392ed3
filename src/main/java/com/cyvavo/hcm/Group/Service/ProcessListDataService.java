/*
 * Runs product, comment, category, tag, landmark and city list requests against a web service,
 * starting a new background thread for each call and handing results back through Android message
 * handlers. Every method takes the same path: build or accept the parameters, call
 * WebSiteHelper.GetWebSerrviceRespone, convert the answer with the matching WebSiteHelper parser,
 * then post a Message. The two city-scoped menu methods report through a RequestDataHandler
 * callback, which the shared static mHandler dispatches. The remaining methods post to a Handler
 * the caller supplies, with the parsed list in msg.obj or the string "Error" on failure.
 */
package com.cyvavo.hcm.Group.Service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Group.Model.CommentInfoModel;
import com.cyvavo.hcm.Group.Model.DBLandMarkModel;
import com.cyvavo.hcm.Group.Model.GetChildCateogryByIDModel;
import com.cyvavo.hcm.Group.Model.GetOpenCityModel;
import com.cyvavo.hcm.Group.Model.GetParentCateogryByIDModel;
import com.cyvavo.hcm.Group.Model.GetProductListModel;
import com.cyvavo.hcm.Group.Model.GetTagByCategoryIDModel;
import com.cyvavo.hcm.Group.Model.PhoneHotTagsModel;
import com.cyvavo.hcm.Http.HandlerData;
import com.cyvavo.hcm.Http.HttpRequestService;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.Model.MenuCategory;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so callers use it without creating an instance.
 */
public class ProcessListDataService extends HttpRequestService {
    /**
     * Holds only the most recently started worker. Each method replaces it just before calling
     * start(), and nothing reads it to join or cancel a thread.
     */
    private static Thread ProcessThread = null;
    private static Handler mHandler;

    static {
        // The no-argument Handler binds to the Looper of the thread running this static
        // initializer. Callbacks from ProcessMoreCats and ProcessMenus therefore run on whichever
        // thread first loads the class. If that thread has no Looper, mHandler stays null.
        if (Looper.myLooper() != null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Unwraps the HandlerData posted by the worker threads. A non-null error
                    // routes to onFail; otherwise the parsed list goes to onSuccess. A null
                    // dataHandler drops the result without a callback.
                    HandlerData obj = (HandlerData) msg.obj;
                    if (obj.dataHandler != null) {
                        if (obj.error == null) {
                            obj.dataHandler.onSuccess(obj.data);
                        } else {
                            obj.dataHandler.onFail(obj.error);
                        }
                    }
                }
            };
        }
    }

    /**
     * Fetches the extra menu categories for one city via V3_GetMoreProductCategory and reports
     * through dataHandler on the mHandler thread. On any exception the callback message still
     * carries the empty list, alongside a ResultModule with code -1, so onFail is chosen.
     */
    public static void ProcessMoreCats(final Integer cityId, final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                ResultModule errModule = null;
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("cityId", cityId);
                List<MenuCategory> mymodel = new ArrayList<MenuCategory>();
                try {
                    // The host comes from UnitHelper.GetServiceHead() at request time, on the
                    // worker thread.
                    Object answer = WebSiteHelper.GetWebSerrviceRespone("http://" + UnitHelper.GetServiceHead() + "/userwebservice.asmx", "V3_GetMoreProductCategory", params);
                    mymodel = WebSiteHelper.GetMenuCategoryModel(answer);
                } catch (Exception e) {
                    Ln.e("获取更多分类出错" + e.toString());
                    errModule = new ResultModule();
                    errModule.error = "获取更多分类线程错误";
                    errModule.code = -1;
                }
                // The same HandlerData shape serves both outcomes: errModule stays null on
                // success, and that is what makes handleMessage call onSuccess.
                HandlerData data = new HandlerData(dataHandler, mymodel, errModule);
                Message msg = mHandler.obtainMessage();
                msg.obj = data;
                msg.sendToTarget();
            }
        });
        ProcessThread.start();
    }

    /**
     * Fetches the top menu for a city via V3_GetTopMenu, requesting child categories and product
     * counts. It then prepends a synthetic entry that totals those counts and reports through
     * dataHandler like ProcessMoreCats.
     */
    public static void ProcessMenus(final Integer cityId, final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                ResultModule errModule = null;
                // LinkedHashMap keeps these five parameters in insertion order when iterated,
                // whereas ProcessMoreCats uses a plain HashMap.
                HashMap<String, Object> params = new LinkedHashMap<String, Object>();
                params.put("cityId", cityId);
                params.put("isHaveChild", true);
                params.put("isCalculateProductCount", true);
                params.put("isShowMoreCategory", false);
                params.put("imageType", 1);
                List<MenuCategory> mymodel = new ArrayList<MenuCategory>();
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone("http://" + UnitHelper.GetServiceHead() + "/userwebservice.asmx", "V3_GetTopMenu", params);
                    mymodel = WebSiteHelper.GetMenuCategoryModel(answer);
                    // Sums every returned category's product count. Counts of 12, 5 and 3 give 20;
                    // an empty result gives 0.
                    int total = 0;
                    for (int i = 0; i < mymodel.size(); i++) {
                        total += mymodel.get(i).getProductCount();
                    }
                    // The synthetic entry uses ID -1, display order 0 and an empty icon. add(0,
                    // ...) places it first, so on success the list always starts with it.
                    MenuCategory allCategory = new MenuCategory();
                    allCategory.setCategoryID(-1);
                    allCategory.setCategoryName("全部分类");
                    allCategory.setDisplayOrder(0);
                    allCategory.setIcon("");
                    allCategory.setProductCount(total);
                    mymodel.add(0, allCategory);
                } catch (Exception e) {
                    Ln.e("获取列表页面菜单出错" + e.toString());
                    errModule = new ResultModule();
                    errModule.error = "获取列表页面菜单出错";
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
     * Posts a product list to hd under what = msgtype. A failure uses the same msgtype with obj
     * set to "Error", so receivers must check the type of msg.obj, not msg.what.
     */
    public static void ProcessListData(final int msgtype, final Handler hd, final HashMap<String, Object> params, final String url, final String methodName) {
        Ln.e("ProcessListData");
        // Logs every request parameter on the calling thread before the worker starts.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            Ln.e(key + "：" + obj);
        }

        ProcessThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(url, methodName, params);
                    if (!answer.equals(null)) {
                        List<GetProductListModel> mymodel = WebSiteHelper.GetProductList(answer);
                        Message msg = hd.obtainMessage(msgtype);
                        msg.obj = mymodel;
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    Log.d("列表处理线程错误", e.toString());
                    Message msg = hd.obtainMessage(msgtype);
                    msg.obj = "Error";
                    msg.sendToTarget();
                }
            }
        });
        ProcessThread.start();
    }

    public static void ProcessCommentListData(final int msgtype, final Handler hd, final HashMap<String, Object> params, final String url, final String methodName) {
        // Parses product comments. The Message is obtained before the try so the catch block can
        // reuse it. As in ProcessListData, a failure keeps what = msgtype and sets obj to "Error".
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                Message msg = hd.obtainMessage(msgtype);
                try {

                    Object answer = WebSiteHelper.GetWebSerrviceRespone(url, methodName, params);

                    List<CommentInfoModel> mymodel = WebSiteHelper.GetProductCommentById(answer);
                    msg.obj = mymodel;

                    msg.sendToTarget();
                } catch (Exception e) {
                    Ln.e("我的产品评论明细线程处理错误", e.toString());
                    msg.obj = "Error";
                    msg.sendToTarget();
                }

            }
        });
        ProcessThread.start();
    }

    public static void ProcessListCategory(final int msgtype, final Handler hd, final HashMap<String, Object> params, final String url, final String methodName) {
        // Parses parent categories. Unlike the two methods above, it signals failure with what =
        // -msgtype: for msgtype 3, a success arrives as 3 and an error as -3.
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(url, methodName, params);
                    if (!answer.equals(null)) {
                        List<GetParentCateogryByIDModel> mymodel = WebSiteHelper.GetGetParentCateogryByIDModel(answer);
                        Message msg = hd.obtainMessage(msgtype);
                        msg.obj = mymodel;
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    Log.d("团购分类列表处理线程错误", e.toString());
                    Message msg = hd.obtainMessage(-msgtype);
                    msg.obj = "Error";
                    msg.sendToTarget();
                }
            }
        });
        ProcessThread.start();
    }

    /**
     * 一次性获取所有子分类
     */

    public static void ProcessListGetAllChildCategory(final int msgtype, final Handler hd, final List<HashMap<String, Object>> paramsList, final String url, final String methodName) {
        // Requests child categories for each parameter map in turn, all on one worker thread, and
        // collects them into a map keyed by each map's "categoryID" value.
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                try {

                    Map<Integer, List<GetChildCateogryByIDModel>> resultCatMap = new HashMap<Integer, List<GetChildCateogryByIDModel>>();
                    for (HashMap<String, Object> params : paramsList) {
                        // The cast requires "categoryID" to be an Integer. Any other type throws
                        // ClassCastException, which sends the whole batch to the error branch. A
                        // repeated ID overwrites the earlier list in resultCatMap.
                        Integer categoryId=(Integer) params.get("categoryID");
                        Object answer = WebSiteHelper.GetWebSerrviceRespone(url, methodName, params);
                        if (!answer.equals(null)) {
                            List<GetChildCateogryByIDModel> mymodel = WebSiteHelper.GetChildCateogryByIDModel(answer);
                            resultCatMap.put(categoryId, mymodel);

                        }
                    }

                    // Sent only after every request has finished. An empty paramsList yields an
                    // empty map under msgtype. One failing request discards all collected results
                    // and sends "Error" under -msgtype instead.
                    Message msg = hd.obtainMessage(msgtype);
                    msg.obj = resultCatMap;
                    msg.sendToTarget();

                } catch (Exception e) {
                    Log.d("团购子分类列表处理线程错误", e.toString());
                    Message msg = hd.obtainMessage(-msgtype);
                    msg.obj = "Error";
                    msg.sendToTarget();
                }
            }
        });
        ProcessThread.start();
    }

    /**
     * 子分类列表
     */

    public static void ProcessListChildCategory(final int msgtype, final Handler hd, final HashMap<String, Object> params, final String url, final String methodName) {
        // Single-category form of the batch method above. It posts one parsed child-category list
        // under msgtype, or "Error" under -msgtype.
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(url, methodName, params);
                    if (!answer.equals(null)) {
                        List<GetChildCateogryByIDModel> mymodel = WebSiteHelper.GetChildCateogryByIDModel(answer);
                        Message msg = hd.obtainMessage(msgtype);
                        msg.obj = mymodel;
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    Log.d("团购子分类列表处理线程错误", e.toString());
                    Message msg = hd.obtainMessage(-msgtype);
                    msg.obj = "Error";
                    msg.sendToTarget();
                }
            }
        });
        ProcessThread.start();
    }

    /**
     * 获取分类对应的Tag
     */

    public static void ProcessListTagCategory(final int msgtype, final Handler hd, final HashMap<String, Object> params, final String url, final String methodName) {
        // Posts the tag list for a category, parsed by GetTagByCategoryIDModel, under msgtype, or
        // "Error" under -msgtype.
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(url, methodName, params);
                    if (!answer.equals(null)) {
                        List<GetTagByCategoryIDModel> mymodel = WebSiteHelper.GetTagByCategoryIDModel(answer);
                        Message msg = hd.obtainMessage(msgtype);
                        msg.obj = mymodel;
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    Log.d("团购分类筛选列表处理线程错误", e.toString());
                    Message msg = hd.obtainMessage(-msgtype);
                    msg.obj = "Error";
                    msg.sendToTarget();
                }
            }
        });
        ProcessThread.start();
    }

    /**
     * 获取热门Tag
     */

    public static void ProcessListTagData(final int msgtype, final Handler hd, final HashMap<String, Object> params, final String url, final String methodName) {
        // Posts hot tags parsed by GetPhoneHotTagsModel, using the same msgtype and -msgtype
        // convention as the category methods.
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(url, methodName, params);
                    if (!answer.equals(null)) {
                        List<PhoneHotTagsModel> mymodel = WebSiteHelper.GetPhoneHotTagsModel(answer);
                        Message msg = hd.obtainMessage(msgtype);
                        msg.obj = mymodel;
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    // This log tag is shared with ProcessListTagCategory and
                    // ProcessListLandMarkData, so the log line alone does not tell which of the
                    // three requests failed.
                    Log.d("团购分类筛选列表处理线程错误", e.toString());
                    Message msg = hd.obtainMessage(-msgtype);
                    msg.obj = "Error";
                    msg.sendToTarget();
                }
            }
        });
        ProcessThread.start();
    }

    /**
     * 商圈列表
     */

    public static void ProcessListLandMarkData(final int msgtype, final Handler hd, final HashMap<String, Object> params, final String url, final String methodName) {
        // Posts landmark models parsed by GetHotLandMarkModel under msgtype, or "Error" under
        // -msgtype.
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(url, methodName, params);
                    if (!answer.equals(null)) {
                        List<DBLandMarkModel> mymodel = WebSiteHelper.GetHotLandMarkModel(answer);
                        Message msg = hd.obtainMessage(msgtype);
                        msg.obj = mymodel;
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    Log.d("团购分类筛选列表处理线程错误", e.toString());
                    Message msg = hd.obtainMessage(-msgtype);
                    msg.obj = "Error";
                    msg.sendToTarget();
                }
            }
        });
        ProcessThread.start();
    }


    /**
     * 城市列表
     */

    public static void ProcessAllOpenCities(final int msgtype, final Handler hd, final HashMap<String, Object> params, final String url, final String methodName) {
        // Posts the open-city list parsed by GetOpenCityModels under msgtype, or "Error" under
        // -msgtype.
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(url, methodName, params);
                    if (!answer.equals(null)) {
                        List<GetOpenCityModel> mymodel = WebSiteHelper.GetOpenCityModels(answer);
                        Message msg = hd.obtainMessage(msgtype);
                        msg.obj = mymodel;
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    Log.d("get open cities 处理线程错误", e.toString());
                    Message msg = hd.obtainMessage(-msgtype);
                    msg.obj = "Error";
                    msg.sendToTarget();
                }
            }
        });
        ProcessThread.start();
    }
}
