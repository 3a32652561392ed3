/*
 * Lets a user reset a forgotten password with two calls to the same PublicWebService.asmx
 * endpoint. One call sends the phone number to ask for a verification code. The other sends the
 * user name, phone number, code and new password. Both calls go through
 * RegisterService.ProcessGetVerification, which answers by posting a Message to the Handler passed
 * in. Each handler hides its own busy indicator, then shows either the server message from a
 * PublicResultModel or an error dialog. The reset call is sent only after CheckFindPswInfro
 * accepts every field, while the code call checks only the phone number.
 */
package com.cyvavo.hcm.Main.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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

	private EditText _mFindPswUserName;// 找回密码UserName
	private EditText _mFindPswNewPsw;// 新密码
	private EditText _mFindPswConfirmPsw;// 确认新密码
	private EditText _mTel;// 手机号码
	private EditText _mVerification;// 手机验证码
	private Button _mGetVerification;// 获取验证码
	private Button _mChangePswBtn;// 找回密码按钮
	private Button _mFindPswBack;// 后退按钮
	private Button _mFindPswLogin;// 登录按钮
	/**
	 * Loading dialog shown only while the reset call runs and cancelled in _mFindPswHandler; the
	 * code call uses an inline ProgressBar instead.
	 */
	private ProgressDialog _mPD;// 进度条指示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.in_from_right,
				R.animator.out_to_left);
		setContentView(R.layout.activity_findpassword);

		_mPD = UnitHelper.GetLoadingProgressDialog(this);
		_mFindPswUserName = (EditText) findViewById(R.id.findpsw_name);
		_mFindPswNewPsw = (EditText) findViewById(R.id.findpsw_newpsw);
		_mFindPswConfirmPsw = (EditText) findViewById(R.id.findpsw_confirmpsw);
		_mTel = (EditText) findViewById(R.id.findpsw_tel);
		_mVerification = (EditText) findViewById(R.id.findpsw_verification);

		// 获取验证码
		_mGetVerification = (Button) findViewById(R.id.findpsw_getverification);
		_mGetVerification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ProcessGetVerification();
			}
		});

		// 后退及登录按钮
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back and login buttons share this listener, so both just close the screen.
				UserFindPasswordActivity.this.finish();
			}
		};

		_mFindPswBack = (Button) findViewById(R.id.findpsw_back);
		_mFindPswBack.setOnClickListener(listener);
		_mFindPswLogin = (Button) findViewById(R.id.findpsw_login);
		_mFindPswLogin.setOnClickListener(listener);

		// 找回密码按钮事件
		_mChangePswBtn = (Button) findViewById(R.id.findpsw_btnfind);
		_mChangePswBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation runs first, so bad input starts no dialog and no network call;
				// CheckFindPswInfro shows its own toast when it fails.
				if (CheckFindPswInfro()) {
					ProcessFindPsw();
				}
			}
		});
	}

	private void ProcessFindPsw() {
		if (!UnitHelper.CheckNetWork(this)) {
			UToast.makeText(this,
					"网络无法连接,请检查网络设置!", 3000);
		} else {
			_mPD.show();

			String wsdlUrl = "http://" + UnitHelper.GetServiceHead()
					+ "/PublicWebService.asmx";
			HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
			_WebServiceParams.put("userName", _mFindPswUserName.getText()
					.toString());
			_WebServiceParams.put("mobile", _mTel.getText().toString());
			_WebServiceParams.put("verificationCode", _mVerification.getText()
					.toString());
			_WebServiceParams.put("newPassword", _mFindPswNewPsw.getText()
					.toString());
			// Same helper as the code call; only the method name GetUserPassWord and the handler
			// differ, so the reply lands in _mFindPswHandler.
			RegisterService.ProcessGetVerification(_mFindPswHandler,
					_WebServiceParams, wsdlUrl, "GetUserPassWord");
		}
	}

	private Handler _mFindPswHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Cancelled before the reply is inspected, so the dialog is gone whether the call
			// failed or succeeded.
			_mPD.cancel();

			// A failed call arrives as the string "Error". Anything else is cast to
			// PublicResultModel and its message is toasted. If the cast throws, the exception is
			// caught and nothing is shown.
			if (msg.obj.equals("Error")) {
				UnitHelper
						.SimpleOKDialog(UserFindPasswordActivity.this, "错误消息",
								"请求数据发生错误,请检查网络或者稍后重试!");
			} else {
				try {
					PublicResultModel prm = (PublicResultModel) msg.obj;
					UToast.makeText(UserFindPasswordActivity.this,
							prm.getMessage(), 0);
				} catch (Exception ex) {
				}
			}
		}
	};

	// 获取验证码
	public void ProcessGetVerification() {
		if (!UnitHelper.CheckNetWork(this)) {
			UToast.makeText(this,
					"网络无法连接,请检查网络设置!", 3000);
		} else {
			String tel = _mTel.getText().toString();
			String wsdlUrl = "http://" + UnitHelper.GetServiceHead()
					+ "/PublicWebService.asmx";

			// 检查手机号码
			if (tel.length() < 1 || !UnitHelper.isPhoneNumberValid(tel)) {
				UToast.makeText(this, "请输入正确的手机号码!", 0);
				return;
			} else {
				// 显示进度条
				final ProgressBar pb = (ProgressBar) this
						.findViewById(R.id.findpsw_verification_pb);
				// The spinner marks the pending code call and is hidden again in
				// _mVerificationHandler.
				pb.setVisibility(ProgressBar.VISIBLE);
			}

			HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
			// Only the key and the mobile number are sent for GetVerificationCode.
			_WebServiceParams.put("key", "YOUR_SERVICE_KEY");
			_WebServiceParams.put("mobile", tel);
			RegisterService.ProcessGetVerification(_mVerificationHandler,
					_WebServiceParams, wsdlUrl, "GetVerificationCode");
		}
	}

	private Handler _mVerificationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ProgressBar pb = (ProgressBar) UserFindPasswordActivity.this
					.findViewById(R.id.findpsw_verification_pb);
			// The spinner is hidden before the type test, so it never stays visible after a reply.
			// Unlike the reset handler, any reply that is not a PublicResultModel, including the
			// "Error" string, gets the error dialog.
			pb.setVisibility(ProgressBar.GONE);
			if (msg.obj instanceof PublicResultModel) {
				PublicResultModel prm = (PublicResultModel) msg.obj;
				UToast.makeText(UserFindPasswordActivity.this, prm.getMessage(),
						0);
			} else {
				UnitHelper.SimpleOKDialog(UserFindPasswordActivity.this, "错误消息",
						"请求数据发生错误,请检查网络或者稍后重试!");
			}
		}
	};

	// 检查输入信息
	private boolean CheckFindPswInfro() {
		// Rules run in a fixed order and only the first failure is reported. For example, a
		// 3-character name with mismatched passwords shows only the name length toast.
		boolean result = false;
		String username = _mFindPswUserName.getText().toString();
		String userpsw = _mFindPswNewPsw.getText().toString();
		String userConfirmPsw = _mFindPswConfirmPsw.getText().toString();
		String userTel = _mTel.getText().toString();
		String userVerification = _mVerification.getText().toString();

		// The name must be 4 to 16 characters with no space and nothing
		// UnitHelper.IsContainPunctuation flags. The password must be 4 to 20 characters and equal
		// to the confirmation.
		if (username.length() < 4 || username.length() > 16) {
			UToast.makeText(this, "用户名长度错误!", 0);
		} else if (UnitHelper.IsContainPunctuation(username)
				|| username.indexOf(" ") >= 0) {
			UToast.makeText(this, "用户名包含非法字符!", 0);
		} else if (userpsw.length() < 4 || userpsw.length() > 20) {
			UToast.makeText(this, "密码长度错误!", 0);
		} else if (!userConfirmPsw.equals(userpsw)) {
			UToast.makeText(this, "两次输入密码不一致!", 0);
		} else if (!UnitHelper.isPhoneNumberValid(userTel)
				|| userTel.length() < 1) {
			UToast.makeText(this, "请输入正确的手机号码!", 0);
		} else if (userVerification.length() < 1) {
			// The code is checked only for being non-empty; its value is not compared on the
			// device.
			UToast.makeText(this, "验证码不能为空!", 0);
		} else {
			result = true;
		}
		return result;
	}
}
