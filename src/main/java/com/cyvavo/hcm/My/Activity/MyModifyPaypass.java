/*
 * Lets the user set a withdrawal password after confirming it with an SMS code sent to the bound
 * phone. onStart loads the user's details through MyInfroService, shows the phone number, and
 * chooses between a bind-phone button and a get-code button, recording the outcome in
 * _mIsBindPhone. Requesting a code goes through RegisterService, with _mVerificationHandler
 * receiving the reply, and disables the button for two minutes. Saving validates the fields in
 * ModifyPaypass, then sends them with the user id and session key to MyInfroService.ModifyPaypass.
 * On success the screen closes and may go on to MyWithdrawActivity.
 */
package com.cyvavo.hcm.My.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.Model.GetUserDetailsModel;
import com.cyvavo.hcm.Main.Model.PublicResultModel;
import com.cyvavo.hcm.Main.Service.RegisterService;
import com.cyvavo.hcm.My.Service.MyInfroService;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.Model.ReturnResultModel;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.util.ActivityUtil;
import com.cyvavo.hcm.util.StringUtil;
import com.cyvavo.hcm.util.UToast;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class MyModifyPaypass extends BaiDuStatisticsActivity {

	/**
	 * Set from the details result in onStart; null until that load completes.
	 */
	GetUserDetailsModel _mDetailsModel;

	private ProgressDialog _mPD;
	/**
	 * True only when the loaded details have a non-empty mobile and isHasBindMobile; ModifyPaypass
	 * refuses to save while it is false, so a save pressed before the load returns is rejected.
	 */
	boolean _mIsBindPhone;

	/**
	 * Filled from the loaded details rather than typed in; both the code request and the save read
	 * the number from here.
	 */
	TextView _mMbilePhoneTxt;
	EditText _mVericodeEditText;
	EditText _mPaypassEditText;
	EditText _mRePaypassEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.in_from_right,
				R.animator.out_to_left);
		setContentView(R.layout.my_activity_modify_paypass);

		// Shown for the code request and for the save, and cancelled in their callbacks.
		_mPD = UnitHelper.GetLoadingProgressDialog(this);
		SetClickListener();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Reloading in onStart means that coming back from MyBindMobile refreshes the phone number
		// and switches the buttons without recreating the screen.
		MyInfroService.ProcessMyInfroData(HCMGlobalDataManager.getInstance()
				.getUserId(), false, new RequestDataHandler() {
			@Override
			public void onSuccess(Object obj) {
				_mDetailsModel = (GetUserDetailsModel) obj;
				_mMbilePhoneTxt.setText(_mDetailsModel.getMobile());
				if (!TextUtils.isEmpty(_mDetailsModel.getMobile())
						&& _mDetailsModel.isHasBindMobile()) {
					findViewById(R.id.btn_bind_mobile).setVisibility(View.GONE);
					findViewById(R.id.btn_get_verificode).setVisibility(
							View.VISIBLE);
					_mIsBindPhone = true;
				} else {
					findViewById(R.id.btn_bind_mobile).setVisibility(
							View.VISIBLE);
					findViewById(R.id.btn_get_verificode).setVisibility(
							View.GONE);
					_mIsBindPhone = false;
				}
			}
		});
	}

	/**
	 * Besides the listeners, this binds the view fields, so it has to run in onCreate before
	 * onStart's callback writes to _mMbilePhoneTxt.
	 */
	void SetClickListener() {
		new TopBarManager(this);

		_mMbilePhoneTxt = (TextView) findViewById(R.id.txt_mobile);
		_mVericodeEditText = (EditText) findViewById(R.id.edit_code);
		_mPaypassEditText = (EditText) findViewById(R.id.txt_paypassword);
		_mRePaypassEditText = (EditText) findViewById(R.id.txt_repaypassword);

		findViewById(R.id.btn_get_verificode).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ProcessGetVerification();
					}
				});

		findViewById(R.id.btn_bind_mobile).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityUtil.startActivity(MyModifyPaypass.this,
								MyBindMobile.class);
					}
				});

		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ModifyPaypass();
			}
		});
	}

	/**
	 * Receives the verification reply as a Message whose obj is a PublicResultModel; the dialog is
	 * cancelled before the try block, so it closes even if the cast or the toast throws.
	 */
	private Handler _mVerificationHandler = new Handler() {
		public void handleMessage(Message msg) {
			_mPD.cancel();

			try {
				PublicResultModel prm = (PublicResultModel) msg.obj;
				UToast.makeText(MyModifyPaypass.this, prm.getMessage(),
						Toast.LENGTH_LONG);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	/**
	 * Returns false when there is no network or the number is empty or rejected by
	 * isPhoneNumberValid; it returns true as soon as the request is sent, before any reply
	 * arrives.
	 */
	public Boolean ProcessGetVerification() {
		if (!UnitHelper.CheckNetWork(this)) {
			UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
			return false;
		} else {
			String tel = _mMbilePhoneTxt.getText().toString();
			// The endpoint is rebuilt from UnitHelper.GetServiceHead on each call; the method name
			// "GetVerificationCode" is passed separately to RegisterService.
			String wsdlUrl = "http://" + UnitHelper.GetServiceHead()
					+ "/PublicWebService.asmx";
			if (tel.length() < 1 || !UnitHelper.isPhoneNumberValid(tel)) {
				UToast.makeText(this, "请输入正确的手机号码!", Toast.LENGTH_SHORT);
				return false;
			}

			_mPD.show();

			HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
			_WebServiceParams.put("key", "YOUR_API_KEY");
			_WebServiceParams.put("mobile", tel);
			RegisterService.ProcessGetVerification(_mVerificationHandler,
					_WebServiceParams, wsdlUrl, "GetVerificationCode");

			// The button is disabled right after sending, whatever the request's outcome.
			ToggleGetVerifiCodeEnable();
		}

		return true;
	}

	void ToggleGetVerifiCodeEnable() {
		findViewById(R.id.btn_get_verificode).setEnabled(false);
		((ImageView) findViewById(R.id.btn_get_verificode))
				.setImageResource(R.drawable.btn_get_vericode_disable);
		// 120 * 1000 ms is 120 seconds; the handler is created on the calling thread, the UI
		// thread here, so the button is re-enabled and its image restored on that thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.btn_get_verificode).setEnabled(true);
				((ImageView) findViewById(R.id.btn_get_verificode))
						.setImageResource(R.drawable.btn_get_code);
			}
		}, 120 * 1000);
	}

	/**
	 * The checks run in order and stop at the first failure with a dialog: bound phone, number
	 * format by StringUtil.isMobileNO, non-empty password, matching repeat, length 6 to 20, then a
	 * code of exactly 4 characters. For example, "abc12" typed twice passes the first four checks
	 * and fails on length, since 5 < 6.
	 */
	void ModifyPaypass() {
		String mobileString = _mMbilePhoneTxt.getText().toString();
		String veriCode = _mVericodeEditText.getEditableText().toString();
		String password = _mPaypassEditText.getEditableText().toString();
		String rePassword = _mRePaypassEditText.getEditableText().toString();

		if (!_mIsBindPhone) {
			UnitHelper
					.SimpleGobalOKDialog(MyModifyPaypass.this, "提示", "请先绑定手机!");
			return;
		}
		if (!StringUtil.isMobileNO(mobileString)) {
			UnitHelper.SimpleGobalOKDialog(MyModifyPaypass.this, "提示",
					"请输入正确手机号码!");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			UnitHelper.SimpleGobalOKDialog(MyModifyPaypass.this, "提示", "请输入提现密码!");
			return;
		}
		if (!password.equals(rePassword)) {
			UnitHelper.SimpleGobalOKDialog(MyModifyPaypass.this, "提示",
					"两次次输入提现密码不一致!");
			return;
		}
		if (password.length() < 6 || password.length() > 20) {
			UnitHelper.SimpleGobalOKDialog(MyModifyPaypass.this, "提示",
					"提现密码长度为6到20位!");
			return;
		}
		if (veriCode.length() != 4) {
			UnitHelper.SimpleGobalOKDialog(MyModifyPaypass.this, "提示", "验证码为4位!");
			return;
		}

		_mPD.show();

		// LinkedHashMap keeps the parameters in the order they are put here, with userId first.
		LinkedHashMap<String, Object> webServiceParams = new LinkedHashMap<String, Object>();
		webServiceParams.put("userId", HCMGlobalDataManager.getInstance()
				.getUserId());
		webServiceParams.put("sessionKey", HCMGlobalDataManager.getInstance()
				.getSessionKey());
		webServiceParams.put("password", password);
		webServiceParams.put("rePassword", rePassword);
		webServiceParams.put("mobile", mobileString);
		webServiceParams.put("verificationCode", veriCode);

		MyInfroService.ModifyPaypass(webServiceParams,
				new RequestDataHandler() {
					@Override
					public void onSuccess(Object obj) {
						if (_mPD.isShowing()) {
							_mPD.cancel();
						}
						ReturnResultModel model = (ReturnResultModel) obj;
						// Any code of zero or above counts as success; a negative code shows the
						// server's message instead.
						if (model.getCode() >= 0) {
							UnitHelper.SimpleGobalOKDialog(
									MyModifyPaypass.this, "提示消息", "提现密码保存成功!",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// finish runs before the optional start, so
											// MyWithdrawActivity opens in place of this screen
											// when the caller passed goWithdraw as true.
											finish();
											if (getIntent()
													.getBooleanExtra(
															"goWithdraw",
															false)) {
												ActivityUtil
														.startActivity(
																MyModifyPaypass.this,
																MyWithdrawActivity.class);
											}
										}
									});
						} else {
							UnitHelper.SimpleGobalOKDialog(MyModifyPaypass.this,
									"提示消息", model.getMessage());
						}
					}

					@Override
					public void onFail(ResultModule error) {
						// After the base handling, the dialog is cancelled and the message shown
						// depends on whether the network is reachable at that moment.
						super.onFail(error);

						if (_mPD.isShowing()) {
							_mPD.cancel();
						}
						if (!UnitHelper.CheckNetWork(MyModifyPaypass.this)) {
							UToast.makeText(MyModifyPaypass.this, "网络无法连接,请检查网络设置!",
									3000);
						} else {
							UnitHelper.SimpleGobalOKDialog(MyModifyPaypass.this,
									"错误消息", "提现密码保存失败!");
						}
					}
				});
	}
}
