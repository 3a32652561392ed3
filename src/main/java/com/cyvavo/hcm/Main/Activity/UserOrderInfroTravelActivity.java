/*
 * Drives an Android order screen for a travel group-buy product. InitialData copies the product
 * from the "_bean" intent extra into fields, and SetViews builds the price, quantity, travel date
 * and phone sections from them, so InitialData must run first. Changing the quantity recomputes
 * the shown total. Submitting works one of two ways: a logged-in user sends an AddUserOrder
 * request, whose answer _mHandler routes to a payment screen or a dialog, while a guest first
 * quick-logs in with phone and SMS code, after which the account phone is fetched. Web-service
 * answers come back through Handler fields, and a Timer-driven countdown on the get-code button
 * shares the count, timer and task fields.
 */
package com.cyvavo.hcm.Main.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.cyvavo.hcm.Main.Service.RegisterService;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.UToast;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UserOrderInfroTravelActivity extends BaiDuStatisticsActivity{
    private Integer _mGroupId;
    private String _mGroupTitle;
	private String _mGroupPrice;
    private Boolean _mIsAllowRefund;
    private boolean _mIsMobileDiscountBoolean;
    private List<String> _mDetail_Date;
	/**
	 * Unit price parsed from _mGroupPrice in SetViews; every total is quantity times this value.
	 */
	private Float _mGroupPriceInt = (Float) 0.0F;
	/**
	 * Buy mode from the product; 0 shows the btn_wuxian/txt_wuxian markers, any other value hides
	 * them.
	 */
	private Integer _mBuymode = 1;
	private TextView _mGroupTotalPrice,_mTravel_Date;
	/**
	 * Set once in SetViews from the layout's starting quantity; later quantity edits update only
	 * the displayed texts, not this field.
	 */
	private Float _mGroupTotalPriceInt; 
	private EditText _mGroupBuyNum,_mGroupTel;
	private EditText _mEditRemark;
	private Button _mOrderBackBtn,_mOrderSubmit,_mGroupNumCut,_mGroupNumAdd;
	private ProgressDialog _mPD;
	/**
	 * Index of the chosen entry in _mDetail_Date, used as the preselected item when the date
	 * dialog reopens.
	 */
	private int _mSelect_Date = 0;
    EditText _mMbilePhoneEditText,_mGetCodeEditText;
    Button btnGetCode;
    /**
     * Countdown task and its timer are created together in ToggleGetVerifiCodeEnable and nulled
     * together when the countdown ends, so a null pair means no countdown is running.
     */
    TimerTask task;
    Timer timer;
	
	 /**
	  * Receives the QuickRegister (verification code) answer: closes the progress dialog and
	  * toasts the server message; a message object that is not a PublicResultModel only prints a
	  * stack trace.
	  */
	 private Handler _mVerificationHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				_mPD.cancel();
				try
				{
					PublicResultModel prm = (PublicResultModel)msg.obj;
					UToast.makeText(UserOrderInfroTravelActivity.this, prm.getMessage(), Toast.LENGTH_LONG);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		};
	   
	   /**
	    * Countdown handler fed once per second by the timer task with what == 1. Each tick shows
	    * the current count and decrements it. When count reaches 1 or less, it cancels and nulls
	    * the timer and task so a later request can build new ones, resets count to 120 and
	    * re-enables the button. From 120 this gives about two minutes of ticks.
	    */
	   Handler handler = new Handler() {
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
						// Post-decrement: the button shows the value before it drops, so the first
						// tick reads "(120)" and count becomes 119.
						btnGetCode.setText("(" + count-- + ")重新获取");
					}
				}
				super.handleMessage(msg);
			}
		};
		
		/**
		 * Seconds left on the get-code countdown; reset to 120 each time a countdown finishes.
		 */
		int count = 120;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_userorderinfrotravel1);

        // Resizes the window when the soft keyboard opens, so the input rows can stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		_mPD = UnitHelper.GetLoadingProgressDialog(this);

        // SetViews reads _mGroupPrice and _mIsAllowRefund, so it relies on InitialData having
        // found a _bean extra.
        InitialData();
		SetViews();
	}
    void InitialData()
    {
        // When the extra is absent, every product field keeps its default (mostly null).
        PayProductModel payTypeModel = (PayProductModel)this.getIntent().getSerializableExtra("_bean");
        if(payTypeModel != null){
        	Ln.e("Getting paytravel type data from model");
            this._mGroupTitle = payTypeModel.GroupTitle;
            this._mBuymode = payTypeModel.BuyMode;
            this._mGroupId = payTypeModel.GroupId;
            this._mGroupPrice = payTypeModel.GroupPrice;
            this._mIsAllowRefund = payTypeModel.Allowrefund;
            this._mIsMobileDiscountBoolean = payTypeModel.IsMobilediscount;
            this._mDetail_Date = payTypeModel.Detaildate;
            Ln.e("ISNULL　payTypeModel.Detaildat"+_mDetail_Date);
        }
    }
	void SetViews()
	{
         _mMbilePhoneEditText = (EditText)findViewById(R.id.txt_bind_mobile);
         _mGetCodeEditText = (EditText)findViewById(R.id.txt_getcode);
         btnGetCode = (Button)findViewById(R.id.btn_get_verificod1e);
         btnGetCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ProcessGetVerification();
			}
		});
         // Tapping the login row shows the included login panel and gives it a UserLoginHelper;
         // when login finishes the panel is hidden, the layout switches to the logged-in form, and
         // the account phone is requested.
         findViewById(R.id.linear_hcm_login).setOnClickListener(new View.OnClickListener() {
     		
     		@Override
     		public void onClick(View v) {
     			findViewById(R.id.detail_includelogin).setVisibility(View.VISIBLE);
                 UserLoginHelper loginHelper = new UserLoginHelper(UserOrderInfroTravelActivity.this);
                 loginHelper.setOnFinishListerner(new UserLoginProcessListener() {

     				@Override
     				public void onProcessFinish() {
     					findViewById(R.id.detail_includelogin).setVisibility(View.GONE);
     					SetLoginnedLayout();
     	                ProcessGetPhone();
     				}
     			});
     			
     		}
     	});
		_mEditRemark = (EditText) findViewById(R.id.order_userinfro_remark);
		_mGroupBuyNum = (EditText) findViewById(R.id.order_userinfro_num);
		_mGroupTel = (EditText) findViewById(R.id.order_userinfro_tel);
		_mGroupTotalPrice = (TextView) findViewById(R.id.order_userinfro_tprice);
		// Strips the "￥" and "元" markers before parsing, e.g. "￥99.5元" becomes 99.5; any other
		// non-numeric text would make parseFloat throw.
		_mGroupPriceInt = Float.parseFloat(_mGroupPrice.replace("￥", "").replace("元", ""));
		// Uses the quantity text the layout starts with; e.g. 2 × 99.5 = 199.0, shown here
		// unformatted as "￥199.0", while later edits use the two-decimal format.
		Integer groupBuyNum = Integer.parseInt(_mGroupBuyNum.getText().toString());
		_mGroupTotalPriceInt=groupBuyNum*_mGroupPriceInt;
		
		((TextView) findViewById(R.id.order_userinfro_tprice)).setText("￥"+_mGroupTotalPriceInt.toString());
		((TextView) findViewById(R.id.order_userinfro_name)).setText(_mGroupTitle);
		((TextView) findViewById(R.id.order_userinfro_price)).setText(_mGroupPrice.replace("元", ""));
		((Button) findViewById(R.id.order_userinfro_submit)).setText( _mGroupTotalPriceInt+ "元 " + "提交订单");
		//是否需要选择日期  
		_mTravel_Date = (TextView) findViewById(R.id.travel_date);
		// The date row appears only when the product has at least one date, and the first date is
		// shown by default.
		if(_mDetail_Date != null && _mDetail_Date.size() != 0){
			findViewById(R.id.relative_travel_date).setVisibility(View.VISIBLE);
			_mTravel_Date.setText(_mDetail_Date.get(0));
			
			findViewById(R.id.relative_travel_date).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The dialog lists every date; picking one updates the shown date and
					// _mSelect_Date, then closes the dialog.
					final String[] mItems = _mDetail_Date.toArray(new String[_mDetail_Date.size()]);
					AlertDialog.Builder bulider = new AlertDialog.Builder(UserOrderInfroTravelActivity.this);  
					bulider.setIcon(R.drawable.ic_launcher);
					bulider.setTitle("请选择");  //设置对话框标题  
					bulider.setSingleChoiceItems(mItems, _mSelect_Date, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							_mTravel_Date.setText(mItems[whichButton]);
							_mSelect_Date = whichButton;
							dialog.dismiss();
						}

					});
					bulider.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog dialog = bulider.create();
					dialog.show();
				}
			});
		}else{
			findViewById(R.id.relative_travel_date).setVisibility(View.GONE);
		}
		// Unboxes the refund flag, so it must have been set from the product.
		if(_mIsAllowRefund){
			findViewById(R.id.btn_tuikuan).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_tuikuan).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.btn_tuikuan).setVisibility(View.GONE);
			findViewById(R.id.txt_tuikuan).setVisibility(View.GONE);
		}
		if(_mBuymode == 0){
			findViewById(R.id.btn_wuxian).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_wuxian).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.btn_wuxian).setVisibility(View.GONE);
			findViewById(R.id.txt_wuxian).setVisibility(View.GONE);
		}
		// Only sends a request when a user is already logged in.
		ProcessGetPhone();
		_mGroupNumCut = (Button)findViewById(R.id.order_userinfro_cut);
		_mGroupNumCut.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String tempNum = _mGroupBuyNum.getText().toString();
				// An empty field counts as 1, and the count is reduced only while above 1, so
				// these taps never go below 1.
				Integer groupBuyNum = tempNum.equals("") ? 1 : Integer.parseInt(tempNum);
				if (groupBuyNum > 1)
				{
					groupBuyNum = groupBuyNum - 1;
					_mGroupBuyNum.setText(groupBuyNum.toString());
				}
			}
		});
		
		_mGroupNumAdd = (Button)findViewById(R.id.order_userinfro_add);
		_mGroupNumAdd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String tempNum = _mGroupBuyNum.getText().toString();
				// An empty field counts as 0, so one tap yields 1; there is no upper limit.
				Integer groupBuyNum = tempNum.equals("") ? 0 : Integer.parseInt(tempNum);
					groupBuyNum = groupBuyNum + 1;
					_mGroupBuyNum.setText(groupBuyNum.toString());
			}
		});
		
		
		_mOrderBackBtn = (Button)findViewById(R.id.order_userinfro_btnback);
		_mOrderBackBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// When the quantity field loses focus while empty, it is refilled with "1" so the total
		// and submit logic have a number.
		this._mGroupBuyNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
			public void onFocusChange(android.view.View v, boolean hasFocus) {
            	String tempNum = UserOrderInfroTravelActivity.this._mGroupBuyNum.getText().toString(); 
                if(hasFocus == false && (tempNum.equals("") || tempNum.equals(null)))
                {
                	UserOrderInfroTravelActivity.this._mGroupBuyNum.setText("1");
                }
            };
        });
		_mGroupBuyNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field returns early and leaves the last total on screen. Otherwise the
				// total is formatted to two decimals, e.g. 3 × 99.5 → "298.50", and written to
				// both the total label and the submit button.
				String tempNum = UserOrderInfroTravelActivity.this._mGroupBuyNum.getText().toString(); 
                if(tempNum.equals("") || tempNum.equals(null))
                	return;
                Integer groupBuyNum = Integer.parseInt(tempNum);
				Float groupTotalPrice = groupBuyNum*_mGroupPriceInt;
				
				DecimalFormat  df = new DecimalFormat("0.00");
				UserOrderInfroTravelActivity.this._mGroupTotalPrice.setText("￥"+df.format(groupTotalPrice).toString());
				((Button)findViewById(R.id.order_userinfro_submit)).setText(df.format(groupTotalPrice).toString() + "元 " + "提交订单");
			}
		});
		
		_mOrderSubmit = (Button)findViewById(R.id.order_userinfro_submit);
		_mOrderSubmit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The global login flag chooses between placing the order and the phone-plus-code
				// quick login.
				if(HCMGlobalDataManager.getInstance().getIsLogin()){
					ProcessSubmitData();
				}else{
					ProcessNoLoignSumbit();
				}
			}
		});
		
	}
	/**
	 * Switches between the logged-in section (phone, remark) and the guest login section; called
	 * on resume and after each successful login.
	 */
	void SetLoginnedLayout(){
		
		if(HCMGlobalDataManager.getInstance().getIsLogin()){
			findViewById(R.id.relative_user_phone).setVisibility(View.VISIBLE);
			findViewById(R.id.relative_no_userlogin).setVisibility(View.GONE);
			findViewById(R.id.line_no_userlogin).setVisibility(View.GONE);
			findViewById(R.id.relative_beizhu1).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.relative_user_phone).setVisibility(View.GONE);
			findViewById(R.id.relative_no_userlogin).setVisibility(View.VISIBLE);
			findViewById(R.id.line_no_userlogin).setVisibility(View.VISIBLE);
			findViewById(R.id.relative_beizhu1).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Disables the button and starts a tick every 1000 ms beginning at once. New timer and task
	 * objects are made only when both fields are null, that is, when no countdown is running.
	 */
	void ToggleGetVerifiCodeEnable(){
		
		btnGetCode.setEnabled(false);
		btnGetCode.setBackgroundResource(R.drawable.bg_get_code_timer);
		if (timer == null && task == null) {  
			timer = new Timer();
			task = new TimerTask() {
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
	 * Returns false without a request when there is no network or the phone number fails
	 * validation. Otherwise it shows progress, sends QuickRegister with the mobile number, and
	 * starts the countdown straight away, without waiting for the answer that
	 * _mVerificationHandler handles.
	 */
	public Boolean ProcessGetVerification()
    {
    	
    	if(UnitHelper.CheckNetWork(this) == false)
        {
            UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
            return false;
        }
    	String tel = _mMbilePhoneEditText.getEditableText().toString();
    	if(tel.length()<1 || !UnitHelper.isPhoneNumberValid(tel))
      {
    		UnitHelper.SimpleGobalOKDialog(UserOrderInfroTravelActivity.this,"提示", "请输入正确的手机号码!");
    		return false;
      } 
    	_mPD.show();
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
		HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
		_WebServiceParams.put("key", "YOUR_SERVICE_KEY");
		_WebServiceParams.put("mobile", tel);
    	
		RegisterService.ProcessGetVerification(_mVerificationHandler, _WebServiceParams, wsdlUrl,"QuickRegister");
    	ToggleGetVerifiCodeEnable();
    	return true;
    }

	/**
	 * Stores the new intent so getIntent returns it, then refills the product fields from its
	 * _bean extra; the views built in SetViews are not rebuilt here.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		InitialData();
	}
	
	@Override
	public void onResume() {
		// Recomputes the login-dependent sections each time the screen returns to the foreground,
		// since the global login state may have changed elsewhere.
		super.onResume();
		SetLoginnedLayout();
	}
	@Override
	public void onDestroy() {
	  // Stops any running countdown so no more tick messages are posted once the screen is gone.
	  super.onDestroy();
	  if (timer != null) {  
          timer.cancel();  
      }  
      if (task != null) {  
          task.cancel();  
      }   
	}
	/**
	 * Quick login for guests: checks the phone format and a non-empty code, clears the
	 * third-party-login flag, then calls ProcessQLogin. A failed request only closes the progress
	 * dialog; a reply code other than 0 shows the server message in a dialog.
	 */
	private void ProcessNoLoignSumbit(){
		String tmpTel = _mMbilePhoneEditText.getEditableText().toString().trim();  
		  
		 String temCode = _mGetCodeEditText.getEditableText().toString().trim();  
		 if (!UnitHelper.isPhoneNumberValid(tmpTel)) {  
			  UToast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT);  
		     	return;  
		 	}
		if (TextUtils.isEmpty(temCode)) {  
		        	UToast.makeText(this, "请输入正确验证码", Toast.LENGTH_SHORT);  
		        	return;  
		        } 
		_mPD.show();
		HCMGlobalDataManager.getInstance().setIsThirdLogin(false);
		ProcessLoginService.ProcessQLogin(tmpTel, temCode,new RequestDataHandler() {

			@Override
			public void onFail(ResultModule error) {
				super.onFail(error);
				_mPD.cancel();
			}

			@Override
			public void onSuccess(Object obj) {
				_mPD.cancel();
				LoginModel lm = (LoginModel)obj;
				if(lm.getCode().intValue() == 0)
                {
					// On success the session key, user id and login flags go into the global
					// manager, which ProcessSubmitData and ProcessGetPhone later read.
					HCMGlobalDataManager.getInstance().setSessionKey(lm.getSessionKey());
		            HCMGlobalDataManager.getInstance().setUserId(lm.getUserId());
		            // The user name is "u" plus the typed phone; _mGetUserPhoneHandler later takes
		            // characters 1–11 of it back out as the phone.
		            HCMGlobalDataManager.getInstance().setUserName("u"+_mMbilePhoneEditText.getEditableText().toString());
		            HCMGlobalDataManager.getInstance().setIsLogin(true);
		            HCMGlobalDataManager.getInstance().setIsQuickLogin(true);
		            SetLoginnedLayout();
	                ProcessGetPhone();
                }else{
                	 UnitHelper.SimpleGobalOKDialog(UserOrderInfroTravelActivity.this
                			,"登录失败"
                			, lm.getMessage());
                }
			}
		});
		  
		
	}
    /**
     * An empty quantity is reset to "1" and the method returns, so the user must tap submit again.
     * Otherwise it sends AddUserOrder, and the answer goes to _mHandler.
     */
    private void ProcessSubmitData()
    {
        if(_mGroupBuyNum.getText().toString().equals(""))
        {
            _mGroupBuyNum.setText("1");
            return;
        }
        if(UnitHelper.CheckNetWork(this) == false)
        {
            UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
            return;
        }
        _mPD.show();
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        
        // LinkedHashMap keeps the parameters in the order they are put.
        HashMap<String, Object> _WebServiceParams = new LinkedHashMap<String, Object>();
        
        _WebServiceParams.put("userId", HCMGlobalDataManager.getInstance().getUserId());
        _WebServiceParams.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
        _WebServiceParams.put("orderCode", -1);
        _WebServiceParams.put("productId", _mGroupId);
        _WebServiceParams.put("quantity", Integer.parseInt(_mGroupBuyNum.getText().toString()));
        _WebServiceParams.put("mobile", _mGroupTel.getText().toString());
        _WebServiceParams.put("infoSource", EnumInfoSourceType.Android.getValue());
        _WebServiceParams.put("remark", _mEditRemark.getEditableText().toString());
        // With the mobile discount on, the parsed unit price is sent as text; without it, -1 is
        // sent.
        _WebServiceParams.put("mobileprice",_mIsMobileDiscountBoolean?String.valueOf(_mGroupPriceInt):-1);
        // Only the text before the first ">" of the shown date is sent; a date without ">" is sent
        // whole.
        if(!TextUtils.isEmpty(_mTravel_Date.getText().toString())){  
        	_WebServiceParams.put("travelDate", _mTravel_Date.getText().toString().split(">")[0]);  
        }
        OrderUserInfroService.ProcessUserInfroData(_mHandler, _WebServiceParams, wsdlUrl, "AddUserOrder");
    }

    
	/**
	 * Order answer handler. The string "Error" marks a failed request; any other object is a
	 * PublicResultModel whose code picks the outcome: EnoughPay or NotEnoughPay open
	 * UserOrderEnoughPayActivity with IsYue true or false, PaySuccess shows a dialog that closes
	 * this screen, and any other code toasts the message.
	 */
	private Handler _mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			_mPD.cancel();
			if (msg.obj.equals("Error"))
			{
				UnitHelper.SimpleOKDialog(UserOrderInfroTravelActivity.this, "错误消息", "请求数据发生错误,请检查网络或者稍后重试!");
			}
			else
			{
				PublicResultModel addUserModel = (PublicResultModel) msg.obj;
				Bundle bundle = new Bundle();
				bundle.putString("ordermessage", addUserModel.getMessage());
				bundle.putString("groupname", _mGroupTitle);
				bundle.putString("groupnum", _mGroupBuyNum.getText().toString());
				bundle.putString("groupprice", _mGroupPrice);
				// Uses the label text, so the receiving screen gets the formatted "￥" string
				// rather than a number.
				bundle.putString("grouptotalprice", _mGroupTotalPrice.getText().toString());
				bundle.putInt("groupid", _mGroupId);
				Intent itt = new Intent();
				
				itt.putExtras(bundle);
				if (addUserModel.getCode().equals(EnumPayType.EnoughPay.getValue()))
				{
					itt.setClass(UserOrderInfroTravelActivity.this, UserOrderEnoughPayActivity.class);
					itt.putExtra("IsYue", true);
					startActivity(itt);
					overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
				}
				else if (addUserModel.getCode().equals(EnumPayType.NotEnoughPay.getValue()))
				{
					itt.setClass(UserOrderInfroTravelActivity.this, UserOrderEnoughPayActivity.class);
					itt.putExtra("IsYue", false);
					startActivity(itt);
					overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
				}
				else if(addUserModel.getCode().equals(EnumPayType.PaySuccess.getValue())){
					UnitHelper.SimpleGobalOKDialog(UserOrderInfroTravelActivity.this, "", addUserModel.getMessage(),
		                    new DialogInterface.OnClickListener() {

				                @Override
				                public void onClick(DialogInterface dialoginterface,
				                        int i) {
				                	
				                    dialoginterface.dismiss();
				                    UserOrderInfroTravelActivity.this.finish();
				                }
				            });
				}else{
					Log.d("_order", "下定失败");
					UToast.makeText(UserOrderInfroTravelActivity.this, addUserModel.getMessage(), Toast.LENGTH_SHORT);
				}
			}
		}
	};
	/**
	 * Asks the server for the logged-in user's mobile number; with no login nothing is sent, and
	 * the result goes to _mGetUserPhoneHandler.
	 */
	private void ProcessGetPhone()
    {
		if(HCMGlobalDataManager.getInstance().getIsLogin()){
    	String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/PublicWebService.asmx";
        
        HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
        
        _WebServiceParams.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
        _WebServiceParams.put("userId", HCMGlobalDataManager.getInstance().getUserId());
        OrderUserInfroService.ProcessGetUserPhone(_mGetUserPhoneHandler, _WebServiceParams, wsdlUrl, "GetUserMobileByUserId");
		}
    }
	/**
	 * Hides the loading bar and unlocks the phone field whatever the outcome. The number is filled
	 * in only when the code is 0 and the message is not "anyType{}".
	 */
	private Handler _mGetUserPhoneHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			findViewById(R.id.order_userinfro_pb).setVisibility(View.GONE);			
			_mGroupTel.setEnabled(true);
			if (!msg.obj.equals("Error"))
			{
				PublicResultModel prm = (PublicResultModel) msg.obj;
				if (prm.getCode() == 0&&!(prm.getMessage().equals("anyType{}")))
				{
					_mGroupTel.setText(prm.getMessage());
					if(HCMGlobalDataManager.getInstance().getIsQuickLogin()){
					// After a quick login, the phone typed at login replaces the server value,
					// e.g. user name "u12345678901" gives "12345678901"; the name must be at least
					// 12 characters long, or substring throws.
					_mGroupTel.setText((HCMGlobalDataManager.getInstance().getUserName().substring(1,12)));
					}
				}
				
			}
		}
	};
}
