/*
 * Keeps the paging state for the coupon list fetched by coordinate and hands each request to
 * ProcessCardService.ProcessCardData. One shared instance holds a single parameter map: LoadData
 * fills every key, while RefreshData and MoreData overwrite only some, so LoadData must run first.
 * The caller advances the page with addPageIndex and records the end of data with setFinishFlag.
 */
package com.cyvavo.hcm.Main.Service;

import android.os.Handler;

import com.cyvavo.hcm.BaseHelper.UnitHelper;

import java.util.HashMap;

public class CardDataManager {

	private HashMap<String, Object> _WebServiceParams;// 首页服务参数
	private int _PageIndex = 2;// 下一次加载的页码
	private boolean _IsAllDataLoad = false;// 默认为false
	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully built instance
	 * to other threads.
	 */
	private static volatile CardDataManager _ManagerSingleton = null;

	private CardDataManager() {
		_WebServiceParams = new HashMap<String, Object>();
	}

	public static CardDataManager getInstance() {
		if (_ManagerSingleton == null) {
			synchronized (CardDataManager.class) {
				if (_ManagerSingleton == null) {
					_ManagerSingleton = new CardDataManager();
				}
			}
		}
		return _ManagerSingleton;
	}

	// 见优惠卷以及数据都初始化时候的数据
	private static final int WHAT_DID_LOAD_DATA = 0;
	/**
	 * These values become Message.what in ProcessCardData, letting the Handler tell an initial
	 * load, a refresh and a paging request apart.
	 */
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;

	/* 加载数据 */
	public void LoadData(Handler hd, String lng, String lat, Integer blankId) {
		_PageIndex = 2;// 请求第一页, 下一次加载第二页
		// 地址
		final String ServerLink = "http://" + UnitHelper.GetServiceHead()
				+ "/Coupon/CouponService.asmx";
		final String WebServiceMethod = "GetFavorListByCoordinate";
		_WebServiceParams.put("CoordinateX", lat);
		_WebServiceParams.put("CoordinateY", lng);
		_WebServiceParams.put("orderType", 0);
		_WebServiceParams.put("partnerID", blankId);
		_WebServiceParams.put("categoryID", -1);
		_WebServiceParams.put("pageIndex", 1);
		_WebServiceParams.put("pageSize", 10);
		// 启动服务线程
		ProcessCardService.ProcessCardData(WHAT_DID_LOAD_DATA, hd,
				_WebServiceParams, ServerLink, WebServiceMethod);
	}

	/* 刷新数据 */
	public void RefreshData(Handler hd, String lng, String lat) {
		_PageIndex = 2;// 请求第一页, 下一次加载第二页
		final String ServerLink = "http://" + UnitHelper.GetServiceHead()
				+ "/Coupon/CouponService.asmx";
		final String WebServiceMethod = "GetFavorListByCoordinate";
		// Only the coordinates and the page change; orderType, partnerID, categoryID and pageSize
		// keep the values set by the last LoadData.
		_WebServiceParams.put("CoordinateX", lat);
		_WebServiceParams.put("CoordinateY", lng);
		_WebServiceParams.put("pageIndex", 1);
		ProcessCardService.ProcessCardData(WHAT_DID_REFRESH, hd,
				_WebServiceParams, ServerLink, WebServiceMethod);
	}

	/* 获取更多数据 */
	public void MoreData(Handler hd) {
		final String ServerLink = "http://" + UnitHelper.GetServiceHead()
				+ "/Coupon/CouponService.asmx";
		final String WebServiceMethod = "GetFavorListByCoordinate";
		// Sends _PageIndex unchanged: after LoadData it sends 2, and only after the caller's
		// addPageIndex does the next call send 3.
		_WebServiceParams.put("pageIndex", _PageIndex);
		// 启动服务线程
		ProcessCardService.ProcessCardData(WHAT_DID_MORE, hd,
				_WebServiceParams, ServerLink, WebServiceMethod);
	}

	/* 设置页面加载完成标识 */
	public void setFinishFlag(int datacount) {
		// Any count below 1, zero included, marks all data as loaded; a positive count clears the
		// flag again.
		if (datacount < 1) {
			_IsAllDataLoad = true;
		} else {
			_IsAllDataLoad = false;
		}
	}

	/* 获取页面加载完成标识 */
	public boolean getFinishFlag() {
		return _IsAllDataLoad;
	}

	/* 重置数据 */
	public void resetPageIndex() {
		_PageIndex = 2;
	}
	/*页面+1 */
	public void addPageIndex(){
		_PageIndex=_PageIndex+1;
	}
}
