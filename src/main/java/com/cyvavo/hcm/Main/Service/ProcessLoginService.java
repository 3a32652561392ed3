/*
 * Runs login, password-reset, verification-code and open-ID calls against a SOAP-style web
 * service, mostly on fresh background threads, with two blocking variants. Each worker calls
 * WebSiteHelper.GetWebSerrviceRespone, parses the answer with a WebSiteHelper converter, and
 * delivers the result in one of two ways. One way is straight to a caller-supplied Handler as a
 * Message. The other wraps the model and an error record in a HandlerData and posts it through the
 * inherited mHandler to a RequestDataHandler. The static thread fields only remember the most
 * recently started worker, and starting a new one does not stop earlier ones.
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
import com.cyvavo.hcm.Main.Model.LoginModel;
import com.cyvavo.hcm.Main.Model.PublicResultModel;
import com.cyvavo.hcm.common.Model.ReturnResultModel;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ProcessLoginService extends HttpRequestService {
	/**
	 * Every asynchronous method here except ProcessResetPsw overwrites this field, so it holds
	 * only the last worker started.
	 */
	private static Thread ProcessThread=null;
	private static Thread ResetPswThread=null;
	/**
	 * Quick login by mobile number and code; dataHandler receives a HandlerData holding a
	 * LoginModel and, after a failure, a ResultModule with code -1.
	 */
	public static void ProcessQLogin(final String mobile,final String code, final RequestDataHandler dataHandler) {
		ProcessThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Builds the endpoint from UnitHelper.GetServiceHead instead of _wsdlUrl, so this
				// call follows that host setting.
				String wsdlUrl= "http://" + UnitHelper.GetServiceHead()+ "/UserWebService.asmx";
				ResultModule errModule = null;
				// LinkedHashMap keeps insertion order, so mobile is passed before code.
				HashMap<String, Object> params = new LinkedHashMap<String, Object>();
				params.put("mobile", mobile);
                params.put("code", code);
                // Starts as an empty model so the handler never gets null; if the call or GetLogin
                // throws, this empty instance is sent along with errModule.
                LoginModel mymodel=new LoginModel();
				try {
					Object answer = WebSiteHelper.GetWebSerrviceRespone(
							wsdlUrl, "QuickLogin", params);
					mymodel = WebSiteHelper.GetLogin(answer);
				} catch (Exception ex) {
					Log.d("快速登录出错", ex.toString());
					errModule = new ResultModule();
					errModule.error = "快速登录线程处理线程错误";
					errModule.code = -1;
				}

				// errModule is null on success and non-null only after an exception.
				HandlerData data = new HandlerData(dataHandler, mymodel,
						errModule);
				// obtainMessage binds the message to mHandler, so sendToTarget hands delivery to
				// that handler's thread instead of running it on this worker.
				Message msg = mHandler.obtainMessage();
				msg.obj = data;
				msg.sendToTarget();
			}
		});
		ProcessThread.start();
	}
	/**
	 * Generic login call that sets msg.what to the caller's value on both success and failure, so
	 * one Handler can serve several request kinds. On success obj is a LoginModel, and on any
	 * exception it is the string "Error", so receivers must check the obj type.
	 */
	public static void ProcessUserLoginData(final Integer what, final Handler hd,final HashMap<String, Object> params,final String url, final String methodName) {
		ProcessThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg=new Message();
				try {
					Object answer = WebSiteHelper.GetWebSerrviceRespone(
							url, methodName, params);
					if (!answer.equals(null)) {
					LoginModel mymodel = WebSiteHelper.GetLogin(answer);
					msg.obj = mymodel;
					msg.what=what;
                    hd.sendMessage(msg);
					}
				} catch (Exception ex) {
					Log.d("登录处理线程错误", ex.toString());
					msg.obj="Error";
					msg.what=what;
                    hd.sendMessage(msg);
				}
			}
		});
		ProcessThread.start();
	}
	/**
	 * Same pattern as ProcessUserLoginData but parsed as a PublicResultModel and tracked in
	 * ResetPswThread; msg.what stays 0 and a failure arrives as the string "Error".
	 */
	public static void ProcessResetPsw(final Handler hd,final HashMap<String, Object> params,final String url, final String methodName) {
		ResetPswThread = new Thread(new Runnable() {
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
					Log.d("修改密码处理线程错误", ex.toString());
					msg.obj="Error";
                    hd.sendMessage(msg);
				}
			}
		});
		ResetPswThread.start();
	}
	/**
	 * Requests a quick-login verification code; behaves like ProcessResetPsw except that it
	 * overwrites ProcessThread and logs under a different tag.
	 */
	public static void ProcessUserQuickLoginData(final Handler hd,final HashMap<String, Object> params,final String url, final String methodName) {
		ProcessThread = new Thread(new Runnable() {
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
					Log.d("快速登录获取验证码处理线程错误", ex.toString());
					msg.obj="Error";
                    hd.sendMessage(msg);
				}
			}
		});
		ProcessThread.start();
	}
	/**
	 * Blocking check of whether an open ID is registered, run on the caller's thread. It returns
	 * true only when the parsed code is above 0: code 1 gives true, code 0 or -1 gives false, and
	 * any exception gives false.
	 */
	public static boolean CheckUserByOpeID(String openId) {
        boolean isRegistered=false;
		HashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("openId", openId);
		params.put("openType", 0);
        ReturnResultModel mymodel=new ReturnResultModel();
		try {
			Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "CheckUserByOpeID", params);
			mymodel = WebSiteHelper.GetReturnResultModel(answer);
			if (mymodel.getCode()>0) isRegistered=true;
            else isRegistered=false;
		} catch (Exception ex) {
			Log.e("检查微信是否注册过出错", ex.toString());
			ResultModule errModule = new ResultModule();
			errModule.error = "检查微信是否注册过出错";
			errModule.code = -1;
		}


		return isRegistered;}

    /**
     * Asynchronous form of the same check; the raw ReturnResultModel goes to dataHandler, leaving
     * the code > 0 test to the receiver.
     */
    public static void CheckUserByOpeID(final String openId,final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultModule errModule = null;
                HashMap<String, Object> params = new LinkedHashMap<String, Object>();
                params.put("openId", openId);
                params.put("openType", 0);
                ReturnResultModel mymodel=new ReturnResultModel();
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "CheckUserByOpeID", params);
                    mymodel = WebSiteHelper.GetReturnResultModel(answer);
                } catch (Exception ex) {
                    Log.e("检查微信是否注册过出错", ex.toString());
                    errModule = new ResultModule();
                    errModule.error = "检查微信是否注册过出错";
                    errModule.code = -1;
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

    /**
     * Logs in with an open ID and key, filling the request map in the order openId, openType, key;
     * the LoginModel or error arrives through HandlerData as in ProcessQLogin.
     */
    public static void LoginUserByOpenID(final String openId,final int openType, final String key, final RequestDataHandler dataHandler) {
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultModule errModule = null;
                HashMap<String, Object> params = new LinkedHashMap<String, Object>();
                params.put("openId", openId);
                params.put("openType", 0);
                params.put("key", key);
                LoginModel mymodel=new LoginModel();
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "LoginByOpenId", params);
                    mymodel = WebSiteHelper.GetLogin(answer);

                } catch (Exception ex) {
                    Log.e("微信登录出错", ex.toString());
                    errModule = new ResultModule();
                    errModule.error = "微信登录出错";
                    errModule.code = -1;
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
	/**
	 * Blocking registration with caller-built params; on any exception the default
	 * ReturnResultModel created above is returned, and no error record reaches the caller.
	 */
	public static ReturnResultModel RegisterUserByOpeID(HashMap<String, Object> params) {
		ReturnResultModel mymodel=new ReturnResultModel();
		try {
			Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "RegisterUserByOpenId", params);
			mymodel = WebSiteHelper.GetReturnResultModel(answer);
		} catch (Exception ex) {
			Log.e("微信注册出错", ex.toString());
			ResultModule errModule = new ResultModule();
			errModule.error = "微信注册出错";
			errModule.code = -1;
		}
	return  mymodel;
	}
    /**
     * Asynchronous registration; the caller's params map is read later on the worker thread, so it
     * should not be changed after this call returns.
     */
    public static void RegisterUserByOpeID(final HashMap<String, Object> params,final RequestDataHandler dataHandler ) {
        ProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultModule errModule = null;
                ReturnResultModel mymodel=new ReturnResultModel();
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "RegisterUserByOpenId", params);
                    mymodel = WebSiteHelper.GetReturnResultModel(answer);
                } catch (Exception ex) {
                    Log.e("微信注册出错", ex.toString());
                    errModule = new ResultModule();
                    errModule.error = "微信注册出错";
                    errModule.code = -1;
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
}
