/*
 * Fetches pages of supplier records from a JSON web service through the app's HttpResponse client
 * and re-posts each result or error through a static Handler to the caller's RequestDataHandler.
 * Every request method only updates stored fields and calls Load, which builds the query from the
 * current field values. LoadData and the refresh and sort methods reset the page to 1, while
 * MoreData reuses the stored page. SetLngLat and setTagsIDStr change state without sending
 * anything, so they take effect on the next request.
 */
package com.cyvavo.hcm.Group.Manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Model.GetNewSupplierListModel;
import com.cyvavo.hcm.Group.Model.GetNewSupplierModel;
import com.cyvavo.hcm.Http.HandlerData;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.common.http.json.JsonGetNewSupplierList;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewSuplierJsonDataManager {
	/**
	 * The page the next Load requests. The reset methods set it to 1 and only addPageIndex
	 * advances it: after LoadData fetches page 1, addPageIndex then MoreData fetches page 2, while
	 * MoreData alone fetches page 1 again.
	 */
	private int _PageIndex = 2;
	private boolean _IsAllDataLoad = false;
	private boolean _IsOrderByDistanceDesc = false ;
	private Integer _TagId = -1 ;
	private String _TagName ;
	private String  _Lng = "0";
	private String  _Lat = "0";  
	/**
	 * Used until LoadData or any refresh, sort or MoreData call replaces it with its argument.
	 */
	private int  _CityId = 201;
	private SortType _OrderBy = SortType.Distance;
	private boolean _IsJointCardSupplier = true;    
	private Integer _LandMark=0;    
    
	 /**
	  * Passed to each HttpResponse that Load creates.
	  */
	 Context _mContxt ;
	static private Handler mHandler ;
	
	String _wsdlUrl     = UnitHelper.GetJsonServiceUrl();
	static {
        if (Looper.myLooper() != null) {
        	mHandler = new Handler() {
                public void handleMessage(Message msg) {
                  	HandlerData obj  = (HandlerData) msg.obj;
                	if(obj.dataHandler != null){
							if(obj.error == null){
								obj.dataHandler.onSuccess(obj.data);
							}else{
								obj.dataHandler.onFail(obj.error);
							}
                	}
                }
            };
        }
    }
	
    private Thread _ProcessThread=null;
    
    /**
     * Sent as tagIDs on every request; it is empty until setTagsIDStr sets it, and no other method
     * clears it.
     */
    private String _TagIds="";
    
    public NewSuplierJsonDataManager(Context  ctx){
    	   this._mContxt =ctx ;
    }

	/**
	 * Stores sort, coordinates, category and city, clears the tag name and restarts at page 1; the
	 * landmark and tag IDs keep their values.
	 */
	public void LoadData(String lng, String lat, Integer cityId, Integer catId , SortType orderBy , String radius, 
	     RequestDataHandler dataHandler)
	{
		_OrderBy = orderBy;
		_Lng = lng;
		_Lat = lat;
		_TagName = "";
		_TagId = catId;
		_CityId = cityId;
		_PageIndex = 1; 
		
		 this.Load(dataHandler);
		
	}
	
	public void SetLngLat(String lng, String lat){
		_Lng = lng;
		_Lat = lat;	
	}
	
	  public void RefreshByTag(Integer tagId, String tagName, Integer cityId, RequestDataHandler dataHandler ){
		     
	     _TagId = tagId;
	     _TagName= tagName;
	     _CityId = cityId;
	     _PageIndex = 1 ;
		 this.Load(dataHandler);
		 
		}
	  
	  public void setTagsIDStr(String tagIds){
		    _TagIds = tagIds;
		  
	  }
	  
	
	  
	  /**
	   * Reads every field at call time, so state changes must come before this call. Here
	   * coordinateX carries the longitude, and isJointCardSupplier is always sent as 0.
	   */
	  void Load(final RequestDataHandler dataHandler){
		  RequestParams requestParams = new RequestParams(); 
		  	requestParams.put("action", "GetNewSupplierList" );
			requestParams.put("pageIndex", _PageIndex); //网络服务，索引从1开始，不是从0开始
			requestParams.put("pageSize", 10);
			requestParams.put("sortType", _OrderBy.id);
			requestParams.put("isJointCardSupplier", 0);
			 requestParams.put("cityId", _CityId);
			 requestParams.put("tagIDs", _TagIds);
			 requestParams.put("categoryID", _TagId);
			 requestParams.put("landmark", _LandMark);
			 requestParams.put("coordinateX", _Lng);
			 requestParams.put("coordinateY", _Lat);
			requestParams.put("key", "YOUR_SERVICE_KEY");
		  // The query is the string form of requestParams, appended after '?' to the JSON service
		  // URL.
		  String url = UnitHelper.GetJsonServiceUrl()+"?"+ requestParams;
		  HttpResponse httpResponse = new HttpResponse(_mContxt);
			httpResponse.setProgressBarEnable(false);
			
			httpResponse.getData(null, url,  
					 new com.cyvavo.hcm.common.http.RequestDataHandler() {
						
						@Override
						public void onSuccess(Object data) {	
							 // The body is read as a String; an empty body or a null parse result
							 // gives an empty list, which is still delivered as success.
							 String str = (String)data;
							  JsonGetNewSupplierList newspllier = new JsonGetNewSupplierList();
							  List<GetNewSupplierModel> mymodel  = new ArrayList<GetNewSupplierModel>();
							  if(!TextUtils.isEmpty(str)){
								  GetNewSupplierListModel lsModel  = (GetNewSupplierListModel)newspllier.getParseData(str);
								  if(lsModel!=null)
									  {
									  mymodel  = lsModel.getList();
									  }
							 }
							  // Posting through mHandler delivers the callback on the handler's
							  // thread, whatever thread HttpResponse called back on.
							  HandlerData hdata = new HandlerData(dataHandler , mymodel, null);
								Message msg = mHandler.obtainMessage();
								msg.obj= hdata ;
								msg.sendToTarget();
							
						}
						
					@Override
						public void onFail(ResultModule error) {
							// After super.onFail runs, the error is forwarded with null data so
							// that the caller's onFail receives it.
							super.onFail(error);
							  HandlerData hdata = new HandlerData(dataHandler, null, error);
								Message msg = mHandler.obtainMessage();
								msg.obj= hdata ;
								msg.sendToTarget();
							
							
						}
					});
	  }
	 
	    // 附近商圈中的联名卡
	    public void RefreshByLandMark(Integer landmark, Integer cityId, RequestDataHandler dataHandler){
	         _PageIndex = 1 ;
	         _LandMark = landmark;
	         _CityId = cityId;
	          Load(dataHandler);
	        }
	    
	
	 public void RefreshData(Integer cityId, RequestDataHandler dataHandler ){
		  _PageIndex = 1 ;
		  _CityId = cityId;
		  Load(dataHandler);
	    
	}
	 
	 
	
	void DebugValue( HashMap<String, Object>  params ){
		 Iterator iter = params.entrySet().iterator();
		  while (iter.hasNext()) {  
             Map.Entry entry = (Map.Entry) iter.next(); 
             Object key = entry.getKey();  
             Object val = entry.getValue();  
             Ln.e(key+ ": "+ val + "\r\n"); 
             }  
		 
	}
	
	public void OrderData(Integer cityId, SortType sortType,RequestDataHandler datahandler){
		 _PageIndex = 1 ;
	     _OrderBy = sortType;
	     _CityId = cityId;
	    Load(datahandler);
		
	}
	
	/**
	 * Requests the stored page without changing it, so addPageIndex must come first to get a new
	 * page.
	 */
	public void MoreData(Integer cityId,  RequestDataHandler dataHandler){
		  _CityId = cityId;
		Load(dataHandler);
	}
	
	public enum SortType
	{
		  /**
		   * Default and OpenDateDesc share code 13, so fromId(13) returns Default, the earlier
		   * constant in declaration order.
		   */
		  Default(13), Distance(7), PopularityAsc(10), PopularityDesc(11), OpenDateAsc(12), OpenDateDesc(13),PingjiaDesc(15);
		
		public int id ;
		
		
		SortType(int id){
			
			this.id = id ;
		}
		
		/**
		 * An unknown code falls back to Default: fromId(99) gives Default, which sends 13.
		 */
		public static SortType fromId(int id){
			for(SortType d : SortType.values()){
				if(d.id == id){
					return d ;
				}
			}
			
			return Default ;
			
		}
	};
	
	/**
	 * A count below 1, such as 0 from an empty page, marks all data as loaded.
	 */
	public void setFinishFlag(int datacount){
		if(datacount <1){
			_IsAllDataLoad = true ;
		}else{
			_IsAllDataLoad  = false ;
		}
	}
	
	public boolean getFinishFlag(){
		return _IsAllDataLoad; 
	}
	

	
     public void addPageIndex(){
		        this._PageIndex ++;
	}
    
    
}
