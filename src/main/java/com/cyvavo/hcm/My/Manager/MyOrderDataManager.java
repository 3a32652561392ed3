/*
 * Pages through the user's orders filtered by an OrderType with the V3_GetUserOrderListByType web
 * method. Each instance fixes its type, and LoadData fills userId, sessionKey, the type's state
 * id, page 1 and page size 10 into a reused ordered map. RefreshData resets to page 1 and MoreData
 * sends the stored page, which the caller advances with addPageIndex. Every request hands a what
 * code of 0, 1 or 2 and the caller's Handler to MyOrderService.
 */
package com.cyvavo.hcm.My.Manager;

import android.os.Handler;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.My.Service.MyOrderService;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class MyOrderDataManager {

    /**
     * Next page for MoreData. It is 2 after a load or refresh, which fetch page 1.
     */
    private int _PageIndex = 2;
    private boolean _IsAllDataLoad = false;

    private OrderType _OrderType = OrderType.ALL;
    /**
     * LinkedHashMap keeps insertion order, so parameters go out as userId, sessionKey, state,
     * pageIndex, pageSize. Re-putting pageIndex keeps its first position.
     */
    private HashMap<String, Object> _WebServiceParams = new LinkedHashMap<String, Object>();

    // what
    private final static int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;

    public enum OrderType {
        /**
         * The id is sent as the state parameter: ALL is -1, NOT_PAIED is 0 and TRADE_SUCCESS is 1.
         */
        ALL(-1), NOT_PAIED(0), TRADE_SUCCESS(1);
        int id;

        OrderType(int id) {
            this.id = id;
        }

        /**
         * Returns the constant with the given id. Any other value, such as 5, throws
         * IllegalArgumentException.
         */
        static OrderType fromId(final int id) {
            for (OrderType d : values()) {
                if (d.id == id) {
                    return d;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    // 定义某个Manager的实例对象（单例模式）
    private volatile static MyOrderDataManager _ManagerSingleton;

    // 管理器构造函数（私有型）
    private MyOrderDataManager() {
    }

    /**
     * Without this type the order type stays ALL, so the state sent is -1.
     */
    public MyOrderDataManager(OrderType orderType) {
        _OrderType = orderType;
    }

    /**
     * 加载订单列表
     * 
     * @param hd
     */
    public void LoadData(Handler hd) {
        // LoadData must run before refresh or more, since it alone sets the user, session, state
        // and page size in the shared map.
        _PageIndex = 2;
        final String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        _WebServiceParams.put("userId", HCMGlobalDataManager.getInstance().getUserId());
        _WebServiceParams.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
        _WebServiceParams.put("state", _OrderType.id);
        _WebServiceParams.put("pageIndex", 1);
        _WebServiceParams.put("pageSize", 10);
        MyOrderService.ProcessOrderData(WHAT_DID_LOAD_DATA, hd, _WebServiceParams, wsdlUrl, "V3_GetUserOrderListByType");

    }

    /**
     * 刷新订单列表
     * 
     * @param hd
     */
    public void RefreshData(Handler hd) {
        _PageIndex = 2;
        final String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        _WebServiceParams.put("pageIndex", 1);
        MyOrderService.ProcessOrderData(WHAT_DID_REFRESH, hd, _WebServiceParams, wsdlUrl, "V3_GetUserOrderListByType");
    }

    /**
     * 加载更多订单
     * 
     * @param hd
     */
    public void MoreData(Handler hd) {
        final String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        // Example: after LoadData and two addPageIndex calls, _PageIndex is 4, so this requests
        // page 4 with the other keys unchanged.
        _WebServiceParams.put("pageIndex", _PageIndex);
        MyOrderService.ProcessOrderData(WHAT_DID_MORE, hd, _WebServiceParams, wsdlUrl, "V3_GetUserOrderListByType");
    }

    /**
     * 状态控制
     * 
     * @param datacount
     */
    public void setFinishFlag(int datacount) {
        // An empty page marks the list fully loaded. Any positive count clears the mark.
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
     * MoreData leaves the page unchanged, so the caller calls this after each successful more load
     * to avoid refetching the same page.
     */
    public void addPageIndex() {
        _PageIndex++;
    }
}
