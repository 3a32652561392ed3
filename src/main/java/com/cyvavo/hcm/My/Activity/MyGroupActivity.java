package com.cyvavo.hcm.My.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Main.Activity.SettingActivity;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.Main.LoginHelper.UserLoginHelper;
import com.cyvavo.hcm.Main.LoginHelper.UserLoginProcessListener;
import com.cyvavo.hcm.Main.Model.V3_GetMessageNumResultModel;
import com.cyvavo.hcm.Main.Service.HCMGetMessageService;
import com.cyvavo.hcm.My.Activity.Comment.MyUnCommentListActivity1;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.common.TopBarManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * The "我的" tab (tab 4 of HCMMainActivity, IsComeFromMain=true), also started stand-alone from
 * ListPageActivity (IsComeFromMain=false). Logged out it shows the login panel; logged in, the
 * user's name and one entry per screen of the user area.
 */
public class MyGroupActivity extends BaiDuStatisticsActivity {
	boolean _mIsComeFromMainBoolean = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
		setContentView(R.layout.my_activity_group1);
		_mIsComeFromMainBoolean = getIntent().getBooleanExtra("IsComeFromMain", false);
		SetViews();
	}

	void SetViews() {
		// TopBarManager sends a tab page back to tab 0; stand-alone there is no parent, so finish.
		if (_mIsComeFromMainBoolean)
			new TopBarManager(this);
		else
			findViewById(R.id.detail_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

		UserLoginHelper loginHelper = new UserLoginHelper(this);
		loginHelper.setOnFinishListerner(new UserLoginProcessListener() {
			@Override
			public void onProcessFinish() {
				ShowUser();
			}
		});

		SetEntry(R.id.rl_name, MyInfroActivity.class);
		SetEntry(R.id.relative_order, MyOrderActivity1.class);
		SetEntry(R.id.rel_detail_collect, MyCollectActivity.class);
		SetEntry(R.id.relative_refund, MyRefundActivity1.class);
		SetEntry(R.id.relative_liquan, MyGiftListActivity.class);
		SetEntry(R.id.pingjialayout, MyUnCommentListActivity1.class);
		SetEntry(R.id.relative_taost, MyToastActivity.class);
		SetEntry(R.id.tuijian, My_Daily_Recommend.class);
		SetEntry(R.id.relative_feedback, MyFeedBackActivity.class);
		SetEntry(R.id.rl_setting, SettingActivity.class);

		// The coupons are tab 3; MyCouponActivity goes back to this tab when GoCouponType is 1.
		// Stand-alone there is no tab host to switch, so the entry is hidden.
		View coupon = findViewById(R.id.linear_coupon);
		if (_mIsComeFromMainBoolean) {
			coupon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GlobalStatic.GoCouponType = 1;
					((HCMMainActivity) getParent()).SetViewPageCurrentItem(3);
				}
			});
		} else {
			coupon.setVisibility(View.GONE);
		}
	}

	void SetEntry(int id, final Class<?> cls) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The panel's own back button may have hidden it while logged out.
				if (!HCMGlobalDataManager.getInstance().getIsLogin()) {
					findViewById(R.id.detail_includelogin).setVisibility(View.VISIBLE);
					return;
				}
				Intent itt = new Intent();
				itt.setClass(MyGroupActivity.this, cls);
				startActivity(itt);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		ShowUser();
	}

	void ShowUser() {
		if (HCMGlobalDataManager.getInstance().getIsLogin()) {
			findViewById(R.id.detail_includelogin).setVisibility(View.GONE);
		} else {
			findViewById(R.id.detail_includelogin).setVisibility(View.VISIBLE);
		}
		((TextView) findViewById(R.id.txt_username)).setText(HCMGlobalDataManager.getInstance().getUserName());
		ProcessNewReply();
	}

	public void ProcessNewReply() {
		// My_Daily_Recommend saves the day it was last shown as yyyy-MM-dd.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (today.equals(HCMGlobalDataManager.getInstance().getLastDailyRecommendDate(this))) {
			findViewById(R.id.dailytuijian_reddot).setVisibility(View.GONE);
		} else {
			findViewById(R.id.dailytuijian_reddot).setVisibility(View.VISIBLE);
		}

		if (HCMGlobalDataManager.getInstance().getIsLogin() && UnitHelper.CheckNetWork(this)) {
			String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
			HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
			_WebServiceParams.put("userId", HCMGlobalDataManager.getInstance().getUserId());
			_WebServiceParams.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());

			HCMGetMessageService.ProcessNewReply(_mHandler, _WebServiceParams, wsdlUrl, "V3_GetMessageNum");
		} else {
			findViewById(R.id.taost_reddot).setVisibility(View.GONE);
		}
	}

	private Handler _mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj.equals("Error"))
				return;
			// TotalNum is the number of messages: it goes on the 消息 entry. The model's other
			// counts (category, sale, share) belong to no entry of this screen.
			V3_GetMessageNumResultModel model = (V3_GetMessageNumResultModel) msg.obj;
			TextView reddot = (TextView) findViewById(R.id.taost_reddot);
			if (model.getTotalNum() > 0) {
				reddot.setText(String.valueOf(model.getTotalNum()));
				reddot.setVisibility(View.VISIBLE);
			} else {
				reddot.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (_mIsComeFromMainBoolean)
				((HCMMainActivity) getParent()).SetViewPageCurrentItem(0);
			else
				finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
