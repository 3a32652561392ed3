/*
 * Fetches pages of the user's refund list from the user web service and hands each request to
 * MyRefundService along with a Handler and a code for first load, refresh or more. One parameter
 * map is kept across calls. LoadData fills the user, state and session entries, while RefreshData
 * and MoreData only replace pageIndex, so LoadData must run first. The page counter starts at 2
 * because the first load and the refresh both ask for page 1.
 */
package com.cyvavo.hcm.My.Manager;

import android.os.Handler;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.My.Service.MyRefundService;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class MyRefundDataManager1 {

    public enum RefundType {
        REFUNDABLE(2),
        REFUNDING(13),
        REFUNDED(12);

        int id;

        private RefundType(int id) {
            this.id = id;
        }

        /**
         * Maps a server state code back to its constant, so 13 gives REFUNDING; any other code
         * throws IllegalArgumentException.
         */
        static RefundType fromId(int id) {
            for (RefundType d : values()) {
                if (d.id == id) {
                    return d;
                }
            }
            throw new IllegalArgumentException();
        }

    }

    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;

    private int _PageIndex = 2;//默认值是2  因为默认值是1是用于用于刚进入界面时加载

    private volatile static MyRefundDataManager1 _ManagerSingleton = null;

    private RefundType _RefundType = RefundType.REFUNDABLE; // 默认是可退款的列表
    private boolean _IsAllDataLoad = false;

    /**
     * LinkedHashMap keeps insertion order (userId, couponState, sessionKey, pageIndex, pageSize),
     * and a later put of pageIndex replaces its value in place.
     */
    private HashMap<String, Object> _WebServiceParams = new LinkedHashMap<String, Object>();

    public MyRefundDataManager1(RefundType type) {
        this._RefundType = type;
    }


    //第一次加载
    public void LoadData(final Handler hd) {
        _PageIndex = 2;
        final String url = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        _WebServiceParams.put("userId", HCMGlobalDataManager.getInstance().getUserId());
        _WebServiceParams.put("couponState", _RefundType.id );
        _WebServiceParams.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
        _WebServiceParams.put("pageIndex", 1);
        _WebServiceParams.put("pageSize", 10);
        MyRefundService.ProcessRefundData(WHAT_DID_LOAD_DATA, hd, _WebServiceParams, url, "GetRefundListForApp");
    }

    //下拉刷新
    public void RefreshData(Handler hd) {
        _PageIndex = 2;
        String url = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        _WebServiceParams.put("pageIndex", 1);

        MyRefundService.ProcessRefundData(WHAT_DID_REFRESH, hd, _WebServiceParams, url, "GetRefundListForApp");
    }

    //上拉加载更多
    public void MoreData(Handler hd) {
        String url = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        // Sends the current counter without advancing it, so two calls with no addPageIndex
        // between them request the same page.
        _WebServiceParams.put("pageIndex", _PageIndex);
        MyRefundService.ProcessRefundData(WHAT_DID_MORE, hd, _WebServiceParams, url, "GetRefundListForApp");
    }


    /**
     * Any count below 1, zero included, marks everything loaded, and a later non-empty page clears
     * the flag again.
     */
    public void setFinishFlag(int datacount) {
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

    public void addPageIndex() {
        ++_PageIndex;
    }
}
