/*
 * Manages the user's delivery addresses through the UserWebService endpoint: adding or editing an
 * entry, deleting one, marking one as default, and loading the list. Each method builds a
 * parameter map, makes the call on a new thread stored in the inherited static ProcessThread, and
 * parses the reply with a WebSiteHelper parser. It then posts a HandlerData holding the caller's
 * RequestDataHandler, the model and an error module to the shared mHandler. When the call or the
 * parsing throws, a message is still posted, carrying the default empty model and a ResultModule
 * with code -1. On success the error module is null.
 */
package com.cyvavo.hcm.My.Service;

import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Http.HandlerData;
import com.cyvavo.hcm.Http.HttpRequestService;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.My.Model.GetShouhuoAddressModel;
import com.cyvavo.hcm.common.Model.ReturnResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class MyShouhuo_AddressService extends HttpRequestService {
	/**
	 * Resolved once, at class initialisation, from UnitHelper.GetServiceHead().
	 */
	protected static String _wsdlUrl = "http://" + UnitHelper.GetServiceHead()
			+ "/UserWebService.asmx";

	/**
	 * The parameter map is filled before the try block, so model must be non-null and its getters
	 * must not throw. A failure there ends the thread without posting a message, and dataHandler
	 * gets no reply. The session key comes from HCMGlobalDataManager, while the user id comes from
	 * the model.
	 */
	public static void EditShouhuo(final GetShouhuoAddressModel model,
								   final RequestDataHandler dataHandler) {
		ProcessThread = new Thread(new Runnable() {
			public void run() {
				ResultModule errModule = null;
				HashMap<String, Object> params = new LinkedHashMap<>();
				params.put("contactId", model.getUserContactId());
				params.put("address", model.getAddress());
				params.put("provinceId", model.getProvinceId());
				params.put("provinceName", model.getProvinceName());
				params.put("cityId", model.getCityId());
				params.put("cityName", model.getCityName());
				params.put("districtId", model.getDistrictId());
				params.put("districtName", model.getDistrictName());
				params.put("mobile", model.getMobile());
				params.put("zipCode", model.getZipCode());
				params.put("contactPersion", model.getUserRealName());
				params.put("userId", model.getUserId());
				// Sent as the boolean value returned by isIsDefault rather than as a string.
				params.put("isDefault", model.isIsDefault());
				params.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());

				ReturnResultModel mymodel = new ReturnResultModel();
				try {
					Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl,
							"V3_AddUserContact",
							params);

					mymodel = WebSiteHelper.GetReturnResultModel(answer);
				} catch (Exception e) {
					Log.d("操作失敗", e.toString());
					errModule = new ResultModule();
					errModule.error = "操作收貨地址线程错误";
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
	 * Unlike SetDefault, this takes the user id from HCMGlobalDataManager at the time the thread
	 * runs instead of receiving it as an argument.
	 */
	public static void DeleteShouhuo(final int contactId,
									 final RequestDataHandler dataHandler) {
		ProcessThread = new Thread(new Runnable() {
			public void run() {
				ResultModule errModule = null;
				ReturnResultModel mymodel = new ReturnResultModel();
				HashMap<String, Object> params = new LinkedHashMap<>();
				params.put("userId", HCMGlobalDataManager.getInstance().getUserId());
				params.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
				params.put("contactId", contactId);
				try {
					Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl,
							"V3_DeleteUserContact",
							params);

					mymodel = WebSiteHelper.GetReturnResultModel(answer);
				} catch (Exception e) {
					Log.d("刪除收貨地址出错", e.toString());
					errModule = new ResultModule();
					errModule.error = "刪除收貨地址线程错误";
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
	 * The caller passes both userId and contactId, and only the session key is read from global
	 * state.
	 */
	public static void SetDefault(final int userId,
								  final int contactId,
								  final RequestDataHandler dataHandler) {
		ProcessThread = new Thread(new Runnable() {
			public void run() {
				ResultModule errModule = null;
				HashMap<String, Object> params = new LinkedHashMap<>();
				params.put("userId", userId);
				params.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
				params.put("contactId", contactId);
				ReturnResultModel mymodel = new ReturnResultModel();
				try {
					Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl,
							"V3_SetDefalutContact",
							params);

					mymodel = WebSiteHelper.GetReturnResultModel(answer);
				} catch (Exception e) {
					Log.d("设置默认收货地址出错", e.toString());
					errModule = new ResultModule();
					errModule.error = "设置默认收货地址处理线程错误";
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
	 * Uses a plain HashMap, so the iteration order of userId and sessionKey is not fixed, unlike
	 * the LinkedHashMap used by the other methods.
	 */
	public static void LoadShuohuo(final int userId, final RequestDataHandler dataHandler) {
		ProcessThread = new Thread(new Runnable() {

			@Override
			public void run() {
				ResultModule errModule = null;
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("userId", userId);
				params.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
				// Starts as an empty list, so a failed call still hands the receiver a non-null
				// list alongside the error module.
				List<GetShouhuoAddressModel> mymodel = new ArrayList<GetShouhuoAddressModel>();
				try {
					Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl,
							"V3_GetUserContactByUserID",
							params);
					mymodel = WebSiteHelper.GetShouhuoAddressModels(answer);
				} catch (Exception e) {
					Log.d("加载收货数据出错", e.toString());
					errModule = new ResultModule();
					errModule.error = "加载收货数据处理线程错误";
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
