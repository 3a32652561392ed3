/*
 * Shows one group-buy product's detail screen: the product comes from the shared
 * GlobalStatic._PayProductModel, the price labels and buy button are set from it, and then the
 * product's HTML content is fetched from a web service and shown in a WebView. onCreate calls
 * InitalData, SetViews and ProcessReadData in that order, because SetViews reads the fields and
 * payTypeModel that InitalData fills. The service hands its result back through _mHandler, which
 * sets up the WebView callbacks and the back button. Tapping buy opens the order screen with the
 * same global model.
 */
package com.cyvavo.hcm.Group.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Service.ProcessDetailDataService;
import com.cyvavo.hcm.Main.Activity.UserOrderInfroActivity;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.Model.PayProductModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.UToast;
import com.cyvavo.hcm.util.WebViewUtil;

import java.sql.Date;
import java.util.HashMap;

public class DetailContentActivity extends BaiDuStatisticsActivity
{
	
	Button _mGroupBuyBtn;
	private Integer _mGroupId;
	private Integer _mGroupTypeId;
	private Float _mPrice;
	private Float _mOriginalPrice;
	private Float _mMobilePrice;
	private String _mGroupTitle;
	private Integer _mBuyMode;
	private Boolean _mIsmobilediscount;
	private Boolean _mBuyOver;
	private Boolean _mRefund;
	
	/**
	 * Taken from the global model in InitalData; if it is null, onCreate finishes before any view
	 * setup runs.
	 */
	PayProductModel payTypeModel;
	
	/**
	 * Runs with the web-service result; msg.obj must be non-null because toString is called on it.
	 */
	private Handler _mHandler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			
			// The reply text "anyType{}" is treated as empty content and replaced with an empty
			// string before loading.
			if (msg.obj.toString().equals("anyType{}"))
			{
				msg.obj = "";
			}
			
			// These are final locals so the client callbacks below can use them: the loading
			// layout is hidden when a page finishes, and the error layout is shown on a load
			// error.
			final View loadingLayout = findViewById(R.id.loadinglayout);
			final View errorLayout = findViewById(R.id.errorlayout);
			
			WebView mWebView = (WebView) findViewById(R.id.order_succeed_wv);
			
			// The client is set before the content loads so that its callbacks apply to this load.
			mWebView.setWebViewClient(new WebViewClient()
			{
				@Override
				public void onPageFinished(WebView view, String url)
				{
					
					super.onPageFinished(view, url);
					loadingLayout.setVisibility(View.GONE);
				}
				
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
				{
					
					super.onReceivedError(view, errorCode, description, failingUrl);
					
					errorLayout.setVisibility(View.VISIBLE);
				}
			});
			
			WebViewUtil.SetFitScreen(DetailContentActivity.this, mWebView, msg.obj.toString());
			
			Button btnback = (Button) findViewById(R.id.order_succeed_btnback);
			btnback.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
					finish();
				}
			});
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		
		// Pan mode moves the window instead of resizing the layout when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_detailcontent);
		
		InitalData();
		// Without this early return, SetViews would dereference the missing model.
		if (payTypeModel == null)
		{
			finish();
			return;
		}
		SetViews();
		
		// With no network, the content request is skipped and only a toast is shown.
		if (!UnitHelper.CheckNetWork(this))
		{
			UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
		}
		else
		{
			
			ProcessReadData();
		}
	}
	
	/**
	 * Prices arrive as strings carrying currency marks, and both 元 and ￥ are removed before
	 * parsing, so "￥38.5元" becomes 38.5. A remainder that is not a number throws
	 * NumberFormatException out of onCreate.
	 */
	void InitalData()
	{
		
		payTypeModel = GlobalStatic._PayProductModel;
		
		if (payTypeModel != null)
		{
			
			_mGroupId = payTypeModel.GroupId;
			_mGroupTypeId = payTypeModel.GroupTypeId;
			_mBuyMode = payTypeModel.BuyMode;
			_mPrice = Float.parseFloat(payTypeModel.GroupPrice.replace("元", "").replace("￥", ""));
			_mOriginalPrice = Float.parseFloat(payTypeModel.OriginalPrice.replace("元", "").replace("￥", ""));
			_mGroupTitle = payTypeModel.GroupTitle;
			_mBuyOver = payTypeModel.BuyOver;
			_mRefund = payTypeModel.Allowrefund;
			
			_mIsmobilediscount = payTypeModel.IsMobilediscount;
			// IsMobilediscount is unboxed here, so it must be non-null; when it is true, the
			// mobile price replaces the group price shown on screen.
			if (_mIsmobilediscount)
			{
				_mPrice = Float.valueOf(payTypeModel.MobilePrice.replace("元", "").replace("￥", ""));
			}
		}
		else
			UToast.makeText(this, "参数没有传替", 1000);
		
	}
	
	void SetViews()
	{
		
		_mGroupBuyBtn = (Button) findViewById(R.id.detail_buy);
		// The buy-over look is set first, but the state checks below can overwrite the text and
		// enabled flag; for example, state 1 with a future CloseDt and IsPreheat 0 re-enables the
		// button.
		if (_mBuyOver)
		{
			_mGroupBuyBtn.setBackgroundResource(R.drawable.detail_buyover);
			_mGroupBuyBtn.setText("团购结束");
			_mGroupBuyBtn.setEnabled(false);
			
		}
		
		Date curDate = new Date(System.currentTimeMillis());
		// Order of checks: state 1 compares CloseDt with now (passed → ended, preheat → coming
		// soon, otherwise buy now); 2 → ended; 4 or IsStopped → paused; 0 or IsPreheat → coming
		// soon; anything else → ended.
		if (payTypeModel.ProductState == 1)
		{
			
			// Milliseconds left until close, negative once CloseDt has passed; CloseDt must be
			// non-null when the state is 1.
			Long quot = payTypeModel.CloseDt.getTime() - curDate.getTime();
			if (quot < 0)
			{
				setbtnOver();
				
			}
			else if (payTypeModel.IsPreheat == 1)
			{
				
				_mGroupBuyBtn.setText("即将开始");
				_mGroupBuyBtn.setEnabled(false);
				
			}
			
			else
			{
				
				_mGroupBuyBtn.setText("立即抢购");
				_mGroupBuyBtn.setEnabled(true);
			}
		}
		else if (payTypeModel.ProductState == 2)
		{
			
			setbtnOver();
			
		}
		
		else if (payTypeModel.ProductState == 4 || payTypeModel.IsStopped == 1)
		{
			_mGroupBuyBtn.setBackgroundResource(R.drawable.detail_buyover);
			_mGroupBuyBtn.setText("暂停中");
			_mGroupBuyBtn.setEnabled(false);
			
		}
		
		else if (payTypeModel.ProductState == 0 || payTypeModel.IsPreheat == 1)
		{
			_mGroupBuyBtn.setText("即将开始");
			_mGroupBuyBtn.setEnabled(false);
		}
		else
		{
			setbtnOver();
		}
		
		// Checked after the chain, so state 5 always ends with the not-purchasable label,
		// replacing the ended label the chain's last branch set.
		if (payTypeModel.ProductState == 5)
		{
			_mGroupBuyBtn.setBackgroundResource(R.drawable.detail_buyover);
			_mGroupBuyBtn.setText("不可购买");
			_mGroupBuyBtn.setEnabled(false);
		}
		
		// 原价
		((TextView) findViewById(R.id.detail_oprice)).setText(_mOriginalPrice.toString() + "0");
		// 价格
		((TextView) findViewById(R.id.detail_price)).setText("￥" + _mPrice.toString() + "0");
		
		// Attached in every state; a disabled button delivers no clicks, so the order screen opens
		// only from an enabled button.
		findViewById(R.id.detail_buy).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				JumpToOrderPage();
			}
		});
	};
	
	/**
	 * Shared ended look, used for state 1 after close, for state 2, and in the fallback branch.
	 */
	void setbtnOver()
	{
		
		_mGroupBuyBtn.setBackgroundResource(R.drawable.detail_buyover);
		_mGroupBuyBtn.setEnabled(false);
		_mGroupBuyBtn.setText("团购结束");
	}
	
	private void ProcessReadData()
	{
		
		// The endpoint is built from the configured service host; the product id is sent as
		// "productId" to GetProductContentById.
		String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
		HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
		_WebServiceParams.put("productId", _mGroupId);
		Ln.e("GetProductContentByIdproductId" + _mGroupId);
		
		ProcessDetailDataService.ProcessDetailData(_mHandler, _WebServiceParams, wsdlUrl, "GetProductContentById", true);
	}
	
	private void JumpToOrderPage()
	{
		
		findViewById(R.id.detail_includelogin).setVisibility(View.GONE);
		Intent itt = new Intent();
		// Passes the global model rather than payTypeModel; these are the same object unless the
		// global has been reassigned since onCreate.
		itt.putExtra("_bean", GlobalStatic._PayProductModel);
		itt.setClass(this, UserOrderInfroActivity.class);
		startActivity(itt);
		overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
	}
	
}
