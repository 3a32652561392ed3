/*
 * Shows the detail of one new-product item and lets the user post a rated text comment on it.
 * onCreate runs InitData first, because both the content fetch and the comment submission read the
 * product ID from _model. The HTML content is fetched from a web service, comes back through
 * _mHandler, and ProcessDisplay renders it in the WebView. Before a comment is sent, the code
 * checks the login state. A user who is not logged in sees an embedded login layout instead, and
 * when login finishes the comment box gets focus again and the keyboard mode is restored.
 */
package com.cyvavo.hcm.Group.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import cn.sharesdk.framework.ShareSDK;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Model.GetNewSupplierModel;
import com.cyvavo.hcm.Group.Service.ProcessDetailDataService;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.LoginHelper.UserLoginHelper;
import com.cyvavo.hcm.Main.LoginHelper.UserLoginProcessListener;
import com.cyvavo.hcm.My.Model.AddCommentBackModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.KeyboardListenRelativeLayout;
import com.cyvavo.hcm.UDControl.SelfRatingbar;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.RequestDataHandler;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.util.SoftKeyboardUtil;
import com.cyvavo.hcm.util.UToast;
import com.cyvavo.hcm.util.WebViewUtil;

import java.util.HashMap;

/**
 * 新品显示详细
 * @Description  详细信息
 */
public class NewSupplierContentDetail extends BaiDuStatisticsActivity
{
	GetNewSupplierModel _DetailModel;
	private WebView  mWebView;
	GetNewSupplierModel _model;
	
	private ProgressDialog _PD;
	@SuppressWarnings("unused")
	private SelfRatingbar xingping;
	EditText editTextComment;
	
	/**
	 * Cached HTML content. While it is empty, ProcessTuwenData calls the web service; once it is
	 * non-empty, ProcessTuwenData renders it directly.
	 */
	String _contentString = "";
	String TAG="FuCK";
	
	/**
	 * Receives the content result posted by ProcessDetailDataService. This Handler is created with
	 * the no-argument constructor while the activity is being built, so it runs on the UI thread,
	 * and msg.obj must be non-null before toString is called.
	 */
	private Handler _mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProcessDisplay(msg.obj.toString());
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Slides the new screen in from the right while the previous one leaves to the left.
		overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
		//============下面这段代码主要就是对应的是  ShareSDK===============================
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_new_supplier_detail2);
		// Must run before ProcessTuwenData, which reads _model.getGroupID() to build the request.
		InitData();
		InitViewControl1();
		ProcessTuwenData();
		
	}

	void InitData()
	{
		_PD = UnitHelper.GetLoadingProgressDialog(this);
		// The product model arrives serialized under the "_bean" extra. If that extra is absent,
		// _model stays null and the later getGroupID calls fail.
		GetNewSupplierModel payTypeModel = (GetNewSupplierModel) getIntent().getSerializableExtra("_bean");
		_model = payTypeModel;
	}

	private  void  InitViewControl1(){      //初始化控件
		
		@SuppressWarnings("unused")
		TopBarManager manager=new TopBarManager(this);
		mWebView=(WebView) findViewById(R.id.contentlist);
		xingping=(SelfRatingbar) findViewById(R.id.xingping1);
		// The rating starts at 5, so a user who never touches the stars still passes the score > 0
		// check in SubmitComment.
		xingping.setIsEnable(true);
		xingping.SetScore(5);

		editTextComment = (EditText) findViewById(R.id.edit_bottom);
		
		isBaseDispatch=false;
		
		editTextComment.addTextChangedListener(new TextWatcher() {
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
				// The text is trimmed before its length is checked. Only when the trimmed length
				// is over 200 is it written back: for example, 205 characters become the first
				// 200, with the cursor at 200. The setText call fires this watcher again, but the
				// text is then 200 long, so it does not loop.
				String contentString=editTextComment.getEditableText().toString().trim();
				if(contentString.length()>200)
				{
					UToast.makeText(NewSupplierContentDetail.this, "文字点评不允许超过200字", 1000);
					editTextComment.setText(contentString.substring(0, 200));
					editTextComment.setSelection(200);
				}
			}
		});
		
		// Tapping the page content dismisses the keyboard opened by the comment box.
		mWebView.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View arg0) {
				new SoftKeyboardUtil(NewSupplierContentDetail.this).HideSoftKeyboard();
			}
			
		});
		// The label and rating bar stay hidden until the comment box gains focus or the keyboard
		// listener reports state -3.
		xingping.setVisibility(View.GONE);
		//1、一开始加载EditText的时候就隐藏掉 RatingBar  2、如果输入框获得焦点 才显示 RatingBar
		editTextComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(arg1==false)
				{
					findViewById(R.id.txt1111).setVisibility(View.GONE);
					xingping.setVisibility(View.GONE);
				}else{
					findViewById(R.id.txt1111).setVisibility(View.VISIBLE);
					xingping.setVisibility(View.VISIBLE);
				}
			}
		});
		
		findViewById(R.id.btn_bottomsubmit).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				//根据是否登录 跳转到不同的界面    1、如果用户已经登录的话  直接弹出提交界面  
				if(HCMGlobalDataManager.getInstance().getIsLogin())
					SubmitComment();
				else//如果用户没有登录的话  定位到登录界面了
				{
					findViewById(R.id.detail_includelogin).setVisibility(View.VISIBLE);
					// While the login overlay is up, the window neither resizes for nor shows the
					// keyboard, so the overlay layout is not pushed around. onProcessFinish
					// switches back to resize mode.
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					new SoftKeyboardUtil(NewSupplierContentDetail.this).HideSoftKeyboard();
					UserLoginHelper loginhelper=new UserLoginHelper(NewSupplierContentDetail.this);
					loginhelper.setOnFinishListerner(new UserLoginProcessListener() {
						
						@Override
						public void onProcessFinish() {
							findViewById(R.id.detail_includelogin).setVisibility(View.GONE);
							editTextComment.requestFocus();
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
						}
					});
				}
			}
		});
		
		//监听软键盘的变化
		KeyboardListenRelativeLayout keyboardRelativeLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keyboardRelativeLayout);  
		keyboardRelativeLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {@Override
		public void onKeyboardStateChanged(int state) {
			// Only states -2 and -3 change anything. -2 hides the label and rating bar, -3 shows
			// them, and any other value is ignored.
			switch (state) {  
	          case -2:  
	              findViewById(R.id.txt1111).setVisibility(View.GONE);
	              xingping.setVisibility(View.GONE);
	              break;  
	          case -3:  
	        	  findViewById(R.id.txt1111).setVisibility(View.VISIBLE);
	              xingping.setVisibility(View.VISIBLE);
	              break; 
			}  
		}});
	}
	
	void  SubmitComment()  //点击提交评价的画   需要对数据做合法性验证
	{
		int score=xingping.GetScore();
		String content=editTextComment.getEditableText().toString();
		// Checks run in order: empty text first, then score. The text is checked untrimmed, so
		// text of only spaces passes this check.
		if(TextUtils.isEmpty(content))
		{
			UToast.makeText(this, "请输入评价内容",3000);
			return;
		}
		if(score<=0)
		{
			UToast.makeText(this, "请输入正确的评分",3000);
			return;
		}
		

		HttpResponse httpResponse = new HttpResponse(this);
		RequestParams requestParams= new RequestParams();
		requestParams.put("action", "AddNewSupplierComment");
		requestParams.put("userId", HCMGlobalDataManager.getInstance().getUserId().toString());
		requestParams.put("userName", HCMGlobalDataManager.getInstance().getUserName());
		requestParams.put("key", "YOUR_API_KEY");
		requestParams.put("productId", _model.getGroupID());
		requestParams.put("totalPoint", score);
		requestParams.put("commentText", content);
		requestParams.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
		
		Class<AddCommentBackModel> classinstance = AddCommentBackModel.class;
		// All parameters are joined as a query string onto the JSON service URL, so the comment
		// text travels in the URL itself.
		String urlString=UnitHelper.GetJsonServiceUrl()+"?"+requestParams;
		httpResponse.getData(classinstance,urlString, new RequestDataHandler()
		{
			@Override
			public void onSuccess(Object obj) {
				// Both callbacks dismiss the progress dialog only if it is showing.
				if(_PD.isShowing())
					_PD.cancel();
				AddCommentBackModel mymodel=(AddCommentBackModel)obj;
				// A negative code means the server rejected the comment. The box is cleared after
				// either dialog, so a rejected comment is lost as well.
				if(mymodel.getCode()<0)
					UnitHelper.SimpleOKDialog(NewSupplierContentDetail.this, "提交评论错误", mymodel.getMessageInfo());
				else
					UnitHelper.SimpleOKDialog(NewSupplierContentDetail.this,
							"提交评论成功",mymodel.getMessageInfo());
				editTextComment.setText("");
			}
			@Override
			public void onFail(ResultModule error) {
				super.onFail(error);
				if (_PD.isShowing())
					_PD.cancel();
				UToast.makeText(NewSupplierContentDetail.this, "提交评价出错，请稍后重试", 1);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with ShareSDK.initSDK in onCreate.
		ShareSDK.stopSDK(this);
	}
	
	private void ProcessTuwenData()
	{
		if (TextUtils.isEmpty(_contentString)) {
			String wsdlUrl = "http://" + UnitHelper.GetServiceHead()
					+ "/UserWebService.asmx";
			HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
			_WebServiceParams.put("productId", _model.getGroupID());

			// Calls the GetProductContentById method at UserWebService.asmx with productId as its
			// only parameter. The result comes back through _mHandler rather than as a return
			// value.
			ProcessDetailDataService.ProcessDetailData(_mHandler,
					_WebServiceParams, wsdlUrl, "GetProductContentById", true);
		} else {
			ProcessDisplay(_contentString);
		}
	}

	/**
	 * 将加载网页部分交给工具类处理
	 * @param htmlContent
	 */
	void ProcessDisplay(String htmlContent)
	{
		// Both overrides only call super. Setting any WebViewClient keeps link navigation inside
		// this WebView instead of handing it to a browser.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		// The HTML string is handed to WebViewUtil for loading, and that is where the
		// fit-to-screen setup is done.
		WebViewUtil.SetFitScreen(this, mWebView, htmlContent);
	}
}
