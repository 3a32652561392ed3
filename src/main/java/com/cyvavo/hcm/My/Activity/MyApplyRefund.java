/*
 * Screen for requesting a refund on one order entry passed in by the caller. It fetches that
 * entry's refund details and fills in amount, title, order code, expiry, image and gift text, then
 * offers two mutually exclusive refund targets. Submitting sends the user's session data, detail
 * id, refund type, amount and remark. A non-negative result code closes the screen with result 1,
 * and cancel closes it with result 0. Submit does nothing until the detail fetch has succeeded.
 */
package com.cyvavo.hcm.My.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.My.Model.GetRefundDetaiModel;
import com.cyvavo.hcm.My.Model.GetRefundListModel;
import com.cyvavo.hcm.My.Service.MyRefundService;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.CommonDialog;
import com.cyvavo.hcm.common.Model.ReturnResultModel;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.util.UToast;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class MyApplyRefund extends BaiDuStatisticsActivity {
	// 按钮
	RadioButton btnbalance, btnoriginal;
	/**
	 * One loading dialog serves both the detail fetch and the submit request.
	 */
	private ProgressDialog _mPD;
	/**
	 * Taken from the launching intent; when null, no details are fetched.
	 */
	GetRefundListModel _refundModel;
	/**
	 * Set only by a successful detail fetch, and the submit handler returns early while it is
	 * null.
	 */
	GetRefundDetaiModel _detailModel;
	EditText _editRemark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.in_from_right,
				R.animator.out_to_left);
		setContentView(R.layout.my_activity_apply_refund);
		// Must run before the null check below, which decides whether to fetch details at all.
		InitArgs();
		// Created before the fetch shows it and before any click handler can reference it.
		_mPD = UnitHelper.GetLoadingProgressDialog(this);
		SetClickListener();
		if (_refundModel != null) {
			_mPD.show();
			MyRefundService.GetRefundDetail(_refundModel.getDetailsId(),
					new RequestDataHandler() {
						@Override
						public void onSuccess(Object obj) {
							if (_mPD.isShowing())
								_mPD.cancel();
							GetRefundDetaiModel tmp = (GetRefundDetaiModel) obj;
							// Storing the detail enables submit. Below, the original-payment row
							// is hidden unless the detail allows original refund and the amount is
							// at least 1 (0.5 hides it, 1 shows it), and the balance option is
							// pre-checked on every successful load.
							_detailModel = tmp;
							// 设置退款方式
							if (!tmp.isIsOriginalRefund() || tmp.getRefundMoney() <1)
								findViewById(R.id.linear_refund2).setVisibility(
										View.GONE);
							else
								findViewById(R.id.linear_refund2).setVisibility(
										View.VISIBLE);
							((RadioButton) findViewById(R.id.radio_refund_balance))
									.setChecked(true);
							// 设置退款金额
							((TextView) findViewById(R.id.txt_refund_money))
									.setText("￥"
											+ tmp.getRefundMoney().toString());

							((TextView) findViewById(R.id.mycoupon_title))
									.setText(tmp.getGroupShortName());
							((TextView) findViewById(R.id.mycoupon_couponnum))
									.setText(tmp.getOrderCode());
							// Slices the expiry text at fixed offsets 0–4, 5–7 and 8–10, so it
							// expects a "yyyy-MM-dd…" layout that becomes year年month月day日过期. A
							// null or shorter string throws, the empty catch swallows it, and the
							// expiry view keeps its layout text.
							try {
								String year = _refundModel.getExpireDt()
										.substring(0, 4);
								String mon = _refundModel.getExpireDt()
										.substring(5, 7);
								String day = _refundModel.getExpireDt()
										.substring(8, 10);
								String expirstring = year + "年" + mon + "月"
										+ day + "日" + "过期";
								((TextView) findViewById(R.id.mycoupon_expiredate))
										.setText(expirstring);
							} catch (Exception ex) {
							}
							// Scoped to the coupon container; the image loads with memory caching
							// on and file caching off, and the progress view shows while it loads.
							AQuery query = new AQuery(
									findViewById(R.id.relative1));
							query.id(R.id.mycoupon_pic)
									.progress(R.id.mycoupon_pb)
									.image(tmp.getPhoto(), true, false, 0, 0);
							
							((TextView) findViewById(R.id.txt_used_coupon))
									.setText(tmp.getGiftInfo());
							
						}

						@Override
						public void onFail(ResultModule error) {
							super.onFail(error);
							// Cancels without the isShowing guard used elsewhere, then tells an
							// offline state apart from a server failure so the toast names the
							// right cause.
							_mPD.cancel();
							if (!UnitHelper.CheckNetWork(MyApplyRefund.this))
								UToast.makeText(MyApplyRefund.this,
										"网络无法连接,请检查网络设置!", 3000);
							else
								UToast.makeText(MyApplyRefund.this,
										"获取订单退款信息失败!", 3000);
						}
					});
		}
	}

	/**
	 * Reads the caller's list entry only when the extra is present, casting it to the list model
	 * type.
	 */
	void InitArgs() {
		if (getIntent().getSerializableExtra("extraModel") != null) {
			_refundModel = (GetRefundListModel) getIntent()
					.getSerializableExtra("extraModel");
		}
	}

	void SetClickListener() {
		// top bar
		new TopBarManager(this);

		// The two radio buttons are toggled by hand: each click checks its own button and clears
		// the other, so exactly one stays checked.
		btnbalance = (RadioButton) findViewById(R.id.radio_refund_balance);
		btnbalance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnoriginal.setChecked(false);
				btnbalance.setChecked(true);
			}

		});
		btnoriginal = (RadioButton) findViewById(R.id.radio_refund_original);
		btnoriginal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnoriginal.setChecked(true);
				btnbalance.setChecked(false);
			}

		});
		_editRemark = (EditText) findViewById(R.id.edit_remark);
		findViewById(R.id.btn_sumbit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Type 0 means the balance option and 1 the original-payment option, read
						// from the radio state at click time.
						int refundType = 0;
						if (((RadioButton) findViewById(R.id.radio_refund_balance))
								.isChecked())
							refundType = 0;
						else
							refundType = 1;
						// Without loaded details there is no amount to send, so the click is
						// ignored and no dialog appears.
						if (_detailModel == null)
							return;
						_mPD.show();
						// LinkedHashMap iterates in insertion order, so the parameters come out in
						// the order they are put.
						HashMap<String, Object> webarams = new LinkedHashMap<String, Object>();
						webarams.put("userId", HCMGlobalDataManager
								.getInstance().getUserId());
						webarams.put("sessionKey", HCMGlobalDataManager
								.getInstance().getSessionKey());
						webarams.put("detailId", _refundModel.getDetailsId());
						webarams.put("refundType", refundType);
						// The amount sent is the one from the fetched detail, not anything the
						// user typed.
						webarams.put("refundMoney", _detailModel
								.getRefundMoney().toString());
						webarams.put("remark", _editRemark.getText().toString());

						MyRefundService.ProcessRefundData1(webarams,
								new RequestDataHandler() {

									@Override
									public void onSuccess(Object obj) {
										if (_mPD.isShowing())
											_mPD.cancel();
										ReturnResultModel restult = (ReturnResultModel) obj;
										// Any non-negative code counts as success and shows the
										// server message in a dialog with only an OK button.
										if (restult.getCode() >= 0)
										{
											new CommonDialog(MyApplyRefund.this, "",
													restult.getMessage(),
													new CommonDialog.OnClickCallback() {

														@Override
														public void onOK(
																Object obj) {
															Intent temp = new Intent();
															// Result 1 tells the caller a refund was submitted;
															// the cancel button returns 0.
															setResult(1, temp);
															finish();
														}

														@Override
														public void onCancel() {
														}
													}).ShowCancenBtn(false);
										}
										else {
											// A negative code shows the server's own message as
											// the failure reason.
											UnitHelper.SimpleGobalOKDialog(
													MyApplyRefund.this, "申请失败",
													restult.getMessage());
										}
									}

									@Override
									public void onFail(ResultModule error) {
										super.onFail(error);
										if (_mPD.isShowing())
											_mPD.cancel();
										if (!UnitHelper
												.CheckNetWork(MyApplyRefund.this))
											UToast.makeText(MyApplyRefund.this,
													"网络无法连接,请检查网络设置!", 3000);
										else
											UnitHelper.SimpleGobalOKDialog(
													MyApplyRefund.this, "错误提示",
													"申请失败");
									}
								});
					}
				});
		findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent temp = new Intent();
						setResult(0, temp);
						finish();
					}
				});
		// Both info buttons only show explanatory text about the two refund targets; their
		// callbacks do nothing.
		findViewById(R.id.btn_refund_info1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new CommonDialog(
								MyApplyRefund.this, "",
								"24小时内到账，无手续费 好吃妹余额可在下次团购是直接冲抵现金，也可提现（提现需根据银行接口情况收取一定手续费），且低于1元的订单和超过3个月的支付宝订单只能退至好吃妹余额",
								new CommonDialog.OnClickCallback() {

									@Override
									public void onOK(Object obj) {

									}

									@Override
									public void onCancel() {

									}
								}).ShowCancenBtn(false);
					}
				});
		findViewById(R.id.btn_refund_info2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new CommonDialog(
								MyApplyRefund.this,
								"",
								"3~7个工作日内退回您的原支付方，免手续费，原支付方是指您付款时选择的支付方式，只有支付宝和银行卡支付才能选择这一项",
								new CommonDialog.OnClickCallback() {

									@Override
									public void onOK(Object obj) {

									}

									@Override
									public void onCancel() {

									}
								}).ShowCancenBtn(false);
					}
				});
	}
}
