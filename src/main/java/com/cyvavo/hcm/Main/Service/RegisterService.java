/*
 * Sends verification-code, code-check and registration requests on background threads.
 * ProcessGetVerification and ProcessRegister post a PublicResultModel, or the string "Error", to
 * the caller's Handler. CheckRegeiserCode instead wraps a ReturnResultModel and an error record in
 * HandlerData and posts it through the inherited mHandler. Each call replaces its static thread
 * field with the new worker.
 */
package com.cyvavo.hcm.Main.Service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Http.HandlerData;
import com.cyvavo.hcm.Http.HttpRequestService;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.Model.PublicResultModel;
import com.cyvavo.hcm.common.Model.ReturnResultModel;
import com.cyvavo.hcm.util.Ln;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class RegisterService extends HttpRequestService{
	private static Thread GetVerificationThread=null;
	private static Thread	ProcessRegisterThread=null;
	/**
	 * Posts the parsed PublicResultModel, or "Error" if the call or the parse throws; msg.what is
	 * left at 0.
	 */
	public static void ProcessGetVerification(final Handler hd,final HashMap<String, Object> params,final String url, final String methodName) {
		GetVerificationThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg=new Message();
				try {
					Object answer = WebSiteHelper.GetWebSerrviceRespone(
							url, methodName, params);
					PublicResultModel mymodel = WebSiteHelper.GetPublicResultModel(answer);
					msg.obj = mymodel;
					hd.sendMessage(msg);
				} catch (Exception ex) {
					Log.d("获取验证码处理线程错误", ex.toString());
					msg.obj="Error";
                    hd.sendMessage(msg);
				}
			}
		});
		GetVerificationThread.start();
	}
	public static void CheckRegeiserCode(final String mobile,final String code,final RequestDataHandler dataHandler) {
		
		// ProcessThread is not declared in this class, so this assigns the field inherited from
		// HttpRequestService.
		ProcessThread = new Thread(new Runnable() {
			@Override
			public void run() {
				ResultModule errModule = null;
				ReturnResultModel mymodel=new ReturnResultModel();
				try {
					// Sends mobile, code and a fixed key, in that order, to CheckRegisterCode at
					// _wsdlUrl.
					HashMap<String, Object> params = new LinkedHashMap<String, Object>();
					params.put("mobile", mobile);
					params.put("code", code);
					params.put("key","YOUR_SERVICE_KEY");
					Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "CheckRegisterCode", params);
					mymodel = WebSiteHelper.GetReturnResultModel(answer);
				} catch (Exception ex) {
					Ln.e("检查用户注册 验证码 失败"+ex.toString());
					errModule = new ResultModule();
					errModule.error = "检查用户注册 验证码 失败";
					errModule.code = -1;
				}

				// errModule is null on success; after an exception the handler gets the empty
				// ReturnResultModel together with an error whose code is -1.
				HandlerData data = new HandlerData(dataHandler, mymodel,
						errModule);
				Message msg = mHandler.obtainMessage();
				msg.obj = data;
				msg.sendToTarget();
			}
		});
		ProcessThread.start();
	}
	/**
	 * Submits the registration form; params is read on the worker thread, and the reply reaches hd
	 * as a PublicResultModel or the string "Error".
	 */
	public static void ProcessRegister(final Handler hd,final HashMap<String, Object> params,final String url, final String methodName) {
		ProcessRegisterThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg=new Message();
				try {
					Object answer = WebSiteHelper.GetWebSerrviceRespone(
							url, methodName, params);
					if (!answer.equals(null)) {
					PublicResultModel mymodel = WebSiteHelper.GetPublicResultModel(answer);
					msg.obj = mymodel;
                    hd.sendMessage(msg);
					}
				} catch (Exception ex) {
					Log.d("注册处理线程错误", ex.toString());
					msg.obj="Error";
                    hd.sendMessage(msg);
				}
			}
		});
		ProcessRegisterThread.start();
	}
}
