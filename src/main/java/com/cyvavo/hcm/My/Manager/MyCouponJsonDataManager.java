/*
 * Loads the user's coupon list or refund list as JSON pages over HTTP and hands each page to the
 * caller's Handler as a Message. LoadData, RefreshData and MoreData all go through Load. Load
 * picks the action from the instance's CouponType, builds the query URL, parses the response and
 * posts a message whose what is the request kind. Each instance holds its own page index and
 * all-loaded flag. The caller advances the page with addPageIndex and sets the flag from each
 * page's size.
 */
package com.cyvavo.hcm.My.Manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyvavo.hcm.AppException;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.My.Model.GetCouponListModel;
import com.cyvavo.hcm.My.Model.GetCouponModel;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.RequestDataHandler;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.common.http.json.JsonGetCouponList;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.List;

public class MyCouponJsonDataManager {

    /**
     * The type chooses the action: Coupon sends GetCouponList and REFUND sends
     * GetRefundListForApp. The id values are used only by fromId, which throws
     * IllegalArgumentException for any other id.
     */
    public enum CouponType {
        Coupon(1), REFUND(2);
        int id;

        CouponType(int id) {
            this.id = id;
        }

        static CouponType fromId(final int id) {
            for (CouponType d : values()) {
                if (d.id == id) {
                    return d;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    /**
     * Next page for MoreData. It is 2 after load or refresh, which ask for page 1.
     */
    private int _PageIndex = 2;
    private boolean _IsAllDataLoad = false;

    CouponType _couponType;
    /**
     * The JSON service URL is read once when the instance is built, so a later change to it is not
     * picked up here.
     */
    String _wsdlUrl = UnitHelper.GetJsonServiceUrl();
    Context _mCtx;

    // what
    private final static int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;

    public MyCouponJsonDataManager(CouponType type, Context ctx) {
        _couponType = type;
        _mCtx = ctx;
    }

    /**
     * 加载列表
     * 
     * @param hd
     */
    public void LoadData(Handler hd) {
        _PageIndex = 2;
        Load(hd, WHAT_DID_LOAD_DATA, false);
    }

    /**
     * The message what is msgType. isMore decides whether the stored page or page 1 is requested.
     */
    private void Load(final Handler hd, final int msgType, boolean isMore) {
        RequestParams requestParams = new RequestParams();

        // Any type other than Coupon falls through to the refund action.
        if (_couponType.equals(CouponType.Coupon)) {
            requestParams.put("action", "GetCouponList");
        } else {
            Ln.e("Starot to laod GetRefundListForApp");
            requestParams.put("action", "GetRefundListForApp");
        }

        // userId and sessionKey are read fresh for every request, unlike the web-service managers,
        // so any call order works.
        requestParams.put("userId", HCMGlobalDataManager.getInstance().getUserId());
        requestParams.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
        requestParams.put("key", "YOUR_API_KEY");
        requestParams.put("pageIndex", 1);
        // For more loads, the same key is put again with the stored page, after page 1 was set for
        // it.
        if (isMore) {
            requestParams.put("pageIndex", _PageIndex);
        }
        requestParams.put("pageSize", 10);

        // The parameters are appended to the service URL as a query string through RequestParams'
        // string form.
        String url = _wsdlUrl + "?" + requestParams;

        HttpResponse httpResponse = new HttpResponse(_mCtx);
        httpResponse.setProgressBarEnable(false);
        httpResponse.getData(null, url, new RequestDataHandler() {

            @Override
            public void onSuccess(final Object obj) {
                if (!_couponType.equals(CouponType.Coupon)) {
                    Ln.e("end to laod GetRefundListForApp");
                }

                final String str = (String) obj;
                Ln.e(str);

                final JsonGetCouponList jsonGetCouponList = new JsonGetCouponList();

                List<GetCouponModel> mymodel = new ArrayList<GetCouponModel>();
                // An empty body, a null parse result or an AppException all leave the empty list.
                // The handler then receives a list of size 0, which setFinishFlag treats as fully
                // loaded.
                if (!TextUtils.isEmpty(str)) {
                    try {
                        GetCouponListModel lsModel = (GetCouponListModel) jsonGetCouponList.getParseData(str);

                        if (lsModel != null) {
                            mymodel = lsModel.getList();
                        }
                    } catch (AppException e) {
                        e.printStackTrace();
                    }

                }

                // On success, obj is the list of GetCouponModel.
                final Message msg = hd.obtainMessage(msgType);
                msg.obj = mymodel;
                msg.sendToTarget();
            }

            @Override
            public void onFail(final ResultModule error) {
                super.onFail(error);
                final Message msg = hd.obtainMessage(msgType);
                // On failure, obj is the string "Error" instead of a list, so the handler must
                // check the type of obj before casting it.
                msg.obj = "Error";
                msg.sendToTarget();
            }
        });

    }

    /**
     * 刷新列表
     * 
     * @param hd
     */
    public void RefreshData(Handler hd) {

        // Resets paging so a following MoreData asks for page 2.
        _PageIndex = 2;
        Load(hd, WHAT_DID_REFRESH, false);

    }

    /**
     * 加载更多
     * 
     * @param hd
     */
    public void MoreData(final Handler hd) {
        // Does not advance _PageIndex. The caller calls addPageIndex once the page arrives.
        Load(hd, WHAT_DID_MORE, true);
    }

    /**
     * 状态控制
     * 
     * @param datacount
     */
    public void setFinishFlag(final int datacount) {
        // A count below 1 marks everything loaded. Any positive count clears the flag again.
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
        _PageIndex++;
    }
}
