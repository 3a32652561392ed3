/*
 * Runs a withdrawal form that lets the user move account balance out through a chosen pay type.
 * onCreate wires the views and loads the pay types into a drop-down, picking the first one by
 * default, while onStart reloads the user details each time to show the balance and bound mobile.
 * Picking a pay type, leaving the amount field or tapping the code button asks the server for the
 * fee and net amount, and it shows or hides the account inputs. The code button also asks a
 * separate web service to send a verification code. Submit checks the fields in a fixed order,
 * fills an ordered parameter map and posts a refund order. _DetailsModel and _CurrentPayType are
 * shared across these paths and stay null until their requests succeed.
 */
package com.cyvavo.hcm.My.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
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
import com.cyvavo.hcm.common.Model.PayTypeModel;
import com.cyvavo.hcm.common.Model.ReturnResultModel;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.util.UToast;
import com.cyvavo.hcm.widget.dropdown.DropDownList;
import com.cyvavo.hcm.widget.dropdown.DropDownSpinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class MyWithdrawActivity extends BaiDuStatisticsActivity {
	/**
	 * Put in front of the balance, fee and net amount, which the server returns as bare numbers.
	 */
	private final String RMB = "￥";
	private EditText _mEditMoney;
	private TextView _mTextTel;
	private EditText _mEditPayee, _mEditAccountBank, _mEditAccountName,_mEdit_remark;
	private ProgressDialog _mPD;
	private DropDownList _mSpinner_dropdown;
	private AQuery _mAQ;
	private TextView _mFeeTxt, _mAfterFeeTxt,_mBalance;

	private EditText _mPaypassEditText;
	private EditText _mVeriCodEditText;
	/**
	 * Set only by a successful ProcessReadData; both the code button and submit check it for null
	 * before they use it.
	 */
	GetUserDetailsModel _DetailsModel;

	/**
	 * Defaults to the first loaded pay type and is replaced by drop-down clicks; it stays null if
	 * the list never loads or is empty.
	 */
	private PayTypeModel _CurrentPayType;

	/**
	 * Must run after onCreate has created _mAQ and _mPD, because the submit binding goes through
	 * _mAQ and the handlers show _mPD.
	 */
	void SetViews() {
		new TopBarManager(MyWithdrawActivity.this);

		_mFeeTxt = (TextView) findViewById(R.id.txt_withdraw_fee);
		_mEditAccountBank = (EditText) findViewById(R.id.edit_accountbank_name);
		_mEditMoney = (EditText) findViewById(R.id.edit_withdraw_money);
		_mBalance = (TextView) findViewById(R.id.txt_current_balance);
		_mAfterFeeTxt = (TextView) findViewById(R.id.txt_withdraw_fee_after);
		_mEditAccountName=(EditText) findViewById(R.id.txt_account_name);
		_mEditPayee = (EditText) findViewById(R.id.edit_payee_name);
		_mSpinner_dropdown = (DropDownList) findViewById(R.id.spinner_dropdown);
		_mTextTel = (TextView) findViewById(R.id.txt_bind_mobile);
		_mEdit_remark=(EditText)findViewById(R.id.edit_remark);
		_mPaypassEditText = (EditText) findViewById(R.id.txt_paypassword);
		_mVeriCodEditText = (EditText) findViewById(R.id.txt_getcode);
		// The fee is recalculated when focus leaves the field rather than on each keystroke, so
		// one edit of the amount sends one CalcRefund request.
		_mEditMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {

				if (!hasFocus) {
					{
						if (_CurrentPayType != null) {
							ShowPayTypeChanged();
						}
					}
				}

			}
		});

		// Refreshes the fee first, then asks for a code only when the details have loaded with a
		// non-empty mobile.
		findViewById(R.id.btn_get_verificod1e).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (_CurrentPayType != null) {
					ShowPayTypeChanged();
				}
				if (_DetailsModel != null&& !TextUtils.isEmpty(_DetailsModel.getMobile())) {
					ProcessGetVerification();
				}
			

			}
		});
		_mAQ.id(R.id.btn_submit).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (_DetailsModel != null) {
					// A LinkedHashMap keeps the order in which VerifySubmitInput adds the keys, so
					// the parameters go out in that order.
					HashMap<String, Object> params = new LinkedHashMap<String, Object>();
					if (VerifySubmitInput(params)) {
						_mPD.show();
						MyInfroService.AddUserRefundOrder(params, new RequestDataHandler() {
							@Override
							public void onSuccess(Object obj) {
								if(_mPD.isShowing()){
									_mPD.cancel();
								}
								ReturnResultModel model=( ReturnResultModel) obj;
								
								// A negative code means the order was refused, so the page stays
								// open; zero or above shows the message and closes the activity
								// once OK is tapped.
								if(model.getCode()<0){
									UnitHelper.SimpleGobalOKDialog(MyWithdrawActivity.this, "提交失败",  model.getMessage());
								}else{
									UnitHelper.SimpleGobalOKDialog(MyWithdrawActivity.this, "信息提示",  model.getMessage(), new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											MyWithdrawActivity.this.finish();
											
										}
									});
								}
															
							}

							@Override
							public void onFail(ResultModule error) {
								super.onFail(error);
								if(_mPD.isShowing()){
									_mPD.cancel();
								}
								// Only a lost connection gets a toast; other failures just close
								// the dialog and leave the rest to the base handler.
								if (!UnitHelper.CheckNetWork(MyWithdrawActivity.this)) {
									UToast.makeText(MyWithdrawActivity.this, "网络无法连接,请检查网络设置!", 3000);
									return;
								}
							
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Disables the code button and swaps its image at once, then re-enables it after 120000 ms
	 * (two minutes), whatever the reply to the code request.
	 */
	void ToggleGetVerifiCodeEnable() {
		findViewById(R.id.btn_get_verificod1e).setEnabled(false);
		((ImageView) findViewById(R.id.btn_get_verificod1e)).setImageResource(R.drawable.btn_get_vericode_disable);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				findViewById(R.id.btn_get_verificod1e).setEnabled(true);
				((ImageView) findViewById(R.id.btn_get_verificod1e)).setImageResource(R.drawable.btn_get_vericode_style);
			}
		}, 120000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
		setContentView(R.layout.my_activity_withdraw);
		_mAQ = new AQuery(this);
		_mPD = UnitHelper.GetLoadingProgressDialog(MyWithdrawActivity.this);
		SetViews();
		// Pay types load once per creation, but onStart reloads the user details on every return
		// to the screen, so the balance is refreshed after leaving and coming back.
		ProcessReadPaytypeData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		ProcessReadData();
	}

	private void ProcessReadData() {
		// When offline nothing is requested and _DetailsModel keeps its earlier value, which is
		// null on the first start.
		if (!UnitHelper.CheckNetWork(MyWithdrawActivity.this)) {
			UToast.makeText(MyWithdrawActivity.this, "网络无法连接,请检查网络设置!", 3000);
			return;
		} else {
			findViewById(R.id.loadinglayout).setVisibility(View.VISIBLE);
			MyInfroService.ProcessMyInfroData(HCMGlobalDataManager.getInstance().getUserId(), false, new RequestDataHandler() {
				@Override
				public void onSuccess(Object obj) {
					findViewById(R.id.loadinglayout).setVisibility(View.GONE);
					GetUserDetailsModel model = (GetUserDetailsModel) obj;
					_mBalance.setText(RMB + model.getAmonut().toString());
					_DetailsModel = model;
					// The mobile is shown only if it is bound and non-empty; otherwise _mTextTel
					// keeps its layout text, and submit sends whatever it shows.
					if (!TextUtils.isEmpty(_DetailsModel.getMobile()) && _DetailsModel.isHasBindMobile()) {
						_mTextTel.setText(_DetailsModel.getMobile());
					}
				}

				@Override
				public void onFail(ResultModule error) {
					super.onFail(error);
					findViewById(R.id.loadinglayout).setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Returns false when offline or when the mobile is empty or fails isPhoneNumberValid, and true
	 * once the request is sent; the progress dialog shown here is closed by _mVerificationHandler.
	 */
	public Boolean ProcessGetVerification() {
		if (!UnitHelper.CheckNetWork(MyWithdrawActivity.this)) {
			UToast.makeText(MyWithdrawActivity.this, "网络无法连接,请检查网络设置!", 3000);
			return false;
		} else {
			String tel = _DetailsModel.getMobile();
			String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/PublicWebService.asmx";
			if (tel.length() < 1 || !UnitHelper.isPhoneNumberValid(tel)) {
				return false;
			}
			_mPD.show();
			HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
			_WebServiceParams.put("key", "YOUR_SERVICE_KEY");
			_WebServiceParams.put("mobile", tel);
			RegisterService.ProcessGetVerification(_mVerificationHandler, _WebServiceParams, wsdlUrl, "GetVerificationCode");
			ToggleGetVerifiCodeEnable();
		}
		return true;
	}

	/**
	 * Gets the GetVerificationCode reply as a Message whose obj is cast to PublicResultModel; the
	 * dialog is cancelled before the cast, so it closes even if the cast throws, and that throw is
	 * caught and printed.
	 */
	private Handler _mVerificationHandler = new Handler() {
		public void handleMessage(Message msg) {
			_mPD.cancel();
			try {
				PublicResultModel prm = (PublicResultModel) msg.obj;
				UToast.makeText(MyWithdrawActivity.this, prm.getMessage(), 1);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		};
	};

	/**
	 * Shows a dialog for the first failed check only and returns false, and fills params only when
	 * every check passes. For example, a 5-character password fails the 6 to 20 length rule before
	 * the amount is looked at. The code must be exactly 4 characters after trimming, and the
	 * amount is only checked for being non-empty.
	 */
	boolean VerifySubmitInput(HashMap<String, Object> params) {
		if (TextUtils.isEmpty(_mPaypassEditText.getEditableText().toString().trim())) {
			UnitHelper.SimpleGobalOKDialog(MyWithdrawActivity.this, "提示",  "请输入提现密码");
		} else if (_mPaypassEditText.getEditableText().toString().trim().length() < 6
				|| _mPaypassEditText.getEditableText().toString().trim().length() > 20) {
			UnitHelper.SimpleGobalOKDialog(MyWithdrawActivity.this, "提示", "提现密码6到20位之间");

		} else if (TextUtils.isEmpty(_mEditMoney.getEditableText().toString().trim())) {
			UnitHelper.SimpleGobalOKDialog(MyWithdrawActivity.this, "提示", "请输入提现金额");

		} else if (_mVeriCodEditText.getEditableText().toString().trim().length() != 4) {
			UnitHelper.SimpleGobalOKDialog(MyWithdrawActivity.this, "提示", "请输入正确验证码");

		} else if (TextUtils.isEmpty(_mEditPayee.getEditableText().toString().trim())) {
			UnitHelper.SimpleGobalOKDialog(MyWithdrawActivity.this, "提示", "请输入收款人");
		
		} else if (TextUtils.isEmpty(_mEditAccountName.getEditableText().toString().trim())) {
			UnitHelper.SimpleGobalOKDialog(MyWithdrawActivity.this, "提示", "请输入账号");
		
		}else if(TextUtils.isEmpty(_mEditAccountBank.getEditableText().toString().trim())){
			UnitHelper.SimpleGobalOKDialog(MyWithdrawActivity.this, "提示", "请输入开户行");
		
		} else if (_CurrentPayType == null) {
			UnitHelper.SimpleGobalOKDialog(MyWithdrawActivity.this, "提示", "请选择提现方式");
		
		} else {
			// userId(用户Id) sessionKey(用户Token) 
			//
			// mobile(手机号码) verifyCode（验证码）
			// bankFullName(银行开户网点) accountNumber(银行账号)
			// contactPerson（开户人姓名) refundAmount(退款金额)
			// refundType（退款方式）payPassword(提现密码)
			   //remark(备注)

			params.put("userId", HCMGlobalDataManager.getInstance().getUserId());
			params.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
			// The mobile is taken from the text on screen, not from _DetailsModel.
			params.put("mobile", _mTextTel.getText().toString());
			params.put("verifyCode", _mVeriCodEditText.getText().toString().trim());
			params.put("bankFullName", _mEditAccountBank.getEditableText().toString().trim());
			params.put("accountNumber", _mEditAccountName.getEditableText().toString().trim());
			params.put("contactPerson", _mEditPayee.getEditableText().toString().trim());
			params.put("refundAmount", _mEditMoney.getEditableText().toString().trim());
			// Sends the numeric pay type id, not the name shown in the drop-down.
			params.put("refundType", _CurrentPayType.getPayTypeId());
			params.put("payPassword", _mPaypassEditText.getEditableText().toString().trim());
			params.put("remark", _mEdit_remark.getEditableText().toString().trim());
			return true;
		}
		return false;
	}

	/**
	 * true hides the account inputs, shows the tip, sets the fee to ￥0 and copies the shown
	 * balance text, ￥ prefix included, as the net amount; false brings the inputs back and leaves
	 * the fee texts for CalcRefund to fill.
	 */
	void ToggleInputBox(boolean isHid) {
		if (isHid) {
			findViewById(R.id.txttip_cash_withdraw).setVisibility(View.VISIBLE);
			_mFeeTxt.setText("￥0");
			_mAfterFeeTxt.setText(_mBalance.getText());
			findViewById(R.id.linear_input_account).setVisibility(View.GONE);
		} else {
			findViewById(R.id.txttip_cash_withdraw).setVisibility(View.GONE);
			findViewById(R.id.linear_input_account).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With an empty list the drop-down gets no adapter and _CurrentPayType stays null, so no fee
	 * is ever calculated and submit stops at the pay type dialog.
	 */
	private void ProcessReadPaytypeData() {
		MyInfroService.GetPayTypes(new RequestDataHandler() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object obj) {
				final List<PayTypeModel> models = (List<PayTypeModel>) obj;
				if (models.size() > 0) {

					List<String> nameStrings = new ArrayList<String>();
					for (PayTypeModel model : models) {
						nameStrings.add(model.getPayTypeName());
					}

					// models is final so the click listener maps a drop-down position to the same
					// index; names were added in the same order.
					_CurrentPayType = models.get(0);
					final DropDownSpinnerAdapter adapter = new DropDownSpinnerAdapter(MyWithdrawActivity.this, nameStrings);
					_mSpinner_dropdown.setAdapter(adapter);
					_mSpinner_dropdown.setOnDropDownItemClickLister(new DropDownList.OnDropDownItemClickLister() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
							_CurrentPayType = models.get(position);
							ShowPayTypeChanged();
						}
					});

				}
			}

			@Override
			public void onFail(ResultModule error) {
				super.onFail(error);
			}
		});

	}

	/**
	 * An empty amount clears the fee texts and returns before any pay type logic, so the account
	 * inputs keep their current visibility; ids of zero or below change nothing.
	 */
	void ShowPayTypeChanged() {
		String eString = _mEditMoney.getEditableText().toString();
		if (TextUtils.isEmpty(eString)) {
			if (_DetailsModel != null) {
				_mAfterFeeTxt.setText("");
			}
			_mFeeTxt.setText("");
			return;

		}
		if (_CurrentPayType.getPayTypeId() > 0) {
			// Either id 104 or the name 现金 takes this branch, which sends no fee request.
			if (_CurrentPayType.getPayTypeId() == 104 || "现金".equals(_CurrentPayType.getPayTypeName())) {
				ToggleInputBox(true);
			} else {
				ToggleInputBox(false);
				_mEditAccountBank.setText("");
				_mEditAccountBank.setEnabled(true);

				// Ids 101 and 102 fill the bank field with the pay type name and lock it; other
				// ids clear it and leave it editable, so switching pay type wipes a typed bank.
				if (_CurrentPayType.getPayTypeId() == 101 || _CurrentPayType.getPayTypeId() == 102) {
					_mEditAccountBank.setText(_CurrentPayType.getPayTypeName());
					_mEditAccountBank.setEnabled(false);
				}
				Float amount;
				// An amount such as "12a" returns here after the inputs are toggled, with no
				// request and no progress dialog shown.
				try {
					amount = Float.parseFloat(eString);
				} catch (NumberFormatException e) {
					return;
				}
				_mPD.show();
				MyInfroService.CalcRefund(HCMGlobalDataManager.getInstance().getUserId(), _CurrentPayType.getPayTypeId(), amount, new RequestDataHandler() {

					@Override
					public void onFail(ResultModule error) {
						super.onFail(error);
						if(_mPD.isShowing()){
							_mPD.cancel();
						}
						if (!UnitHelper.CheckNetWork(MyWithdrawActivity.this)) {
							UToast.makeText(MyWithdrawActivity.this, "网络无法连接,请检查网络设置!", 3000);
							return;
						}
					}

					@Override
					public void onSuccess(Object obj) {
						if(_mPD.isShowing()){
							_mPD.cancel();
						}
						// Index 0 holds the fee and index 1 the net amount or a message. A text
						// containing 对不起 is shown as it is in a reddish colour, while "95.00"
						// becomes "￥95.00" in dark grey.
						Object[] dataObjects = (Object[]) obj;
						if (dataObjects[0] != null) {
							_mFeeTxt.setText(RMB + dataObjects[0].toString());
						}
						if (dataObjects[1] != null) {

							if (dataObjects[1].toString().contains("对不起")) {
								_mAfterFeeTxt.setText(dataObjects[1].toString());
								_mAfterFeeTxt.setTextColor(Color.parseColor("#ee8974"));
							} else {
								_mAfterFeeTxt.setText(RMB + dataObjects[1].toString());
								_mAfterFeeTxt.setTextColor(Color.parseColor("#333333"));
							}
						}
					}
				});

			}
		}

	}
}
