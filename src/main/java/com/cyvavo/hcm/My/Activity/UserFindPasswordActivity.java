/*
 * Password recovery screen: the user first asks for an SMS code for a phone number, then submits
 * the username, phone, code and new password. Both requests go through
 * RegisterService.ProcessGetVerification to PublicWebService.asmx, and each request has its own
 * Handler. A Handler receives either the string "Error" or a PublicResultModel whose message is
 * toasted. CheckFindPswInfro must pass before ProcessFindPsw runs, and the loading dialog that
 * ProcessFindPsw shows is cancelled by _mFindPswHandler.
 */
package com.cyvavo.hcm.My.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.Model.PublicResultModel;
import com.cyvavo.hcm.Main.Service.RegisterService;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.UToast;

import java.util.HashMap;

public class UserFindPasswordActivity extends BaiDuStatisticsActivity {
    private Button _mFindPswBack;
    private Button _mFindPswLogin;
    private EditText _mFindPswUserName, _mFindPswNewPsw, _mFindPswConfirmPsw, _mTel, _mVerification;
    private Button _mChangePswBtn;
    private Button _mGetVerification;
    private ProgressDialog _mPD;
    private Handler _mFindPswHandler=new Handler(){
        public void handleMessage(Message msg) {
            // The dialog is cancelled first, on success and on error alike, so it never stays up
            // after a reply.
            _mPD.cancel();
            if (msg.obj.equals("Error")) {
                UnitHelper.SimpleOKDialog(UserFindPasswordActivity.this, "错误消息", "请求数据发生错误,请检查网络或者稍后重试!");
                return;
            }
            else {
                // Any obj other than the string Error is treated as a PublicResultModel.
                PublicResultModel prm = (PublicResultModel) msg.obj;
                UToast.makeText(UserFindPasswordActivity.this, prm.getMessage(), 0);
            }
        }
    };

    private Handler _mVerificationHandler = new Handler() {
        public void handleMessage(Message msg) {
            ((ProgressBar) findViewById(R.id.findpsw_verification_pb)).setVisibility(View.GONE);
            if (msg.obj.equals("Error")) {
                UnitHelper.SimpleOKDialog(UserFindPasswordActivity.this, "错误消息", "请求数据发生错误,请检查网络或者稍后重试!");
                return;
            }
            PublicResultModel prm = (PublicResultModel) msg.obj;
            UToast.makeText(UserFindPasswordActivity.this, prm.getMessage(), 0);
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.animator.in_from_right,R.animator.out_to_left);
        setContentView(R.layout.activity_findpassword);
        // One dialog is made here and reused for every submit.
        _mPD = UnitHelper.GetLoadingProgressDialog(this);
        _mFindPswUserName = (EditText) findViewById(R.id.findpsw_name);
        _mFindPswNewPsw = (EditText) findViewById(R.id.findpsw_newpsw);
        _mFindPswConfirmPsw = (EditText) findViewById(R.id.findpsw_confirmpsw);
        _mTel = (EditText) findViewById(R.id.findpsw_tel);
        _mVerification = (EditText) findViewById(R.id.findpsw_verification);
        _mGetVerification = (Button) findViewById(R.id.findpsw_getverification);
        _mGetVerification.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ProcessGetVerification();
            }
        });
        // The back and login buttons share this listener; both only close the screen.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                UserFindPasswordActivity.this.finish();
            }
        };
        _mFindPswBack = (Button) findViewById(R.id.findpsw_back);
        _mFindPswBack.setOnClickListener(listener);
        _mFindPswLogin = (Button) findViewById(R.id.findpsw_login);
        _mFindPswLogin.setOnClickListener(listener);
        _mChangePswBtn = (Button) findViewById(R.id.findpsw_btnfind);
        _mChangePswBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The request is sent only when every field check passes; a failed check has
                // already shown its own toast.
                if (CheckFindPswInfro()) {
                    ProcessFindPsw();
                }

            }
        });
    }

    private void ProcessFindPsw() {
        // When offline, nothing is sent and the dialog is not shown, so the handler has nothing to
        // cancel.
        if (UnitHelper.CheckNetWork(UserFindPasswordActivity.this) == false) {
            UToast.makeText(UserFindPasswordActivity.this, "网络无法连接,请检查网络设置!", 3000);
        } else {
            _mPD.show();
            String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/PublicWebService.asmx";
            HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
            _WebServiceParams.put("userName", _mFindPswUserName.getText().toString());
            _WebServiceParams.put("mobile", _mTel.getText().toString());
            _WebServiceParams.put("verificationCode", _mVerification.getText().toString());
            _WebServiceParams.put("newPassword", _mFindPswNewPsw.getText().toString());
            // This uses the same service helper as the code request; the server method name
            // GetUserPassWord and the handler tell the two apart.
            RegisterService.ProcessGetVerification(_mFindPswHandler, _WebServiceParams, wsdlUrl, "GetUserPassWord");
        }
    }

    //获取验证码
    public void ProcessGetVerification() {
        if (!UnitHelper.CheckNetWork(UserFindPasswordActivity.this)) {
            UToast.makeText(UserFindPasswordActivity.this, "网络无法连接,请检查网络设置!", 3000);
        } else {
            String tel = _mTel.getText().toString();
            String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/PublicWebService.asmx";
            // The length check runs first, so an empty number is rejected before
            // isPhoneNumberValid is called.
            if (tel.length() < 1 || false == UnitHelper.isPhoneNumberValid(tel)) {
                UToast.makeText(UserFindPasswordActivity.this, "请输入正确的手机号码!", 0);
            } else {
                ((ProgressBar) findViewById(R.id.findpsw_verification_pb)).setVisibility(View.VISIBLE);
                HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
                _WebServiceParams.put("key", "YOUR_VERIFICATION_SERVICE_KEY");
                _WebServiceParams.put("mobile", tel);
                RegisterService.ProcessGetVerification(_mVerificationHandler, _WebServiceParams, wsdlUrl, "GetVerificationCode");
            }
        }
    }

    private boolean CheckFindPswInfro() {
        // IsPass becomes true only in the final branch. The first failing check shows its toast
        // and skips the rest, so only one error appears at a time.
        boolean IsPass = false;
        String username = _mFindPswUserName.getText().toString();
        String userpsw = _mFindPswNewPsw.getText().toString();
        String userConfirmPsw = _mFindPswConfirmPsw.getText().toString();
        String userTel = _mTel.getText().toString();
        String userVerification = _mVerification.getText().toString();
        // The username must be 4 to 16 characters inclusive, so abc fails and a 16-character name
        // passes. Then come the punctuation and space checks, a password of 4 to 20 characters,
        // and an exact match with the confirmation. After that, isPhoneNumberValid runs before the
        // empty check, and the code only has to be non-empty, with no format check.
        if (username.length() < 4 || username.length() > 16)
            UToast.makeText(UserFindPasswordActivity.this, "用户名长度错误!", 0);
        else if (UnitHelper.IsContainPunctuation(username) || username.indexOf(" ") >= 0)
            UToast.makeText(UserFindPasswordActivity.this, "用户名包含非法字符!", 0);
        else if (userpsw.length() < 4 || userpsw.length() > 20)
            UToast.makeText(UserFindPasswordActivity.this, "密码长度错误!", 0);
        else if (!userConfirmPsw.equals(userpsw))
            UToast.makeText(UserFindPasswordActivity.this, "两次输入密码不一致!", 0);
        else if (!UnitHelper.isPhoneNumberValid(userTel) || userTel.length() < 1)
            UToast.makeText(UserFindPasswordActivity.this, "请输入正确的手机号码!", 0);
        else if (userVerification.length() < 1)
            UToast.makeText(UserFindPasswordActivity.this, "验证码不能为空!", 0);
        else
            IsPass = true;
        return IsPass;
    }
}
