/*
 * Screen for binding a mobile number to the signed-in user. On open it shows the stored user name
 * and prefills the number from the user's profile when one comes back. Requesting a code checks
 * the network and the number, posts the request to the public web service, and disables the
 * request button for two minutes; a Handler receives the reply and shows its message. Saving
 * checks the number and code and calls the bind service. On success it may open the pay-password
 * screen, depending on intent flags, before closing.
 */
package com.cyvavo.hcm.My.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * 绑定手机号。
 * 
 */
public class MyBindMobile extends BaiDuStatisticsActivity {

    /**
     * Shared by the code request and the bind request; each reply path cancels it.
     */
    private ProgressDialog _mPD;
    EditText _mMbilePhoneEditText;
    EditText _mVericodeEditText;
    TextView _mUserTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
        setContentView(R.layout.my_activity_bind_mobile);

        new TopBarManager(this);

        _mPD = UnitHelper.GetLoadingProgressDialog(this);
        _mMbilePhoneEditText = (EditText)findViewById(R.id.edit_mobile);
        _mVericodeEditText = (EditText)findViewById(R.id.edit_code);
        _mUserTextView = (TextView)findViewById(R.id.txt_username);
        _mUserTextView.setText(HCMGlobalDataManager.getInstance().getUserName());

        findViewById(R.id.btn_get_verificode).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProcessGetVerification();
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BindMobile();
            }
        });
        // Runs without the loading dialog and overrides only onSuccess; an empty mobile leaves
        // whatever the user has already typed.
        MyInfroService.ProcessMyInfroData(HCMGlobalDataManager.getInstance().getUserId(), true,new RequestDataHandler(){

			@Override
			public void onSuccess(Object obj) {
				GetUserDetailsModel temp=(GetUserDetailsModel)obj;
				if(!TextUtils.isEmpty(temp.getMobile()))
					_mMbilePhoneEditText.setText(temp.getMobile());
			}
        	
        });
    }

    /**
     * Blocks repeat code requests by disabling the button and swapping its image, then restores
     * both after 120000 ms, which is two minutes.
     */
    void ToggleGetVerifiCodeEnable() {
        findViewById(R.id.btn_get_verificode).setEnabled(false);
        ((ImageView)findViewById(R.id.btn_get_verificode)).setImageResource(R.drawable.btn_get_vericode_disable);
        // A Handler built without a Looper binds to the calling thread, here the UI thread, so the
        // delayed view updates run there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                findViewById(R.id.btn_get_verificode).setEnabled(true);
                ((ImageView)findViewById(R.id.btn_get_verificode)).setImageResource(R.drawable.btn_get_vericode_style);
            }
        }, 120000);
    }

    /**
     * Returns true only when a request was sent. It returns false when the network is down, which
     * is checked first, or when the number is empty or fails validation.
     */
    public Boolean ProcessGetVerification() {
        Boolean result = false;
        // -----------------------------判断网络是否连接,返回相关信息--------------------
        if (!UnitHelper.CheckNetWork(MyBindMobile.this)) {
            UToast.makeText(MyBindMobile.this, "网络无法连接,请检查网络设置!", 3000);
            return result;

        } else {
            // Not trimmed here, unlike the bind path, so surrounding spaces reach the validator.
            String tel = _mMbilePhoneEditText.getEditableText().toString();

            final String wsHead = UnitHelper.GetServiceHead();
            final String wsdlUrl = "http://" + wsHead + "/PublicWebService.asmx";

            // 判断输入的是否是手机号
            if (tel.length() < 1 || !UnitHelper.isPhoneNumberValid(tel)) {
                UnitHelper.SimpleGobalOKDialog(this, "提示", "请输入正确的手机号码!");
                return false;
            } else {
                _mPD.show();
                HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
                _WebServiceParams.put("key", "YOUR_SERVICE_KEY");
                _WebServiceParams.put("mobile", tel);
                // The reply arrives on the handler below. The button is disabled right away,
                // whatever the outcome of the request.
                RegisterService.ProcessGetVerification(_mVerificationHandler, _WebServiceParams, wsdlUrl,
                        "GetVerificationCode");
                ToggleGetVerifiCodeEnable();
                result = true;
                return result;
            }

        }
    }

    /**
     * Created with the activity on the UI thread. It cancels the dialog first, so a reply that
     * fails the cast is only printed and the dialog still closes.
     */
    private Handler _mVerificationHandler = new Handler() {

        // 接收验证码请求结果
        @Override
        public void handleMessage(Message msg) {

            _mPD.cancel();
            try {
                PublicResultModel prm = (PublicResultModel)msg.obj;
                UToast.makeText(MyBindMobile.this, prm.getMessage(), 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };
    
    /**
     * Trims both inputs and validates the number with a different checker than the code request
     * uses, so a number must pass both to be bound.
     */
    void BindMobile()
    {
    	String mobileString=_mMbilePhoneEditText.getEditableText().toString().trim();
    	String veriCode=_mVericodeEditText.getEditableText().toString().trim();
    	if(!StringUtil.isMobileNO(mobileString))
    		UnitHelper.SimpleGobalOKDialog(this, "提示", "请输入正确的手机号码");
    	else if(TextUtils.isEmpty(veriCode))
    		UnitHelper.SimpleGobalOKDialog(this, "提示", "请输入验证码");
    	else
    	{
    		_mPD.show();
            MyInfroService.BindMobilePhone(HCMGlobalDataManager.getInstance().getUserId(), mobileString, veriCode,new RequestDataHandler(){

				@Override
				public void onSuccess(Object obj) {
					if(_mPD.isShowing())
						_mPD.cancel();
					ReturnResultModel result=(ReturnResultModel)obj;
					// A non-negative code is success. Dismissing the success dialog reads the
					// launch flags to decide what opens next.
					if(result.getCode()>=0)
						UnitHelper.SimpleGobalOKDialog(getBaseContext(), "消息", "绑定成功!",new DialogInterface.OnClickListener(){

				
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// With goWithdraw the pay-password screen opens with that flag
								// passed on, and goPayPassword opens it without extras. If both
								// flags are set, both starts run, and this screen closes either
								// way.
								if(getIntent().getBooleanExtra("goWithdraw",false))
				    			{
				    				Intent temp=new Intent();
				    				temp.putExtra("goWithdraw", true);
				    				temp.setClass(MyBindMobile.this, MyModifyPaypass.class);
				    				startActivity(temp);
				    			}
								if(getIntent().getBooleanExtra("goPayPassword",false))
				    			{
									ActivityUtil.startActivity(MyBindMobile.this, MyModifyPaypass.class);
				    			}
								finish();
							}});
					else
						UnitHelper.SimpleGobalOKDialog(getBaseContext(), "错误消息", result.getMessage());
				}

				@Override
				public void onFail(ResultModule error) {
					super.onFail(error);
					if(_mPD.isShowing())
						_mPD.cancel();
					// Shows one generic failure text without checking the network, unlike the code
					// request path.
					UnitHelper.SimpleGobalOKDialog(getBaseContext(), "错误消息", "绑定失败!");
				}
            	
            });
    	}
    }
}
