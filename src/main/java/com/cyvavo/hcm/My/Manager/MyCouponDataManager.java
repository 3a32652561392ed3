/*
 * Pages through the user's coupon list with the GetCouponList web method. One shared instance
 * holds the page index, the all-loaded flag and a parameter map reused between calls. LoadData
 * fills the user, session, page 1 and page size 10, and RefreshData only resets pageIndex to 1.
 * MoreData sends the stored page, which the caller advances with addPageIndex. Each request hands
 * a what code and the caller's Handler to MyCouponService, which reports the result back through
 * that handler.
 */
package com.cyvavo.hcm.My.Manager;

import android.os.Handler;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.My.Service.MyCouponService;

import java.util.HashMap;

public class MyCouponDataManager {
    
    /**
     * Next page MoreData will send. It is 2 right after load or refresh because those already
     * fetched page 1.
     */
    private int _PageIndex = 2;
    private boolean _IsAllDataLoad = false;
    
    /**
     * Shared by all three requests. LoadData must come first, since refresh and more only rewrite
     * pageIndex.
     */
    private HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
    
    // what
    private final static int WHAT_DID_LOAD_DATA = 0;
    /**
     * The what codes distinguish load, refresh and more results in the caller's handler.
     */
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    
    // 定义某个Manager的实例对象（单例模式）
    private volatile static MyCouponDataManager _ManagerSingleton;
    
    // 管理器单例对象构造函数（私有型）
    private MyCouponDataManager() {
    }
    
    // 单例模式获取实例方法
    public static MyCouponDataManager getInstance() {
        // The volatile field and the second null check inside the lock keep first calls from
        // different threads from building two instances.
        if (_ManagerSingleton == null) {
            synchronized (MyCouponDataManager.class) {
                if (_ManagerSingleton == null) {
                    _ManagerSingleton = new MyCouponDataManager();
                }
            }
        }
        return _ManagerSingleton;
    }
    
    /**
     * 加载优惠券列表
     * 
     * @param hd
     */
    public void LoadData(Handler hd) {
        
        // A new load restarts paging, so a later MoreData sends page 2.
        _PageIndex = 2;
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        _WebServiceParams.put("userId", HCMGlobalDataManager.getInstance().getUserId());
        _WebServiceParams.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
        _WebServiceParams.put("pageIndex", 1);
        _WebServiceParams.put("pageSize", 10);
        MyCouponService.ProcessCouponData(WHAT_DID_LOAD_DATA, hd, _WebServiceParams, wsdlUrl, "GetCouponList");
        
    }
    
    /**
     * 刷新优惠券列表
     * 
     * @param hd
     */
    public void RefreshData(Handler hd) {
        
        _PageIndex = 2;
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        _WebServiceParams.put("pageIndex", 1);
        MyCouponService.ProcessCouponData(WHAT_DID_REFRESH, hd, _WebServiceParams, wsdlUrl, "GetCouponList");
    }
    
    /**
     * 加载更多优惠券
     * 
     * @param hd
     */
    public void MoreData(Handler hd) {
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        // Example: after LoadData and one addPageIndex, _PageIndex is 3, so this sends pageIndex 3
        // with the userId, sessionKey and pageSize kept from LoadData.
        _WebServiceParams.put("pageIndex", _PageIndex);
        MyCouponService.ProcessCouponData(WHAT_DID_MORE, hd, _WebServiceParams, wsdlUrl, "GetCouponList");
    }
    
    /**
     * 状态控制
     * 
     * @param datacount
     */
    public void setFinishFlag(int datacount) {
        // Only an empty page sets the all-loaded flag. A page of any positive size clears it.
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
     * The caller calls this after each successful MoreData. Without it the same page is fetched
     * again.
     */
    public void addPageIndex() {
        _PageIndex++;
    }
}
