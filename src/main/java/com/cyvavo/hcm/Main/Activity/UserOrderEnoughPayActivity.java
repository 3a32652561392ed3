/*
 * Lets a user pay for an order from their account balance or through a payment channel listed by
 * the server. onCreate reads the order details from the launching Intent, shows them, then asks
 * for the balance. The balance reply decides whether balance payment starts checked, then loads
 * the pay-type rows. The chosen channel is kept in _mPayType: row touches update it, and
 * ProcessSubmit reads it to go to a web payment page, Alipay, WeChat or a bank-card screen. Back
 * navigation asks for confirmation while the gift row is shown.
 */
package com.cyvavo.hcm.Main.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.cyvavo.hcm.Alipay.AlipayHelper;
import com.cyvavo.hcm.Alipay.Result;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.Model.EnumPayMethodType;
import com.cyvavo.hcm.Main.Model.GetPayTypeList;
import com.cyvavo.hcm.Main.Model.GetPayTypeModel;
import com.cyvavo.hcm.Main.Model.GetWeixinPayModel;
import com.cyvavo.hcm.Main.Model.PublicResultModel;
import com.cyvavo.hcm.Main.Service.OrderUserInfroService;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.CommonDialog;
import com.cyvavo.hcm.UDControl.CommonDialog.OnClickCallback;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.RequestDataHandler;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.UToast;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserOrderEnoughPayActivity extends BaiDuStatisticsActivity {

	private Button _mOrderBackBtn;
	private Button _mSumbitBtn;
	private TextView _mGroupTitle;
	private TextView _mGroupPrice;
	private TextView _mGroupNum;
	private TextView _mGroupTotalPrice;
	private String _mOrderMessage;
	private TextView _mUserBalance;

	ViewGroup _linearPaytypes;
	List<GetPayTypeModel> _payTypes = new ArrayList<GetPayTypeModel>();
	/**
	 * Starts as ZhiFuBao2 and stays that way until LoadPayTypes preselects the first row or the
	 * user touches a row.
	 */
	private Integer _mPayType = EnumPayMethodType.ZhiFuBao2.getValue();
	private String _giftString = "";
	String _groupname = "";
	String _groupnum = "";
	Integer _groupid = -1;
	/**
	 * From the "IsYue" extra, false when absent; when true, LoadPayTypes leaves every row
	 * unchecked.
	 */
	Boolean _IsYue;
	String _groupTotalPrice;
	String _groupSinglePrice;
	LayoutInflater _inflater;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userenoughtpay);
		// LoadPayTypes uses this inflater to build one row per enabled pay type.
		_inflater=(LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Registered here so that GetWeixinPay can later send its PayReq through api.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		api.registerApp("YOUR_WEIXIN_APP_ID");
		
		// Order matters: SetViews writes the Intent fields into views, and the balance reply
		// writes to views that SetViews looked up.
		InitalData();
		SetViews();
		ProcessGetUserBanlanceData();
	}

	void InitalData() {
		_mOrderMessage = this.getIntent().getStringExtra("ordermessage");
		_groupname = this.getIntent().getStringExtra("groupname");
		_groupnum = this.getIntent().getStringExtra("groupnum");
		_giftString = this.getIntent().getStringExtra("groupgift");
		// A missing groupid extra gives 0, not the -1 set in the field initializer.
		_groupid = this.getIntent().getIntExtra("groupid", 0);
		_IsYue = this.getIntent().getBooleanExtra("IsYue", false);
		_groupTotalPrice = this.getIntent().getStringExtra("grouptotalprice");
		_groupSinglePrice = this.getIntent().getStringExtra("groupprice");
		// The groupprice extra is required; without it this string is null and replace throws.
		_groupSinglePrice=_groupSinglePrice.replace("元", "");
	}

	CheckBox _checkBox;
	View _relativeZhifu;

	void SetViews() {
		// The gift row is hidden when the gift text is empty or contains certain marker words.
		// Back navigation later checks whether this row is visible.
		if (TextUtils.isEmpty(_giftString) || _giftString.contains("没有")
				|| _giftString.contains("请") || _giftString.startsWith("满")) {
			findViewById(R.id.relative_liquan).setVisibility(View.GONE);
			findViewById(R.id.line_liquan).setVisibility(View.GONE);
		} else
			((TextView) findViewById(R.id.txtview_mygift)).setText(_giftString);

		_relativeZhifu = findViewById(R.id.relative_yuezhifu);
		_mGroupPrice = (TextView) findViewById(R.id.order_userinfro_price);
		_mUserBalance = (TextView) findViewById(R.id.txtview_yuee_balance);
		_mGroupTitle = (TextView) findViewById(R.id.order_enoughpay_title);
		_mGroupTitle.setText(_groupname);
		_checkBox = (CheckBox) findViewById(R.id.yue_check_box);
		_linearPaytypes = (ViewGroup) this.findViewById(R.id.linear_paytypes);
		_mGroupNum = (TextView) findViewById(R.id.order_userinfro_total_count);
		_mGroupNum.setText(_groupnum);
		_mGroupPrice.setText(_groupSinglePrice);
		_mGroupTotalPrice = (TextView) findViewById(R.id.order_userinfro_tprice);
		_mGroupTotalPrice.setText(_groupTotalPrice);

		// The row and the checkbox share one listener, which toggles the checkbox itself only when
		// the row was clicked, because a CheckBox toggles on its own click.
		_relativeZhifu.setOnClickListener(_yueZhifuClickListener);
		_checkBox.setOnClickListener(_yueZhifuClickListener);
		_mOrderBackBtn = (Button) this.findViewById(R.id.order_userinfro_btnback);
		_mOrderBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A confirmation dialog is shown only while the gift row is visible; otherwise
				// onBack runs directly.
				if (findViewById(R.id.relative_liquan).getVisibility() != View.VISIBLE) {
					onBack();
				} else {
					String contentString = "返回会导致礼券被视为已使用，不可撤销，确定返回吗？";
					new CommonDialog(UserOrderEnoughPayActivity.this, "",
							contentString, new OnClickCallback() {
								@Override
								public void onOK(Object obj) {
									onBack();
								}

								@Override
								public void onCancel() {
								}
							});
				}
			}
		});
		_mSumbitBtn = (Button) this.findViewById(R.id.order_enoughpay_btnsubmit);
		_mSumbitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ProcessSubmit();
			}
		});

	}

	/**
	 * msg.obj is the raw Alipay result string, which Result parses. A status containing 9000 opens
	 * the success screen with FromZhifubao and the order code. A toast shows the status in every
	 * case, even when it is null.
	 */
	private Handler _mZhifubaoHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			Result resultObj = new Result((String) msg.obj);
			resultObj.parseResult();
			String strCode = resultObj.getResultStatus();
			if (strCode != null) {
				if (strCode.contains("9000")) {
					Intent intent = new Intent(UserOrderEnoughPayActivity.this,
							UserOrderSucceedActivity.class);
					intent.putExtra("FromZhifubao", true);
					intent.putExtra("OrderCode", _mOrderMessage);
					startActivity(intent);
				}
			}
			UToast.makeText(UserOrderEnoughPayActivity.this, strCode, 0);
		}
	};
	/**
	 * The string "Error" marks a failed request and leaves the screen unchanged. Otherwise obj is
	 * a PublicResultModel whose message is the balance text. If the cast or the number parse
	 * fails, the handler returns silently, so no pay types are loaded.
	 */
	private Handler _mBlanceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!msg.obj.equals("Error")) {
				PublicResultModel publicResultModel;
				Float ue = -1.0f;
				try {
					publicResultModel = (PublicResultModel) msg.obj;
					ue = Float.valueOf(publicResultModel.getMessage());
				} catch (Exception e) {
					return;
				}

				_mUserBalance.setText("￥" + publicResultModel.getMessage());
				Float my = ue;
				Ln.d("我的餘額我的餘額我的餘額我的餘額： " + my);
				// Example: a total of "￥25.5" gives 25.5. A balance of 30 is at least that, so the
				// balance box is checked and the channel list is hidden. A balance of 20 hides the
				// balance row and shows the channel header. Both paths then load the pay types.
				Float zhi = Float.valueOf(_groupTotalPrice.replace("￥", ""));
				if (my >= zhi) {
					findViewById(R.id.relative_needzhifu).setVisibility(View.GONE);
					findViewById(R.id.line_needzhifu).setVisibility(View.GONE);
					_checkBox.setChecked(true);
					findViewById(R.id.relative_select_zhifu).setVisibility(View.GONE);
					findViewById(R.id.line_select_zhifu).setVisibility(View.GONE);
					_linearPaytypes.setVisibility(View.GONE);
				} else {
					findViewById(R.id.relative_yuezhifu).setVisibility(View.GONE);
					findViewById(R.id.relative_needzhifu).setVisibility(View.GONE);
					findViewById(R.id.line_needzhifu).setVisibility(View.GONE);
					findViewById(R.id.relative_select_zhifu).setVisibility(View.VISIBLE);
				}
				LoadPayTypes();
			}
		}
	};

	/**
	 * A checked balance box takes precedence over _mPayType. Otherwise the method branches on the
	 * pay code. The web paths pass a WapPayOrder URL as "succeedurl" and finish this activity.
	 */
	void ProcessSubmit() {
		Bundle bundle = new Bundle();
		Intent itt = new Intent();
		if (_checkBox.isChecked()) {
			
			String urlhead ="http://" + UnitHelper.GetServiceNetHead()+"/WapPayOrder.aspx?ordercode=";
			String urlend ="&paytype=";
			// paytype is the UserAccount code, so the page settles the order from the balance.
			bundle.putString("succeedurl", urlhead+_mOrderMessage+urlend+EnumPayMethodType.UserAccount.getValue());
			itt.putExtras(bundle);
			itt.setClass(this, UserOrderSucceedActivity.class);
			startActivity(itt);
			this.overridePendingTransition(R.animator.in_from_right,
					R.animator.out_to_left);
			finish();

		} else if (_mPayType.equals(EnumPayMethodType.ZhiFuBao2.getValue())) {
			// The amount is the total price text with ￥ stripped. The outcome returns to
			// _mZhifubaoHandler.
			AlipayHelper.CallAlipay(
					UserOrderEnoughPayActivity.this,
					_mZhifubaoHandler,
					_mOrderMessage,
					_groupname,
					_groupid,
					Double.parseDouble(_groupTotalPrice.toString().replace(
							"￥", "")));
		} else if(_mPayType.equals(EnumPayMethodType.WeiXing.getValue())){
			GetWeixinPay(_mOrderMessage);
		} 
		else if (_mPayType.equals(EnumPayMethodType.ChuXuKa.getValue())) {
			// Bank-card screens receive only the order code, and this activity stays on the back
			// stack, unlike the web paths.
			bundle.putString("ordercode", _mOrderMessage);
			itt.putExtras(bundle);
			itt.setClass(this, UserOrderBankSelectCXKActivity.class);
			startActivity(itt);
		} else if (_mPayType.equals(EnumPayMethodType.XingYongKa.getValue())) {
			bundle.putString("ordercode", _mOrderMessage);
			itt.putExtras(bundle);
			itt.setClass(this, UserOrderBankSelectXYKActivity.class);
			startActivity(itt);
		} else {
			
			// Any other pay code falls through to the web page, using that code as paytype.
			String urlhead ="http://" + UnitHelper.GetServiceNetHead()+"/WapPayOrder.aspx?ordercode=";
			String urlend ="&paytype=";
			bundle.putString("succeedurl", urlhead+_mOrderMessage+urlend+_mPayType);
			itt.putExtras(bundle);
			itt.setClass(this, UserOrderSucceedActivity.class);
			startActivity(itt);
			this.overridePendingTransition(R.animator.in_from_right,
					R.animator.out_to_left);
			finish();
		}
	}

	/**
	 * Without a network this only shows a toast. The balance handler then never runs, so the pay
	 * types are never loaded either.
	 */
	private void ProcessGetUserBanlanceData() {
		if (!UnitHelper.CheckNetWork(this)) {
			UToast.makeText(this, "网络无法连接,请检查网络设置!",
					3000);
			return;
		}

		String wsdlUrl = "http://" + UnitHelper.GetServiceHead()
				+ "/PublicWebService.asmx";
		HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
		_WebServiceParams.put("userId",
				HCMGlobalDataManager.getInstance().getUserId());
		_WebServiceParams.put("sessionKey",
				HCMGlobalDataManager.getInstance().getSessionKey());
		// Calls GetUserAccountByUserId on PublicWebService with the user id and session key; the
		// reply goes to _mBlanceHandler.
		OrderUserInfroService.ProcessUserInfroData(_mBlanceHandler,
				_WebServiceParams, wsdlUrl, "GetUserAccountByUserId");
	}

	void LoadPayTypes() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("action", "GetPaymentTypeList");
		requestParams.put("type", 1);
		requestParams
				.put("userid", HCMGlobalDataManager.getInstance().getUserId());
		requestParams.put("key", "YOUR_PAY_SERVER_KEY");
		
		// The encoded RequestParams are appended as the query string after the debug service head.
		String url = UnitHelper.GetDebugServiceNetHead() + "?" + requestParams;
		HttpResponse httpResponse = new HttpResponse(this);
		httpResponse.setProgressBarEnable(true);
		httpResponse.getData(GetPayTypeList.class, url, new RequestDataHandler() {
			@Override
			public void onSuccess(Object obj) {
				GetPayTypeList ls = (GetPayTypeList) obj;
				// A null or empty list keeps the previous _payTypes and adds no rows.
				if (ls.getLs() == null)
					return;
				if (ls.getLs().size() <= 0)
					return;

				_payTypes = ls.getLs();

				for (int i = 0; i < ls.getLs().size(); i++) {
					final GetPayTypeModel model = ls.getLs().get(i);

					// Disabled types get no row, so a child's index in _linearPaytypes can differ
					// from its list index. This is why rows are matched by tag.
					if (!model.getIsEnable())
						continue;

					ViewGroup viewGroup = (ViewGroup) _inflater.inflate(
							R.layout.usernotenoughtpay_item, null);
					_linearPaytypes.addView(viewGroup);

					final ImageView iconImageView = ((ImageView) viewGroup
							.findViewById(R.id.item_icon));
					final AQuery aQuery = new AQuery(UserOrderEnoughPayActivity.this);

					((AQuery) aQuery.id(iconImageView)).image(model.getIconUrl(),
							true, true, 0, 0, new BitmapAjaxCallback() {
								@Override
								protected void callback(String url,
										ImageView iv, Bitmap bm,
										AjaxStatus status) {
									if (status.getCode() == 200) {
										super.callback(url, iv, bm, status);
									}else {
										((AQuery) aQuery.id(iconImageView)).image(
												GlobalStatic.GetLocalImgFromCode(
														model.getPayCode()).intValue());
									}
								}
							});

					TextView txtTitle = ((TextView) viewGroup
							.findViewById(R.id.item_title));
					txtTitle.setText(model.getPayName());
					TextView txtHint = ((TextView) viewGroup
							.findViewById(R.id.item_hint));
					txtHint.setText(model.getPayDesc());

					final RadioButton radioView = (RadioButton) viewGroup
							.findViewById(R.id.item_radio);
					// The same model is the tag on both the radio button and the row, so a touch
					// on either one resolves to the pay type.
					radioView.setTag(model);
					radioView.setOnTouchListener(new PayRBtnTouchListener());

					viewGroup.setTag(model);
					viewGroup.setOnTouchListener(new PayRBtnTouchListener());

					// Only list index 0 is preselected. If that entry is disabled, nothing is
					// preselected and _mPayType keeps its earlier value.
					if (i == 0 && !_IsYue) {
						_mPayType = Integer.valueOf(model.getPayCode());
						radioView.setChecked(true);
					} else
						radioView.setChecked(false);
				}
			}

			@Override
			public void onFail(ResultModule error) {
				super.onFail(error);
			}
		});
	}

	/**
	 * Returning true consumes every touch event, so the RadioButton never toggles itself.
	 * SetPayTypeAllUnchecked sets the checked state on ACTION_UP instead.
	 */
	final class PayRBtnTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				GetPayTypeModel tag = (GetPayTypeModel) v.getTag();

				GetPayTypeModel model;
				try {
					model = (GetPayTypeModel) (v.getTag());
					if (model == null)
						return true;

				} catch (Exception e) {
					return true;
				}
				// The pay code text is parsed as an integer; a non-numeric code throws here.
				int paycode = Integer.valueOf(model.getPayCode());
				_mPayType = paycode;

				SetPayTypeAllUnchecked(v);
			}
			return true;
		}
	}

	// 点击余额支付
	OnClickListener _yueZhifuClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A click on the checkbox has already toggled it; a click on the row toggles it here.
			// The channel section is then shown or hidden to match.
			if (v != _checkBox)
				_checkBox.setChecked(!_checkBox.isChecked());

			if (_checkBox.isChecked()) {
				findViewById(R.id.relative_select_zhifu).setVisibility(View.GONE);
				findViewById(R.id.line_select_zhifu).setVisibility(View.GONE);
				_linearPaytypes.setVisibility(View.GONE);
			} else {
				findViewById(R.id.relative_select_zhifu).setVisibility(
						View.VISIBLE);
				findViewById(R.id.line_select_zhifu).setVisibility(View.VISIBLE);
				_linearPaytypes.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Flips the touched row's radio button and unchecks every other row. Touching a row that is
	 * already checked unchecks it, but _mPayType still holds that row's code.
	 */
	void SetPayTypeAllUnchecked(View v) {
		int icout = _linearPaytypes.getChildCount();
		for (int i = 0; i < icout; i++) {
			View child = _linearPaytypes.getChildAt(i);
			ViewGroup cview = (ViewGroup) child;
			RadioButton rbt = (RadioButton) cview
					.findViewById(R.id.item_radio);
			// disabled pay types get no row, so match by the row's own model
			if (v.getTag().equals(child.getTag())) {
				rbt.setChecked(!rbt.isChecked());
			} else
				rbt.setChecked(false);
		}

	}

	void GetWeixinPay(final String orderCode){
		// The WeChat pay URL is followed directly by the order code. The server's reply supplies
		// the signed fields that are copied into the PayReq.
		String url = UnitHelper.GetWeixingPayUrl() + orderCode;
		HttpResponse httpResponse = new HttpResponse(this);
		httpResponse.setProgressBarEnable(true);
		httpResponse.getData(GetWeixinPayModel.class, url, new RequestDataHandler() {
			@Override
			public void onSuccess(Object obj) {
				GetWeixinPayModel model =(GetWeixinPayModel) obj;
				
				PayReq req = new PayReq();
				req.appId = model.getAppId();			
				req.partnerId = model.getPartenerId();
				req.prepayId = model.getPrepayId();
				req.nonceStr = model.getNonceStr();
				req.timeStamp = model.getTimeStamp();
				req.sign = model.getSign();
				// packageValue is a fixed literal, and extData carries the order code along with
				// the request.
				req.packageValue =  "Sign=WXPay";
				req.extData =orderCode;
				Ln.e("调起支付的package串："+model.toString());
				api.sendReq(req);
				
				// Set after sendReq, so the order code is kept in GlobalStatic once the request
				// has gone out.
				GlobalStatic.WeixinOrderCode=orderCode;
			}

			@Override
			public void onFail(ResultModule error) {
				super.onFail(error);
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;

		// Only the first back press is handled here; auto-repeat events from a held key go to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (findViewById(R.id.relative_liquan).getVisibility() != View.VISIBLE) {
				onBack();
			} else {
				String contentString = "返回会导致礼券被视为已使用，不可撤销，确定返回吗？";
				new CommonDialog(UserOrderEnoughPayActivity.this, "",
						contentString, new OnClickCallback() {
							@Override
							public void onOK(Object obj) {
								onBack();
							}

							@Override
							public void onCancel() {
							}
						});
			}
			// The first press is always consumed, so the screen closes only if onBack finishes it.
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	
	
	void onBack()
	{
		// When _PayProductModel is null, this does nothing and the user stays on the screen.
		// Otherwise the activity finishes and reopens UserOrderInfroActivity with the model as
		// "_bean", using CLEAR_TOP.
		if (GlobalStatic._PayProductModel != null) {
			finish();

			Intent intent = new Intent();

			Bundle bundle = new Bundle();

			bundle.putSerializable("_bean",
					GlobalStatic._PayProductModel);

			intent.putExtras(bundle);

			intent.setClass(UserOrderEnoughPayActivity.this,
					UserOrderInfroActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
}
