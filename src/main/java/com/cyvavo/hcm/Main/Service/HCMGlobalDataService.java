/*
 * Supplies home-page data on background threads. ProcessCouponData posts the raw web-service
 * response as text to a plain Handler. The other four public methods wrap a result list, the
 * caller's RequestDataHandler and an optional ResultModule error in HandlerData and send it
 * through mHandler. ProcessThread and mHandler are not declared here, so they come from
 * HttpRequestService. Only ProcessTopMenu calls the service; the ad and button methods build fixed
 * lists locally, partly through TestGet5 and TestGet7.
 */
package com.cyvavo.hcm.Main.Service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Http.HandlerData;
import com.cyvavo.hcm.Http.HttpRequestService;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.Model.MainPageAdModel;
import com.cyvavo.hcm.Main.Model.MainPageFunctionBtnModel;
import com.cyvavo.hcm.Main.Model.MenuCategory;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class HCMGlobalDataService extends HttpRequestService {
	/* 处理公共信息 */
	private static Thread GlobalProcessThread = null;

	/* Web services调用方法 */
	public static void ProcessCouponData(final Handler hd,
			final HashMap<String, Object> params, final String url,
			final String methodName) {
		// Each call replaces the static field with a new thread; earlier threads keep running, but
		// the field refers only to the latest.
		GlobalProcessThread = new Thread(new Runnable() {

			public void run() {
				Message msg = new Message();
				try {
					Object ws = WebSiteHelper
							.GetWebSerrviceRespone(url, methodName, params);
					if (!ws.equals(null)) {
						// The response reaches the Handler as its toString text, leaving parsing
						// to the receiver; on failure Message.obj is the string "Error".
						msg.obj = ws.toString();
						hd.sendMessage(msg);
					}
				} catch (Exception ex) {
					Log.d("公共服务线程错误", ex.toString());
					msg.obj = "Error";
					hd.sendMessage(msg);
				}
			}
		});
		GlobalProcessThread.start();
	}

	/* 处理最新 公共方法调用 */

	/* 处理首页格子菜单 */
	public static void ProcessTopMenu(final Integer cityId,
			final RequestDataHandler dataHandler) {
		ProcessThread = new Thread(new Runnable() {
			public void run() {
				ResultModule errModule = null;
				// LinkedHashMap keeps the parameters in the order they are put whenever the map is
				// iterated.
				HashMap<String, Object> params = new LinkedHashMap<String, Object>();
				params.put("cityId", cityId);
				params.put("isHaveChild", false);
				params.put("isCalculateProductCount", false);
				params.put("isShowMoreCategory", true);
				params.put("imageType", 0);
				// Starts empty, so a failed call still delivers an empty list rather than null
				// next to the error module.
				List<MenuCategory> mymodel = new ArrayList<MenuCategory>();
				try {
					Object ws = WebSiteHelper
							.GetWebSerrviceRespone(
									"http://" + UnitHelper.GetServiceHead()
											+ "/userwebservice.asmx",
									"V3_GetTopMenu", params);
					mymodel = WebSiteHelper.GetMenuCategoryModel(ws);
				} catch (Exception ex) {
					Ln.e("获取首页格子菜单出错" + ex.toString());
					// errModule stays null on success; on failure it carries code -1 and a
					// message, and the HandlerData is sent either way.
					errModule = new ResultModule();
					errModule.error = "获取首页格子菜单线程错误";
					errModule.code = -1;
				}
				
				HandlerData data = new HandlerData(dataHandler, mymodel,
						errModule);
				// obtainMessage binds the message to mHandler, so sendToTarget delivers the
				// HandlerData there.
				Message msg = mHandler.obtainMessage();
				msg.obj = data;
				msg.sendToTarget();
			}
		});
		ProcessThread.start();
	}

	/* 处理首页Top广告 */
	public static void ProcessMainTopAds(final Integer cityId,
			final RequestDataHandler dataHandler) {
		ProcessThread = new Thread(new Runnable() {
			public void run() {
				ResultModule errModule = null;
				HashMap<String, Object> params = new LinkedHashMap<String, Object>();
				params.put("cityId", cityId);
				List<MainPageAdModel> mymodel = new ArrayList<MainPageAdModel>();

				// 测试数据
				if (cityId == 201) {
					mymodel = TestGet5();
				} else {
					mymodel = TestGet7();
				}

				HandlerData data = new HandlerData(dataHandler, mymodel,
						errModule);
				Message msg = mHandler.obtainMessage();
				msg.obj = data;
				msg.sendToTarget();
			}
		});
		ProcessThread.start();
	}

	/* 处理首页中间4个对广告 */
	public static void ProcessMainCenterBtns(final Integer cityId,
			final RequestDataHandler dataHandler) {
		ProcessThread = new Thread(new Runnable() {
			public void run() {
				ResultModule errModule = null;
				HashMap<String, Object> params = new LinkedHashMap<String, Object>();
				params.put("cityId", cityId);
				List<MainPageFunctionBtnModel> mymodel = new ArrayList<MainPageFunctionBtnModel>();

				// The first entry is a default model with no photo URL, followed by four with
				// photo URLs, giving five entries in all.
				mymodel
						.add(new MainPageFunctionBtnModel());

				MainPageFunctionBtnModel tmpModel1 = new MainPageFunctionBtnModel();
				tmpModel1.setPhotoUrl("http://192.168.1.188:8060/mainad/14.jpg");
				mymodel.add(tmpModel1);
				MainPageFunctionBtnModel tmpModel2 = new MainPageFunctionBtnModel();
				tmpModel2.setPhotoUrl("http://192.168.1.188:8060/mainad/ad1.jpg");
				mymodel.add(tmpModel2);
				MainPageFunctionBtnModel tmpModel3 = new MainPageFunctionBtnModel();
				tmpModel3.setPhotoUrl("http://192.168.1.188:8060/mainad/ad3.png");
				mymodel.add(tmpModel3);
				MainPageFunctionBtnModel tmpModel4 = new MainPageFunctionBtnModel();
				tmpModel4.setPhotoUrl("http://192.168.1.188:8060/mainad/11.jpg");
				mymodel.add(tmpModel4);

				HandlerData data = new HandlerData(dataHandler, mymodel,
						errModule);
				Message msg = mHandler.obtainMessage();
				msg.obj = data;
				msg.sendToTarget();
			}
		});
		ProcessThread.start();
	}

	/* 处理首页Bottom广告 */
	public static void ProcessMainBottomAds(final Integer cityId,
			final RequestDataHandler dataHandler) {
		ProcessThread = new Thread(new Runnable() {
			public void run() {
				ResultModule errModule = null;
				HashMap<String, Object> params = new LinkedHashMap<String, Object>();
				params.put("cityId", cityId);
				List<MainPageAdModel> mymodel = new ArrayList<MainPageAdModel>();

				// 测试数据
				if (cityId == 201) {
					mymodel = TestGet5();
				} else {
					mymodel = TestGet7();
				}

				HandlerData data = new HandlerData(dataHandler, mymodel,
						errModule);
				Message msg = mHandler.obtainMessage();
				msg.obj = data;
				msg.sendToTarget();
			}
		});
		ProcessThread.start();
	}

	// test method
	static List<MainPageAdModel> TestGet7() {
		List<MainPageAdModel> mymodel = new ArrayList<MainPageAdModel>();

		// test
		MainPageAdModel tmpModel1 = new MainPageAdModel();
		tmpModel1.setPhotoUrl("http://192.168.1.144:8060/mainad/ad1.png");
		mymodel.add(tmpModel1);
		MainPageAdModel tmpModel2 = new MainPageAdModel();
		tmpModel2.setPhotoUrl("http://192.168.1.144:8060/mainad/ad2.png");
		mymodel.add(tmpModel2);
		MainPageAdModel tmpModel3 = new MainPageAdModel();
		tmpModel3.setPhotoUrl("http://192.168.1.144:8060/mainad/ad3.png");
		mymodel.add(tmpModel3);

		MainPageAdModel tmpModel7 = new MainPageAdModel();
		tmpModel7.setPhotoUrl("http://192.168.1.144:8060/mainad/17.jpg");
		mymodel.add(tmpModel7);
		MainPageAdModel tmpModel8 = new MainPageAdModel();
		tmpModel8.setPhotoUrl("http://192.168.1.144:8060/mainad/11.jpg");
		mymodel.add(tmpModel8);
		MainPageAdModel tmpModel9 = new MainPageAdModel();
		tmpModel9.setPhotoUrl("http://192.168.1.144:8060/mainad/12.jpg");
		mymodel.add(tmpModel9);
		MainPageAdModel tmpModel10 = new MainPageAdModel();
		tmpModel10.setPhotoUrl("http://192.168.1.144:8060/mainad/13.jpg");
		mymodel.add(tmpModel10);

		return mymodel;
	}

	/**
	 * Returns a new list of five ad models with only photo URLs set, kept in the order they are
	 * added.
	 */
	static List<MainPageAdModel> TestGet5() {
		List<MainPageAdModel> mymodel = new ArrayList<MainPageAdModel>();

		// test
		MainPageAdModel tmpModel1 = new MainPageAdModel();
		tmpModel1.setPhotoUrl("http://192.168.1.144:8060/mainad/ad1.png");
		mymodel.add(tmpModel1);
		MainPageAdModel tmpModel2 = new MainPageAdModel();
		tmpModel2.setPhotoUrl("http://192.168.1.144:8060/mainad/ad2.png");
		mymodel.add(tmpModel2);
		MainPageAdModel tmpModel3 = new MainPageAdModel();
		tmpModel3.setPhotoUrl("http://192.168.1.144:8060/mainad/ad3.png");
		mymodel.add(tmpModel3);

		MainPageAdModel tmpModel7 = new MainPageAdModel();
		tmpModel7.setPhotoUrl("http://192.168.1.144:8060/mainad/13.jpg");
		mymodel.add(tmpModel7);
		MainPageAdModel tmpModel8 = new MainPageAdModel();
		tmpModel8.setPhotoUrl("http://192.168.1.144:8060/mainad/11.jpg");
		mymodel.add(tmpModel8);

		return mymodel;
	}
}
