/*
 * Pages through the user's collection list with the GetUserCollection web method. LoadData and
 * RefreshData ask for page 1, and MoreData asks for the stored next page. Each call passes a what
 * code, the caller's Handler, the shared parameter map and the service URL to MyCollectService.
 * The single instance holds the page index, the all-loaded flag and the map. LoadData must run
 * first, because only it fills userId, sessionKey and pageSize.
 */
package com.cyvavo.hcm.My.Manager;

import android.os.Handler;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.My.Service.MyCollectService;

import java.util.HashMap;

public class MyCollectDataManager {

    /**
     * The page MoreData will ask for next. It starts at 2 because load and refresh fetch page 1.
     * Example: after LoadData, MoreData asks for page 2, addPageIndex makes it 3, and the next
     * MoreData asks for page 3.
     */
    private int _PageIndex = 2;
    private boolean _IsAllDataLoad = false;

    /**
     * Reused across calls. Refresh and more only overwrite pageIndex and keep the other keys set
     * by LoadData.
     */
    private HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();

    // what
    private final static int WHAT_DID_LOAD_DATA = 0;
    /**
     * These what codes tell the handler whether a result came from load, refresh or more.
     */
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;

    // 定义某个Manager的实例对象（单例模式）
    private volatile static MyCollectDataManager _ManagerSingleton;

    // 管理器单例对象构造函数（私有型）
    private MyCollectDataManager(){
    }

    // 单例模式获取实例方法
    public static MyCollectDataManager getInstance(){
        // Double-checked locking on a volatile field, so callers racing on first use still get one
        // instance.
        if (_ManagerSingleton == null){
            synchronized (MyCollectDataManager.class){
                if (_ManagerSingleton == null){
                    _ManagerSingleton = new MyCollectDataManager();
                }
            }
        }
        return _ManagerSingleton;
    }

    /**
     * 加载收藏列表
     * @param hd
     * 
     */
    public void LoadData(Handler hd) {

        _PageIndex = 2;

        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        _WebServiceParams.put("userId", HCMGlobalDataManager.getInstance().getUserId());
        _WebServiceParams.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
        _WebServiceParams.put("pageIndex", 1);
        _WebServiceParams.put("pageSize", 10);
        MyCollectService.ProcessCollectData(WHAT_DID_LOAD_DATA, hd, _WebServiceParams, wsdlUrl, "GetUserCollection");
    }

    /**
     * 刷新收藏列表
     * @param hd
     */
    public void RefreshData(Handler hd) {

        _PageIndex = 2;

        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        _WebServiceParams.put("pageIndex", 1);
        MyCollectService.ProcessCollectData(WHAT_DID_REFRESH, hd, _WebServiceParams, wsdlUrl, "GetUserCollection");
    }

    /**
     * 加载更多收藏
     * @param hd
     */
    public void MoreData(Handler hd) {
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        _WebServiceParams.put("pageIndex", _PageIndex);
        MyCollectService.ProcessCollectData(WHAT_DID_MORE, hd, _WebServiceParams, wsdlUrl, "GetUserCollection");
    }

    /**
     * 状态控制
     * @param datacount
     */
    public void setFinishFlag(int datacount) {
        // Zero or negative counts mark the list as fully loaded, and any positive count clears the
        // flag. A short page, such as 3 items of 10, therefore still allows another MoreData.
        if (datacount < 1) {
            _IsAllDataLoad = true;
        } else {
            _IsAllDataLoad = false;
        }
    }

    public boolean getFinishFlag() {
        return _IsAllDataLoad;
    }

    public void resetPageIndex() {
        _PageIndex = 2;
    }

    /**
     * MoreData never advances the page itself. The caller must call this after a successful more
     * load, or the same page is requested again.
     */
    public void addPageIndex() {
        _PageIndex++;
    }
}
