/*
 * Drives the order form for one product: it reads the product from the launching intent, shows
 * unit price, quantity, total, optional travel date, gift voucher and delivery address, and sends
 * the order to the AddUserOrderForApp web method. The steps run in order: onCreate calls InitArgs,
 * then SetViews, then fetches gifts, address and phone. After that the quantity watcher and the
 * gift dialog keep the total, _CurrentGiftId and the gift label consistent with _remoteGiftModels
 * and _mAvailGiftList. Guests first request an SMS code and quick-login, which reloads the same
 * data; they then tap submit again. The result handler routes the user to a payment screen or a
 * dialog based on the returned code.
 */
package com.cyvavo.hcm.Main.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvavo.hcm.AppException;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.LoginHelper.UserLoginHelper;
import com.cyvavo.hcm.Main.LoginHelper.UserLoginProcessListener;
import com.cyvavo.hcm.Main.Model.EnumInfoSourceType;
import com.cyvavo.hcm.Main.Model.EnumPayType;
import com.cyvavo.hcm.Main.Model.LoginModel;
import com.cyvavo.hcm.Main.Model.PayProductModel;
import com.cyvavo.hcm.Main.Model.PublicResultModel;
import com.cyvavo.hcm.Main.Service.OrderUserInfroService;
import com.cyvavo.hcm.Main.Service.ProcessLoginService;
import com.cyvavo.hcm.My.Activity.MyInfro_Shouhuo_Address;
import com.cyvavo.hcm.My.Activity.MyInfro_Shouhuo_List;
import com.cyvavo.hcm.My.Model.GetMyGiftModel;
import com.cyvavo.hcm.My.Model.GetShouhuoAddressModel;
import com.cyvavo.hcm.My.Service.MyShouhuo_AddressService;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.CommonDialog;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.common.http.json.JsonGetGiftList;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.StringUtil;
import com.cyvavo.hcm.util.UToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fields prefixed _mGroup hold the product being ordered; _CurrentGiftId and _CurrentAddressId use
 * -1 to mean nothing chosen, and ProcessSubmitData sends them to the server as they are.
 */
public class UserOrderInfroActivity extends BaiDuStatisticsActivity {

	private Button _mGroupNumCut;
	private EditText _mGroupBuyNum;
	private Button _mGroupNumAdd;
	private Button _mOrderBackBtn;
	private Button _mOrderSubmit;
	private EditText _mGroupTel;
	Button btnGetCode, btnSumbit;
	private TextView _mGroupTotalPrice;

	private View _mRelativeTravel_Date;
	private TextView _mTravel_Date;

	/**
	 * Index of the chosen travel date in _mDetail_Date; it starts at 0 to match the first date
	 * that SetViews shows by default, and the date dialog uses it to preselect a row.
	 */
	private int _mSelect_Date = 0;

	TextView _mTxtview_mygift;

	/**
	 * Total at the starting quantity; later totals are recomputed from _mGroupPriceInt and the
	 * live quantity text, not read from here.
	 */
	private Float _mGroupTotalPriceInt;
	/**
	 * Unit price as a number, parsed once in SetViews from _mGroupPrice; every total in this class
	 * is quantity times this value.
	 */
	private Float _mGroupPriceInt;

	Integer _CurrentGiftId = -1;
	Integer _CurrentAddressId = -1;
	private String _mGroupPrice;
	private String _mGroupTitle;
	/**
	 * Purchase limit; 0 makes SetViews show the unlimited markers, and any other value is shown as
	 * the maximum count.
	 */
	private Integer _mBuymode;

	private boolean _mIsMobileDiscountBoolean;
	private boolean _mIsAllowRefund;

	private Integer _mGroupId;

	/**
	 * Subset of _remoteGiftModels whose minimum spend the current total reaches; SelectGiftModel
	 * rebuilds it, and the gift adapter uses it to grey out and disable rows.
	 */
	List<GetMyGiftModel> _mAvailGiftList = new ArrayList<GetMyGiftModel>();

	/**
	 * Shared loading dialog; each request method shows it and the matching handler or callback
	 * cancels it, so it must exist before any request starts.
	 */
	private ProgressDialog _mPD;

	private int _mGroupTypeId = -1;
	/**
	 * All gifts the server returned for this category, sorted by OrderGiftList so that index 0 has
	 * the lowest minimum spend; it is only replaced when a fetch returns a non-empty list.
	 */
	List<GetMyGiftModel> _remoteGiftModels = new ArrayList<GetMyGiftModel>();

	EditText _mMbilePhoneEditText;
	EditText _mEditRemark;
	EditText _mGetCodeEditText;

	private Integer _mCatId;
	private List<String> _mDetail_Date;

	/**
	 * Receives the order submission result. A model whose code is below zero, or an object that
	 * cannot be cast, ends in an error dialog. Otherwise the handler packs the order summary into
	 * a bundle and picks the next step by comparing the code with the EnumPayType values.
	 */
	private Handler _mHandler = new Handler() {
		public void handleMessage(Message msg) {
			_mPD.cancel();

			PublicResultModel addUserModel;
			try {
				addUserModel = (PublicResultModel) msg.obj;
				if (addUserModel.getCode() < 0) {
					UnitHelper.SimpleOKDialog(UserOrderInfroActivity.this,
							"错误消息", addUserModel.getMessage());
					return;
				}
			} catch (Exception e) {

				UnitHelper.SimpleOKDialog(UserOrderInfroActivity.this, "错误消息",
						"请求数据发生错误,请检查网络或者稍后重试!");

				return;
			}

			Bundle bundle = new Bundle();

			// The chosen gift id is stored globally before navigating, with -1 when no gift
			// applies, so the following screen can read it.
			if (_CurrentGiftId > 0)
				GlobalStatic.GiftDetailId = _CurrentGiftId;
			else
				GlobalStatic.GiftDetailId = -1;

			bundle.putString("ordermessage", addUserModel.getMessage());
			bundle.putString("groupname", _mGroupTitle);
			bundle.putString("groupprice", _mGroupPrice);
			bundle.putString("groupnum", _mGroupBuyNum.getText().toString());
			bundle.putString("grouptotalprice", _mGroupTotalPrice.getText()
					.toString());
			bundle.putInt("groupid", _mGroupId);
			bundle.putString("groupgift", ((TextView) findViewById(R.id.txtview_mygift)).getText().toString());
			Ln.e("groupgift", ((TextView) findViewById(R.id.txtview_mygift)).getText().toString());

			Intent itt = new Intent();
			itt.putExtras(bundle);

			// EnoughPay and NotEnoughPay open the same payment screen and differ only in the IsYue
			// flag; PaySuccess shows the message and closes this screen when OK is pressed.
			if (addUserModel.getCode().equals(EnumPayType.EnoughPay.getValue())) {
				itt.setClass(UserOrderInfroActivity.this,
						UserOrderEnoughPayActivity.class);

				itt.putExtra("IsYue", true);

				UserOrderInfroActivity.this.startActivity(itt);
				UserOrderInfroActivity.this.overridePendingTransition(
						R.animator.in_from_right, R.animator.out_to_left);

			} else if (addUserModel.getCode().equals(
					EnumPayType.NotEnoughPay.getValue())) {
				itt.setClass(UserOrderInfroActivity.this,
						UserOrderEnoughPayActivity.class);

				itt.putExtra("IsYue", false);
				UserOrderInfroActivity.this.startActivity(itt);
				UserOrderInfroActivity.this.overridePendingTransition(
						R.animator.in_from_right, R.animator.out_to_left);

			} else if (addUserModel.getCode().equals(
					EnumPayType.PaySuccess.getValue())) {

				UnitHelper.SimpleGobalOKDialog(UserOrderInfroActivity.this, "",
						addUserModel.getMessage(),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialoginterface,
									int i) {
								UserOrderInfroActivity.this.finish();

							}
						});

			} else if (addUserModel.getCode() < 0) {
				UnitHelper.SimpleGobalOKDialog(UserOrderInfroActivity.this, "",
						addUserModel.getMessage(),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialoginterface,
									int i) {
								UserOrderInfroActivity.this.finish();

							}
						});
			} else {
				// Any other non-negative code is treated as a failed order; the server message is
				// only toasted and the form stays open.
				Log.d("_order", "下定失败");
				UToast.makeText(UserOrderInfroActivity.this,
						addUserModel.getMessage(), 0);

			}
		};
	};

	/**
	 * Copies the product fields from the serializable "_bean" extra; without that extra every
	 * field keeps its previous value. When the mobile-discount flag is set, MobilePrice replaces
	 * GroupPrice, so all totals and the submitted mobileprice use the discounted figure.
	 */
	void InitArgs() {
		PayProductModel payTypeModel = (PayProductModel) getIntent()
				.getSerializableExtra("_bean");
		if (payTypeModel != null) {
			Ln.e("Getting pay type data from model");
			_mGroupTitle = payTypeModel.GroupTitle;
			_mBuymode =  payTypeModel.BuyMode;
			_mGroupId = payTypeModel.GroupId;
			_mGroupPrice = payTypeModel.GroupPrice;
			_mGroupTypeId = payTypeModel.GroupTypeId;
			_mIsAllowRefund = payTypeModel.Allowrefund;
			_mIsMobileDiscountBoolean = payTypeModel.IsMobilediscount;
			_mDetail_Date = payTypeModel.Detaildate;
			_mCatId = payTypeModel.CatId;
			
			if (_mIsMobileDiscountBoolean)
			{
				Ln.e("我的手机专享价： " + payTypeModel.MobilePrice);
				_mGroupPrice = payTypeModel.MobilePrice;
			}
		}
	}

	/**
	 * Group type ids 11 and 12 are the products that show the delivery address row and must have
	 * an address before ProcessSubmitData will send the order.
	 */
	boolean IsShanchenOrMeijiu() {
		return _mGroupTypeId == 11 || _mGroupTypeId == 12;
	}

	/**
	 * Switches rows between the logged-in and guest layouts. Logged-in users see the phone and
	 * remark rows, and the address row for the address types. Guests see the login prompt and lose
	 * the gift and address rows.
	 */
	void SetLoginnedLayout() {
		if (HCMGlobalDataManager.getInstance().getIsLogin()) {
			findViewById(R.id.relative_user_phone)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.line_user_phone)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.relative_no_userlogin)
					.setVisibility(View.GONE);
			findViewById(R.id.line_no_userlogin)
					.setVisibility(View.GONE);

			findViewById(R.id.relative_beizhu1)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.line_beizhu1)
					.setVisibility(View.VISIBLE);

			ToggleShouhuo_Addr(true);

		} else {
			findViewById(R.id.relative_user_phone)
					.setVisibility(View.GONE);
			findViewById(R.id.line_user_phone)
					.setVisibility(View.GONE);

			findViewById(R.id.relative_beizhu1)
					.setVisibility(View.GONE);
			findViewById(R.id.line_beizhu1)
					.setVisibility(View.GONE);

			findViewById(R.id.line_no_userlogin)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.relative_no_userlogin)
					.setVisibility(View.VISIBLE);

			ToogleGiftView(false);
			ToggleShouhuo_Addr(false);
		}
	}

	/**
	 * The layout is re-applied on every resume, so a login state changed on another screen shows
	 * up on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		SetLoginnedLayout();
	}

	/**
	 * Binds every view and listener. It needs InitArgs to have run first, because it parses
	 * _mGroupPrice and reads the buy mode, refund flag and dates at once.
	 */
	void SetViews() {

		btnGetCode = (Button) findViewById(R.id.btn_get_verificod1e);
		_mMbilePhoneEditText = (EditText) findViewById(R.id.txt_bind_mobile);
		_mGetCodeEditText = (EditText) findViewById(R.id.txt_getcode);
		btnSumbit = (Button) findViewById(R.id.order_userinfro_submit);

		btnGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProcessGetVerification();
			}
		});

		_mTxtview_mygift = (TextView) findViewById(R.id.txtview_mygift);
		_mGroupBuyNum = (EditText) findViewById(R.id.order_userinfro_num);
		_mGroupTel = (EditText) findViewById(R.id.order_userinfro_tel);
		_mGroupTotalPrice = (TextView) findViewById(R.id.order_userinfro_tprice);

		// The currency sign and unit suffix are stripped before parsing; for example "￥99元"
		// becomes 99.0.
		_mGroupPriceInt = Float.parseFloat(this._mGroupPrice.replace("￥", "")
				.replace("元", ""));

		Integer groupBuyNum = Integer.parseInt(_mGroupBuyNum.getText()
				.toString());
		// This total is computed once, at the starting quantity. ProcessGetAvailGift measures gift
		// availability against the current quantity, as the quantity watcher does.
		this._mGroupTotalPriceInt = groupBuyNum * _mGroupPriceInt;
		((TextView) this.findViewById(R.id.order_userinfro_tprice))
				.setText("￥" + _mGroupTotalPriceInt.toString());
		((TextView) this.findViewById(R.id.order_userinfro_name))
				.setText(_mGroupTitle);
		((TextView) this.findViewById(R.id.order_userinfro_price))
				.setText(_mGroupPrice.replace("元", ""));

		// Float.toString always gives at least one decimal, so the trailing ".0" is removed; 150.0
		// shows as "150" and 49.5 stays "49.5".
		btnSumbit.setText(_mGroupTotalPriceInt.toString().replaceAll("\\.0$", "")
				+ "元 " + "提交订单");

		_mEditRemark = (EditText) findViewById(R.id.order_userinfro_remark);
		if (this._mIsAllowRefund) {
			this.findViewById(R.id.btn_tuikuan).setVisibility(View.VISIBLE);
			this.findViewById(R.id.txt_tuikuan).setVisibility(View.VISIBLE);
		} else {
			this.findViewById(R.id.btn_tuikuan).setVisibility(View.GONE);
			this.findViewById(R.id.txt_tuikuan).setVisibility(View.GONE);
		}

		if (this._mBuymode ==  0) {

			this.findViewById(R.id.btn_wuxian).setVisibility(View.VISIBLE);
			this.findViewById(R.id.txt_wuxian).setVisibility(View.VISIBLE);
		} else {

			((TextView) this.findViewById(R.id.txt_wuxian)).setText("最多可购买"
					+ this._mBuymode + "份");
		}

		_mGroupNumCut = (Button) this.findViewById(R.id.order_userinfro_cut);
		// Decrease button: an empty field is first set to 1, and the count never drops below 1.
		// Each setText here fires the quantity watcher, which re-prices the order.
		_mGroupNumCut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (_mGroupBuyNum.getText().toString().equals(""))
					_mGroupBuyNum.setText("1");
				Integer groupBuyNum = Integer.parseInt(_mGroupBuyNum.getText()
						.toString());
				if (groupBuyNum > 1) {
					groupBuyNum = groupBuyNum - 1;
					_mGroupBuyNum.setText(groupBuyNum.toString());
				}
			}
		});

		_mGroupNumAdd = (Button) this.findViewById(R.id.order_userinfro_add);
		// Increase button: an empty field counts as 0, so the first tap yields 1.
		_mGroupNumAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (_mGroupBuyNum.getText().toString().equals(""))
					_mGroupBuyNum.setText("0");
				Integer groupBuyNum = Integer.parseInt(_mGroupBuyNum.getText()
						.toString());
				groupBuyNum = groupBuyNum + 1;
				_mGroupBuyNum.setText(groupBuyNum.toString());
			}
		});

		_mOrderBackBtn = (Button) this.findViewById(R.id.order_userinfro_btnback);
		_mOrderBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserOrderInfroActivity.this.finish();
			}
		});

		// When the quantity field loses focus while empty, it is filled with 1 so later parses
		// have a number.
		_mGroupBuyNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String tempNum = _mGroupBuyNum.getText().toString();
				if (!hasFocus)
					if (tempNum.equals("") || tempNum.equals(null)) {
						_mGroupBuyNum.setText("1");
					}
			}
		});

		// Keeps the total and gift state in step with the quantity. Example with unit price 30 and
		// one gift of minimum spend 100 and value 20: quantity 4 gives 120, the gift qualifies,
		// and if it is selected the total shows 100. Quantity 3 gives 90, no gift qualifies, the
		// selection is cleared, and the label shows the cheapest threshold.
		_mGroupBuyNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				String tempNum = _mGroupBuyNum.getText().toString();
				if (!tempNum.equals("") && !tempNum.equals(null)) {
					Integer groupBuyNum = Integer.parseInt(tempNum);
					final Float groupTotalPrice = groupBuyNum
							* _mGroupPriceInt;
					_mGroupTotalPrice.setText("￥"
							+ getFormatedStrValue(groupTotalPrice));

					btnSumbit.setText(getFormatedStrValue(groupTotalPrice)
							+ "元 " + "提交订单");

					// Availability is recomputed from the live quantity on each edit.
					_mAvailGiftList = SelectGiftModel();

					if (_mAvailGiftList != null && _mAvailGiftList.size() > 0) {

						// If the selected gift still qualifies, its value is subtracted and the
						// method returns early. Otherwise ToogleGiftView(true) resets the
						// selection to -1 and the total is shown without a discount.
						if (_CurrentGiftId > 0) {
							for (int i = 0; i < _mAvailGiftList.size(); i++) {
								if (_mAvailGiftList.get(i).getGiftId()
										.equals(_CurrentGiftId)) {
									Float groupTotalPrice1 = groupTotalPrice
											- _mAvailGiftList.get(i).getMoney();

									String strTotalPrice = getFormatedStrValue(groupTotalPrice1);

									_mGroupTotalPrice.setText("￥"
											+ strTotalPrice);

									btnSumbit.setText(strTotalPrice + "元 "
											+ "提交订单");
									return;
								}
							}
							ToogleGiftView(true);
							setTotalPriceWithNoGift();

						} else {
							ToogleGiftView(true);
							setTotalPriceWithNoGift();
						}

					} else {

						// No gift qualifies but some exist: the threshold of the first entry is
						// shown, which is the lowest because OrderGiftList sorted the list by
						// minimum spend.
						if (_remoteGiftModels.size() > 0) {

							_CurrentGiftId = -1;
							ToggleLiqunhint(false);

							String textString = "满"
									+ _remoteGiftModels.get(0)
											.getMinConsumption() + "元才可使用";
							_mTxtview_mygift.setText(textString);

							setTotalPriceWithNoGift();
						} 
					}
				}

			}
		});

		_mOrderSubmit = (Button) this.findViewById(R.id.order_userinfro_submit);
		// Submit button: an empty quantity is only set to 1 and nothing is sent, so the user must
		// tap again. Logged-in users with a gift selected confirm first, because the gift counts
		// as used once the order is placed. Guests go through the quick-login flow instead of
		// submitting.
		_mOrderSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (_mGroupBuyNum.getText().toString().equals("")) {
					_mGroupBuyNum.setText("1");
				} else {
					if (HCMGlobalDataManager.getInstance().getIsLogin()) {
						if (_CurrentGiftId > 0) {

							String contentString = "订单一旦提交，礼券视为已使用，是否提交？";
							new CommonDialog(UserOrderInfroActivity.this, "",
									contentString,
									new CommonDialog.OnClickCallback() {

										@Override
										public void onOK(Object obj) {

											ProcessSubmitData();
										}

										@Override
										public void onCancel() {
										}
									});
						} else {
							ProcessSubmitData();
						}
					} else {
						ProcessNoLoignSumbit();
					}

				}

			}
		});

		// The login link shows the embedded login view. When login finishes, it hides that view
		// and loads the same data the quick-login success path loads.
		this.findViewById(R.id.linear_hcm_login).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						findViewById(R.id.detail_includelogin).setVisibility(
								View.VISIBLE);

						UserLoginHelper loginHelper = new UserLoginHelper(
								UserOrderInfroActivity.this);

						loginHelper
								.setOnFinishListerner(new UserLoginProcessListener() {

									@Override
									public void onProcessFinish() {

										findViewById(R.id.detail_includelogin)
												.setVisibility(View.GONE);
										SetLoginnedLayout();

										ProcessGetAdddress();

										// Gifts are never fetched for mobile-discount products,
										// which matches onCreate hiding the gift row for them.
										if (!_mIsMobileDiscountBoolean)
											ProcessGetAvailGift(_mCatId);
										ProcessGetPhone();
									}
								});
					}
				});

		_mTravel_Date = (TextView) this.findViewById(R.id.travel_date);

		_mRelativeTravel_Date = this.findViewById(R.id.relative_travel_date);

		// The travel date row appears only when dates were supplied, and the first date is
		// preselected.
		if (_mDetail_Date != null && _mDetail_Date.size() > 0) {
			_mRelativeTravel_Date.setVisibility(View.VISIBLE);

			// 默认选中第一项
			_mTravel_Date.setText(_mDetail_Date.get(0));

			_mRelativeTravel_Date.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Builds a single-choice dialog over the dates, preselecting _mSelect_Date, so
					// reopening it highlights the last pick.
					final String[] mItems = _mDetail_Date
							.toArray(new String[_mDetail_Date.size()]);
					AlertDialog.Builder bulider = new AlertDialog.Builder(
							UserOrderInfroActivity.this);// 创建对话框
					bulider.setIcon(R.drawable.ic_launcher);// 设置图标
					bulider.setTitle("请选择");

					bulider.setSingleChoiceItems(mItems, _mSelect_Date,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// 给TextView赋值
									_mTravel_Date.setText(mItems[whichButton]);

									_mSelect_Date = whichButton;

									dialog.dismiss();
								}
							});

					bulider.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					AlertDialog dialog = bulider.create();
					dialog.show();

				}
			});
		} else {
			this.findViewById(R.id.relative_travel_date).setVisibility(
					View.GONE);
		}
	}

	/**
	 * Formats to two decimals and then drops an exact ".00"; 70.0 gives "70", and 70.5 gives
	 * "70.50".
	 */
	String getFormatedStrValue(Float value) {
		DecimalFormat df = new DecimalFormat("0.00");
		String vString = df.format(value).toString().replace(".00", "");
		return vString;
	}

	/**
	 * The loading dialog is created before InitArgs and SetViews because the handlers cancel it.
	 * Gifts are skipped for mobile-discount products. The address is fetched only for the two
	 * address types, and the phone is fetched whenever the user is logged in.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userorderinfro1);

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		_mPD = UnitHelper.GetLoadingProgressDialog(this);

		InitArgs();
		SetViews();

		if (_mIsMobileDiscountBoolean)
			ToogleGiftView(false);
		else 
			ProcessGetAvailGift(_mCatId);
		
		if (IsShanchenOrMeijiu())
			ProcessGetAdddress();
		ProcessGetPhone();
	}

	/**
	 * Only the fields are refreshed from the new intent; SetViews is not re-run, so the labels and
	 * prices it set keep their earlier values.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		InitArgs();
	}

	/**
	 * Clears the gift selection and shows quantity times unit price. An empty quantity leaves the
	 * labels untouched but still clears _CurrentGiftId.
	 */
	void setTotalPriceWithNoGift() {

		_CurrentGiftId = -1;

		String tempNum = _mGroupBuyNum.getText().toString();
		if (!tempNum.equals("") && !tempNum.equals(null)) {
			Integer groupBuyNum = Integer.parseInt(tempNum);
			final Float groupTotalPrice = groupBuyNum * _mGroupPriceInt;

			DecimalFormat df = new DecimalFormat("0.00");

			_mGroupTotalPrice.setText("￥" + df.format(groupTotalPrice).toString());

			btnSumbit.setText(df.format(groupTotalPrice).toString()
					.replace(".00", "")
					+ "元 " + "提交订单");
		}

	}

	/**
	 * Disables the code button and ticks once per second starting at once. A new Timer and
	 * TimerTask are created only when both are null, because the countdown handler cancels and
	 * nulls them at the end, and a cancelled Timer cannot be scheduled again.
	 */
	void ToggleGetVerifiCodeEnable() {
		btnGetCode.setEnabled(false);
		btnGetCode.setBackgroundResource(R.drawable.bg_get_code_timer);
		if (timer == null && task == null) {
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {

					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			};
		}

		timer.schedule(task, 0, 1000);
	}

	/**
	 * Stops the countdown so no ticks reach the handler after the screen is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null)
			timer.cancel();
		if (task != null)
			task.cancel();
	}

	Timer timer;
	TimerTask task;

	/**
	 * Countdown on the main thread: count starts at 120 and each tick shows it and then
	 * decrements, so the labels run from 120 down to 2. On the tick that finds count at 1 (about
	 * 119 seconds in), the timer is torn down, count is reset to 120, and the button is
	 * re-enabled.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				if (count <= 1) {
					timer.cancel();
					timer = null;
					task.cancel();
					task = null;
					count = 120;
					btnGetCode.setText("获取验证码");
					btnGetCode.setEnabled(true);
					btnGetCode.setBackgroundResource(R.drawable.btn_get_code_style);

				} else {
					btnGetCode.setText("(" + count-- + ")重新获取");
				}
			}
			super.handleMessage(msg);
		}
	};

	int count = 120;

	/**
	 * Checks the network and the phone format, then calls QuickRegister with the mobile number.
	 * The countdown starts as soon as the request is sent, whatever the reply. It returns false
	 * only when a check fails.
	 */
	public Boolean ProcessGetVerification() {

		if (!UnitHelper.CheckNetWork(this)) {
			UToast.makeText(this, "网络无法连接,请检查网络设置!",
					3000);
			return false;
		}

		String tel = _mMbilePhoneEditText.getEditableText().toString();

		if (tel.length() < 1 || !UnitHelper.isPhoneNumberValid(tel)) {
			UToast.makeText(this, "请输入正确的手机号码!",
					3000);
			return false;
		}

		_mPD.show();
		HCMGlobalDataManager.getInstance().setIsThirdLogin(false);
		String wsdlUrl = "http://" + UnitHelper.GetServiceHead()
				+ "/UserWebService.asmx";

		HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();

		_WebServiceParams.put("mobile", tel);
		ProcessLoginService.ProcessUserQuickLoginData(_mVerificationHandler,
				_WebServiceParams, wsdlUrl, "QuickRegister");

		ToggleGetVerifiCodeEnable();

		return true;

	}

	/**
	 * Hides the loading dialog and toasts the server message; an object that is not a
	 * PublicResultModel only prints a stack trace.
	 */
	private Handler _mVerificationHandler = new Handler() {
		public void handleMessage(Message msg) {
			_mPD.cancel();

			try {
				PublicResultModel prm = (PublicResultModel) msg.obj;
				UToast.makeText(UserOrderInfroActivity.this, prm.getMessage(),
						1);

			} catch (Exception ex) {
				ex.printStackTrace();

			}

		};
	};

	/**
	 * Guest path: validates the phone and a non-empty code, then quick-logs in. On code 0 it
	 * stores the session, the user id, a user name of "u" plus the phone, and the login flags,
	 * then reloads the layout, address, gifts and phone. The order itself is not sent here.
	 */
	private void ProcessNoLoignSumbit() {

		String tmpTel = _mMbilePhoneEditText.getEditableText().toString()
				.trim();
		String temCode = _mGetCodeEditText.getEditableText().toString().trim();
		if (!UnitHelper.isPhoneNumberValid(tmpTel)) {
			UToast.makeText(UserOrderInfroActivity.this, "请输入正确的手机号码", 0);
			return;
		}

		if (TextUtils.isEmpty(temCode)) {
			UToast.makeText(UserOrderInfroActivity.this, "请输入正确验证码", 0);
			return;
		}

		_mPD.show();
		HCMGlobalDataManager.getInstance().setIsThirdLogin(false);
		ProcessLoginService.ProcessQLogin(tmpTel, temCode,
				new RequestDataHandler() {

					@Override
					public void onFail(ResultModule error) {
						super.onFail(error);

						_mPD.cancel();
					}

					@Override
					public void onSuccess(Object obj) {
						_mPD.cancel();
						LoginModel lm = (LoginModel) obj;
						if (lm.getCode() == 0) {
							HCMGlobalDataManager.getInstance().setSessionKey(
									lm.getSessionKey());
							HCMGlobalDataManager.getInstance().setUserId(
									lm.getUserId());
							HCMGlobalDataManager.getInstance().setUserName(
									"u"
											+ _mMbilePhoneEditText
													.getEditableText()
													.toString());
							HCMGlobalDataManager.getInstance().setIsLogin(true);
							HCMGlobalDataManager.getInstance().setIsQuickLogin(
									true);

							SetLoginnedLayout();
							ProcessGetAdddress();
							if (!_mIsMobileDiscountBoolean)
								ProcessGetAvailGift(_mCatId);
							ProcessGetPhone();

						} else {
							UnitHelper.SimpleGobalOKDialog(
									UserOrderInfroActivity.this, "登录失败",
									lm.getMessage());
						}
					}
				});
	}

	/**
	 * Validates the network, the contact phone and, for the address types, a chosen address, then
	 * posts the order. Parameters go into a LinkedHashMap so they keep insertion order.
	 */
	private void ProcessSubmitData() {

		if (!UnitHelper.CheckNetWork(this)) {
			UnitHelper.SimpleGobalOKDialog(this, "提示",
					"网络无法连接,请检查网络设置!");
			return;
		}

		String tmpTel = _mGroupTel.getText().toString();
		if (!UnitHelper.isPhoneNumberValid(tmpTel)) {
			UToast.makeText(UserOrderInfroActivity.this, "请输入正确的手机号码", 0);
			return;
		}

		if (IsShanchenOrMeijiu() && _CurrentAddressId == -1) {
			UToast.makeText(UserOrderInfroActivity.this, "请输入收货地址", 0);
			return;
		}

		_mPD.show();
		String wsdlUrl = "http://" + UnitHelper.GetServiceHead()
				+ "/UserWebService.asmx";
		HashMap<String, Object> webarams = new LinkedHashMap<String, Object>();
		// 下定
		webarams.put("userId", HCMGlobalDataManager.getInstance().getUserId());// 用户Id
		webarams.put("sessionKey", HCMGlobalDataManager.getInstance()
				.getSessionKey());// 登陆Id
		webarams.put("orderCode", -1);// 当前传-1
		webarams.put("productId", _mGroupId);// 产品Id
		webarams.put("quantity",
				Integer.parseInt(_mGroupBuyNum.getText().toString()));// 数量
		webarams.put("mobile", _mGroupTel.getText().toString());// 手机号码
		webarams.put("infoSource", EnumInfoSourceType.Android.getValue());// 手机信息来源
		webarams.put("remark", _mEditRemark.getEditableText().toString());// 备注
		// mobileprice is sent as the unit price text for discount products and as the integer -1
		// otherwise.
		webarams.put("mobileprice",
				_mIsMobileDiscountBoolean ? String.valueOf(_mGroupPriceInt)
						: -1);
		// Only the text before the first ">" of the travel date is sent; an empty date is sent as
		// an empty string.
		if (!StringUtil.IsEmpty(_mTravel_Date.getText().toString()))
			webarams.put("travelDate", _mTravel_Date.getText().toString()
					.split(">")[0]);
		else
			webarams.put("travelDate", "");

		webarams.put("giftDetailId", _CurrentGiftId);
		webarams.put("userContactId", _CurrentAddressId);

		OrderUserInfroService.ProcessUserInfroData(_mHandler, webarams,
				wsdlUrl, "AddUserOrderForApp");

	}

	/**
	 * Handles the phone lookup: the string "Error" marks failure. On code 0, with a message other
	 * than "anyType{}", the number fills the contact field.
	 */
	private Handler _mGetUserPhoneHandler = new Handler() {
		public void handleMessage(Message msg) {

			((ProgressBar) findViewById(R.id.order_userinfro_pb))
					.setVisibility(View.GONE);
			_mGroupTel.setEnabled(true);
			if (!msg.obj.equals("Error")) {
				PublicResultModel prm = (PublicResultModel) msg.obj;
				if (prm.getCode() == 0
						&& !prm.getMessage().equals("anyType{}")) {
					_mGroupTel.setText(prm.getMessage());

					// Quick-login users get characters 1 to 11 of the stored user name, which
					// drops the leading "u" set at login and leaves the 11 phone digits. A shorter
					// name throws, the exception is ignored, and the server number stays.
					try {
						if (HCMGlobalDataManager.getInstance()
								.getIsQuickLogin()) {

							_mGroupTel.setText(HCMGlobalDataManager
									.getInstance().getUserName()
									.substring(1, 12));
						}


					} catch (Exception ce) {

					}
				}
			}
		};
	};

	/**
	 * Fetches the account phone only for logged-in users; guests type it themselves.
	 */
	private void ProcessGetPhone() {
		if (HCMGlobalDataManager.getInstance().getIsLogin()) {
			String wsdlUrl = "http://" + UnitHelper.GetServiceHead()
					+ "/PublicWebService.asmx";

			HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
			_WebServiceParams.put("sessionKey", HCMGlobalDataManager
					.getInstance().getSessionKey());
			_WebServiceParams.put("userId", HCMGlobalDataManager.getInstance()
					.getUserId());

			OrderUserInfroService.ProcessGetUserPhone(_mGetUserPhoneHandler,
					_WebServiceParams, wsdlUrl, "GetUserMobileByUserId");
		}
	}


	/**
	 * The address row is shown only when both the flag is true and the product is an address type.
	 */
	void ToggleShouhuo_Addr(boolean isShow) {
		if (isShow && IsShanchenOrMeijiu()) {
			findViewById(R.id.relative_address)
					.setVisibility(View.VISIBLE);

			findViewById(R.id.line_address)
					.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.relative_address)
					.setVisibility(View.GONE);

			findViewById(R.id.line_address)
					.setVisibility(View.GONE);
		}
	}

	/**
	 * Showing the gift row always resets _CurrentGiftId to -1 and sets the label by whether any
	 * gifts were fetched; hiding the row also hides the gift hint rows.
	 */
	void ToogleGiftView(boolean isShow) {
		if (isShow) {
			findViewById(R.id.relative_liquan)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.line_liquan)
					.setVisibility(View.VISIBLE);

			if (_remoteGiftModels.size() == 0) {
				_mTxtview_mygift.setText("没有礼券");
			} else
				_mTxtview_mygift.setText("请使用礼券");

			_CurrentGiftId = -1;
			findViewById(R.id.relative_liquan).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ShowGiftDialog();
						}
					});
		} else {
			findViewById(R.id.relative_liquan)
					.setVisibility(View.GONE);
			findViewById(R.id.line_liquan)
					.setVisibility(View.GONE);
			ToggleLiqunhint(false);
		}
	}

	/**
	 * Only the false case acts; passing true leaves the hint rows as they are.
	 */
	void ToggleLiqunhint(boolean isShow) {
		if (!isShow) {
			findViewById(R.id.relative_gift_hint).setVisibility(View.GONE);
			findViewById(R.id.line_liquanhint).setVisibility(View.GONE);
		}
	}

	/**
	 * Keeps, in the sorted order of _remoteGiftModels, each gift whose minimum spend is at most
	 * quantity times unit price, with an empty quantity counted as 1. For example, price 30 and
	 * quantity 3 give 90, which keeps a gift needing 80 and drops one needing 100.
	 */
	List<GetMyGiftModel> SelectGiftModel() {
		List<GetMyGiftModel> ls = new ArrayList<GetMyGiftModel>();
		for (int i = 0; i < _remoteGiftModels.size(); i++) {

			String tempNum = _mGroupBuyNum.getText().toString();
			if (tempNum.equals("") || tempNum.equals(null)) {
				tempNum = "1";
			}
			Integer groupBuyNum = Integer.parseInt(tempNum);
			final Float groupTotalPrice = groupBuyNum * _mGroupPriceInt;

			if (groupTotalPrice >= _remoteGiftModels.get(i)
					.getMinConsumption()) {
				ls.add(_remoteGiftModels.get(i));
			}
		}
		return ls;
	}

	/**
	 * Does nothing when no gift qualifies. It inserts a blank model at index 0 as the no-gift
	 * option and finds the index of the current gift to preselect. The visible rows come from
	 * giftListAdapter, while the click handler reads mItems and lsGiftModel at the clicked index.
	 */
	void ShowGiftDialog() {
		String[] mItems;

		List<GetMyGiftModel> lsGiftModel = SelectGiftModel();

		if (lsGiftModel.size() > 0) {
			lsGiftModel.add(0, new GetMyGiftModel());
			List<String> ls = new ArrayList<String>();
			int lastSelectIndex = 0;
			for (int i = 0; i < lsGiftModel.size(); i++) {

				if (i == 0)
					ls.add("不使用礼券");
				else {
					String str = lsGiftModel.get(i).getGiftName();
					ls.add(str);
					if (lsGiftModel.get(i).getGiftId() != null
							&& lsGiftModel.get(i).getGiftId().equals(_CurrentGiftId))
						lastSelectIndex = i;
				}

				Ln.e("lsGiftModel.get(i).getGiftId() i: " + i
						+ lsGiftModel.get(i).getGiftId());
			}

			mItems = ls.toArray(new String[ls.size()]);

			AlertDialog.Builder bulider = new AlertDialog.Builder(
					UserOrderInfroActivity.this);// 创建对话框
			bulider.setIcon(R.drawable.ic_launcher);// 设置图标
			bulider.setTitle("提交订单后，礼券视为已使用");// 设置标题

			bulider.setSingleChoiceItems(giftListAdapter, lastSelectIndex,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							Integer giftPrice = 0;

							// Index 0 clears the selection; any other index stores that entry's id
							// and value.
							if (whichButton == 0) {
								_CurrentGiftId = -1;
								((TextView) findViewById(R.id.txtview_mygift))
										.setText("请选择礼券");
								ToggleLiqunhint(false);
							} else {
								// 给TextView赋值
								((TextView) findViewById(R.id.txtview_mygift))
										.setText(mItems[whichButton]);
								_CurrentGiftId = lsGiftModel.get(whichButton)
										.getGiftId();
								Ln.e("_CurrentGiftId" + _CurrentGiftId);
								giftPrice = lsGiftModel.get(whichButton)
										.getMoney();

								ToggleLiqunhint(true);
							}

							// The total is recomputed as quantity times unit price minus the gift
							// value; for example 2 at 45 with a 20 gift gives 70, shown as "70".
							String tempNum = _mGroupBuyNum.getText()
									.toString();

							Integer groupBuyNum = Integer.parseInt(tempNum);
							Float groupTotalPrice = groupBuyNum
									* _mGroupPriceInt;
							groupTotalPrice = groupTotalPrice - giftPrice;

							String formatPriceString = getFormatedStrValue(groupTotalPrice);

							_mGroupTotalPrice.setText("￥" + formatPriceString);
							btnSumbit.setText(formatPriceString + "元 提交订单");
							dialog.dismiss();
						}
					});
			bulider.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			AlertDialog dialog = bulider.create();
			dialog.show();
		}
	}

	/**
	 * Sorts ascending by minimum spend, so index 0 carries the lowest threshold that the hint
	 * texts quote.
	 */
	void OrderGiftList() {
		Collections.sort(_remoteGiftModels, new Comparator<GetMyGiftModel>() {
			@Override
			public int compare(GetMyGiftModel lhs, GetMyGiftModel rhs) {
				if (lhs.getMinConsumption() > rhs.getMinConsumption()) {
					return 1;
				} else if (lhs.getMinConsumption() < rhs.getMinConsumption()) {
					return -1;
				} else {
					return 0;
				}
			}
		});
	}

	/**
	 * Requests the user's gifts for the category from the JSON service, only when logged in. A
	 * non-empty reply replaces, sorts and filters _remoteGiftModels. The selection is then
	 * cleared, and the row is hidden, shown with the cheapest threshold, or shown as selectable.
	 * Parse errors are only logged.
	 */
	private void ProcessGetAvailGift(int catid) {
		if (HCMGlobalDataManager.getInstance().getIsLogin()) {
			Ln.e("开始获取我可用的礼券： ");

			RequestParams requestParams = new RequestParams();

			requestParams.put("action", "GetGiftInfoByProductCategoryId");
			requestParams.put("userId", HCMGlobalDataManager.getInstance()
					.getUserId());
			requestParams.put("categoryId", Integer.valueOf(catid));
			requestParams.put("sessionKey", HCMGlobalDataManager.getInstance()
					.getSessionKey()); // 登陆Id
			requestParams.put("key", "YOUR_API_KEY");

			String url = UnitHelper.GetJsonServiceUrl() + "?" + requestParams;

			HttpResponse httpResponse = new HttpResponse(this);
			httpResponse.setProgressBarEnable(false);
			httpResponse.getData(null, url,
					new com.cyvavo.hcm.common.http.RequestDataHandler() {

						@Override
						public void onSuccess(Object obj) {
							String strParse = (String) obj;
							Ln.e("结束获取我可用的礼券： " + strParse);

							JsonGetGiftList jsonGetGiftList = new JsonGetGiftList();
							try {
								List<GetMyGiftModel> remoteAll = (List<GetMyGiftModel>) jsonGetGiftList
										.getParseData(strParse);

								List<GetMyGiftModel> availLs = new ArrayList<GetMyGiftModel>();

								if (remoteAll != null && remoteAll.size() > 0) {

									_remoteGiftModels = remoteAll;

									OrderGiftList();

									availLs = SelectGiftModel();

								}

								_mAvailGiftList = availLs;
								setTotalPriceWithNoGift();

								if (_remoteGiftModels.size() == 0) {
									_mTxtview_mygift.setText("没有礼券");
									ToogleGiftView(false);
								} else if (_mAvailGiftList.size() <= 0) {
									findViewById(R.id.relative_liquan)
											.setVisibility(View.VISIBLE);
									findViewById(R.id.line_liquan)
											.setVisibility(View.VISIBLE);

									String text = "满"
											+ _remoteGiftModels.get(0)
													.getMinConsumption()
											+ "元才可使用";

									_mTxtview_mygift.setText(text);

								} else {
									ToogleGiftView(true);

								}

							} catch (AppException e1) {
								e1.printStackTrace();
								Ln.e("获取我的礼券失败: " + e1.getMessage());
							}
						}

						@Override
						public void onFail(ResultModule error) {
							super.onFail(error);

							_mTxtview_mygift.setText("没有礼券");
						}
					});
		}
	}

	/**
	 * Adapter for the gift dialog: row 0 is the no-gift option and rows 1 to n map to
	 * _remoteGiftModels at position minus 1, so getCount is n plus 1. Observers are ignored, so
	 * rows reflect whatever the lists hold when the dialog builds them.
	 */
	ListAdapter giftListAdapter = new ListAdapter() {

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {

		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {

		}

		@Override
		public boolean isEmpty() {
			return false;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		// Builds a new centred TextView for every call without reusing convertView; gifts not in
		// _mAvailGiftList get the lighter grey.
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txtView = new TextView(UserOrderInfroActivity.this);
			txtView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			txtView.setGravity(Gravity.CENTER);
			txtView.setTextSize(15);
			txtView.setPadding(20, 20, 20, 20);

			if (position == 0) {
				txtView.setText("不使用礼券");
				txtView.setTextColor(Color.parseColor("#666666"));
			} else {
				GetMyGiftModel model = (GetMyGiftModel) getItem(position);
				if (_mAvailGiftList.contains(model)) {
					txtView.setTextColor(Color.parseColor("#666666"));
				} else {
					txtView.setTextColor(Color.parseColor("#999999"));
				}

				txtView.setText(model.getGiftName());
			}

			return txtView;
		}

		@Override
		public int getItemViewType(int position) {
			return 1;
		}

		@Override
		public long getItemId(int position) {
			return position == 0 ? -1 : _remoteGiftModels.get(position - 1)
					.getGiftId();
		}

		// Position 0 returns a fresh placeholder model each time, so it never matches anything in
		// _mAvailGiftList by identity.
		@Override
		public Object getItem(int position) {
			GetMyGiftModel model = null;
			if (position == 0) {
				model = new GetMyGiftModel();
				model.setGiftName("不使用礼券");
			} else
				model = _remoteGiftModels.get(position - 1);

			return model;
		}

		@Override
		public int getCount() {
			return _remoteGiftModels.size() + 1;
		}

		// Row 0 is always selectable; other rows are selectable only if their model is in
		// _mAvailGiftList, as tested by contains.
		@Override
		public boolean isEnabled(int position) {
			if (position == 0)
				return true;

			GetMyGiftModel model = (GetMyGiftModel) getItem(position);
			return _mAvailGiftList.contains(model);
		}

		// Returning false makes the list consult isEnabled for each row, which is what disables
		// gifts below their minimum spend.
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}
	};

	/**
	 * Loads the saved addresses for a logged-in user and picks the one marked default, or the
	 * first. The row then opens the address list with request code 1. With no addresses, the row
	 * opens the add-address screen with code 2, and _CurrentAddressId stays -1, so address-type
	 * orders cannot be submitted.
	 */
	private void ProcessGetAdddress() {
		if (HCMGlobalDataManager.getInstance().getIsLogin()) {
			int userId = HCMGlobalDataManager.getInstance().getUserId();

			MyShouhuo_AddressService.LoadShuohuo(userId,
					new RequestDataHandler() {

						public void onSuccess(Object obj) {

							List<GetShouhuoAddressModel> mymodel = (List<GetShouhuoAddressModel>) obj;
							if (mymodel.size() > 0) {

								GetShouhuoAddressModel defaultModel = null;
								for (GetShouhuoAddressModel model : mymodel) {
									if (model.isIsDefault()) {
										defaultModel = model;
										break;
									}
								}

								if (defaultModel == null)
									defaultModel = mymodel.get(0);

								_CurrentAddressId = defaultModel
										.getUserContactId();

								((TextView) findViewById(R.id.txtview_shouhuo_address))
										.setText(defaultModel.getAddrString());

								findViewById(R.id.relative_address)
										.setOnClickListener(
												new View.OnClickListener() {

													@Override
													public void onClick(View v) {

														Intent intent = new Intent(
																UserOrderInfroActivity.this,
																MyInfro_Shouhuo_List.class);
														intent.putExtra(
																"fromOrder",
																"true");
														startActivityForResult(
																intent, 1);
													}
												});

							} else {

								findViewById(R.id.relative_address)
										.setOnClickListener(
												new View.OnClickListener() {

													@Override
													public void onClick(View v) {

														Intent intent = new Intent(
																UserOrderInfroActivity.this,
																MyInfro_Shouhuo_Address.class);
														startActivityForResult(
																intent, 2);
													}
												});

							}
						}
					});

		}
	}

	/**
	 * resultCode is not checked. Code 1 takes the picked address and its mobile number, when
	 * present. Code 2 reloads the list and takes its first entry. If no data comes back, the
	 * exception is swallowed and the previous selection stays.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		try {

			if (requestCode == 1) {

				GetShouhuoAddressModel addressModel = (GetShouhuoAddressModel) data
						.getExtras().getSerializable("address");

				((TextView) findViewById(R.id.txtview_shouhuo_address))
						.setText(addressModel.getAddrString());

				String mobielString = addressModel.getMobile();

				if (!TextUtils.isEmpty(mobielString))
					_mGroupTel.setText(mobielString);
				_CurrentAddressId = addressModel.getUserContactId();
			} else if (requestCode == 2) {

				int userId = HCMGlobalDataManager.getInstance().getUserId();

				MyShouhuo_AddressService.LoadShuohuo(userId,
						new RequestDataHandler() {

							public void onSuccess(Object obj) {

								List<GetShouhuoAddressModel> ls = (List<GetShouhuoAddressModel>) obj;
								if (ls.size() > 0) {
									GetShouhuoAddressModel addressModel = ls
											.get(0);

									((TextView) findViewById(R.id.txtview_shouhuo_address))
											.setText(addressModel
													.getAddrString());

									_CurrentAddressId = addressModel
											.getUserContactId();

								}

							}
						});

			}

		} catch (Exception e1) {

		}
	}
}
