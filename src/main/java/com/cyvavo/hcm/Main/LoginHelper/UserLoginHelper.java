/*
 * Runs a login panel that sits inside a host activity's layout. It offers password login, SMS-code
 * quick login, web-page logins for QQ, Sina and Alipay inside a WebView, and Weixin login through
 * a third-party authorization callback. The constructor looks up each view by id and wires its
 * click handlers. Password, quick and Weixin logins all deliver a LoginModel to one handler, which
 * records session key, user id and name in the HCMGlobalDataManager singleton and then notifies
 * the listener. Web-page logins report back through a JavaScript bridge and end in a separate
 * handler.
 */
package com.cyvavo.hcm.Main.LoginHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Activity.NewSupplierContentDetail;
import com.cyvavo.hcm.Group.Activity.NewSupplierDetail1;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.Activity.RegisterActivity;
import com.cyvavo.hcm.Main.Activity.UserOrderInfroActivity;
import com.cyvavo.hcm.Main.LoginHelper.Sharelogin.OnLoginListener;
import com.cyvavo.hcm.Main.LoginHelper.Sharelogin.ThirdPartyLogin;
import com.cyvavo.hcm.Main.Model.EnumThirdLoginType;
import com.cyvavo.hcm.Main.Model.LoginModel;
import com.cyvavo.hcm.Main.Model.PublicResultModel;
import com.cyvavo.hcm.Main.Service.ProcessLoginService;
import com.cyvavo.hcm.My.Activity.MyCouponActivity;
import com.cyvavo.hcm.My.Activity.UserFindPasswordActivity;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.RequestDataHandler;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.util.SoftKeyboardUtil;
import com.cyvavo.hcm.util.UToast;

import java.util.HashMap;

/**
 * The what code of each result message tells the shared handler which login produced it: 0 for
 * password, 1 for SMS quick login, 3 for Weixin.
 */
public class UserLoginHelper {
    private Activity _mActivity;
    private ProgressDialog _mPD;
    /**
     * Called on each successful login and on a finished web login; it stays null until
     * setOnFinishListerner runs.
     */
    private UserLoginProcessListener _mProcessListener;

    private EditText _mLoginUserName;
    private EditText _mLoginUserPSW;
    private Button _mLoginBtn;
    private Button _mQQLogin;
    private Button _mSinaLogin;
    private Button _mWeixinLogin;
    private View _mLoadingView;
    private Button _mBtnBack;
    private Button _mBtnRegister;
    private Button _mBtnForgetPsw;

    private RelativeLayout _mLoginTab;
    private RelativeLayout _mQLoginTab;

    private EditText _mQLoginPhone;
    private EditText _mQLoginCode;
    private Button _mQLoginGetCodeBtn;
    private Button _mQLoginBtn;

    private WebView _mWebView;
    private CheckBox _mCheckBtn;

    /**
     * Holds the name typed for the latest password login, or the phone number of the latest quick
     * login, and is read by _mHandler when the result is handled.
     */
    private String _mUserName;
    /**
     * The Weixin nickname and open id are kept from the authorization callback so the result
     * handler can store them once the server accepts the login.
     */
    private String _mWeixinNickName;
    private String _mWeixinOpenId;
    /**
     * True only after the QQ button, so onPageFinished keeps the loading overlay visible until a
     * finished URL contains the QQ login host, instead of hiding it after the first page.
     */
    boolean isLoadingQQ = false;

    /**
     * Requires the host layout to contain every id looked up here, since each found view is cast
     * or used at once. Field initializers, including the three handlers and
     * thirdloginClickListener, run before this body, so they are already non-null when wired
     * below.
     */
    public UserLoginHelper(Activity act) {


        _mActivity = act;
        _mPD = UnitHelper.GetLoadingProgressDialog(act);
        _mLoginUserName = (EditText) _mActivity.findViewById(R.id.login_username);
        _mLoginUserPSW = (EditText) _mActivity.findViewById(R.id.login_userpsw);
        _mLoginUserName.requestFocus();
        _mLoginBtn = (Button) _mActivity.findViewById(R.id.login_btn);
        _mLoginBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessReadData();
            }
        });
        _mQQLogin = (Button) _mActivity.findViewById(R.id.login_qq);
        _mQQLogin.setOnClickListener(thirdloginClickListener);
        _mSinaLogin = (Button) _mActivity.findViewById(R.id.login_sina);
        _mSinaLogin.setOnClickListener(thirdloginClickListener);
        // The Alipay button shares the tag-driven third-party listener without being kept in a
        // field.
        _mActivity.findViewById(R.id.login_alipay).setOnClickListener(thirdloginClickListener);
        _mWeixinLogin = (Button) _mActivity.findViewById(R.id.login_weixin);
        _mWeixinLogin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A new ThirdPartyLogin is made on each tap; its callback receives the Weixin open
                // id and nickname and exchanges them for a session through the JSON service.
                final ThirdPartyLogin tpl = new ThirdPartyLogin(_mActivity);
                tpl.setOnLoginListener(new OnLoginListener() {
                    @Override
                    public boolean onSignCallback(String openID, String nickName) {
                        _mWeixinNickName = nickName;
                        _mWeixinOpenId = openID;
                        // This is not a web-page login, so the third-party flag is cleared before
                        // the request.
                        HCMGlobalDataManager.getInstance().setIsThirdLogin(false);
                        HttpResponse httpResponse = new HttpResponse(_mActivity);
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("action", "QuickLoginByOpenId");
                        requestParams.put("opentype", Integer.valueOf(1));
                        requestParams.put("openId", _mWeixinOpenId);
                        requestParams.put("nickName", _mWeixinNickName);
                        requestParams.put("key", "YOUR_API_KEY");
                        // The parameters travel in the URL itself, appended after a question mark
                        // to the JSON service address.
                        String url = UnitHelper.GetJsonServiceUrl() + "?" + requestParams;
                        // This path does not show the helper's progress dialog, yet onFail still
                        // cancels _mPD if it is showing.
                        httpResponse.setProgressBarEnable(false);
                        httpResponse.getData(LoginModel.class, url, new RequestDataHandler() {
                            @Override
                            public void onSuccess(Object obj) {
                                Message msg = new Message();
                                LoginModel mymodel = (LoginModel) obj;
                                msg.obj = mymodel;
                                // A what of 3 routes the reply into the Weixin branch of
                                // _mHandler, which stores the nickname and open id instead of a
                                // password.
                                msg.what = 3;
                                _mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onFail(ResultModule error) {
                                super.onFail(error);
                                if (_mPD.isShowing()) {
                                    _mPD.cancel();
                                }
                                UToast.makeText(_mActivity, "登录失败,请检查网络", Toast.LENGTH_SHORT);
                            }
                        });
                        return false;
                    }
                });
                // Starts Weixin authorization; the listener set above receives its result.
                tpl.AuthorWeixin();

            }
        });
        _mLoadingView = _mActivity.findViewById(R.id.loadinglayout);
        _mBtnBack = (Button) _mActivity.findViewById(R.id.thirdlogin_back);
        _mBtnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard from whichever view holds focus; both null checks are
                // needed because nothing may be focused.
                View view = _mActivity.getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && view != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // Back first closes an open web login page; only when the WebView is already
                // hidden does it dismiss the whole included login panel.
                if (_mWebView.getVisibility() == View.VISIBLE)
                    _mWebView.setVisibility(View.GONE);
                else {
                    // Every branch hides R.id.detail_includelogin. The per-activity extras are
                    // reloading coupons in MyCouponActivity and restoring adjust-resize input mode
                    // in the two supplier detail activities.
                    if (_mActivity.getClass().equals(UserOrderInfroActivity.class))
                        _mActivity.findViewById(R.id.detail_includelogin).setVisibility(View.GONE);
                    else if (_mActivity.getClass().equals(MyCouponActivity.class)) {
                        ((MyCouponActivity) _mActivity).ReloadData();
                        _mActivity.findViewById(R.id.detail_includelogin).setVisibility(View.GONE);
                    } else if (_mActivity.getClass().equals(NewSupplierDetail1.class)) {
                        _mActivity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE | LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
                        _mActivity.findViewById(R.id.detail_includelogin).setVisibility(View.GONE);
                    } else if (_mActivity.getClass().equals(NewSupplierContentDetail.class)) {
                        _mActivity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE | LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
                        _mActivity.findViewById(R.id.detail_includelogin).setVisibility(View.GONE);
                    } else
                        _mActivity.findViewById(R.id.detail_includelogin).setVisibility(View.GONE);
                }
            }
        });

        _mBtnRegister = (Button) _mActivity.findViewById(R.id.login_register);
        _mBtnRegister.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent itt = new Intent();
                itt.setClass(_mActivity, RegisterActivity.class);
                _mActivity.startActivity(itt);
            }
        });

        _mBtnForgetPsw = (Button) _mActivity.findViewById(R.id.login_forgetpsw);
        _mBtnForgetPsw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                _mBtnForgetPsw.setTextColor(_mActivity.getResources().getColor(R.color.black2));
                Intent itt = new Intent();
                itt.setClass(_mActivity, UserFindPasswordActivity.class);
                _mActivity.startActivity(itt);
            }
        });


        _mLoginTab = (RelativeLayout) _mActivity.findViewById(R.id.logintab);
        _mLoginTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches only when the password pane is hidden, so tapping the active tab
                // neither changes anything nor replays the animations. The active tab's underline
                // gets the accent color and the other turns white.
                if (_mActivity.findViewById(R.id.login_rl).getVisibility() != View.VISIBLE) {
                    _mActivity.findViewById(R.id.login_bottomimg).setBackgroundColor(Color.parseColor("#DD4422"));
                    _mActivity.findViewById(R.id.quicklogin_bottoming).setBackgroundColor(Color.parseColor("#FFFFFF"));
                    _mActivity.findViewById(R.id.login_rl).setVisibility(View.VISIBLE);
                    _mActivity.findViewById(R.id.qlogin_rl).setVisibility(View.GONE);


                    // The password pane enters from the left while the quick pane exits to the
                    // right, mirroring the quick tab's directions.
                    Animation aniout2 = AnimationUtils.loadAnimation(_mActivity, R.animator.in_from_left);
                    _mActivity.findViewById(R.id.login_rl).startAnimation(aniout2);
                    Animation aniout = AnimationUtils.loadAnimation(_mActivity, R.animator.out_to_right);
                    _mActivity.findViewById(R.id.qlogin_rl).startAnimation(aniout);

                }
            }
        });


        _mQLoginTab = (RelativeLayout) _mActivity.findViewById(R.id.quicklogintab);
        _mQLoginTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the password tab: it acts only when the quick pane is hidden, then
                // slides the password pane out to the left and brings the quick pane in from the
                // right.
                if (_mActivity.findViewById(R.id.qlogin_rl).getVisibility() != View.VISIBLE) {
                    _mActivity.findViewById(R.id.login_bottomimg).setBackgroundColor(Color.parseColor("#FFFFFF"));
                    _mActivity.findViewById(R.id.quicklogin_bottoming).setBackgroundColor(Color.parseColor("#DD4422"));
                    Animation aniout = AnimationUtils.loadAnimation(_mActivity, R.animator.out_to_left);
                    _mActivity.findViewById(R.id.login_rl).setVisibility(View.GONE);
                    _mActivity.findViewById(R.id.qlogin_rl).setVisibility(View.VISIBLE);
                    _mActivity.findViewById(R.id.login_rl).startAnimation(aniout);

                    Animation aniout2 = AnimationUtils.loadAnimation(_mActivity, R.animator.in_from_right);
                    _mActivity.findViewById(R.id.qlogin_rl).startAnimation(aniout2);
                }

            }
        });


        _mQLoginPhone = (EditText) _mActivity.findViewById(R.id.qlogin_username);
        _mQLoginCode = (EditText) _mActivity.findViewById(R.id.qlogin_code);
        _mQLoginGetCodeBtn = (Button) _mActivity.findViewById(R.id.qlogin_getcode);
        _mQLoginGetCodeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests an SMS code for the typed phone through the QuickRegister method,
                // sending the text as typed with no empty check. The reply goes to
                // _mVericodeHandler, which only shows the server message and never logs in.
                _mPD.show();
                HCMGlobalDataManager.getInstance().setIsThirdLogin(false);
                String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
                HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
                _WebServiceParams.put("mobile", _mQLoginPhone.getText().toString());

                ProcessLoginService.ProcessUserQuickLoginData(_mVericodeHandler,
                        _WebServiceParams, wsdlUrl, "QuickRegister");
            }
        });


        _mQLoginBtn = (Button) _mActivity.findViewById(R.id.qlogin_login);
        _mQLoginBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs in with the phone and the received code through QuickLogin with type 1, so
                // _mHandler stores a prefixed user name and marks the login as quick.
                _mPD.show();
                HCMGlobalDataManager.getInstance().setIsThirdLogin(false);
                String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
                HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
                // Captured before the request so the handler can build the stored name from it.
                _mUserName = _mQLoginPhone.getText().toString();
                _WebServiceParams.put("mobile", _mQLoginPhone.getText().toString());
                _WebServiceParams.put("code", _mQLoginCode.getText().toString());

                ProcessLoginService.ProcessUserLoginData(1, _mHandler,
                        _WebServiceParams, wsdlUrl, "QuickLogin");
            }
        });


        // The WebView hosts the web login pages. JavaScript is enabled and WebAppInterface is
        // exposed to page scripts as the global object Android; its finish and cancel callbacks
        // are handled below. LOAD_NO_CACHE makes each login page load from the network.
        _mWebView = (WebView) _mActivity.findViewById(R.id.thirdlogin_webview);
        WebAppInterface webApp = new WebAppInterface(_mActivity);
        WebSettings webSettings = _mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        _mWebView.addJavascriptInterface(webApp, "Android");
        webApp.setOnThirdFinishListerner(new UserThirdLoginProcessListener() {
            @Override
            public void onThirdProcessFinish() {
                // JavaScript interface methods run on a WebView background thread, so the result
                // is posted to _mThirdProcessedHandler. That handler was built on the helper's
                // constructing thread, so its view changes happen there. Message 1 means finished
                // and 0 means cancelled.
                Thread td = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        _mThirdProcessedHandler.sendEmptyMessage(1);
                    }
                });
                td.start();
            }

            @Override
            public void onThirdProcessCancel() {
                Thread td = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        _mThirdProcessedHandler.sendEmptyMessage(0);
                    }
                });
                td.start();
            }
        });
        _mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the loading overlay at each page start; onPageFinished decides when to
                // hide it.
                if (_mLoadingView.getVisibility() != View.VISIBLE)
                    _mLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns the default result, so links keep loading inside this WebView rather
                // than in another app.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // For QQ the overlay stays up until a finished URL contains the QQ login host. For
                // example, a finished page under the app's own otherlogin/qq path leaves it shown,
                // while the QQ login page hides it. Any other provider hides it on the first
                // finished page.
                if (isLoadingQQ) {
                    if (url.contains("http://xui.ptlogin2.qq.com")) {
                        _mLoadingView.setVisibility(View.GONE);
                    }
                } else {
                    _mLoadingView.setVisibility(View.GONE);
                }


            }

        });
    }

    /**
     * Shared by the QQ, Sina and Alipay buttons. Each button's tag must be a numeric string giving
     * an ordinal of EnumThirdLoginType, so reordering the enum changes which page a button opens.
     * A non-numeric or missing tag, or an index past the enum's end, throws here.
     */
    private OnClickListener thirdloginClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears whatever page the last provider left, then shows the WebView if it was
            // hidden.
            _mWebView.clearView();
            if (_mWebView.getVisibility() == View.GONE)
                _mWebView.setVisibility(View.VISIBLE);
            Integer tag = Integer.parseInt(v.getTag().toString());
            EnumThirdLoginType type = EnumThirdLoginType.values()[tag];
            // Marks the login as third-party; every other login path resets this flag to false.
            HCMGlobalDataManager.getInstance().setIsThirdLogin(true);
            switch (type) {
                case QQ:
                    isLoadingQQ = true;
                    // Provider pages come from the user-service host; only the Baidu case uses a
                    // fixed address.
                    _mWebView.loadUrl("http://" + UnitHelper.GetServiceUserHead() + "/otherlogin/qq/waplogin.aspx");
                    break;
                case Sina:
                    isLoadingQQ = false;
                    _mWebView.loadUrl("http://" + UnitHelper.GetServiceUserHead() + "/OtherLogin/sina/WapLogin.aspx");
                    break;
                case Baidu:
                    isLoadingQQ = false;
                    _mWebView.loadUrl("http://www.shop.example");
                    break;
                case Alipay:
                    isLoadingQQ = false;
                    _mWebView.loadUrl("http://" + UnitHelper.GetServiceUserHead() + "/otherlogin/alipay/login.aspx");
                    break;
                // Types without a case leave the WebView shown but load nothing new.
                default:
                    break;
            }
        }
    };


    /**
     * Must be called before any login can succeed, because _mHandler, _mThirdProcessedHandler and
     * ThirdLoginProcessFinish all invoke the listener without a null check.
     */
    public void setOnFinishListerner(UserLoginProcessListener onFinishListener) {
        _mProcessListener = onFinishListener;
    }

    /**
     * Receives login results from the password, quick and Weixin paths on the constructing
     * thread's looper. The dialog closes first whatever the outcome, and a msg.obj that is not a
     * LoginModel shows a network-failure toast and stops.
     */
    private Handler _mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (_mPD.isShowing())
                _mPD.cancel();
            LoginModel lm = null;
            try {
                lm = (LoginModel) msg.obj;
            } catch (Exception ex) {
                Log.d("_LOGIN", "登录失败");
                UToast.makeText(_mActivity, "登录失败,请检查网络", Toast.LENGTH_SHORT);
                return;
            }
            // The server message is shown for any code. A negative code is the failure case and
            // changes nothing else.
            UToast.makeText(_mActivity, lm.getMessage(), Toast.LENGTH_SHORT);
            if (lm.getCode() >= 0) {
                // Clears the Weixin flag up front; only the what 3 branch sets it back to true.
                HCMGlobalDataManager.getInstance().setSessionKey(lm.getSessionKey());
                HCMGlobalDataManager.getInstance().setIsWeixinLoginBySharedPreferences(_mActivity, false);
                HCMGlobalDataManager.getInstance().setUserId(lm.getUserId());
                if (msg.what == 1) {
                    // Quick logins store the phone with a "u" prefix, so phone 12345 becomes user
                    // name "u12345". Unlike the other branches, nothing is saved to preferences.
                    HCMGlobalDataManager.getInstance().setUserName("u" + _mUserName);
                    HCMGlobalDataManager.getInstance().setIsQuickLogin(true);
                } else {
                    if (msg.what == 3) {
                        HCMGlobalDataManager.getInstance().setUserName(_mWeixinNickName);
                        HCMGlobalDataManager.getInstance().setUserNameBySharedPreferences(_mActivity, _mWeixinNickName);
                        HCMGlobalDataManager.getInstance().setWeixinOpenIdBySharedPreferences(_mActivity, _mWeixinOpenId);
                        HCMGlobalDataManager.getInstance().setIsWeixinLoginBySharedPreferences(_mActivity, true);
                    } else {
                        HCMGlobalDataManager.getInstance().setUserName(_mUserName);
                        HCMGlobalDataManager.getInstance().setUserNameBySharedPreferences(_mActivity, _mUserName);
                        // The password is read from the field before the next two lines clear it;
                        // reversing the order would store an empty password.
                        HCMGlobalDataManager.getInstance().setUserPswBySharedPreferences(_mActivity, _mLoginUserPSW.getText().toString());
                        _mLoginUserName.setText("");
                        _mLoginUserPSW.setText("");
                    }
                    // Weixin and password logins both count as non-quick and turn on
                    // remember-password.
                    HCMGlobalDataManager.getInstance().setIsQuickLogin(false);
                    HCMGlobalDataManager.getInstance().setRememberPSW(_mActivity, true);
                }

                HCMGlobalDataManager.getInstance().setIsLogin(true);
                SoftKeyboardUtil sk = new SoftKeyboardUtil(_mActivity);
                sk.HideSoftKeyboard();
                // Runs only after all session state is written, so the listener sees the user as
                // logged in.
                _mProcessListener.onProcessFinish();
            }

        }
    };

    /**
     * Handles the SMS-code reply. Network state is checked when the reply is handled, and an
     * object that is not a PublicResultModel only has its stack trace printed.
     */
    private Handler _mVericodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            _mPD.cancel();
            if (!UnitHelper.CheckNetWork(_mActivity)) {
                UToast.makeText(_mActivity, "网络无法连接,请检查网络设置!", 3000);
            } else {
                try {
                    PublicResultModel model = (PublicResultModel) msg.obj;
                    UToast.makeText(_mActivity, model.getMessage(), Toast.LENGTH_SHORT);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Ends a web login by hiding the WebView and its overlay for both outcomes. Only what 1,
     * finished, reaches the listener, so a cancel just closes the page.
     */
    private Handler _mThirdProcessedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //取消登录窗口
            _mWebView.setVisibility(View.GONE);
            _mLoadingView.setVisibility(View.GONE);
            if (msg.what == 1) {
                _mProcessListener.onProcessFinish();
            }

        }
    };

    /**
     * Validates and sends a password login. With no network it only shows a toast, and an empty
     * name is rejected before the password is checked, so at most one message shows.
     */
    private void ProcessReadData() {
        if (!UnitHelper.CheckNetWork(_mActivity))
            UToast.makeText(_mActivity, "网络无法连接,请检查网络设置!", 3000);
        else {
            if (_mLoginUserName.getText().length() < 1) {
                UToast.makeText(_mActivity, "用户名不能为空", Toast.LENGTH_SHORT);
                return;
            }
            if (_mLoginUserPSW.getText().length() < 1) {
                UToast.makeText(_mActivity, "密码不能为空", Toast.LENGTH_SHORT);
                return;
            }
            _mPD.show();
            HCMGlobalDataManager.getInstance().setIsThirdLogin(false);
            String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
            HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
            _WebServiceParams.put("userName", _mLoginUserName.getEditableText().toString());
            _WebServiceParams.put("password", _mLoginUserPSW.getEditableText().toString());
            _WebServiceParams.put("key", "YOUR_API_KEY");

            // Type 0 selects the password branch in _mHandler, which also saves the name and
            // password to preferences.
            ProcessLoginService.ProcessUserLoginData(0, _mHandler,
                    _WebServiceParams, wsdlUrl, "Login");
            // Stored after the request is sent; _mHandler reads it when it handles the result.
            _mUserName = _mLoginUserName.getEditableText().toString();
        }
    }

    /**
     * 外部来源的完成
     */
    public void ThirdLoginProcessFinish() {
        // Lets outside code end the login the same way as a success inside the panel, which
        // likewise needs the listener already set.
        _mProcessListener.onProcessFinish();
    }
}
