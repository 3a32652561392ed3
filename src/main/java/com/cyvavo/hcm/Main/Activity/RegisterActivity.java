/*
 * Drives a two-page registration screen: page one takes a phone number and an SMS verification
 * code, and page two takes a user name and a password entered twice. The next button checks the
 * code through RegisterService.CheckRegeiserCode and, on a non-negative result code, slides to
 * page two with PlayAnimation; the back button slides back, or finishes the activity on page one.
 * Code requests and the final registration both go through RegisterService.ProcessGetVerification
 * with a parameter map, service URL and method name. Their results arrive on the two Handler
 * fields, which cancel the shared loading dialog.
 */
package com.cyvavo.hcm.Main.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.Model.PublicResultModel;
import com.cyvavo.hcm.Main.Service.RegisterService;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.Model.ReturnResultModel;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.util.SoftKeyboardUtil;
import com.cyvavo.hcm.util.UToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

//注册界面
public class RegisterActivity extends  BaiDuStatisticsActivity{
	
	private EditText _mRegisterPhoneTxt;//手机号码
	private EditText _mRegisterUserTxt;//用户名
	private EditText _mRegisterPswTxt;//密码
	private EditText _mRegisterRePswTxt;//确认密码
	private EditText _mRegisterCodeTxt;//验证码
	/**
	 * Shared loading dialog, shown before each request and cancelled on every result path.
	 */
	private ProgressDialog _mPD;
	private Button _mRegisterBack;//返回
	private Button _mRegisterLogin;//登录
	private ViewGroup _mRL1;//第一页，手机号码与验证码
	private ViewGroup _mRL2;//第二页，用户基本信息
	/**
	 * Pages in order: index 0 is _mRL1 and index 1 is _mRL2; filled in onCreate before any
	 * animation can index it.
	 */
	private List<ViewGroup> _mRLList=new ArrayList<ViewGroup>();
	/**
	 * Index into _mRLList of the visible page, 0 or 1; changed only when an outgoing slide
	 * animation ends.
	 */
	private Integer _mState=0;//翻页控制
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.animator.in_from_right,R.animator.out_to_left);
		setContentView(R.layout.activity_register1);
		_mPD=UnitHelper.GetLoadingProgressDialog(this);
		_mRL1=(ViewGroup) this.findViewById(R.id.linear1);
		_mRLList.add(_mRL1);
		_mRL2=(ViewGroup) this.findViewById(R.id.linear2);
		_mRLList.add(_mRL2);
		
		new TopBarManager(this);
		_mRegisterPhoneTxt=(EditText) this.findViewById(R.id.register_phone_input);
		_mRegisterCodeTxt=(EditText) this.findViewById(R.id.register_code_input);
		_mRegisterUserTxt=(EditText) this.findViewById(R.id.register_name_input);
		_mRegisterPswTxt=(EditText) this.findViewById(R.id.register_psw_input);
		_mRegisterRePswTxt=(EditText) this.findViewById(R.id.register_repsw_input);
		
		// These two fields are declared further down and set here before their listeners are
		// attached.
		_mbtnNext=this.findViewById(R.id.btn_next);
		_mbtnSave=this.findViewById(R.id.btn_finish);
		
		_mbtnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String telString=_mRegisterPhoneTxt.getEditableText().toString().trim();
				String code=_mRegisterCodeTxt.getEditableText().toString().trim();

			    // Both checks must pass, and the empty string always fails the length check.
			    if(UnitHelper.isPhoneNumberValid(telString) && telString.length()>=1)			    
			    {
			    	 if(TextUtils.isEmpty(code)){
			    		 UToast.makeText(RegisterActivity.this,"请输入正确的验证码!", 0);
			    		 return;
			    	 }
			    	 
			    	 _mPD.show();
			    	 // The result comes back through callbacks: onSuccess casts obj to
			    	 // ReturnResultModel, and onFail shows a fixed message.
			    	 RegisterService.CheckRegeiserCode(telString,code, new RequestDataHandler(){							
							@Override
							public void onSuccess(Object obj) {								
								if(_mPD.isShowing()){
									_mPD.cancel();									
								}
								ReturnResultModel mymodel=(ReturnResultModel)obj;
								// Example: code 0 advances to page two; code -1 shows the server
								// message, or the fixed expired-code text when that message is
								// empty.
								if(mymodel.getCode()>=0){
									PlayAnimation(true);
								}else{
									if(!TextUtils.isEmpty(mymodel.getMessage())){
										 UToast.makeText(RegisterActivity.this,mymodel.getMessage(), 0);
									}else{
										 UToast.makeText(RegisterActivity.this,"验证码过期", 0);
									}
								}
							}
							@Override
							public void onFail(ResultModule error) {
								super.onFail(error);
								if(_mPD.isShowing()){
									_mPD.cancel();									
								}
								 UToast.makeText(RegisterActivity.this,"验证码验证错误!", 0);
							}
			    	 });			    		
			    }			    
			    else
			    {
			    	 UToast.makeText(RegisterActivity.this,"请输入正确的手机号码!", 0);
			    }			    
			}
		});
		_mbtnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CheckRegisterInfro())
				{
					ProcessRegister();
				}
			}
		});
		this.findViewById(R.id.btn_get_verificode).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ProcessGetVerification();				
			}
		});
		
		
		// Highlights step one in the header on entry.
		SelectTitle(0);
		_mRegisterBack=(Button) this.findViewById(R.id.register_back);
		_mRegisterBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// On page one Back closes the screen; on page two it only slides back to page one
				// and keeps the typed input.
				if(_mState==0){
					RegisterActivity.this.finish();
				}else{
					PlayAnimation(false);
				}				
			}
		});
	}

	/**
	 * Gives the active step title the accent colour and the other title grey, and swaps both step
	 * images; any index other than 0 selects step two.
	 */
	private void SelectTitle(int index) {
		if(index==0){
			((TextView)this.findViewById(R.id.register_title1)).setTextColor(Color.parseColor("#fa947d"));
			((TextView)this.findViewById(R.id.register_title2)).setTextColor(Color.parseColor("#bdbdbd"));
			((ImageView)this.findViewById(R.id.register_title_img1)).setImageResource(R.drawable.btn_reg1);
			((ImageView)this.findViewById(R.id.register_title_img2)).setImageResource(R.drawable.btn_reg2);
		}else{
			((TextView)this.findViewById(R.id.register_title2)).setTextColor(Color.parseColor("#fa947d"));
			((TextView)this.findViewById(R.id.register_title1)).setTextColor(Color.parseColor("#bdbdbd"));
			((ImageView)this.findViewById(R.id.register_title_img1)).setImageResource(R.drawable.btn_reg);
			((ImageView)this.findViewById(R.id.register_title_img2)).setImageResource(R.drawable.btn_reg21);
		}
	}
	
	/**
	 * Without network it only shows a toast; otherwise it sends the page-two fields under the
	 * UserRegeister method, and the reply goes to _mRegisterHandler.
	 */
	private void ProcessRegister() {
		if(!UnitHelper.CheckNetWork(this))
		{
			UToast.makeText(this,"网络无法连接,请检查网络设置!", 3000);
		}
		else
		{
			_mPD.show();
			String wsdlUrl="http://"+UnitHelper.GetServiceHead()+"/PublicWebService.asmx";
			// LinkedHashMap keeps the parameters in insertion order, whereas the code request
			// builds a plain HashMap.
			HashMap<String, Object> _WebServiceParams = new  LinkedHashMap<String, Object>();
			_WebServiceParams.put("key", "YOUR_SERVICE_KEY");
			_WebServiceParams.put("userName",_mRegisterUserTxt.getEditableText().toString());
			_WebServiceParams.put("password",_mRegisterPswTxt.getEditableText().toString());
			_WebServiceParams.put("rePassword",_mRegisterRePswTxt.getEditableText().toString());
			_WebServiceParams.put("mobile", _mRegisterPhoneTxt.getEditableText().toString());
			_WebServiceParams.put("email", "");
			// Only the verification code is trimmed; user name, passwords and mobile are sent
			// exactly as typed.
			_WebServiceParams.put("verificationCode",_mRegisterCodeTxt.getEditableText().toString().trim());			
			RegisterService.ProcessGetVerification(_mRegisterHandler,_WebServiceParams,wsdlUrl,"UserRegeister");
		}
		
	}

	//获取验证码，先检测手机是否正确
	public Boolean ProcessGetVerification() {
		// Returns false when there is no network or the number is invalid, and true once the
		// request has been sent.
		if(!UnitHelper.CheckNetWork(this))
		{
			UToast.makeText(this,"网络无法连接,请检查网络设置!", 3000);
			return false;
		}
		else
		{
			String tel=_mRegisterPhoneTxt.getEditableText().toString().trim();
			String wsdlUrl="http://"+UnitHelper.GetServiceHead()+"/PublicWebService.asmx";
			if(tel.length()<1 || !UnitHelper.isPhoneNumberValid(tel))
			{
				UToast.makeText(this,"请输入正确的手机号码!", 3000);
				return false;
			}
			else
			{
				_mPD.show();
				HashMap<String, Object> _WebServiceParams =new HashMap<String, Object>();
				_WebServiceParams.put("key", "YOUR_SERVICE_KEY");
				_WebServiceParams.put("mobile",tel);
				
				RegisterService.ProcessGetVerification(_mVerificationHandler,_WebServiceParams,wsdlUrl,"GetVerificationCode");
			    // The button is disabled as soon as the request is sent, whatever the server later
			    // replies.
			    ToggleGetVerifiCodeEnable();
				return true;
			}
		}
	}
	
	/*
	 * 两分钟后才能再次申请验证码
	 * */
	void ToggleGetVerifiCodeEnable() {
	    // Disables the button and shows its disabled image, then restores both after the delay
	    // below.
	    final View v = findViewById(R.id.btn_get_verificode);
	    v.setEnabled(false);
	    ((ImageView)findViewById(R.id.btn_get_verificode)).setImageResource(R.drawable.btn_get_vericode_disable);
		final int nTime = 120000;
		// The Handler is created on the UI thread during a click, so the delayed runnable also
		// runs there.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				findViewById(R.id.btn_get_verificode).setEnabled(true);
				((ImageView)findViewById(R.id.btn_get_verificode)).setImageResource(R.drawable.btn_get_vericode_style);
			}
		}, nTime);

	}

	private View _mbtnNext;
	private View _mbtnSave;
	/**
	 * Receives the registration reply: the string "Error" when the request failed, otherwise a
	 * PublicResultModel.
	 */
	private Handler _mRegisterHandler=new Handler(){
		@Override
		public void  handleMessage(Message msg)
		{
			_mPD.cancel();
			// msg.obj must not be null, because equals is called on it.
			if(msg.obj.equals("Error"))
			{
				UnitHelper.SimpleOKDialog(RegisterActivity.this,"错误消息","请求数据发生错误,请检查网络或者稍后重试!");
			}
			else
			{
				new SoftKeyboardUtil(RegisterActivity.this).HideSoftKeyboard();//隐藏键盘
				PublicResultModel prm=(PublicResultModel)msg.obj;
				// A negative code means failure, and an empty message is replaced with a default
				// text before the toast.
				if(prm.getCode()<0)
				{
					if(TextUtils.isEmpty(prm.getMessage()))
					{
						prm.setMessage("注册失败!请联系管理员!");
					}
					UToast.makeText(RegisterActivity.this, prm.getMessage(), 3000);
				}
				else				
				{ //注册成功	
					// Registration succeeded: pressing OK in the dialog closes the screen.
					UnitHelper.SimpleGobalOKDialog(RegisterActivity.this,"注册成功", prm.getMessage(), new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							RegisterActivity.this.finish();
						}
					});
				}
			}
		}
	};
	/**
	 * Shows the server message for a code request; if obj is not a PublicResultModel or is null,
	 * the cast or the getMessage call throws and a retry hint is shown instead.
	 */
	private Handler _mVerificationHandler=new Handler(){
		@Override
		public void  handleMessage(Message msg){
			_mPD.cancel();
			PublicResultModel prm =null;
			try{
				prm=(PublicResultModel)msg.obj;
				UToast.makeText(RegisterActivity.this,prm.getMessage(), 1);
			}catch(Exception ex){
				ex.printStackTrace();
				UToast.makeText(RegisterActivity.this,"2分钟内收不到短信请重试", 1);
			}
			
		}
	};
	
	
	/**
	 * Checks the page-two fields in order and shows a toast only for the first failure; returns
	 * true only when every check passes. Limits: user name 4 to 16 characters with no punctuation
	 * or spaces, password 4 to 20 characters, matching confirmation, valid phone number and a
	 * non-empty code. Example: a user name of three characters stops at the first check, before
	 * the password is looked at. Fields are not trimmed here.
	 */
	private boolean CheckRegisterInfro()
	{
		String UserName=_mRegisterUserTxt.getEditableText().toString();
	    String Password=_mRegisterPswTxt.getEditableText().toString();
	    String ConfirmPassword=_mRegisterRePswTxt.getEditableText().toString();
	    String UserTel=_mRegisterPhoneTxt.getEditableText().toString();
	    String Verification=_mRegisterCodeTxt.getEditableText().toString();
	   
	    if(UserName.length()< 4)
	    {       	
	    	    UToast.makeText(this,"用户名过短，请输入4-16个中文、英文或数字!", 0);
	    }
	    else if(UserName.length()> 16)
	    {	    	        	
	    	    UToast.makeText(this,"用户名过长，请输入4-16个中文、英文或数字!", 0);
	    }
	    else if(UnitHelper.IsContainPunctuation(UserName) || UserName.indexOf(" ")>=0)
	    {	    	    	
	            UToast.makeText(this,"用户名包含非法字符!", 0);
	    }
	    else if(Password.length()< 4 || Password.length()> 20)
	    {	    	    	
	    	    UToast.makeText(this,"密码长度错误!", 0);
	    }
	    else if(!ConfirmPassword.equals(Password))
	    {	    	
	    	    UToast.makeText(this,"两次输入密码不一致!", 0);
	    }
	    else if(!UnitHelper.isPhoneNumberValid(UserTel) || UserTel.length()< 1)
	    {	    	    	    
	    	    UToast.makeText(this,"请输入正确的手机号码!", 0);
	    }
	    else if(Verification.length()< 1)
	    {	
	    	    UToast.makeText(this,"验证码不能为空!", 0);
	    }
	    else
	    {
	    	return true;
	    }
	    
	    return false;	       
	}

	//isNext=true 下一页，false 上一页
	private void PlayAnimation(Boolean isNext){
		if(!isNext){
		    Animation aniout=AnimationUtils.loadAnimation(this, R.animator.out_to_right);
			aniout.setAnimationListener(new AnimationListener() {				
				@Override
				public void onAnimationStart(Animation animation) {					
				}				
				@Override
				public void onAnimationRepeat(Animation animation) {					
				}				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Hides the old page, steps the index back and re-highlights step one.
					_mRLList.get(_mState).setVisibility(View.GONE);		
					_mState=_mState-1;
					SelectTitle(0);
				}
			});
			
			_mRLList.get(_mState).startAnimation(aniout);
			Animation aniout2=AnimationUtils.loadAnimation(this, R.animator.in_from_left);
			aniout2.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					_mRLList.get(_mState-1).setVisibility(View.VISIBLE);
					
				}
			});
			// Starts in the same call as the outgoing slide, so both pages move at once.
			_mRLList.get(_mState-1).startAnimation(aniout2);
		}else{
			Animation aniout=AnimationUtils.loadAnimation(this, R.animator.out_to_left);
			aniout.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Hides page one and moves the index forward once it has slid out.
					_mRLList.get(_mState).setVisibility(View.GONE);						
					_mState=_mState+1;
				}
			});
			_mRLList.get(_mState).startAnimation(aniout);
			Animation aniout2=AnimationUtils.loadAnimation(this, R.animator.in_from_right);
			aniout2.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					// The incoming page becomes visible at the start of its slide, while going
					// back shows the earlier page only when its slide ends.
					_mRLList.get(_mState+1).setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The header switches to step two only after page two has finished sliding in.
					SelectTitle(1);
				}
			});
			_mRLList.get(_mState+1).startAnimation(aniout2);
		}
	}
}
