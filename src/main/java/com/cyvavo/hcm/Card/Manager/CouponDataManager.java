/*
 * Builds paged requests for a city's discounted product list and hands them to CouponService,
 * tagging each with a what-code so the handler can tell an initial load, a refresh and a next page
 * apart. One shared instance keeps a single parameter map across calls, so LoadData must run first
 * to fill category, name, order and page size; refresh and more overwrite only city and page. The
 * caller moves paging forward with addPageIndex and records an empty page with setFinishFlag.
 */
package com.cyvavo.hcm.Card.Manager;

import android.os.Handler;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Card.Service.CouponService;

import java.util.HashMap;

public class CouponDataManager {

	private static volatile CouponDataManager _ManagerSingleton = null;

	/**
	 * Next page MoreData will request; it starts at 2 because load and refresh always fetch page
	 * 1.
	 */
	private int _PageIndex = 2;

	private boolean _IsAllDataLoad = false;

	private static final int WHAT_DID_LOAD_DATA = 0;

	private static final int WHAT_DID_REFRESH = 1;

	private static final int WHAT_DID_MORE = 2;

	private HashMap<String, Object> _WebServiceParams = new HashMap<>();

	private CouponDataManager() {
	}

	public static CouponDataManager getInstance() {

		if (_ManagerSingleton == null) {
			synchronized (CouponDataManager.class) {
				if (_ManagerSingleton == null) {
					_ManagerSingleton = new CouponDataManager();
				}
			}
		}
		return _ManagerSingleton;
	}

	public void LoadData(Handler hd, Integer cityID) {
		// Restarts paging so the next MoreData asks for page 2 after this page 1 load.
		_PageIndex = 2;
		String _WebServiceUrl = "http://" + UnitHelper.GetServiceHead()
				+ "/UserWebService.asmx";
		_WebServiceParams.put("cityID", cityID);
		_WebServiceParams.put("categoryId", -1);
		_WebServiceParams.put("productName", "");
		_WebServiceParams.put("orderType", 0);
		_WebServiceParams.put("pageIndex", 1);
		_WebServiceParams.put("pageSize", 10);
		CouponService.ProcessCouponData(WHAT_DID_LOAD_DATA, hd,
				_WebServiceParams, _WebServiceUrl, "GetDiscountProductListWithCity");
	}

	public void RefreshData(Handler hd, Integer cityID) {
		_PageIndex = 2;
		String _WebServiceUrl = "http://" + UnitHelper.GetServiceHead()
				+ "/UserWebService.asmx";
		_WebServiceParams.put("cityID", cityID);
		_WebServiceParams.put("pageIndex", 1);
		CouponService.ProcessCouponData(WHAT_DID_REFRESH, hd,
				_WebServiceParams, _WebServiceUrl, "GetDiscountProductListWithCity");

	}

	public void MoreData(Handler hd, Integer cityID) {
		String _WebServiceUrl = "http://" + UnitHelper.GetServiceHead()
				+ "/UserWebService.asmx";
		_WebServiceParams.put("cityID", cityID);
		// MoreData does not advance the index itself, so calling it twice without addPageIndex
		// requests the same page again.
		_WebServiceParams.put("pageIndex", _PageIndex);
		CouponService.ProcessCouponData(WHAT_DID_MORE, hd, _WebServiceParams,
				_WebServiceUrl, "GetDiscountProductListWithCity");
	}

	public void setFinishFlag(int datacount) {
		// A page with zero rows ends paging, e.g. setFinishFlag(0) makes getFinishFlag return
		// true.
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
		_PageIndex += 1;
	}
}
