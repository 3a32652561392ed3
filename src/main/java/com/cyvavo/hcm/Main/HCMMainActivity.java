/*
 * Hosts five bottom tabs in a TabHost, each backed by its own activity, and keeps the custom
 * bottom buttons' highlighted backgrounds in step with the current tab through setBtnVisibility.
 * On creation it starts BootService, checks for updates and, if a password was remembered, logs in
 * again with either the stored credentials or the stored Weixin open id. Login results and the
 * unread-message count both arrive on _mHandler. A successful login stores the session and
 * requests the count, which shows or hides the red dot on the user button. currIndex tracks the
 * selected tab for the back key, which returns to tab 0 before offering to exit.
 */
package com.cyvavo.hcm.Main;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Activity.MoreCatActivity;
import com.cyvavo.hcm.Main.Activity.GroupActivity;
import com.cyvavo.hcm.Main.Activity.RadarActivity;
import com.cyvavo.hcm.Main.Model.LoginModel;
import com.cyvavo.hcm.Main.Model.V3_GetMessageNumResultModel;
import com.cyvavo.hcm.Main.Service.HCMGetMessageService;
import com.cyvavo.hcm.Main.Service.ProcessLoginService;
import com.cyvavo.hcm.My.Activity.MyCouponActivity;
import com.cyvavo.hcm.My.Activity.MyGroupActivity;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.Receiver.BootService;
import com.cyvavo.hcm.Update.UpdateManager;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.RequestDataHandler;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.UToast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * TabActivity and its TabHost API are deprecated; this silences those warnings for the whole
 * class.
 */
@SuppressWarnings("deprecation")
public class HCMMainActivity extends TabActivity {
	private Button _mBtnGroup;
	private Button _mBtnCard;
	private Button _mBtnUser;
	private Button _mBtnCoupon;
	private Button _mBtnMoreCat;

	private ArrayList<String> catedataList = new ArrayList<String>();
	private ArrayList<String> sharedataList = new ArrayList<String>();

	private Intent iGroup;
	private Intent iRadar;
	private Intent iMoreCat;
	private Intent iCoupon;
	private Intent iMyGroup;

	/**
	 * Selected tab index, 0 to 4, read by the back key and by onResume to restore the button
	 * highlight.
	 */
	private int currIndex = 0;

	Integer addPhotoIndex = 0;
	/**
	 * Bundle key under which the selected tab survives the activity being recreated.
	 */
	String CURRENT_PAGE_KEY = "CURRENT_PAGE_KEY";
	private TabHost tabhost;

	byte[] buffer;
	String curUrl;
	String curFileName;
	String curPath;

	/**
	 * 操作相关
	 **/

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Portrait is requested again on every configuration change, before the superclass handles
		// the change.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		HCMMainActivity.this.overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);

		setContentView(R.layout.activity_mainframe);

        UnitHelper.cancelFullScreen(this);

		tabhost = this.getTabHost();

		// 启动广播接收器的服务
		Intent intent = new Intent(this, BootService.class);
		startService(intent);

		_mBtnMoreCat = (Button) findViewById(R.id.bottom_cate);
		// A fresh listener per button is harmless because the listener only maps the clicked
		// view's id to a tab index.
		_mBtnMoreCat.setOnClickListener(new TabClickListener());

		_mBtnGroup = (Button) findViewById(R.id.bottom_group);
		_mBtnGroup.setOnClickListener(new TabClickListener());

		_mBtnCard = (Button) findViewById(R.id.bottom_card);
		_mBtnCard.setOnClickListener(new TabClickListener());

		_mBtnUser = (Button) findViewById(R.id.bottom_user);
		_mBtnUser.setOnClickListener(new TabClickListener());

		_mBtnCoupon = (Button) findViewById(R.id.bottom_coupon);
		_mBtnCoupon.setOnClickListener(new TabClickListener());

		// Needs tabhost to be set first, and must run before any tab selection because it creates
		// the five tabs.
		InitViewPager();

		UpdateManager manager = new UpdateManager(this);
		manager.checkUpdate(false);

		// Runs last so the tabs and buttons exist before a login result can update the red dot.
		AutoLoginIfLastRememPass();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		// Unless the new intent carries stay=true, the activity returns to the first tab; an
		// intent with no extras therefore lands on tab 0.
		if (!intent.getBooleanExtra("stay", false)) {
			Ln.e("MaingPage on onNewIntent(Intent intent) {");
			currIndex = 0;
			SetViewPageCurrentItem(currIndex);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int savedPage = savedInstanceState.getInt(CURRENT_PAGE_KEY);
		SetViewPageCurrentItem(savedPage);
		Ln.e("creta onRestoreInstanceState(Bundle outState) {");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the TabHost's own current tab rather than currIndex, and does so before super so
		// it is in the Bundle.
		outState.putInt(CURRENT_PAGE_KEY, tabhost.getCurrentTab());
		super.onSaveInstanceState(outState);
		Ln.e("onSaveInstanceState(Bundle outState) {");
	}

	/**
	 * Nothing happens unless a password was remembered; the stored Weixin flag then picks the
	 * login path.
	 */
	void AutoLoginIfLastRememPass() {
		boolean isRemPs = HCMGlobalDataManager.getInstance().getRememberPSW(this);
		if (isRemPs) {
			if (HCMGlobalDataManager.getInstance().getIsWeixinLoginBySharedPreferences(this)) {
				WeixinLoginIfLastRememPass();
			} else {
				NormalLoginIfLastRememPass();
			}
		}
	}

	void NormalLoginIfLastRememPass() {
		String userName = HCMGlobalDataManager.getInstance().getUserNameBySharedPreferences(this);
		String password = HCMGlobalDataManager.getInstance().getUserPswBySharedPreferences(this);
		String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
		// 登录
		HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
		_WebServiceParams.put("userName", userName);
		_WebServiceParams.put("password", password);
		_WebServiceParams.put("key", "YOUR_API_KEY");

		// The result comes back on _mHandler, whose what 1 branch expects a LoginModel.
		ProcessLoginService.ProcessUserLoginData(1, _mHandler, _WebServiceParams, wsdlUrl, "Login");
	}

	void WeixinLoginIfLastRememPass() {
		final HttpResponse response = new HttpResponse(HCMMainActivity.this);
		final RequestParams requestParams = new RequestParams();
		requestParams.put("action", "QuickLoginByOpenId");
		requestParams.put("opentype", 1);
		requestParams.put("openId", HCMGlobalDataManager.getInstance().getWeixinOpenIdBySharedPreferences(HCMMainActivity.this));
		requestParams.put("key", "YOUR_API_KEY");
		String url = UnitHelper.GetJsonServiceUrl() + "?" + requestParams;
		// Background login, so no progress bar is shown.
		response.setProgressBarEnable(false);
		response.getData(LoginModel.class, url, new RequestDataHandler() {

			@Override
			public void onSuccess(Object obj) {
				// Reposts the parsed LoginModel with what 1 so both login paths end in the same
				// branch of _mHandler.
				Message msg = new Message();
				LoginModel mymodel = (LoginModel) obj;
				msg.obj = mymodel;
				msg.what = 1;
				_mHandler.sendMessage(msg);
			}
		});
	}

	public void ProcessNewReply() {
		// Skipped entirely without a network, leaving the red dot as it was.
		if (UnitHelper.CheckNetWork(this)) {
			String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
			HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
			_WebServiceParams.put("userId", HCMGlobalDataManager.getInstance().getUserId());
			_WebServiceParams.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());

			HCMGetMessageService.ProcessNewReply(_mHandler, _WebServiceParams, wsdlUrl, "V3_GetMessageNum");
		}
	}

	/**
	 * Receives login results as what 1 and message counts under any other what, both on the main
	 * thread.
	 */
	private Handler _mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// A request that posts the string "Error" is ignored, so the red dot and login state
			// stay unchanged.
			if (msg.obj.equals("Error")) {

			} else {
				if (msg.what == 1) {
					LoginModel lm= null;
					// A payload that is not a LoginModel shows a login-failed toast and stops
					// here.
					try{
					 lm = (LoginModel) msg.obj;}
					 catch (Exception ex){
                         Log.d("_LOGIN" ,"登录失败");
                         UToast.makeText(HCMMainActivity.this, "登录失败,请检查网络", Toast.LENGTH_SHORT);
                         return;
					 }
					// A non-negative code means success: the session key, user id and stored user
					// name are saved and the login flag set before the count is requested.
					if (lm.getCode() >= 0) {

						HCMGlobalDataManager.getInstance().setSessionKey(lm.getSessionKey());
						Ln.e("Auto Lgoin: " + lm.getUserId() + "UserName: ");
						HCMGlobalDataManager.getInstance().setUserId(lm.getUserId());
						HCMGlobalDataManager.getInstance().setUserName(HCMGlobalDataManager.getInstance().getUserNameBySharedPreferences(HCMMainActivity.this));
						HCMGlobalDataManager.getInstance().setIsLogin(true);
						ProcessNewReply();
					}
				} else {
					V3_GetMessageNumResultModel model = (V3_GetMessageNumResultModel) msg.obj;
					// Any unread total above zero shows the dot; zero hides it.
					if (model.getTotalNum() > 0) {
						HCMMainActivity.this.findViewById(R.id.bottom_user_newpoint).setVisibility(View.VISIBLE);
					} else {
						HCMMainActivity.this.findViewById(R.id.bottom_user_newpoint).setVisibility(View.GONE);
					}
				}
			}
		}
	};

	/**
	 * 
	 * 
	 * 事件监听相关
	 * 
	 * 
	 */

	final class TabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// An unknown button id falls through to tab 0.
			Integer pageindex = 0;
			switch (v.getId()) {
			case R.id.bottom_group:
				pageindex = 0;
				break;
			case R.id.bottom_card:
				pageindex = 1;
				break;
			case R.id.bottom_cate:
				pageindex = 2;
				break;
			case R.id.bottom_coupon:
				pageindex = 3;
				break;
			case R.id.bottom_user:
				pageindex = 4;
				break;
			default:
				break;
			}
			// currIndex, the TabHost and the button highlight are updated together so the back key
			// and onResume see the same tab.
			currIndex = pageindex;
			tabhost.setCurrentTab(pageindex);
			setBtnVisibility(pageindex);
			if (pageindex == 4)
				setBtnVisibility(4);
			else
				setBtnVisibility(pageindex);

			// Opening the coupon tab from the bar resets GlobalStatic.GoCouponType to 0.
			if (pageindex == 3) {
				GlobalStatic.GoCouponType = 0;
			}
		}

	}

	/**
	 * Tabs are added in index order: group 0, radar 1, more categories 2, coupons 3, my 4,
	 * matching the indices used by TabClickListener and setBtnVisibility.
	 */
	private void InitViewPager() {
		iGroup = new Intent(this, GroupActivity.class);
		tabhost.addTab(tabhost.newTabSpec("Group").setIndicator("主页").setContent(iGroup));
		
		iRadar = new Intent(this, RadarActivity.class);
		tabhost.addTab(tabhost.newTabSpec("iRadar").setIndicator("雷达").setContent(iRadar));
		
		iMoreCat = new Intent(this, MoreCatActivity.class);
		tabhost.addTab(tabhost.newTabSpec("iMoreCat").setIndicator("更多分类").setContent(iMoreCat));
		
		iCoupon = new Intent(this, MyCouponActivity.class);
		// The two personal pages receive IsComeFromMain=true when opened as tabs.
		iCoupon.putExtra("IsComeFromMain", true);
		tabhost.addTab(tabhost.newTabSpec("iCoupn").setIndicator("我的消费券").setContent(iCoupon));

		iMyGroup = new Intent(this, MyGroupActivity.class);
		iMyGroup.putExtra("IsComeFromMain", true);
		tabhost.addTab(tabhost.newTabSpec("iMyGroup").setIndicator("我的").setContent(iMyGroup));

		tabhost.setCurrentTab(0);
	}

	void SetAllUnselected() {
		_mBtnGroup.setBackgroundResource(R.drawable.bottom_haochimei);
		_mBtnCard.setBackgroundResource(R.drawable.bottom_radar);
		_mBtnUser.setBackgroundResource(R.drawable.bottom_user);
		_mBtnCoupon.setBackgroundResource(R.drawable.bottom_coupon);
		_mBtnMoreCat.setBackgroundResource(R.drawable.bottom_more_cat);
	}

	/**
	 * Resets every button to its plain background, then highlights the one for index; an index
	 * outside 0 to 4 changes no background.
	 */
	private void setBtnVisibility(Integer index) {
		switch (index) {
		case 0:
			SetAllUnselected();
			_mBtnGroup.setBackgroundResource(R.drawable.bottom_haochimei_selected);
			break;
		case 1:
			SetAllUnselected();
			_mBtnCard.setBackgroundResource(R.drawable.bottom_radar_selected);
			break;
		case 2:
			SetAllUnselected();
			_mBtnMoreCat.setBackgroundResource(R.drawable.bottom_more_cat_selected);
			break;
		case 3:
			SetAllUnselected();
			_mBtnCoupon.setBackgroundResource(R.drawable.bottom_coupon_selected);
			break;
		case 4:
			SetAllUnselected();
			_mBtnUser.setBackgroundResource(R.drawable.bottom_user_selected);
			break;
		default:
			break;
		}

		// The radar tab, index 1, hides the whole bottom bar; every other index, including unknown
		// ones, shows it.
		if (index == 1) {
			findViewById(R.id.bottom_LineraLayout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.bottom_LineraLayout).setVisibility(View.VISIBLE);
		}
	}

	// 用来设置ViewPage当前的Activity
	public void SetViewPageCurrentItem(Integer index) {
		// Use this instead of tabhost.setCurrentTab so currIndex and the button highlight stay in
		// step.
		currIndex = index;
		tabhost.setCurrentTab(index);
		setBtnVisibility(index);
	}

	// 得到ViewPage当前的索引
	public int GetViewPageCurrentItem() {
		int index = currIndex;

		return index;
	}

	/**
	 * 
	 * 
	 * 返回事件处理相关
	 * 
	 * 
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts; a held key's repeats fall through to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

			// On the home tab Back offers to exit, elsewhere it returns home, and the event is
			// consumed either way.
			if (currIndex == 0) {
                UnitHelper.showExitDialog(HCMMainActivity.this);
			} else {
				SetViewPageCurrentItem(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 
	 * 
	 * 
	 * 
	 * 
	 * 
	 * 数据处理相关 BEGIN
	 * 
	 * 
	 */

	@Override
	protected void onResume() {
		
		super.onResume();

		catedataList.clear();
		sharedataList.clear();

		// A logged-in user gets a fresh unread count; otherwise the dot is hidden at once.
		if (HCMGlobalDataManager.getInstance().getIsLogin()) {
			ProcessNewReply();
		} else {
			findViewById(R.id.bottom_user_newpoint).setVisibility(View.GONE);
		}

		// When the personal tab is showing, its own reply count is refreshed as well.
		if (tabhost.getCurrentTab() == 4 && getCurrentActivity() instanceof MyGroupActivity) {
			((MyGroupActivity) getCurrentActivity()).ProcessNewReply();
		}

		// Re-applies the highlight from currIndex, since the tab may have changed while paused.
		setBtnVisibility(currIndex);
        Log.w("BaiDuStatistics",getClass().getName()+"Resume");
	    StatService.onResume(this);

	}

	@Override
	protected void onPause()
	{
        Log.w("BaiDuStatistics",getClass().getName()+"停止");
		super.onPause();
		// Pairs with StatService.onResume so the statistics library can time each visit.
		StatService.onPause(this);
	}



	/**
	 * 
	 * 
	 * 数据处理相关 END
	 * 
	 * 
	 */

}
