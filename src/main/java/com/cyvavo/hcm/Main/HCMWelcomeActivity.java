/*
 * Shows a splash screen that asks the JSON service for welcome banners and pages them in a
 * ViewPager, or sends the user straight to the main screen when there are none. onCreate looks up
 * the views first, then GetAds requests the banners. OnGetAds builds one ImageView per banner and
 * loads its image, and the first successful load reveals the pager and starts a one-second
 * countdown. A Timer task posts to a main-thread Handler, which updates the countdown text and
 * opens the main screen when the countdown runs out. Tapping a banner opens the page for its type,
 * and the skip button opens the main screen; both cancel the timer and finish this activity.
 */
package com.cyvavo.hcm.Main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.baidu.mobstat.StatService;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.Group.Activity.DetailPageTravelActivity;
import com.cyvavo.hcm.Group.Activity.ListPageActivity;
import com.cyvavo.hcm.Group.Activity.NewSupplierActivity;
import com.cyvavo.hcm.Group.Activity.PushWebview;
import com.cyvavo.hcm.Group.Model.EnumProductType;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.Adapter.GuidePageAdapter;
import com.cyvavo.hcm.Main.Model.AdsListModel;
import com.cyvavo.hcm.Main.Model.MainPageAdModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.RequestDataHandler;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.common.http.json.JsonGetBanners;
import com.cyvavo.hcm.util.ActivityUtil;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HCMWelcomeActivity extends BaiDuStatisticsActivity {
	
	AQuery aQuery=new AQuery(this);
	List<Bitmap> adList=new ArrayList<Bitmap>();

	Integer index=0;
	Thread thread =null;
	Handler mHandler=new Handler();

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views, even though the TimerTask fires on the Timer's background thread. Each tick shows
	 * count and then decrements it. Starting from 3, ticks at 0 and 1 seconds show 3 and 2; on the
	 * third tick count is 1, so the main screen opens, the activity finishes and the timer is
	 * cancelled.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (count <= 1) {
					ActivityUtil.startActivity(HCMWelcomeActivity.this,HCMMainActivity.class);
            		finish();
					timer.cancel();
				}
				txtTimerTextView.setText((count--) + "");
		}
		super.handleMessage(msg);
		}
	};

	/**
	 * Seconds left on the countdown; it is read and decremented only inside handleMessage.
	 */
	int count = 3;
	TextView txtTimerTextView;
	View btnFilterView;
	Timer timer = new Timer();
	// the countdown task may only be scheduled once, even when several banners load
	boolean countdownStarted = false;
	/**
	 * Only posts message 1 to handler, so all countdown logic stays on the main thread.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};
	void InitGlobalStatic()
    {
    	GlobalStatic.getScreenSize(this);
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置全屏
		UnitHelper.setFullScreen(this);
	    setContentView(R.layout.activity_welcome);
	    HCMGlobalDataManager.getInstance().GetHCMServiceTel();
	    HCMGlobalDataManager.getInstance().GetWorkDateTime();
	    InitGlobalStatic();
	    // InitViewPager must run before GetAds, because the banner callbacks use mPager, listViews
	    // and btnFilterView, which it looks up.
	    InitViewPager();
	    GetAds();
	}
    void OnGetAds(AdsListModel mymodel)
    {
    	// Called only with a non-empty banner list. Each banner gets a full-size ImageView
    	// stretched with FIT_XY, and the views are added to listViews in the order the server sent
    	// them.
    	for(final MainPageAdModel model: mymodel.getBanners())
    	{
    		ViewGroup.LayoutParams ly = new ViewGroup.LayoutParams(-1, -1);
        	ImageView img = new ImageView(this);
        	img.setLayoutParams(ly);
        	img.setScaleType(ImageView.ScaleType.FIT_XY);
        	AQuery query=new AQuery(this);
        	// Loads the photo asynchronously with memory and file caching turned off. A 200 status
        	// reveals the pager and skip button and starts the countdown. Any other status, for
        	// any banner, sends the user to the main screen at once, even if other banners loaded.
        	query.id(img).image(model.getPhotoUrl(),false,false,0,0,new BitmapAjaxCallback(){
        		@Override
            	protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        			super.callback(url, iv, bm, status);
        			if (status.getCode() == 200) {
        				Ln.e("GETTING ORDER：");
        				mPager.setVisibility(View.VISIBLE);
        				findViewById(R.id.btn_filter).setVisibility(View.VISIBLE);
        			    DelayToGotoMain();
        			} else {
        				ActivityUtil.startActivity(HCMWelcomeActivity.this,HCMMainActivity.class);
                		finish();
        			}
        		}
        	});
        	img.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			try{
        			/*
        			 * 1,跳外域地址 
        			 * 2,跳栏目产品列表 
        			 * 3,跳产品详情 
        			 * 4,跳供应商全名 
        			 * 5,关键字搜索 
        			 */
	        			if (model.getType() == 1) {
	        				// Type 1: the link URL opens in PushWebview; every branch also puts
	        				// fromWelcome into the extras.
	        				Intent intent = new Intent();
	        				Bundle bundle = new Bundle();
	        				bundle.putString("url", model.getLinkUrl());
	        				bundle.putBoolean("fromWelcome", true);
	        				intent.putExtras(bundle);
	        				intent.setClass(HCMWelcomeActivity.this,PushWebview.class);
	        				startActivity(intent);
	        				// Cancelling before finish stops the pending countdown from later
	        				// opening the main screen on top of the chosen page.
	        				timer.cancel();
	        				finish();
	        			} else if (model.getType() == 2) {
	        				// Type 2: opens ListPageActivity for the category. When both names are
	        				// present, the banner name overwrites the ad name under tagname
	        				// because it is put second.
	        				Bundle bundle = new Bundle();
	        				bundle.putInt("tagid", model.getCatID());
	
	        				if (!StringUtil.IsEmpty(model.getTagIDs())) {
	        					bundle.putString("filtertagid", model.getTagIDs());
	        				}
	
	        				if (!TextUtils.isEmpty(model.getAdName())) {
	        					bundle.putString("tagname", model.getAdName());
	        				}
	        				if (!TextUtils.isEmpty(model.getBannerName())) {
	        					bundle.putString("tagname", model.getBannerName());
	        				}
	        				Ln.e(":"+ model.getCatID() + "TAGS：" + model.getTagIDs());
	        				bundle.putBoolean("fromWelcome", true);
	        				bundle.putBoolean("forgetOrder", true);
	        				Intent itt = new Intent();
	        				itt.putExtras(bundle);
	        				itt.setClass(HCMWelcomeActivity.this,ListPageActivity.class);
	        				startActivity(itt);
	        				timer.cancel();
	        				finish();
	
	        			} else if (model.getType() == 3) {
	        				
	        				Ln.e("ActivityUtilfrom welcome page.startActivity"
	        						+ model.getProductID().toString());
	        				// Type 3: groupid carries the product ID, and getIsTravel equal to 1
	        				// picks the travel detail page over the ordinary one.
	        				Bundle bundle = new Bundle();
	        				bundle.putBoolean("fromWelcome", true);
	        				bundle.putInt("groupid", model.getProductID());
	        				Intent itt = new Intent();
	        				itt.putExtras(bundle);
	        				if (model.getIsTravel() == 1) {
	        					itt.setClass(HCMWelcomeActivity.this,DetailPageTravelActivity.class);
	        				} else {
	        					itt.setClass(HCMWelcomeActivity.this,DetailPageActivity.class);
	        				}
	        				startActivity(itt);
	        				timer.cancel();
	        				finish();
	        			} else if (model.getType() == 4) {
	
	        				// Type 4: opens NewSupplierActivity with the category ID, adding
	        				// catName and filtertagid only when they are non-empty.
	        				Bundle bundle = new Bundle();
	        				bundle.putInt("catId", model.getCatID());
	        				if (!TextUtils.isEmpty(model.getAdName())) {
	        					bundle.putString("catName", model.getAdName());
	        				}
	
	        				if (!StringUtil.IsEmpty(model.getTagIDs())) {
	        					bundle.putString("filtertagid", model.getTagIDs());
	        				}
	        				bundle.putBoolean("fromWelcome", true);
	        				Intent itt = new Intent();
	        				itt.putExtras(bundle);
	        				itt.setClass(HCMWelcomeActivity.this,NewSupplierActivity.class);
	        				startActivity(itt);
	        				timer.cancel();
	        				finish();
	
	        			} else if (model.getType() == 5) {
	
	        				// Type 5: searches all products by keyword through ListPageActivity
	        				// with tagid 0. With an empty keyword, or any type outside 1 to 5, the
	        				// tap does nothing and the countdown keeps running.
	        				if (!StringUtil.IsEmpty(model.getKeyword())) {
	        					Bundle bundle = new Bundle();
	        					bundle.putString("type", EnumProductType.All.getValue());
	        					bundle.putInt("tagid", 0);
	        					bundle.putBoolean("fromWelcome", true);
	        					bundle.putBoolean("forgetOrder", true);
	        					bundle.putString("tagname", model.getKeyword());
	        					Intent itt = new Intent();
	        					itt.putExtras(bundle);
	        					itt.setClass(HCMWelcomeActivity.this,ListPageActivity.class);
	        					startActivity(itt);
	        					timer.cancel();
	        					finish();
	        				}
	
	        			}
	
        			}catch(Exception e)
        			{
        				// Any exception from building or starting the target page is only logged
        				// here, and the welcome screen stays up.
        				Ln.e("取消定时器出错"+e.getMessage());
        			}

        		}
        	});
    		listViews.add(img);
    	}
    	// The adapter is set once, after every banner view exists; images fill in later as their
    	// loads complete.
    	mPager.setAdapter(new GuidePageAdapter(listViews));
		mPager.setCurrentItem(0);
		// Skip button: it becomes visible only after a banner image loads, and it cancels the
		// countdown and goes straight to the main screen.
		btnFilterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				timer.cancel();
				ActivityUtil.startActivity(HCMWelcomeActivity.this,HCMMainActivity.class);
        		HCMWelcomeActivity.this.finish();

			}
		});
    }
    void DelayToGotoMain()
    {
    	// Returns early on every call after the first, because java.util.Timer throws if the same
    	// TimerTask instance is scheduled twice.
    	if (countdownStarted) {
    		return;
    	}
    	countdownStarted = true;
    	// With no initial delay, the first tick shows 3 immediately, and one tick follows each
    	// second.
    	timer.schedule(task, 0, 1000);
    }

	LayoutInflater _mInflater;
	private ViewPager mPager;
	private ImageView mGuidePoints;
	private List<View> listViews;

	/**
	 * Looks up the views the banner code needs and creates an empty listViews. Until a banner
	 * loads, the pager and skip button keep the visibility the layout gives them.
	 */
	private void InitViewPager() {
		txtTimerTextView = (TextView) findViewById(R.id.txt_timer);
		btnFilterView = findViewById(R.id.btn_filter);
		_mInflater = getLayoutInflater();
		mPager = (ViewPager) findViewById(R.id.vPager);
		mGuidePoints = (ImageView) findViewById(R.id.guide_point);
		listViews = new ArrayList<View>();
	}
	
	void GetAds()
	{
		RequestParams requestParams=new RequestParams();
		requestParams.put("action", "Get_App_AD");
		requestParams.put("position", "welcome");
		requestParams.put("key", "YOUR_API_KEY");
		requestParams.put("CityId", HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(this));
		// The parameters are appended as a query string to the JSON service URL, and the city ID
		// is read from shared preferences.
		String url=UnitHelper.GetJsonServiceUrl()+"?"+requestParams;
		HttpResponse httpResponse = new HttpResponse(this);
		httpResponse.setProgressBarEnable(false);
		// onFail, a null or negative-code parse result, and an empty banner list all send the user
		// to the main screen, so a failed or empty response does not leave them on this screen.
		httpResponse.getData(null, url, new RequestDataHandler() {
			
			@Override
			public void onFail(ResultModule error) {
				super.onFail(error);
				ActivityUtil.startActivity(HCMWelcomeActivity.this,HCMMainActivity.class);
        		HCMWelcomeActivity.this.finish();

			}

			@Override
			public void onSuccess(Object strJson) {
				 // The success payload is cast to String and parsed by JsonGetBanners into an
				 // AdsListModel.
				 String  dataString=(String)strJson;
				 JsonGetBanners jsonGetBanners=new JsonGetBanners();
				 AdsListModel mymodel= (AdsListModel) jsonGetBanners.getParseData(dataString);
				 if(mymodel!=null&&mymodel.getCode()>=0)
				 {
					 if ((mymodel.getBanners()!=null&&mymodel.getBanners().size()>0)) {
						   OnGetAds(mymodel);
			    		}else
			    		{
			    			ActivityUtil.startActivity(HCMWelcomeActivity.this,HCMMainActivity.class);
	                		HCMWelcomeActivity.this.finish();
			    		}
				 }
				 else
				 {
					 ActivityUtil.startActivity(HCMWelcomeActivity.this,HCMMainActivity.class);
             		 HCMWelcomeActivity.this.finish();
				 }
				}
		});
	}
	
	/**
	 * Maps pager positions 0 to 4 onto the matching guide-point drawable; any other position
	 * leaves the indicator unchanged.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				mGuidePoints.setImageResource(R.drawable.guidepage_p1);
				break;
			case 1:
				mGuidePoints.setImageResource(R.drawable.guidepage_p2);
				break;
			case 2:
				mGuidePoints.setImageResource(R.drawable.guidepage_p3);
				break;
			case 3:
				mGuidePoints.setImageResource(R.drawable.guidepage_p4);
				break;
			case 4:
				mGuidePoints.setImageResource(R.drawable.guidepage_p5);
			default:
				break;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Keeps the JPush and Baidu statistics resume calls paired with this activity's lifecycle.
		JPushInterface.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Matching pause calls for the same two SDKs, so each resume above has a counterpart.
		JPushInterface.onPause(this);
		StatService.onPause(this);
	}
	
}
