/*
 * Lists products near a location in a pull-to-refresh list. Intent extras choose either a name
 * search or a category, plus a product class and latitude/longitude. ListDataManager performs the
 * first load, a refresh or a next-page load, and posts each result to _mHandler with what set to
 * 0, 1 or 2. The handler rebuilds the adapter or appends the new page, then tells PullDownView
 * whether the list loaded, refreshed, grew, is empty or has no more pages. Tapping a row opens
 * DetailPageActivity with that row's group product ID.
 */
package com.cyvavo.hcm.Group.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Adapter.PageListViewAdapter;
import com.cyvavo.hcm.Group.Adapter.PagePicViewAdapter;
import com.cyvavo.hcm.Group.Manager.ListDataManager;
import com.cyvavo.hcm.Group.Model.GetProductListModel;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.util.UToast;

import java.util.List;

public class RadarListPageActivity extends BaiDuStatisticsActivity implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener
{
	private PullDownView _mPullDownView;
	private ListView _mListView;
	private ProgressDialog _mPD;
	
	private Button detail_back;
	
	/**
	 * These three what codes tell _mHandler which kind of load a result belongs to.
	 */
	private final static int WHAT_DID_LOAD_DATA = 0;
	private final static int WHAT_DID_REFRESH = 1;
	private final static int WHAT_DID_MORE = 2;
	private String _GroupType;//首页传递过来的名称
	private Integer _CategoryId = -1;//默认是-1
	private String _SearchName = "";//默认是空  模糊查询字符串
	/**
	 * Set to 1 when the tag name is the cash-coupon label, otherwise 0. It is passed to every load
	 * and refresh call.
	 */
	private Integer _ProductClassId = 0;//判断是否是点击的现金券
	
	Integer _mOrderIndex;
	/**
	 * Nothing in this class sets this to false, so FillAdapter always builds the list-style
	 * adapter.
	 */
	private boolean _DisplayIsList = true;
	private BaseAdapter _mListAdapter;
	private List<GetProductListModel> _mListModels;
	private ListDataManager _mPageManager;

	private String lat;
	private String lng;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radarlistpage);
		
		_mPageManager = new ListDataManager();	
		
		InitViewControl();
		
		// InitViewControl must run first: it fills in the category, class and coordinates passed
		// here and creates _mPD, which the handler dereferences.
		_mPageManager.LoadRadarListData(_mHandler, _CategoryId, _ProductClassId, lng, lat, HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(this),"3000");
	}

	private void InitViewControl()
	{
		// A tagid that is 0 or missing, or any negative value except -1, makes this a name search
		// using tagname. A tagid of -1 or any positive value is taken as the category ID; for
		// example, tagid 5 sets _CategoryId to 5. Both branches call length() or equals() on
		// tagname, so that extra must be present.
		if(getIntent().getIntExtra("tagid", 0) <= 0 && getIntent().getIntExtra("tagid", 0) != -1){
			if(getIntent().getStringExtra("tagname").length() > 0){
				_GroupType = getIntent().getStringExtra("tagname");
				_SearchName = getIntent().getStringExtra("tagname");
			}
		}else{
			_CategoryId = getIntent().getIntExtra("tagid", 0);
	    	_GroupType = getIntent().getStringExtra("tagname");
	    	if(getIntent().getStringExtra("tagname").equals("现金券")){
	    		_ProductClassId = 1;
	    	}
	    	else{
	    		_ProductClassId = 0;
	    	}
		}
		lat=getIntent().getStringExtra("lat");
    	lng=getIntent().getStringExtra("lng");
		
		_mPullDownView = (PullDownView) findViewById(R.id.list_pagelistview);
		_mPullDownView.setOnPullDownListener(this);
		_mListView = _mPullDownView.getListView();
		_mListView.setOnItemClickListener(this);
		_mPD = UnitHelper.GetLoadingProgressDialog(this);
		
		_mOrderIndex =4;
		
		detail_back = (Button) findViewById(R.id.radardetail_back);
		detail_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/** 执行适配 */
	private void FillAdapter(Object msg)
	{
		// The incoming list replaces _mListModels, and a new adapter is built over it every time.
		_mListModels = (List<GetProductListModel>) msg;
		
		if (_DisplayIsList)
			_mListAdapter = new PageListViewAdapter(this, R.layout.list_listitem1, _mListModels, _mOrderIndex);		
		else
			_mListAdapter = new PagePicViewAdapter(this, R.layout.list_picitem, _mListModels);
		
		_mListView.setAdapter(_mListAdapter);
		_mPullDownView.enableAutoFetchMore(true, 1);
		_mListAdapter.notifyDataSetChanged();  
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		if (!UnitHelper.CheckNetWork(this))
		{
			UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
			return;
		}
		
		// The clicked position is used directly as an index into _mListModels.
		int groupId = _mListModels.get(arg2).getGroupProductId();
		
		Bundle bundle = new Bundle();
		bundle.putInt("groupid", groupId);
		Intent itt = new Intent();
		itt.putExtras(bundle);
		itt.setClass(this, DetailPageActivity.class);        
        startActivity(itt);       
	}
	
	@Override
	public void onRefresh()
	{
		if (!UnitHelper.CheckNetWork(this))
		{
			UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
			return;
		}
		
		_mPageManager.RefreshRadarListData(_mHandler, _CategoryId, _ProductClassId, lng, lat, HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(this),"3000");
	}

	@Override
	public void onMore()
	{
		if (!UnitHelper.CheckNetWork(this))
		{
			UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
			return;
		}
		
		// Unlike load and refresh, the next-page request passes only the city ID.
		_mPageManager.MoreRadarListData(_mHandler,HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(this));
	}
	
	Handler _mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			if (_mPD.isShowing())
				_mPD.cancel();
			
			// A result equal to the string "Error" means the request failed. The dialog is shown
			// and the list state is left as it was.
			if(msg.obj.equals("Error"))
			{
				UnitHelper.SimpleGobalOKDialog(RadarListPageActivity.this, "错误消息", "团购列表请求数据发生错误,请检查网络或者稍后重试!");
				return;
			}
			
			switch (msg.what)
			{
				case WHAT_DID_LOAD_DATA:					
					if (msg.obj != null)
					{
						FillAdapter(msg.obj);
						if (_mListModels.size() > 0)
						{
							// The size of the loaded page is passed to the manager, which uses it
							// to set its finished flag. onMore results are then compared against
							// that flag.
							_mPageManager.setFinishFlag(_mListModels.size());
							_mPullDownView.notifyDidLoad();
						}
						else
						{
							_mPullDownView.notifyDidEmpty();
						}
					}
					break;
					
				case WHAT_DID_REFRESH:					
					if (msg.obj != null)
					{
						// Empties the old list before FillAdapter swaps in the refreshed one.
						if (_mListModels != null)
							_mListModels.clear();
						FillAdapter(msg.obj);	
						
						if (_mListModels.size() > 0)
						{
							_mPageManager.setFinishFlag(_mListModels.size());
							_mPullDownView.notifyDidRefresh();
						}
						else
						{
							_mPullDownView.notifyDidEmpty();
						}
					}					
					break;
					
				case WHAT_DID_MORE:
					List<GetProductListModel> listModels = (List<GetProductListModel>) msg.obj;
					// A page is appended only when it is non-empty and the manager has not yet
					// flagged the end. The flag is updated from this page's size, and the page
					// index advances after the append. Any other result tells PullDownView there
					// is nothing more to fetch.
					if (listModels.size() > 0 && !_mPageManager.getFinishFlag())
					{	
						_mPageManager.setFinishFlag(listModels.size());
						_mListModels.addAll(listModels);
						
						_mListAdapter.notifyDataSetChanged();						
						_mPullDownView.notifyDidMore();
						_mPageManager.addPageIndex();
					}
					else
					{
						_mPullDownView.notifyDidFinish();
					}	
					break;
				default:
					break;
			}
		}	
	};
}
