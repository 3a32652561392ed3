/*
 * Runs the group-buying home screen. On create it binds the city picker, the ad and banner areas,
 * the category menu pager and the product list, then asks for a first location fix. Results come
 * back on Handlers (hd for products, hdOpenCity for open cities, _mLocationHandler for location)
 * or on RequestDataHandler callbacks, and each one fills or hides its own part of the layout. A
 * city change saves the new city ID and then reloads the menu, ads, banners, list title and
 * product list. A Timer posts to handler every three seconds to step the top banner pager back and
 * forth.
 */
package com.cyvavo.hcm.Main.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.HCMLocationManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.Group.Activity.DetailPageTravelActivity;
import com.cyvavo.hcm.Group.Activity.ListPageActivity;
import com.cyvavo.hcm.Group.Activity.NewSupplierActivity;
import com.cyvavo.hcm.Group.Activity.PushWebview;
import com.cyvavo.hcm.Group.Activity.SearchActivity;
import com.cyvavo.hcm.Group.Adapter.GroupEightButtonAdapter;
import com.cyvavo.hcm.Group.Model.EnumProductType;
import com.cyvavo.hcm.Group.Model.GetOpenCityModel;
import com.cyvavo.hcm.Group.Model.GetProductListModel;
import com.cyvavo.hcm.Group.Service.ProcessListDataService;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.Main.Model.AdsListModel;
import com.cyvavo.hcm.Main.Model.MainPageAdModel;
import com.cyvavo.hcm.Main.Model.MenuCategory;
import com.cyvavo.hcm.Main.Service.HCMGlobalDataService;
import com.cyvavo.hcm.Model.BaseJsonModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.Index_ListView;
import com.cyvavo.hcm.UDControl.PullToRefreshView;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.common.http.json.JsonGetBanners;
import com.cyvavo.hcm.util.ActivityUtil;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.StringUtil;
import com.cyvavo.hcm.util.UToast;
import com.cyvavo.hcm.widget.DotView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the pull-to-refresh header callback, so pulling down reruns the product list, the
 * menu and the ad loaders through onHeaderRefresh.
 */
public class GroupActivity extends BaiDuStatisticsActivity  implements PullToRefreshView.OnHeaderRefreshListener
{
	/**
	 * Pager of category menu buttons; LoadMenu clears its adapter and sets a new
	 * GroupEightButtonAdapter each time it runs.
	 */
	private ViewPager _mVP;
	private ProgressDialog _mPD;	
	/**
	 * Page index of the top banner; PageChangeListener updates it and it is reset to 0 when
	 * banners reload or are closed.
	 */
	int _topbannerIndex;
	private TextView _BtnCity;
	private ImageView _BtnRadar;
	private ImageView _BtnSearch;
	View _locrootView;
	View _scrolFucBtnView;
	RelativeLayout relativeSearchLayout;
	
	 private PullToRefreshView mPullToRefreshView;
	 String TAG= "GroupActivityTAG";
	 /**
	  * StartGPS hands each result to _mLocationHandler, tagged with the request code passed in;
	  * StopLocation runs on pause and whenever the picker closes.
	  */
	 private HCMLocationManager _mLocation=new HCMLocationManager();	
	 /**
	  * Holds only cities whose IsOpen flag is set, rebuilt by hdOpenCity; while it is empty the
	  * picker cannot be opened and onStart asks for it again.
	  */
	 private List<GetOpenCityModel> _mCityList=new ArrayList<GetOpenCityModel>();	   
	 private boolean mIsBeingDragged = true;
	 private float mLastMotionX;
	 private float mLastMotionY;
	 
	    /**
	     * Receives the product list requested by RefreshGroupList: it ends any pull refresh, hides
	     * the loading image, then either shows an error toast or rebuilds the list rows.
	     */
	    private Handler hd = new Handler()
        {
            public void handleMessage(android.os.Message msg)
            {
                mPullToRefreshView.onHeaderRefreshComplete();
                _imageView2.setVisibility(View.INVISIBLE);
                // The service passes the string "Error" on failure; which toast appears depends on
                // whether UnitHelper.CheckNetWork reports a connection.
                if (msg.obj.equals("Error"))
                {
                	if(UnitHelper.CheckNetWork(GroupActivity.this))
                    {
	                    UToast.makeText(GroupActivity.this, "团购列表请求数据发生错误,请检查网络或者稍后重试!", 3000);	                    
                    }
                    else
                    {
                    	 UToast.makeText(GroupActivity.this,"网络无法连接,请检查网络设置!", 3000);	
                    }
                } else
                {
                    if (msg.obj != null)
                    {
                        ((LinearLayout) findViewById(R.id.index_listlayout)).removeAllViews();
                        // The container is emptied first so a refresh or city change replaces the
                        // old rows instead of appending to them.
                        @SuppressWarnings("unchecked")
                        List<GetProductListModel> list = (List<GetProductListModel>) msg.obj;
                        for (int i = 0; i < list.size(); i++)
                        {                        	
                        	final GetProductListModel item = list.get(i);
                            // One Index_ListView row per product, added in the order the service
                            // returned them.
                            Index_ListView view = new Index_ListView(GroupActivity.this, item);
                            ((LinearLayout) findViewById(R.id.index_listlayout)).addView(view);
                            // Lets OnShowPos decide, by comparing with the previous product,
                            // whether this row shows its divider line and promotion header.
                            OnShowPos(i,view,list);
                            // item is final per loop pass, so each row's listener opens the
                            // product that row was built from.
                            view.setOnClickListener(new OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    Intent itt = new Intent();
                                    itt.putExtra("groupid", item.getGroupProductId());
                                    // Travel products open the travel detail screen and all others
                                    // the standard one; both receive the product ID under
                                    // "groupid".
                                    Boolean IsTravelProduct=item.getIsTravelProduct();
                                    if(IsTravelProduct) 
                                    {
                                    	itt.setClass(GroupActivity.this, DetailPageTravelActivity.class);                                       
                                    }
                                    else
                                    {
                                    	itt.setClass(GroupActivity.this, DetailPageActivity.class);
                                    }
                                    startActivity(itt);
                                }
                            });
                        }
                    }
                }
                // Shown after every result, errors included, because RefreshGroupList hides the
                // button while its request is pending.
                _btnGroupShowAll.setVisibility(View.VISIBLE);
            };
        };
        /**
         * Opens the full product list; bound in InitViewControl and given its listener in
         * onCreate.
         */
        Button _btnGroupShowAll;
        
        View _rlocView;
        TextView _txt_select_city;
        TextView _txt_loc_city;        
        View _btnLocBack;
        
         /**
          * City picked in the picker; ToggleDataByCity does nothing while it is null, and
          * PopSelectCityView clears it each time the picker opens.
          */
         GetOpenCityModel _CurrentSelectCityModel;
        
         /**
          * msg.what carries the code given to StartGPS: FIRST_LOCATION_MSG for the launch fix and
          * 0 for fixes started from the picker, while -1 shows the location error dialog. On
          * success msg.obj is a String array; "Error" marks a failed fix.
          */
         Handler _mLocationHandler=new Handler()
         {
      	   public void handleMessage(android.os.Message msg) 
      	   {      		   
      		   // For any fix but the launch one, a GPS-off warning appears only while the parent's
      		   // pager is on page 0 or 1; the parent must be an HCMMainActivity or the cast
      		   // throws.
      		   if(msg.what!=FIRST_LOCATION_MSG)
      		   {
      			   LocationManager mLocation=(LocationManager)GroupActivity.this.getSystemService(Context.LOCATION_SERVICE);
      			   if(!mLocation.isProviderEnabled(LocationManager.GPS_PROVIDER))
      			   {    
      				   int currentPageindex= ((HCMMainActivity)(GroupActivity.this).getParent()).GetViewPageCurrentItem();
      				   if(currentPageindex==0||currentPageindex==1)
      				   {
      					 UToast.makeText(GroupActivity.this, "检测到GPS未开启,请开启GPS以获得更精准的距离!", 0);  
      				   }      				   
      			   }
      		   }
      		   // This check comes after the GPS warning, so a -1 message can show both the toast
      		   // and the dialog.
      		   if(msg.what==-1)
      		   {
      			   InnerDialog dialog=new InnerDialog(GroupActivity.this);
      			   dialog.show();   
      			   return;
      		   } 
      		   // A failed fix, or one without a city name, puts the picker tile into its failed
      		   // state so that a tap on it retries.
      		   if (msg.obj.equals("Error"))
			   {  
				   RestartLoc();
			   }
      		   else
      		   {
      			 // Slots as used here: 0 and 1 are the coordinates, 2 the province, 3 the city and
      			 // 4 the district.
      			 String[] location= (String[]) msg.obj;
      			 if(location[3]==null)
      			 {
      				 RestartLoc();
      				 return;
      			 }
      			HCMGlobalDataManager.getInstance().setProvinceName(location[2]);
      			HCMGlobalDataManager.getInstance().setCityName(location[3]);      			
      			HCMGlobalDataManager.getInstance().setDistrictName(location[4]);      		
    		    // The stored address is the city name followed directly by the district name, with
    		    // nothing between them.
    		    String address=location[3]+location[4];
    		    String coordinate[]=new String[]{ location[0],location[1]};   		    
    		    HCMGlobalDataManager.getInstance().setAddressBySharedPreferences(GroupActivity.this, address);     		    
    		    HCMGlobalDataManager.getInstance().setCoordinateBySharedPreferences(GroupActivity.this, coordinate);
    		    
    		    // Switches the tile to its selected look and shows the detected city name on it.
    		    _rlocView.setBackgroundResource(R.drawable.bg_loc_city_selected);
    		    _txt_loc_city.setText(location[3]);
    		    
    		    _txt_loc_city.setTextColor(Color.parseColor("#fa9474"));
    		    
    		    // Only the launch fix may offer to switch the user to the detected city.
    		    if(msg.what==FIRST_LOCATION_MSG)
    		    {
    		    	//说明是app开启是进行的定位   		    	
    		    	String temCity=location[3].replace("市", "");
    		    	// Saved city ID, used to skip a match that is already the current city.
    		    	int currenCityId= HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(GroupActivity.this);
    		    	if(_mCityList!=null&&_mCityList.size()>0)
    		    	{
    		    		for(final GetOpenCityModel openCityModel:_mCityList)
        		    	{       		    		 
        		    		// Matches by substring once the city suffix character is removed, so a
        		    		// detected "X市" matches any open city whose name contains "X"; the
        		    		// current city is skipped.
        		    		if(openCityModel.getCityName().contains(temCity)&&!openCityModel.CityID.equals(currenCityId))
        		    		{
        		    			// The tile is tagged even when the popup is suppressed, so tapping
        		    			// the tile later still switches to this city.
        		    			_txt_loc_city.setTag(openCityModel);
        		    			// The popup appears only if the user has not cancelled it before;
        		    			// the return stops at the first city that shows it.
        		    			if(!HCMGlobalDataManager.getInstance().getIsCancelToogleLocCity())
        		    			{
        		        	    	new  LocHintPopup (GroupActivity.this, null,openCityModel);
        		        	    	return;
        		    			}        		    			
        		    		}
        		    	}
    		    	}    		    		    	
    		    }    		    
      		 }		   
       }
       };
       
       
       /**
        * Loading image shown while the product list reloads after a city change and hidden again
        * by hd.
        */
       ImageView _imageView2;
       
       /**
        * Replaces _mCityList with the open cities from the latest fetch; on "Error" the old list
        * stays as it was.
        */
       private Handler hdOpenCity=new Handler()
       {       	
           public void handleMessage(android.os.Message msg) 
           {   
        	   if(msg.obj.equals("Error"))
        	   {
        		   return;
        	   }
        	   if(msg.obj!=null)
        	   {
        		  _mCityList.clear();
        		  @SuppressWarnings("unchecked")
				  List<GetOpenCityModel> list=(List<GetOpenCityModel>)msg.obj;  
        		  for(GetOpenCityModel item:list)
        			{
        				if(item.IsOpen)
        				{
        					_mCityList.add(item);
        				}
        			}
        		  // The first successful fetch clears the first-use flag.
        		  if(HCMGlobalDataManager.getInstance().getFirstUseBySharedPreferences(GroupActivity.this))
        		  {
        			  HCMGlobalDataManager.getInstance().setFirstUseBySharedPreferences(GroupActivity.this, false);
        		  }
        		  // Refreshes the top city label from the saved ID now that city names are known.
        		  UpdateCityText();        		          		         	          		  
        	   }
           }
       };

       /**
        * Binds the city picker overlay and its listeners; InitViewControl calls it first because
        * later code reads these fields.
        */
       private void SetLocViews()
       {
    	   _locrootView=findViewById(R.id.my_group_locate);
    	   _txt_loc_city=(TextView)_locrootView.findViewById(R.id.txt_loc_city);
    	   _rlocView=_locrootView.findViewById(R.id.r111);
    	   _txt_select_city=(TextView)_locrootView.findViewById(R.id.txt_select_city);
    	   _btnLocBack=_locrootView.findViewById(R.id.btn_loc_back);
    	   _imageView2=(ImageView)findViewById(R.id.imageView2);
    	   // Tapping the dim area or the overlay itself closes the picker without changing city.
    	   findViewById(R.id.r3).setOnClickListener(new OnClickListener()
    	   {
    		   @Override
    		   public void onClick(View v)
    		   {
    			   locViewAnimateUp();
    		   }
    	   });
    	   _locrootView.setOnClickListener(new OnClickListener()
    	   {
    		   @Override
    		   public void onClick(View v)
    		   {
    			   locViewAnimateUp();
    		   }
    	   });
    	   // The tile's action depends on its text: the retry prompt written by RestartLoc
    	   // restarts GPS with code 0, the text set by ShowBtnLocating is ignored, and any other
    	   // text switches to the city stored in the tag.
    	   _rlocView.setOnClickListener(new OnClickListener()
    	   {
    		   @Override
    		   public void onClick(View v)
    		   {
    			   Ln.e("Clicking locating 111>>>");
    			   if(_txt_loc_city.getText().toString().equals("定位失败，请点击重试"))
    			   {
    				   // 定位失败时点击重新定位
    				   ShowBtnLocating();
    				   _mLocation.StartGPS(GroupActivity.this,_mLocationHandler,0);
    			   }
    			   else if(_txt_loc_city.getText().toString().equals("定位中.."))
    			   {
    				   Ln.e("Clicking locating 2221>>>");
    			   }
    			   else
    			   {
    				   try
    				   {
    					   Ln.e("Clicking locating >>>");
    					   // Only a matched launch fix sets the tag; if none was set, getCityID
    					   // throws on null and the catch only logs, so the picker stays open.
    					   GetOpenCityModel tagModel=(GetOpenCityModel)_txt_loc_city.getTag();
    					   UnitHelper.SaveCityId(tagModel.getCityID(),GroupActivity.this);
    					   _CurrentSelectCityModel=tagModel;
    					   _txt_select_city.setText(tagModel.getCityName());
    					   locViewAnimateUp();
    					   ToggleDataByCity();
    				   }
    				   catch(Exception ex)
    				   {
    					   Ln.e("Clicking locating  >>>"+ex.getMessage());
    				   }
    			   }
    		   }
    	   });
       }

       /**
        * Builds the open-city grid three buttons per row. Example: 7 cities give 7/3 = 2 rows plus
        * 1 for the remainder, so 3 rows, and the last row fills btn1 with index 6 and hides btn2
        * and btn3.
        */
       void PopulateOpenCitiesLayout()
       {
    	   final  LinearLayout linear_cities=(LinearLayout)findViewById(R.id.linear_all_cities);
    	   // The grid is built only once; if the container already has rows this call only logs
    	   // their count.
    	   if(linear_cities.getChildCount()>0)
    	   {
    		  Ln.e("linear_cities.getChildCount(): "+linear_cities.getChildCount());   		 
    	   }
    	   else
    	   {    		  
    		   LayoutInflater  inflater = (LayoutInflater)getSystemService (this.LAYOUT_INFLATER_SERVICE);
    		   if(_mCityList.size()>0)
    		   {
    			   int rows=(int) (_mCityList.size()/3);
    			   rows=rows+(_mCityList.size()%3>0?1:0);
    			   for(int i=0;i<rows;i++)
    			   {
    				   final  LinearLayout  linearLayout = (LinearLayout)
    				   inflater.inflate (R.layout.loc_city_row_item, null);
    				   Button btn1=(Button)linearLayout.findViewById(R.id.btn1);
    				   Button btn2=(Button)linearLayout.findViewById(R.id.btn2);
    				   Button btn3=(Button)linearLayout.findViewById(R.id.btn3); 
    				   
    				   try
    				   {
    					   // One listener per row reads the city from the tapped button's tag,
    					   // saves it, closes the picker and reloads data.
    					   View.OnClickListener clickListener =new OnClickListener()
    					   {
    						   @Override
    						   public void onClick(View v) 
    						   { 							
    							GetOpenCityModel tagModel=(GetOpenCityModel)v.getTag();
    							UnitHelper.SaveCityId(tagModel.getCityID(),GroupActivity.this);
    							_CurrentSelectCityModel=tagModel;    								   
    							_txt_select_city.setText(tagModel.getCityName());
    							locViewAnimateUp();
    							ToggleDataByCity();
    						   }
    					  }; 
    					  
    					   // btn1 is always filled, because the row count guarantees i*3 is below
    					   // the list size.
    					   btn1.setText(_mCityList.get(i*3).getCityName());
    					   btn1.setTag(_mCityList.get(i*3));
    					   btn1.setOnClickListener(clickListener);
    					   
    					   if(i*3+1<_mCityList.size())
    					   {
    						   btn2.setText(_mCityList.get(i*3+1).getCityName());
        					   btn2.setTag(_mCityList.get(i*3+1));
        					   btn2.setOnClickListener(clickListener);
    					   }
    					   else
    					   {
    						   // INVISIBLE rather than GONE keeps the empty slot, so the remaining
    						   // buttons stay in their columns.
    						   btn2.setVisibility(View.INVISIBLE);
    					   }
    					   
    					   if(i*3+2<_mCityList.size())
    					   {
    						   btn3.setText(_mCityList.get(i*3+2).getCityName());
        					   btn3.setTag(_mCityList.get(i*3+2));
        					   btn3.setOnClickListener(clickListener);
    					   }
    					   else
    					   {
    						   btn3.setVisibility(View.INVISIBLE);
    					   }    					   
    				   }
    				   catch(Exception ex)
    				   {
    					   Ln.e("加载出错："+ex.getMessage());
    				   }
    				   
    				   // Runs 500 ms later so that view_hspace has been measured (its measured
    				   // width is 0 before layout); each row's top margin is then set to that
    				   // width.
    				   new Handler()
    				   .postDelayed(new Runnable()
    				{									
    					@Override
    					public void run()
    					{
    						View view=findViewById(R.id.view_hspace);    						
    						LinearLayout.LayoutParams layoutParams=
    								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    						layoutParams.setMargins(0, view.getMeasuredWidth(), 0, 0);						
    						
    				        linearLayout.setLayoutParams(layoutParams);
    					}
    				}, 500);
    				   linear_cities.addView(linearLayout);    				   
    			   }    			   
    		   }   		   
    	   }    	   
       }
       
       /**
        * Sets the top label to the open city whose ID matches the saved one; if none matches, the
        * label keeps its text.
        */
       void UpdateCityText()
       {
    	   for(GetOpenCityModel m:_mCityList)
  		   {
  			 if(m.getCityID().equals(UnitHelper.GetCityIdSharedPreferences(GroupActivity.this)))
  			 {
  				 _BtnCity.setText(m.getCityName());
  				 break;
  			 }
  		   }
       }
      
       /**
        * Image views of the top banner; TopBannerViewAdapter keeps this same list object, so
        * removing pages through the adapter also shrinks this list.
        */
       List<View> _lsvList=new ArrayList<View>();
       /**
        * Holds the DotView page indicator of the menu pager as its first child.
        */
       ViewGroup _dotviewGroup;
    

	/**
	 * Order: layout, then the view bindings (which already start the ad, banner and product
	 * requests), screen metrics, pull refresh, then the menu for the saved city and the launch
	 * location fix.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigationgroup1);
		_mPD = UnitHelper.GetLoadingProgressDialog(GroupActivity.this);
		InitViewControl();	
		InitGlobalStatic();
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.group_pull_refresh);
		mPullToRefreshView.initFoot(false);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		
		_btnGroupShowAll.setOnClickListener(new OnClickListener()
		{
	         @Override
	         public void onClick(View v)
	         {	            	
	        	 Bundle bundle=new Bundle();
	        	 bundle.putInt("tagid",-1);
	        	 bundle.putString("tagname", "全部分类");
	        	 Intent itt=new Intent();
	        	 itt.putExtras(bundle);
	        	 itt.setClass(GroupActivity.this, ListPageActivity.class);
	        	 GroupActivity.this.startActivity(itt);	        	
	         }			
		});
		 
        // LoadMenu runs after InitGlobalStatic, so the pager is sized from the real screen
        // metrics.
        LoadMenu(HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(GroupActivity.this));
        // The FIRST_LOCATION_MSG code is what lets _mLocationHandler offer a switch to the
        // detected city.
        _mLocation.StartGPS(GroupActivity.this,_mLocationHandler,FIRST_LOCATION_MSG);	      
	}
	
	/**
	 * Fetches open cities while none are loaded; otherwise it only refreshes the label, which
	 * picks up a city saved while the screen was away.
	 */
	@Override
	protected void onStart()
	{		
		 super.onStart();
		 if(_mCityList.isEmpty())
		 {
			 GetOpentCities();
		 }
		 else
		 {
			 UpdateCityText();
		 }
	}
	
	/**
	 * Copies the display metrics into the GlobalStatic fields that LoadMenu, OnAdGetResult and
	 * setImgAdLayoutParams use for sizing.
	 */
	void InitGlobalStatic()
	{
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		GlobalStatic.ScreenWidth = metric.widthPixels;
		GlobalStatic.ScreenHeight = metric.heightPixels;
		GlobalStatic.Density = metric.density;
		GlobalStatic.DensityDpi = metric.densityDpi;
	}
	
	/**
	 * Before the request it clears the indicator and the adapter and shows the logo; on success it
	 * sizes the pager for rows of four buttons.
	 */
	private void LoadMenu(int cityId)
	{
		_dotviewGroup.removeAllViews();
		_mVP.setAdapter(null);
		findViewById(R.id.img_logo).setVisibility(View.VISIBLE);
		HCMGlobalDataService.ProcessTopMenu(cityId,  
		new RequestDataHandler() 
		{	
			@Override
			public void onSuccess(Object obj)
			{
				 mPullToRefreshView.onHeaderRefreshComplete();
				@SuppressWarnings("unchecked")
				List<MenuCategory> ls=(List<MenuCategory>)obj;
				if(ls.size()>0)
				{
					// Rows of four, rounded up; for example 10 items give 2 + 1 = 3 rows.
					int rows=ls.size()/4;
					if(ls.size()%4>0)rows=rows+1;
					RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) _mVP.getLayoutParams();
					// Scales against a 720x1280 layout. On 1080x1920 both ratios are 1.5, so the
					// width is 1080 and the height is (int)(370*1.5) = 555 for two or more rows,
					// or 555/2 = 277 for a single row.
					Double temp=GlobalStatic.ScreenWidth/new Double(720);
					Double temp1=GlobalStatic.ScreenHeight/new Double(1280);
					p.width=(int) (720*temp);
					
					Ln.e("Size:"+ls.size());
					Ln.e("Rows:"+rows);
					if(rows==1)
					{
						p.height=(int) (370*temp1)/2;
	                }
					else if(rows==0)p.height=0;
					else 
					{
						p.height=(int) (370*temp1);
	                }
					
					Ln.e("Setting adapter htihg："+p.height);
					
					findViewById(R.id.img_logo).setVisibility(View.GONE);
					final GroupEightButtonAdapter adapter=new GroupEightButtonAdapter(GroupActivity.this, ls);
					// The dot indicator is added only when the adapter has more than one page;
					// otherwise its holder is hidden.
					if(adapter.getPageCount()>1)
					{  
						_dotviewGroup.setVisibility(View.VISIBLE);
						DotView dotView=new DotView(GroupActivity.this,adapter.getPageCount());							
						_dotviewGroup.addView(dotView);
						dotView.SetDrawPageIndicatorRes(new int[]{R.drawable.index_viewpage_pt1,R.drawable.index_viewpage_pt2});
						dotView.setCurentPostion(0);	                    	
					}
					else
					{
						_dotviewGroup.setVisibility(View.GONE);
					}						
					_mVP.setAdapter(adapter);
				}
				else
				{
					// An empty menu collapses the pager to zero height and leaves the logo
					// visible.
					RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) _mVP.getLayoutParams();
					Double temp=GlobalStatic.ScreenWidth/new Double(720);
					Double temp1;
					temp1=GlobalStatic.ScreenHeight/new Double(1280);
					p.width=(int) (720*temp);
					p.height=0;									
				}				
			}			
		});
	}	
	
	/**
	 * Puts the tile into its locating state; the tile's click handler ignores taps while this text
	 * is shown.
	 */
	void ShowBtnLocating()
	{
		_rlocView.setBackgroundResource(R.drawable.bg_loc_city);
		_txt_loc_city.setText("定位中..");
		_txt_loc_city.setTextColor(Color.parseColor("#666666"));
	}
	
	 /**
	  * Hides the picker overlay and its dim layer, plays the slide-out animation and stops
	  * location updates.
	  */
	 private void locViewAnimateUp()
	 {
			Animation aniout = AnimationUtils.loadAnimation(GroupActivity.this,
					R.animator.list_nine_outtotop);	
			aniout.setAnimationListener(new AnimationListener() 
			{	
				@Override
				public void onAnimationStart(Animation animation) 
				{
					
				}
				@Override
				public void onAnimationRepeat(Animation animation) 
				{
					
				} 
				@Override
				public void onAnimationEnd(Animation animation) 
				{
					
				}
	       });			
			findViewById(R.id.rl_trans).setVisibility(View.GONE);
			_locrootView.setVisibility(View.GONE);	
			_locrootView.startAnimation(aniout);	   
			_mLocation.StopLocation();
	 }
	 
	 /**
	  * Shows the picker overlay with its dim layer and plays the slide-in animation.
	  */
	 private void locViewAnimateDown()
	 {
			Animation aniout = AnimationUtils.loadAnimation(GroupActivity.this,	R.animator.list_nine_infromtop);		
			aniout.setAnimationListener(new AnimationListener() 
			{	
				@Override
				public void onAnimationStart(Animation animation) 
				{					
				}
				@Override
				public void onAnimationRepeat(Animation animation)
				{					
				} 
				@Override
				public void onAnimationEnd(Animation animation) 
				{					
				}
	       });			
			findViewById(R.id.rl_trans).setVisibility(View.VISIBLE);			
			_locrootView.setVisibility(View.VISIBLE);	
			_locrootView.startAnimation(aniout);		   
	 }
	 
	  /**
	   * Opens the picker and starts a new fix with code 0, so no switch popup appears, and clears
	   * the pending selection so that closing without a pick reloads nothing.
	   */
	  private void PopSelectCityView()
	  {
		 Ln.e("_mCityList.size()："+_mCityList.size());		 
		locViewAnimateDown();
		ShowBtnLocating();
		_mLocation.StartGPS(GroupActivity.this,_mLocationHandler,0);	
		_CurrentSelectCityModel=null;
		// Shows the saved city's name as the current selection if it is among the open cities.
		int cityId= UnitHelper.GetCityIdSharedPreferences(GroupActivity.this);
		for(GetOpenCityModel m:_mCityList)
		{
			 if(m.getCityID().equals(cityId))
			 {
				 _txt_select_city.setText(m.getCityName());
				 break;
			 }
		}
		// The back button is enabled again on each open and disables itself on its first tap, so
		// repeated taps start no more reloads.
		_btnLocBack.setEnabled(true);
		_btnLocBack.setOnClickListener(new OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				_btnLocBack.setEnabled(false);
				locViewAnimateUp();
				ToggleDataByCity();
			}
		});		
		PopulateOpenCitiesLayout();
			
	 }
	  
	  /**
	   * Applies the picked city one second later on the main thread: label, saved ID, ads and
	   * banners, product list, loading image, push tag, then the menu. It does nothing when no
	   * city was picked.
	   */
	  void ToggleDataByCity()
	  {		 
		  if(_CurrentSelectCityModel!=null)
		  {
			  new Handler()
  				.postDelayed(new Runnable()
  			{									
  				@Override
  				public void run() 
  				{
  					try
  					{
  						// Each call is guarded and any exception is swallowed, so the list and
  						// menu reloads below still run.
  						if(_CurrentSelectCityModel.getCityName() != null)
  						{
  							_BtnCity.setText(_CurrentSelectCityModel.getCityName());
  						}
  						UnitHelper.SaveCityId(_CurrentSelectCityModel.getCityID(),GroupActivity.this);
  						if(_CurrentSelectCityModel.getCityID() != null)
  						{
  							LoadAdBannerData(_CurrentSelectCityModel.getCityID());
  						}
  					}
  					catch(Exception ex)
  					{

  					}
  					
  					 
  		            RefreshGroupList();
		            _imageView2.setVisibility(View.VISIBLE);
		            // Registers the device for pushes under the tag UnitHelper derives for the
		            // current city, with no alias.
		            Set<String> tagSet = new LinkedHashSet<String>();
	   			   tagSet.add(UnitHelper.GetJPushTag(GroupActivity.this));
	   			   
	   			JPushInterface.init(getApplicationContext());
	   			JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet);
		            
		           	((LinearLayout)GroupActivity.this.findViewById(R.id.index_listlayout)).removeAllViews();
		           	 LoadMenu(HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(GroupActivity.this));
  				}
  	    	},1*1000);
		 }
	  }  
	  
	  /**
	   * Starts three independent requests for the city; their results arrive separately and do not
	   * depend on each other.
	   */
	  void LoadAdBannerData(int cityId)
	  {	  
		  LoadAdData(cityId);
		  LoadBannerData(cityId);
		  LoadListTitle(cityId);
	  }
	  
	  /**
	   * A non-negative code shows the returned message as the list title; a negative code clears
	   * it, and errors are ignored.
	   */
	  void LoadListTitle(int cityId)
	  {
		  RequestParams requestParams = new RequestParams();
	        requestParams.put("action", "GetListTitleByCityId");
	        requestParams.put("cityId", cityId);
	        requestParams.put("key", "YOUR_API_KEY");
	        // The query string comes from RequestParams' string form appended to the JSON service
	        // URL.
	        String url = UnitHelper.GetJsonServiceUrl() + "?" + requestParams;
	        HttpResponse httpResponse = new HttpResponse(GroupActivity.this);
	        httpResponse.setProgressBarEnable(false);
	        httpResponse.getData(BaseJsonModel.class, url, new com.cyvavo.hcm.common.http.RequestDataHandler()
	        {
	           
				@Override
				public void onSuccess(Object obj) 
				{
					try
					{
						BaseJsonModel model=(BaseJsonModel)obj;
						if(model.getCode() >= 0)
						{
							TextView txt = (TextView) findViewById(R.id.txt_list_title);
							txt.setText(model.getMessageInfo());
						}
						else
						{
							TextView txt = (TextView) findViewById(R.id.txt_list_title);
							txt.setText("");
						}
					}
					catch(Exception ex)
					{
						
					}
				}			
		        });
	  }
	  
	 /**
	  * Asks for the raw response string, parses it with JsonGetBanners and passes the result under
	  * the empty position, which fills the function buttons.
	  */
	 void LoadBannerData(int cityID)
	 {	  
		 RequestParams requestParams = new RequestParams();
	        requestParams.put("action", "Get_App_Banner");
	        requestParams.put("cityId", cityID);
	        requestParams.put("key", "YOUR_API_KEY");
	        String url = UnitHelper.GetJsonServiceUrl() + "?" + requestParams;
	        HttpResponse httpResponse = new HttpResponse(GroupActivity.this);
	        httpResponse.setProgressBarEnable(false);
	        // With no model class given, the result arrives as the raw string that onSuccess
	        // casts.
	        httpResponse.getData(null,url, new com.cyvavo.hcm.common.http.RequestDataHandler()
	        {	           
				@Override
				public void onSuccess(Object obj)
				{					
					String dataString=(String) obj;
					JsonGetBanners jsonGetBanners=new JsonGetBanners();
					AdsListModel  listModel=(AdsListModel)jsonGetBanners.getParseData(dataString);
					OnAdGetResult("",listModel, null);
				}

				@Override
				public void onFail(ResultModule error)
				{
					super.onFail(error);
					OnAdGetResult("",null, error);
				}

		        });
		   	 
	 }
	 
	 
	 
     /**
      * A single response feeds the top, middle and bottom ad areas; a failure hides all three.
      */
     void LoadAdData(int cityID)
	 {	  
		 RequestParams requestParams = new RequestParams();
	        requestParams.put("action", "Get_App_AD_MainPage");
	        requestParams.put("cityId", cityID);
	        requestParams.put("key", "YOUR_API_KEY");
	        String url = UnitHelper.GetJsonServiceUrl() + "?" + requestParams;
	        HttpResponse httpResponse = new HttpResponse(GroupActivity.this);
	        httpResponse.setProgressBarEnable(false);
	        httpResponse.getData(AdsListModel.class, url, new com.cyvavo.hcm.common.http.RequestDataHandler()
	        {
	           
				@Override
				public void onSuccess(Object obj) 
				{
					AdsListModel  listModel=(AdsListModel)obj;
					OnAdGetResult("top",listModel, null);
					OnAdGetResult("middle",listModel, null);
					OnAdGetResult("bottom",listModel, null);
				}
				
				@Override
				public void onFail(ResultModule error) 
				{
					super.onFail(error);
					OnAdGetResult("top",null, error);
					OnAdGetResult("middle",null, error);
					OnAdGetResult("bottom",null, error);
				}	       
		        });
	 }
	
	 /**
	  * Fills or hides one area depending on position; when both the model and the error are null
	  * nothing changes.
	  */
	 void OnAdGetResult(String postion,AdsListModel adlistM,ResultModule error)
	 {
		  if(adlistM!=null||error!=null)
		  {
			int imageWidth=GlobalStatic.ScreenWidth;		    
			switch(postion)
			{
			    // Top: rebuilds one image view per ad, sets a new adapter and restarts the
			    // auto-cycle timer.
			    case "top": 
			    	if(error==null)
			    	{   
			    		 List<MainPageAdModel> adlist=adlistM.getTopAds();
			     		 if(adlist.size()>0)
			     		 {
						_topbannerIndex=0;
						_lsvList.clear();						
						findViewById(R.id.topbanner).setVisibility(View.VISIBLE);
						
						AQuery aQuery;
						for(MainPageAdModel ad:adlist)
						{
							ImageView imgView=new ImageView(GroupActivity.this);
							imgView.setTag(ad);
							imgView.setOnClickListener(_adBannerviewOnClickListener);
							aQuery = new AQuery(this);
							// AQuery loads the image with memory and file caching on, downsampled
							// to about the screen width, and shows no fallback image.
							aQuery.id(imgView).image(ad.getPhotoUrl(), true, true, imageWidth, 0);							
							_lsvList.add(imgView);
						}						
						
						
						_adapterTopBanner=new TopBannerViewAdapter(GroupActivity.this,_lsvList);
						viewPagerTopBanner.setAdapter(_adapterTopBanner);										
						viewPagerTopBanner.setOnPageChangeListener(new PageChangeListener());						
						DelayToCycle();	
			    		 }
			    		 else
			    		 {
			    			 findViewById(R.id.topbanner).setVisibility(View.GONE);
			    		 }		    	    
			    	}   
			    	else
			    	{
			    		findViewById(R.id.topbanner).setVisibility(View.GONE);
			    	}
			    	break;
			    
			    // Middle: the first ad always goes into imgAd1; imgAd2 and imgAd3 are reset to the
			    // placeholder with a null tag, so their taps are ignored unless a later ad fills
			    // them.
			    case "middle":			    	
			    	if(error!=null)
			    	{
			    		linear3CenterAds.setVisibility(View.GONE);	
			    	}
			    	else
			    	{
			    		List<MainPageAdModel> adlist=adlistM.getMiddleAds();
			    		if(adlist!=null&&adlist.size()>0)
			    		{
			    			linear3CenterAds.setVisibility(View.VISIBLE);
					    	AQuery query = new AQuery(this);
				    		MainPageAdModel adModel=adlist.get(0);
				    		setThumbImg(query,imgAd1,adModel);
				    		imgAd1.setTag(adModel);
				    		imgAd1.setOnClickListener(_adBannerviewOnClickListener);
				    		imgAd2.setImageResource(R.drawable.bg_ad);
				    		imgAd2.setTag(null);
				    		imgAd3.setImageResource(R.drawable.bg_ad);
				    		imgAd3.setTag(null);
				    		
				    		// Each image is resized 500 ms later by setImgAdLayoutParams.
				    		setImgAdLayoutParams(imgAd1);
				    		setImgAdLayoutParams(imgAd2);
				    		setImgAdLayoutParams(imgAd3);
				    		
				    		if(adlist.size()>1)
				    		{
				    			imgAd2.setVisibility(View.VISIBLE);
				    			adModel=adlist.get(1);
				    			imgAd2.setTag(adModel);
						    	setThumbImg(query,imgAd2,adModel);
						    	imgAd2.setOnClickListener(_adBannerviewOnClickListener);
				    		};
					    	if(adlist.size()>2)
					    	{
					    		imgAd3.setVisibility(View.VISIBLE);
					    		adModel=adlist.get(2);
				    			imgAd3.setTag(adModel);
						    	setThumbImg(query,imgAd3,adModel);
						    	imgAd3.setOnClickListener(_adBannerviewOnClickListener);
					    	};				    	
			    		}
			    		else
			    		{
			    			linear3CenterAds.setVisibility(View.GONE);	
			    		}				    					    				    		
			    	}
			    	break;
			    	
			    // Bottom: shows the promotion title and hands the ads to SetCenter4Ads, which
			    // needs at least one ad.
			    case "bottom":
			    	if(error==null)
			    	{ 
			    		List<MainPageAdModel> adlist=adlistM.getBottomAds();
			    		if(adlist.size()>=1)
			    		{
			    			txt_jinxuan.setText(adlistM.getBottomPromotionTitle());
							txt_jinxuan.setVisibility(View.VISIBLE);
							linear4CenterAds.setVisibility(View.VISIBLE);
							SetCenter4Ads(adlist);	
			    		}
			    		else
			    		{
			    			txt_jinxuan.setVisibility(View.GONE);
			    			linear4CenterAds.setVisibility(View.GONE);	
			    		}			    	    	
			    	}
			    	else
			    	{
			    		txt_jinxuan.setVisibility(View.GONE);
		    			linear4CenterAds.setVisibility(View.GONE);	
			    	}
			    	break;	
			    	
			    // The empty position carries the function buttons from LoadBannerData, one button
			    // per entry in a horizontal row.
			    case "": 
			    	if(error!=null)
			    	{    		
			    		_scrolFucBtnView.setVisibility(View.GONE);
			    	}
			    	else
			    	{     	
			    		List<MainPageAdModel> adlist=adlistM.getBanners();
			    		if(adlist.size()>0)
			    		{
			    			Ln.e("获取功能按钮成功(adlist.size()： "+adlist.size());
				    		_scrolFucBtnView.setVisibility(View.VISIBLE);	
				    		liner4FunctionBtns.removeAllViews();
				    		for(int index=0;index<adlist.size();index++)
			     			{
				    			MainPageAdModel fucntionBtnModel=adlist.get(index);	    	        
			    		        RelativeLayout chiLayout= (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.main_function_btn_item, null);
			    		        
			    		        
			    		        liner4FunctionBtns.addView(chiLayout);
			    		        
			    		        LinearLayout.LayoutParams lParams=(LinearLayout.LayoutParams)(chiLayout.getLayoutParams());
			    		        lParams.rightMargin=1;
			    		        lParams.topMargin=1;
			    		        lParams.bottomMargin=1;
			    		        // Each button is 2/7 of the screen width and 0.7 as tall. On a 720
			    		        // px screen: 720*8/7/4 = 205 px wide and 143 px high, so about
			    		        // three and a half buttons fit.
			    		        lParams.width=(int)(GlobalStatic.ScreenWidth*(8f/7)/4);
			    		        lParams.height=(int)(lParams.width*(0.7f));			    		        
			    		        // Relies on the item layout: its first child is a LinearLayout
			    		        // holding the ImageView first and the TextView second.
			    		        LinearLayout linearLayout=(LinearLayout)chiLayout.getChildAt(0);
			    		        ImageView img=(ImageView)linearLayout.getChildAt(0);			    		        
			    		        TextView txtTextView=(TextView)linearLayout.getChildAt(1);
			    		        
			    		        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)img.getLayoutParams();
			    		        layoutParams.width=lParams.width;
			    		        layoutParams.height=lParams.height;
			    		        img.setLayoutParams(layoutParams);
			    		        
			    		        AQuery query = new AQuery(this);
			    		        query.id(img).image(fucntionBtnModel.getPhotoUrl(), true, true, 0, 0);
			    		        txtTextView.setText(fucntionBtnModel.getBannerName());
			    		        chiLayout.setTag(fucntionBtnModel);
			    		        chiLayout.setOnClickListener(_adBannerviewOnClickListener);	                     	 	
			     			}			    			    	
				    	}
			    		else
			    		{
			    			_scrolFucBtnView.setVisibility(View.GONE);
			    		}
			    		
			    	}
			    	break;	
			}			
		}			
	 }
	
	 /**
	  * Loads the ad photo into the view at its own size, with memory and file caching.
	  */
	 void setThumbImg(AQuery query,ImageView adimg,MainPageAdModel adModel)
	 {		
		query.id(adimg).image(adModel.getPhotoUrl(), true, true, 0, 0);	    	
	 } 
	 
	 /**
	  * After 500 ms, sets the view to half the screen width. On a 720 px screen that is 360 wide,
	  * with a height of 271 for imgAd1 (0.75 plus 1), 135 for imgAd2 and imgAd3 (0.375) and 168
	  * for any other view.
	  */
	 void setImgAdLayoutParams(final ImageView adimg)
	 {
		 new Handler()
			.postDelayed(new Runnable()
		{									
			@Override
			public void run() 
			{
				float rotion;
			    LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)adimg.getLayoutParams();
			    int width=GlobalStatic.ScreenWidth/2;
			    int height;
			    if(adimg.equals(imgAd1))
			    {
			    	rotion=0.75f;
			    	height=(int)(width*rotion)+1;  
			    }
			    else if(adimg.equals(imgAd2)||adimg.equals(imgAd3))
			    {
			    	rotion=0.375f;
			    	height=(int)(width*rotion);  
			    }
			    else
			    {
			    	rotion=0.46666667f;
			    	height=(int)(width*rotion); 
			    }
			    layoutParams.width=width;
			    layoutParams.height=height;
			    Ln.e("setThumbImg img width: adimg :"+adimg +width+"height: "+height);
			    adimg.setLayoutParams(layoutParams);
			}
		}, 500);		 
	 	
	 }
	
	 /**
	  * Fills a 2x2 grid from the first four ads; the second row shows only when there are at least
	  * three. The list must hold at least one ad, as get(0) is read unguarded.
	  */
	 void SetCenter4Ads(List<MainPageAdModel> myModel)
	 {
		  int i=GlobalStatic.ScreenWidth/2;
		  
	      LinearLayout liner1=(LinearLayout)linear4CenterAds.getChildAt(0); 
	      LinearLayout liner2=(LinearLayout)linear4CenterAds.getChildAt(1);
	      liner2.setVisibility(View.GONE);
	      ImageView imgview1=(ImageView)liner1.getChildAt(0);  	      
	      ImageView imgview2=(ImageView)liner1.getChildAt(1);
	      ImageView imgview3=(ImageView)liner2.getChildAt(0);
	      ImageView imgview4=(ImageView)liner2.getChildAt(1);
	     
	      // Slots two to four are reset to the placeholder with a null tag so stale ads from a
	      // previous city cannot be tapped.
	      imgview2.setImageResource(R.drawable.bg_ad);
	      imgview2.setTag(null);
	      imgview3.setImageResource(R.drawable.bg_ad);
	      imgview3.setTag(null);
	      imgview4.setImageResource(R.drawable.bg_ad);
	      imgview4.setTag(null);
	      
	      setImgAdLayoutParams(imgview1);
	      setImgAdLayoutParams(imgview2);
	      setImgAdLayoutParams(imgview3);
	      setImgAdLayoutParams(imgview4);
	      // From API 14 up, the four images draw with a software layer.
	      if(Build.VERSION.SDK_INT>(Build.VERSION_CODES.HONEYCOMB_MR2))
	      {
	    	  imgview1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    	  imgview2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    	  imgview3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    	  imgview4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	      }
	      
	      imgview1.setOnClickListener(_adBannerviewOnClickListener);
	      imgview2.setOnClickListener(_adBannerviewOnClickListener);
	      imgview3.setOnClickListener(_adBannerviewOnClickListener);
	      imgview4.setOnClickListener(_adBannerviewOnClickListener);
	      
	      AQuery query = new AQuery(this);
	      setThumbImg(query,imgview1,myModel.get(0));
	      imgview1.setTag(myModel.get(0));
	      
	      if(myModel.size()>1)
	      {
	    	  imgview2.setVisibility(View.VISIBLE);
	    	  setThumbImg(query,imgview2,myModel.get(1));
		      imgview2.setTag(myModel.get(1)); 
	      }
	      if(myModel.size()>2)
		  {
	    	  liner2.setVisibility(View.VISIBLE);
	    	  imgview3.setVisibility(View.VISIBLE);
	    	  setThumbImg(query,imgview3,myModel.get(2));
		      imgview3.setTag(myModel.get(2)); 
		  }
	      if(myModel.size()>3)
		  {
	    	  imgview4.setVisibility(View.VISIBLE);
	    	  setThumbImg(query,imgview4,myModel.get(3));
		      imgview4.setTag(myModel.get(3)); 
		  }
	      if(myModel.size()<=0)
	      {
	    	  linear4CenterAds.setVisibility(View.GONE);
	      }			     	       
	 }
	
	 /**
	  * Containers and image views of the function-button, middle-ad and bottom-ad areas, bound in
	  * SetBannerViews.
	  */
	 LinearLayout liner4FunctionBtns;
	 LinearLayout linear3CenterAds;
	 LinearLayout linear4CenterAds;
	 TextView   txt_jinxuan;
		ImageView imgAd1;
		ImageView imgAd2;
		ImageView imgAd3;
		
    /**
     * Binds the banner and ad views, wires the close button of the top banner, then starts the
     * first ad and banner load for the saved city, logging any exception.
     */
    void SetBannerViews()
     {
    	 _scrolFucBtnView=findViewById(R.id.srocll_fucntionbtn);
    	 txt_jinxuan= (TextView) findViewById(R.id.txt_jinxuan);
    	 
    	 findViewById(R.id.btn_main_top_barnner_close).setOnClickListener(new OnClickListener()
    	{		
			@Override
			public void onClick(View v) 
			{		
				for(int i=0;i<_lsvList.size();i++)
	    		{
				  _adapterTopBanner.removeView(i);
	    		}
				// Closing also resets the page index and cancels the auto-cycle timer.
				findViewById(R.id.topbanner).setVisibility(View.GONE);
				_topbannerIndex=0;
				timer.cancel();
			}		
		});
		imgAd1= (ImageView) findViewById(R.id.imgAd1);
		imgAd2= (ImageView) findViewById(R.id.imgAd2);
		imgAd3= (ImageView) findViewById(R.id.imgAd3);			
	
		liner4FunctionBtns=(LinearLayout)this.findViewById(R.id.linear_fucntionbtn);
		viewPagerTopBanner= (ViewPager) findViewById(R.id.top_banner_viewpager);	
		linear3CenterAds=(LinearLayout)this.findViewById(R.id.linear_ad1);			
		linear4CenterAds=(LinearLayout)this.findViewById(R.id.linear_ad2);	
		
		try
		{
			LoadAdBannerData(HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(GroupActivity.this));
		}
		catch(Exception ex)
		{
			Ln.e("try catch:"+ex.getMessage());
		}
			
     }
  
    
    /**
     * Shared click handler for every ad, banner and function button, driven by the MainPageAdModel
     * in the view's tag. A null or foreign tag is ignored. Type 1 opens a web page, 2 a category
     * list, 3 a product, 4 a supplier list and 5 a keyword search.
     */
    OnClickListener _adBannerviewOnClickListener=new OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{			
			MainPageAdModel model;
			try
			{
				 model=(MainPageAdModel) v.getTag();
				 if(model==null)
			     {
					return;
			     }
			}
			catch(Exception ex){return;} 
			   if(model.getType() == 1)
			   {
				   ActivityUtil.startActivity(GroupActivity.this, PushWebview.class, "url", model.getLinkUrl());
			   }
			   else if(model.getType()==2)
				{
					Ln.e("我的数据：catid："+model.getCatID());
				    Bundle bundle=new Bundle();
			        bundle.putInt("tagid", model.getCatID());
			        if(!StringUtil.IsEmpty(model.getTagIDs()))
			        {
			        	bundle.putString("filtertagid", model.getTagIDs());
			        }
			        if(!TextUtils.isEmpty(model.getAdName())){
			    		bundle.putString("tagname", model.getAdName());
			    		
			    	}
			       // When both names are set, the banner name overwrites the ad name as the list
			       // title.
			       if(!TextUtils.isEmpty(model.getBannerName())){
			    		bundle.putString("tagname", model.getBannerName());
			    		
			    	}
			    	bundle.putBoolean("forgetOrder", true);
			    	Intent itt=new Intent();
			    	itt.putExtras(bundle);
			    	itt.setClass(GroupActivity.this, ListPageActivity.class);
			    	startActivity(itt);
				}
			   else if(model.getType()==3)
			    {				   
			    	// An IsTravel value of 1 chooses the travel detail screen; the product ID goes
			    	// in "groupid" either way.
			    	if(model.getIsTravel() == 1)
			    	{
			    		ActivityUtil.startActivity(GroupActivity.this, DetailPageTravelActivity.class, "groupid", model.getProductID());			    		
			    	}				
			    	else
			    	{
			    		Ln.e("ActivityUtil.startActivity"+model.getProductID().toString());
			    		ActivityUtil.startActivity(GroupActivity.this, DetailPageActivity.class, "groupid", model.getProductID());
			    	}				
			    }
			    else if(model.getType() == 4)
			    {
			    	Bundle bundle=new Bundle();
			    	Ln.e("跳转到性商家： "+model.getCatID() + "adname:" + model.getAdName() +"banner name:" + model.getBannerName());	       
			    	bundle.putInt("catId", model.getCatID());
			    	if(!TextUtils.isEmpty(model.getAdName())){
			    		bundle.putString("catName", model.getAdName());			    		
			    	}
			    	// As in type 2, the banner name wins over the ad name for "catName".
			    	if(!TextUtils.isEmpty(model.getBannerName())){
			    		bundle.putString("catName", model.getBannerName());			    		
			    	}
			    	if(!StringUtil.IsEmpty(model.getTagIDs()))
			    	{
			    		bundle.putString("filtertagid", model.getTagIDs());
			    	}
			    	 Intent itt=new Intent();
			    	 itt.putExtras(bundle);
			    	 itt.setClass(GroupActivity.this, NewSupplierActivity.class);
			    	GroupActivity.this.startActivity(itt);
			    }
			    else if(model.getType() == 5)
			    {
			    	// Keyword ads open all product types with tag 0 and the keyword as the title;
			    	// an empty keyword does nothing.
			    	if(!StringUtil.IsEmpty(model.getKeyword()))
			    	{
				    	Bundle bundle=new Bundle();
				    	bundle.putString("type", EnumProductType.All.getValue());
				        bundle.putInt("tagid",0);				        
				        bundle.putString("tagname", model.getKeyword());				        
				        Intent itt=new Intent();
				    	itt.putExtras(bundle);
				    	itt.putExtra("forgetOrder", true);
				    	itt.setClass(GroupActivity.this, ListPageActivity.class);
				    	GroupActivity.this.startActivity(itt);				
			    	}
			    }			    				
		}
	};	
        
		 ViewPager viewPagerTopBanner;
		    TopBannerViewAdapter _adapterTopBanner;
		    /**
		     * Only records the selected page, so the auto-cycle and the close button know where
		     * the banner is.
		     */
		    private class PageChangeListener implements OnPageChangeListener 
			   {	    	 
			        @Override
			        public void onPageScrollStateChanged(int position) {
			        	
			        }
			        
			        @Override
			        public void onPageScrolled(int arg0, float arg1, int arg2) {
			        	
			        }
			 
			        @Override
			        public void onPageSelected(int position) {
			        	_topbannerIndex= position;
			        }
			    };
		
			    
			    /**
			     * Pager adapter over a caller-supplied list of views; each page is the view
			     * itself, used as its own key.
			     */
			    public class TopBannerViewAdapter  extends PagerAdapter 
			    {	  
					List<View> _viewList=new ArrayList<View>(); 
					int _pageCount;
					 
			    	/**
			    	 * The list is kept by reference, not copied, and the context is not stored.
			    	 */
			    	public TopBannerViewAdapter(Context ct,List<View> veList)
			    	{	
			    		 _viewList=veList;		    							
			    	}
					 @Override
					 public boolean isViewFromObject(View view, Object object) {	 
						return (view == object);
					 }	    
					 public void addView(View view, int index) 
					    {
					        _viewList.add(index, view);
					        notifyDataSetChanged();
					    }
					  
					 
					    public void removeView(int index)
					    {
					        _viewList.remove(index);
					        notifyDataSetChanged();
					    }
					 
					    /**
					     * Returning POSITION_NONE for views no longer in the list makes
					     * notifyDataSetChanged drop their pages.
					     */
					    @Override
					    public int getItemPosition(Object object) 
					    {	        
					    	return _viewList.contains((View)object) ?
    					    	_viewList.indexOf((View) object) : POSITION_NONE;
					    }
	
				@Override
				public int getCount() {
					return _viewList.size();
				}
				@Override
				public void destroyItem(ViewGroup container, int position, Object object) 
				{
					((ViewPager)container).removeView( (View)object);
					
				}
				/**
				 * The same view object is returned as the page key, which is what isViewFromObject
				 * compares against.
				 */
				@Override
				public Object instantiateItem(ViewGroup container, int position) 
				{
					((ViewPager) container).addView(_viewList.get(position));					
					return _viewList.get(position);
				}
				 
		    }
		    
    /**
     * SetLocViews and SetBannerViews must run first so their fields exist; RefreshGroupList comes
     * after _btnGroupShowAll is bound because it hides that button.
     */
    private void InitViewControl()
	{
    	SetLocViews();
    	SetBannerViews();
		_btnGroupShowAll=(Button)findViewById(R.id.group_showall);
		
		relativeSearchLayout = (RelativeLayout)findViewById(R.id.relative_search);  
		relativeSearchLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ActivityUtil.startActivity(GroupActivity.this, SearchActivity.class);
			}
		}); 
		_BtnCity= (TextView) findViewById(R.id.top_citylist);	
      
		findViewById(R.id.rel_index_down).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The picker opens only once open cities are loaded; a second tap closes it.
				if(!_mCityList.isEmpty())
				{
					if(_locrootView.getVisibility()==View.VISIBLE)
					{
						locViewAnimateUp();
					}
					else
					{
						PopSelectCityView();
					}
				}
			}
		});
		_dotviewGroup=(ViewGroup)findViewById(R.id.relative_dotview);
		_mVP = (ViewPager) findViewById(R.id.group_main_vp);
		_mVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(final int position)
            {
            	// The dot update is delayed 500 ms and reads the DotView as the first child of
            	// _dotviewGroup.
            	new Handler()
    			.postDelayed(new Runnable()
    			{									
    				@Override
    				public void run() 
    				{
    					DotView  dotView=(DotView)_dotviewGroup.getChildAt(0);                				
        				dotView.setCurentPostion(position);
    				}
    			}, 500);                			                		
            }          
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {               
            }            
            @Override
            public void onPageScrollStateChanged(int arg0)
            {            	
            }
        });	
		// Requests the product list for the saved city; hd fills the rows when it arrives.
		RefreshGroupList();
		
		// Same action as the show-all button: the full list with tag -1.
		findViewById(R.id.index_all).setOnClickListener(new OnClickListener()
		{
	         @Override
	         public void onClick(View v)
	         {
	        	 Bundle bundle=new Bundle();
	        	 bundle.putInt("tagid",-1);
	        	 bundle.putString("tagname", "全部分类");
	        	 
	        	 Intent itt=new Intent();
	        	 itt.putExtras(bundle);
	        	 itt.setClass(GroupActivity.this, ListPageActivity.class);
	        	 GroupActivity.this.startActivity(itt);
	         }			
		});
	}

    /**
     * Calls GetAllOpenCitys on the public web service with no parameters; hdOpenCity receives the
     * result.
     */
    private void GetOpentCities() {
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/PublicWebService.asmx";
        HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
        ProcessListDataService.ProcessAllOpenCities(1, hdOpenCity, _WebServiceParams, wsdlUrl, "GetAllOpenCitys");                
    }
	/**
	 * Asks for page 1 of 18 products for the saved city, with type, tag, category, landmark,
	 * coordinates and sort all at their defaults.
	 */
	private void RefreshGroupList()
    {        
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        // A LinkedHashMap keeps the parameters in the order they are put.
        HashMap<String, Object> _WebServiceParams= new LinkedHashMap<String, Object>();
        _WebServiceParams.put("type", 0);
        _WebServiceParams.put("cityID", HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(GroupActivity.this));
        _WebServiceParams.put("tagIDs", "");
        _WebServiceParams.put("productName", "");
        _WebServiceParams.put("categoryID", -1);
        _WebServiceParams.put("landmark", 0); 
        _WebServiceParams.put("coordinateX", 0);
        _WebServiceParams.put("coordinateY", 0);
        _WebServiceParams.put("orderBy", 0);
        _WebServiceParams.put("pageIndex", 1);
        _WebServiceParams.put("pageSize", 18);        
        ProcessListDataService.ProcessListData(1, hd, _WebServiceParams, wsdlUrl, "GetProductListType");
        // Hidden while the request is pending; hd shows it again.
        _btnGroupShowAll.setVisibility(View.GONE);
    }
	
	@Override
    public void onPause()
    {
        super.onPause();
        // Stops location updates whenever the screen leaves the foreground.
        _mLocation.StopLocation();
    }
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		long triggerSize = 0;
		long targetSize = 0;
		// With trigger and target sizes of zero, AQuery's cache clean runs in the background and
		// trims the cache to nothing.
		AQUtility.cleanCacheAsync(GroupActivity.this, triggerSize, targetSize);
		
		// Stops the banner auto-cycle so the timer thread does not keep posting messages.
		if(timer != null && task != null){
			timer.cancel();
			task.cancel();
		}
	}
	
	
	
	/**
	 * Error dialog shown when the location handler gets what == -1; the close button or a touch
	 * outside dismisses it.
	 */
	class InnerDialog extends Dialog
	{
	  public InnerDialog(Context context)
	{	 
	   super(context, R.style.new_supplier_info_dialog);
	   this.setContentView(R.layout.locate_error_dialog);
	   this.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener()
	     {		
			@Override
			public void onClick(View v) 
			{
			    InnerDialog.this.dismiss();
			}
		} );	   
	   this.setCanceledOnTouchOutside(true);
	}	
	}
	
	// 顶部广告自动轮播：到两端时反向滚动
	Handler handler = new Handler()
    {

        // Moves the top banner one page per tick and reverses at either end. With 3 pages it goes
        // 0, 1, 2, 1, 0, 1 and so on: reaching the last page clears isForward, and reaching page 0
        // sets it again.
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                	if(viewPagerTopBanner!=null&&_adapterTopBanner!=null)
                	{
                		 int i = viewPagerTopBanner.getCurrentItem();
     	                if (i >= _adapterTopBanner.getCount() - 1)
     	                {
     	                	isForward = false;
     	                }
     	                if (i <= 0)
     	                {
     	                	isForward = true;
     	                }
     	                if (isForward)
     	                {
     	                	i = viewPagerTopBanner.getCurrentItem() + 1;
     	                }
     	                else
     	                {
     	                	i = viewPagerTopBanner.getCurrentItem() - 1;
     	                }
     	                viewPagerTopBanner.setCurrentItem(i);
                	}
                    break;			    
			}
			super.handleMessage(msg);
       }
    };
    /**
     * Current direction of the banner auto-cycle; handler flips it at either end.
     */
    boolean isForward = true;
	
	/**
	 * Full-screen popup asking whether to switch to the detected city; it shows itself from the
	 * constructor and ignores the parent argument.
	 */
	public class LocHintPopup  extends PopupWindow
    { 
        public LocHintPopup(Context mContext,View parent,final GetOpenCityModel openCityModel)  
        {
        	Ln.e("LocHintPopup(Context mContext, View parent, final GetOpenCityModel openCityModel)");
            View view = View.inflate(mContext, R.layout.pop_loc_current, null);  
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set so that touches outside and the back key can dismiss
            // the popup.
            setBackgroundDrawable(new BitmapDrawable());  
            setFocusable(true);  
            setOutsideTouchable(true);  
            setContentView(view);                  
            showAtLocation(getContentView(), Gravity.CENTER, 0, 0);  
            update();
           
            Ln.e("LocHinshowAtLocation(getContentView(), Gravity.CENTER, 0, 0);tyModel)");
            
            View btn_cancelView=view.findViewById(R.id.btn_cancel);
            View btn_confirm=view.findViewById(R.id.btn_confirm);            
            TextView txtHint=(TextView)view.findViewById(R.id.txt_loc_hint);
            String textHint="系统定位到您在"+openCityModel.getCityName()+",需要切换至"+openCityModel.getCityName()+"吗？";            
            txtHint.setText(textHint);            
            
            btn_cancelView.setOnClickListener(new OnClickListener() 
    		{				
    			@Override
    			public void onClick(View v) 
    			{ 
    				// Cancelling sets a global flag that _mLocationHandler checks before offering
    				// the switch again.
    				HCMGlobalDataManager.getInstance().setIsCancelToogleLocCity(true);
    				dismiss();
    			}
    		});           
            
            btn_confirm.setOnClickListener(new OnClickListener() 
    		{				
    			@Override
    			public void onClick(View v) 
    			{ 
    				// Confirming applies the city at once with the same reloads as
    				// ToggleDataByCity, but without the delay or the push tag update.
    				_BtnCity.setText(openCityModel.getCityName());  
    				UnitHelper.SaveCityId(openCityModel.getCityID(),GroupActivity.this);
    				LoadAdBannerData(openCityModel.getCityID());
      		        RefreshGroupList();
  		           	((LinearLayout)findViewById(R.id.index_listlayout)).removeAllViews();
  		           	_imageView2.setVisibility(View.VISIBLE);
  		           	LoadMenu(HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(GroupActivity.this));
  		           	dismiss();
    			}
    		});  
        }  
    }
	/**
	 * Timer and task of the banner auto-cycle; DelayToCycle replaces both, onDestroy cancels both.
	 */
	Timer timer = null;
	TimerTask task = null;
	int count = 5;
	/**
	 * Cancels any running cycle before starting a new one, so a reload never leaves two timers.
	 * The first tick comes after 1 s and the rest every 3 s; the task runs on the timer thread, so
	 * it only posts a message and handler moves the pager on the main thread.
	 */
	void DelayToCycle(){
		
		if(timer != null && task != null){
			timer.cancel();
			timer = null;
			
			task.cancel();
			task = null;
		}
		timer = new Timer();
		task = new TimerTask() {
            public void run() {
            	Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 1000, 3000);
	}
	private float xDistance, yDistance;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back closes an open picker and applies any pick; otherwise it shows the exit dialog and
		// also passes the key on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{ 
			if(findViewById(R.id.my_group_locate).getVisibility()==View.VISIBLE)
			{
				locViewAnimateUp();
				ToggleDataByCity();
				return true;
			}
			else
			{
				UnitHelper.showExitDialog(GroupActivity.this);
			}          
        }
		return super.onKeyDown(keyCode, event);
	}	
	/**
	 * Pull-to-refresh reloads the product list, the menu and the ad and banner data for the saved
	 * city.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		 RefreshGroupList();
		 LoadMenu(HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(GroupActivity.this));
		 LoadAdBannerData(HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(GroupActivity.this));
	}		
	/**
	 * Request code for the launch location fix; it must differ from 0 and -1, which the handler
	 * treats differently.
	 */
	int FIRST_LOCATION_MSG=100;
	
	 /**
	  * Shows the failed state; the tile's click handler matches this exact text to start a new
	  * fix.
	  */
	 void RestartLoc()
	 {
		 _rlocView.setBackgroundResource(R.drawable.bg_loc_failed);
		 _txt_loc_city.setText("定位失败，请点击重试");
		 _txt_loc_city.setTextColor(Color.parseColor("#666666"));
	 }
	
	 /**
	  * Sets a row's divider and promotion header by comparing its OnTop text with the previous
	  * row's; row 0 is compared with itself. For the texts A, A, empty, B the dividers are hidden,
	  * hidden, shown, shown and the headers shown, hidden, hidden, shown.
	  */
	 void OnShowPos(int pos,View convertView,List<GetProductListModel> ls)
		{	
			GetProductListModel model= ls.get(pos);			
			View itemOntopView= convertView.findViewById(R.id.item_ontop_grayline);
			String protionStr=model.getOnTopString();
		
			View itemOnPromotion= convertView.findViewById(R.id.item_ontop);			
			
			String preProtionStr;
			int pre=pos-1;
			int next=pos+1;			
			// Clamping makes row 0 its own predecessor, so the equality checks below treat it as
			// unchanged.
			if(pre<0){pre=0;}
			if(next>ls.size()-1){next=ls.size()-1;}
			if(true)
			{	
			  preProtionStr=ls.get(pre).getOnTopString();
			
			}
			
			if(pos==0)
			{
				itemOntopView.setVisibility(View.VISIBLE);	
				
			}
			// A divider appears only where the text changes from the row before; row 0 is equal to
			// itself, so its divider ends up hidden.
			if(!protionStr.equals(preProtionStr))
			{
				itemOntopView.setVisibility(View.VISIBLE);	
				
			}
			else
			{
				itemOntopView.setVisibility(View.GONE);	
				
			}
			
			if(!TextUtils.isEmpty(protionStr))
			    {
				if(pos==0)
				{
					itemOnPromotion.setVisibility(View.VISIBLE);
					
				}
				// pos != pre keeps row 0's header visible, since row 0 always equals its clamped
				// predecessor.
				if(protionStr.equals(preProtionStr))
				{
					if(pos!=pre){
					itemOnPromotion.setVisibility(View.GONE);
					
					}					
				}
				if(!protionStr.equals(preProtionStr))
				{
					itemOnPromotion.setVisibility(View.VISIBLE);
					
					
				 }				
			   }
		        else
		         {
		          // Rows with no promotion text never show the header.
		          itemOnPromotion.setVisibility(View.GONE);
		         } 
		  }
    
}
