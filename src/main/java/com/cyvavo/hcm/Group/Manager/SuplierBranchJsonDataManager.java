/*
 * Fetches paged lists of supplier branches for one product from a web service and hands each
 * result to a caller's callback through a shared Handler. LoadData and RefreshData reset the page
 * to 1, while MoreData reuses the current page, so callers move forward by calling addPageIndex
 * before MoreData. Load builds a query string from the page, the product id and the coordinates in
 * GlobalStatic, and passes it to HttpResponse. The parsed list or the error is then wrapped in
 * HandlerData and posted to the static Handler, whose handleMessage calls onSuccess or onFail.
 * setFinishFlag and getFinishFlag keep an end-of-data flag that the caller sets from the size of
 * the last page.
 */
package com.cyvavo.hcm.Group.Manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Model.GetSupplierBranchModel;
import com.cyvavo.hcm.Http.HandlerData;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.common.http.json.JsonGetSupplierBranchList;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuplierBranchJsonDataManager {
    /**
     * Shared by every instance and created once in the static block below. It is bound to the
     * Looper of the thread that initializes the class, and it stays null if that thread has no
     * Looper.
     */
    private static Handler mHandler;
    /**
     * 1-based page number sent as pageIndex. LoadData and RefreshData reset it to 1, and only
     * addPageIndex raises it.
     */
    private int _PageIndex = 1;
    private boolean _IsAllDataLoad=false;
    String _wsdlUrl= UnitHelper.GetDebugServiceNetHead();
    private Integer _productId=-1;
    static 
    {
        if (Looper.myLooper() != null) 
        {
            mHandler = new Handler() 
            {
                public void handleMessage(Message msg) 
                {
                	// Each message carries the HandlerData built in Load. A null error selects
                	// onSuccess with the data, any other value selects onFail, and a message with
                	// no dataHandler is dropped.
                	HandlerData obj = (HandlerData)msg.obj;
                	if(obj.dataHandler != null)
                	{
                		if(obj.error == null)
                			obj.dataHandler.onSuccess(obj.data);
                		else
                			obj.dataHandler.onFail(obj.error);
                	}
                }
            };
        }
    }
    
	Context _mContxt;
	
	/**
	 * 初始化数据
	 */
	public SuplierBranchJsonDataManager(final Context ctx)
	{
		_mContxt=ctx;
	} 
    /**
     * 第一次读取数据
	 * @param dataHandler  //数据回调处理类
     */
    public void LoadData(Integer productId,final RequestDataHandler dataHandler)
    {
    	// Kept in the field because Load reads the product id from there rather than taking it as
    	// an argument.
    	_productId=productId;
    	Ln.e("我的分店产品id: "+_productId);
    	 _PageIndex =1; 
        Load(dataHandler);
    }
	/**
	 * 加载指定页面数据
	 * @param dataHandler //数据回调处理类
	 */
	void Load(final RequestDataHandler dataHandler)
	{
        RequestParams requestParams = new RequestParams();
        requestParams.put("action","GetSurBranchList");
        requestParams.put("pageIndex",_PageIndex);
        requestParams.put("pageSize",10);
        requestParams.put("productId",_productId);
        requestParams.put("key", "YOUR_API_KEY");
        requestParams.put("coordinateX",GlobalStatic.LNG);
        requestParams.put("coordinateY",GlobalStatic.LAT);
		
        // The query part is the string form of RequestParams, appended after a question mark to
        // the service address.
        String url= _wsdlUrl+ "?" + requestParams;
		
        HttpResponse httpResponse=new HttpResponse(_mContxt);
        httpResponse.setProgressBarEnable(false);
        httpResponse.getData(null,url, new com.cyvavo.hcm.common.http.RequestDataHandler() {        
            /** 成功回调*/
            public void onSuccess(Object obj) {
            	// Starts as an empty list, so a null or empty response string still delivers an
            	// empty list to onSuccess rather than null.
            	List<GetSupplierBranchModel> mymodel =new ArrayList<GetSupplierBranchModel>();
                String strResult=(String)obj;
                JsonGetSupplierBranchList jsonGetBranchList=new JsonGetSupplierBranchList();
                if (!TextUtils.isEmpty(strResult)){
                    mymodel=(List<GetSupplierBranchModel>)jsonGetBranchList.getParseData(strResult);
                }

				// Posting through mHandler runs the caller's callback on the Handler's Looper
				// thread instead of running it inside this HTTP callback.
				HandlerData data = new HandlerData(dataHandler,mymodel,null);
				Message msg = mHandler.obtainMessage();
                msg.obj = data;
                msg.sendToTarget();
            }
            /** 回调失败*/
        	@Override
        	public void onFail(ResultModule error) {
        		// The base class handles the error first, and only then is the same error
        		// forwarded to the caller through the Handler.
        		super.onFail(error);
				HandlerData data = new HandlerData(dataHandler,null,error);
				Message msg = mHandler.obtainMessage();
                msg.obj = data;
                msg.sendToTarget();
        	}


        });

	}
 
	/**
	 * 刷新数据
	 * @param productId //产品id
	 * @param dataHandler //请求返回数据
	 */
	public void RefreshData(Integer productId,final RequestDataHandler dataHandler)
    {
         _PageIndex = 1;
         _productId=productId;
		Load(dataHandler);
    }
	/**
	 * Debug数值
	 */
	void DebugValue(HashMap<String, Object> params)
	{
		for (Map.Entry<String, Object> entry : params.entrySet())
		{
			Ln.e(entry.getKey()+": "+entry.getValue()+"\r\n");
		}	
	}
    /**
     * 加载更多信息
     * @param productId
     * @param dataHandler
     */
    public void MoreData(Integer productId,final RequestDataHandler dataHandler)
    {
        // The page index is left as it is, so it must be advanced beforehand. For example, after
        // page 1 has loaded, addPageIndex makes it 2, and MoreData then requests page 2.
        _productId=productId;
        Load(dataHandler);
    }
    /**
     * 设置结束标志
     * @param datacount
     */
    public void setFinishFlag(int datacount){
        // Any count below 1 marks the end. For example, 0 sets the flag to true and 10 sets it to
        // false.
        if(datacount<1){

            _IsAllDataLoad=true;
        }
        else{
            _IsAllDataLoad=false;
        }
    }
    /**
     * 获取结束标志
     */
    public boolean getFinishFlag(){
    	return _IsAllDataLoad;
    }

    /**
     * 增加目前读取数据的页码
     */
    public void addPageIndex()
    {
         _PageIndex++;
    }
    
}
