/*
 * Fetches pages of supplier records from the web service at /UserWebService.asmx, starting a new
 * background thread for each request, and hands each result back through a static Handler to the
 * caller's RequestDataHandler. LoadData, RefreshByTag, RefreshByLandMark, RefreshData and
 * OrderData update the stored filters, request page 1 and reset the page counter to 2. MoreData
 * requests whatever page the counter holds. Sort, coordinates, tag and landmark persist in
 * instance fields across calls, and the caller drives paging by calling addPageIndex and
 * setFinishFlag after each delivered page.
 */
package com.cyvavo.hcm.Group.Manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Group.Model.GetNewSupplierModel;
import com.cyvavo.hcm.Http.HandlerData;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewSuplierDataManager {
	/**
	 * Holds the next page for MoreData, since the other request methods fetch page 1 themselves:
	 * after LoadData it is 2, MoreData asks for 2, and one addPageIndex call makes the next
	 * MoreData ask for 3.
	 */
	private int _PageIndex = 2;   //第1页在首次加载时获取，下一页从2开始
	/**
	 * Changed only by setFinishFlag; no request method touches it.
	 */
	private boolean _IsAllDataLoad = false;
	private boolean _IsOrderByDistanceDesc = false ;
	/**
	 * Sent as categoryID; it stays -1 until RefreshByTag sets a tag, and LoadData puts it back to
	 * -1.
	 */
	private Integer _TagId = -1 ;
	private String _TagName ;
	/**
	 * Kept as the strings passed to LoadData and sent unchanged; both stay "0" until LoadData
	 * runs.
	 */
	private String  _Lng = "0";
	private String  _Lat = "0";  
	/**
	 * Starts as Distance (code 7); only LoadData and OrderData change it.
	 */
	private SortType _OrderBy = SortType.Distance;
	private boolean _IsJointCardSupplier = true;    
	/**
	 * Set only by RefreshByLandMark; LoadData does not reset it, so a landmark filter stays in
	 * every later query.
	 */
	private Integer _LandMark=0;    
    
	static private Handler mHandler ;
	
	/**
	 * Every request in this class calls this endpoint with the method name V3_GetNewSupplierList.
	 */
	String _wsdlUrl     =  "http://"+ UnitHelper.GetServiceHead()+ "/UserWebService.asmx";
	static {
        // The no-argument Handler binds to the current thread's Looper, so it is created only if
        // the thread that first loads this class has a Looper, and callbacks then run on that
        // thread.
        if (Looper.myLooper() != null) {
        	mHandler = new Handler() {
                public void handleMessage(Message msg) {
                  	// A null error routes the data to onSuccess and any other error to onFail; a
                  	// message without a dataHandler is dropped.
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
	
    /**
     * Keeps only the latest worker; nothing joins or stops it, so overlapping calls each deliver
     * their own result.
     */
    private Thread _ProcessThread=null;

	/**
	 * Starts a fresh query: stores sort and coordinates, clears the tag filter, keeps the landmark
	 * and fetches page 1 of 10. The cityId is sent but not stored, so every call passes it again.
	 */
	public void LoadData(String lng, String lat, Integer cityId, SortType orderBy , String radius, 
	     final	RequestDataHandler dataHandler)
	{
		_PageIndex = 2 ;
		_OrderBy = orderBy;
		_Lng = lng;
		_Lat = lat;
		_TagName = "";
		_TagId = -1;
		 final  HashMap<String, Object>  params = new LinkedHashMap();
		 params.put("pageIndex", 1); //网络服务，索引从1开始，不是从0开始
		 params.put("pageSize", 10);
		 params.put("sortType", _OrderBy.id);
		 params.put("isJointCardSupplier", _IsJointCardSupplier);
		 params.put("cityId", cityId);
		 params.put("tagIDs", "");
		 params.put("categoryID", _TagId);
		 params.put("landmark", _LandMark);
		 // coordinateX carries the latitude and coordinateY the longitude.
		 params.put("coordinateX", _Lat);
		 params.put("coordinateY", _Lng);
		 Ln.e("LoadData\r\n");
		 DebugValue(params);
		 _ProcessThread = new Thread(new Runnable() {
			public void run() {
				// Stays null on every path, so the handler calls onSuccess and never onFail; a
				// failed request or parse is only logged, and the callback gets the empty list
				// made on the next line.
				ResultModule errModule = null;
				List<GetNewSupplierModel> mymodel =new ArrayList<GetNewSupplierModel> ();
				try {
					Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "V3_GetNewSupplierList", params);
					 mymodel  = WebSiteHelper.GetNewSuppliers(answer);
				} catch (Exception e) {
					Ln.e("联名卡商家列表处理线程错误"+e.toString());
				}
				// Posting through mHandler moves the callback off this worker thread and onto the
				// handler's thread.
				HandlerData data = new HandlerData(dataHandler , mymodel, errModule);
				Message msg = mHandler.obtainMessage();
				msg.obj= data ;
				
				msg.sendToTarget();
			}
			
		});
		 
		 _ProcessThread.start(); 
	}
	
	  /**
	   * Switches the category to tagId and refetches page 1 with the stored sort, coordinates and
	   * landmark.
	   */
	  public void RefreshByTag(Integer tagId, String tagName, Integer cityId, final RequestDataHandler dataHandler ){
		     _PageIndex = 2 ;
		     
	     _TagId = tagId;
	     _TagName= tagName;
	    final  HashMap<String, Object>  params = new LinkedHashMap();
		 params.put("pageIndex", 1); //网络服务，索引从1开始，不是从0开始
		 params.put("pageSize", 10);
		 params.put("sortType", _OrderBy.id);
		 params.put("isJointCardSupplier", _IsJointCardSupplier);
		 params.put("cityId", cityId);
		 params.put("tagIDs", "");
		 params.put("categoryID", _TagId);
		 params.put("landmark", _LandMark);
		 params.put("coordinateX", _Lat);
		 params.put("coordinateY", _Lng);
	     Ln.e("RefreshByTag\r\n");
		 DebugValue(params);
		 _ProcessThread = new Thread(new Runnable() {
			public void run() {
				ResultModule errModule = null;
				List<GetNewSupplierModel> mymodel =new ArrayList<GetNewSupplierModel> ();
				try {
					Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "V3_GetNewSupplierList", params);
					 mymodel  = WebSiteHelper.GetNewSuppliers(answer);
				} catch (Exception e) {
					Log.d("列表处理线程错误",e.toString());
				}
				HandlerData data = new HandlerData(dataHandler , mymodel, errModule);
				Message msg = mHandler.obtainMessage();
				msg.obj= data ;
				
				msg.sendToTarget();
			}
			
		});
		 
		 _ProcessThread.start(); 
		}
	 
	    // 附近商圈中的联名卡
	    public void RefreshByLandMark(Integer landmark, Integer cityId, RequestDataHandler dataHandler){
	        // Sets the landmark filter, keeps tag, sort and coordinates, and refetches page 1.
	        _PageIndex = 2 ;
	        _LandMark = landmark;
	        final  HashMap<String, Object>  params = new LinkedHashMap();
	        params.put("pageIndex", 1); //网络服务，索引从1开始，不是从0开始
	        params.put("pageSize", 10);
	        params.put("sortType", _OrderBy.id);
	        params.put("isJointCardSupplier", _IsJointCardSupplier);
	        params.put("cityId", cityId);
	        params.put("tagIDs", "");
	        params.put("categoryID", _TagId);
	        params.put("landmark", _LandMark);
	        params.put("coordinateX", _Lat);
	        params.put("coordinateY", _Lng);
	        Ln.e("RefreshByLandMark\r\n");
	        DebugValue(params);
	        _ProcessThread = new Thread(new Runnable() {
	              public void run() {
	                  ResultModule errModule = null;
	                  List<GetNewSupplierModel> mymodel =new ArrayList<GetNewSupplierModel> ();
	                  try {
	                      Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "V3_GetNewSupplierList", params);
	                      mymodel  = WebSiteHelper.GetNewSuppliers(answer);
	                      Ln.e("RefreshByLandMark\r\n" + mymodel.size() + "");
	                  } catch (Exception e) {
	                      Ln.e("附近商圈加载列表处理线程错误"+e.toString());
	                  }
	                  HandlerData data = new HandlerData(dataHandler , mymodel, errModule);
	                  Message msg = mHandler.obtainMessage();
	                  msg.obj= data ;
	                  
	                  msg.sendToTarget();
	              }
	              
	          });
	         
	         _ProcessThread.start(); 
	        }
	    
	
	 /**
	  * Repeats the stored query from page 1; only the city comes from the argument.
	  */
	 public void RefreshData(Integer cityId, RequestDataHandler dataHandler ){
		  _PageIndex = 2 ;
	    final  HashMap<String, Object>  params = new LinkedHashMap();
		 params.put("pageIndex", 1); //网络服务，索引从1开始，不是从0开始
		 params.put("pageSize", 10);
		 params.put("sortType", _OrderBy.id);
		 params.put("isJointCardSupplier", _IsJointCardSupplier);
		 params.put("cityId", cityId);
		 params.put("tagIDs", "");
		 params.put("categoryID", _TagId);
		 params.put("landmark", _LandMark);
		 params.put("coordinateX", _Lat);
		 params.put("coordinateY", _Lng);
		 Ln.e("RefreshData\r\n");
		 DebugValue(params);
	     _ProcessThread = new Thread(new Runnable() {
			public void run() {
				ResultModule errModule = null;
				List<GetNewSupplierModel> mymodel =new ArrayList<GetNewSupplierModel> ();
				try {
					Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "V3_GetNewSupplierList", params);
					 mymodel  = WebSiteHelper.GetNewSuppliers(answer);
				} catch (Exception e) {
					Log.d("列表处理线程错误",e.toString());
				}
				HandlerData data = new HandlerData(dataHandler , mymodel, errModule);
				Message msg = mHandler.obtainMessage();
				msg.obj= data ;
				
				msg.sendToTarget();
			}
			
		});
	    
	     _ProcessThread.start(); 
	}
	 
	 
	
	/**
	 * Logs each key and value through Ln.e in the map's insertion order.
	 */
	void DebugValue( HashMap<String, Object>  params ){
		 Iterator iter = params.entrySet().iterator();
		  while (iter.hasNext()) {  
              Map.Entry entry = (Map.Entry) iter.next(); 
              Object key = entry.getKey();  
              Object val = entry.getValue();  
              Ln.e(key+ ": "+ val + "\r\n"); 
              }  
		 
	}
	
	/**
	 * Changes only the sort order and refetches page 1 with the other stored filters.
	 */
	public void OrderData(Integer cityId, SortType sortType,RequestDataHandler dataHandler){
		_PageIndex = 2 ;
	     _OrderBy = sortType;
	     final  HashMap<String, Object> params = new LinkedHashMap();
		 params.put("pageIndex", 1); //网络服务，索引从1开始，不是从0开始
		 params.put("pageSize", 10);
		 params.put("sortType", _OrderBy.id);
		 params.put("isJointCardSupplier", _IsJointCardSupplier);
		 params.put("cityId", cityId);
		 params.put("tagIDs", "");
		 params.put("categoryID", _TagId);
		 params.put("landmark", _LandMark);
		 params.put("coordinateX", _Lat);
		 params.put("coordinateY", _Lng);
		 Ln.e("OrderData\r\n");
		 DebugValue(params);
		 _ProcessThread = new Thread(new Runnable() {
				public void run() {
					ResultModule errModule = null;
					List<GetNewSupplierModel> mymodel =new ArrayList<GetNewSupplierModel> ();
					try {
						Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "V3_GetNewSupplierList", params);
						 mymodel  = WebSiteHelper.GetNewSuppliers(answer);
					} catch (Exception e) {
						Ln.e("列表处理线程错误"+e.toString());
					}
					HandlerData data = new HandlerData(dataHandler , mymodel, errModule);
					Message msg = mHandler.obtainMessage();
					msg.obj= data ;
					
					msg.sendToTarget();
				}
				
			});
		 
		 _ProcessThread.start(); 
		
	}
	
	/**
	 * Requests the page in _PageIndex with all stored filters but does not advance it, so without
	 * an addPageIndex call between requests the same page comes back. Unlike the other request
	 * methods, it writes no debug log.
	 */
	public void MoreData(Integer cityId, final RequestDataHandler dataHandler){
	 final  HashMap<String, Object>  params = new LinkedHashMap();
	 params.put("pageIndex", this._PageIndex); //网络服务，索引从1开始，不是从0开始
	 params.put("pageSize", 10);
	 params.put("sortType", _OrderBy.id);
	 params.put("isJointCardSupplier", _IsJointCardSupplier);
	 params.put("cityId", cityId);
	 params.put("tagIDs", "");
	 params.put("categoryID", _TagId);
	 params.put("landmark", _LandMark);
	 params.put("coordinateX", _Lat);
	 params.put("coordinateY", _Lng);
	 
	
	 _ProcessThread = new Thread(new Runnable() {
			public void run() {
				ResultModule errModule = null;
				List<GetNewSupplierModel> mymodel =new ArrayList<GetNewSupplierModel> ();
				try {
					Object answer = WebSiteHelper.GetWebSerrviceRespone(_wsdlUrl, "V3_GetNewSupplierList", params);
					 mymodel  = WebSiteHelper.GetNewSuppliers(answer);
				} catch (Exception e) {
					Ln.e("列表处理线程错误"+e.toString());
				}
				HandlerData data = new HandlerData(dataHandler , mymodel, errModule);
				Message msg = mHandler.obtainMessage();
				msg.obj= data ;
				
				msg.sendToTarget();
			}
			
		});
	 
	 _ProcessThread.start(); 

	}
	
	public enum SortType
	{
		Default(0), Distance(7), PopularityAsc(10), PopularityDesc(11), OpenDateAsc(12), OpenDateDesc(13);
		
		public int id ;
		
		
		SortType(int id){
			
			this.id = id ;
		}
		
		/**
		 * Linear search by code with Default as the fallback: fromId(7) gives Distance, and
		 * fromId(99) gives Default.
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
	 * Any count below 1 marks the list as finished: 0 sets true, 10 sets false.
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
	
	public void resetPageIndex(){
		        this._PageIndex =2 ;
	}
	
     /**
      * No upper bound is checked; stop paging once getFinishFlag returns true.
      */
     public void addPageIndex(){
		        this._PageIndex ++;
	}
    
 
	
}
