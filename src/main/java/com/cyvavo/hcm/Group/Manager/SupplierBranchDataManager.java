/*
 * Serves supplier-branch lists for a paged list from model objects built in code and delivers them
 * through a Handler-based callback. LoadData, RefreshData and MoreData each log a LinkedHashMap of
 * paging parameters and then start a new worker thread. That thread fills a list of
 * GetSupplierBranchModel and posts a HandlerData holding it to the static Handler, which calls
 * onSuccess or onFail on the Handler's thread. Paging assumes LoadData or RefreshData delivers
 * page 1, so _PageIndex restarts at 2 for the next MoreData. Callers advance the page with
 * addPageIndex and track the end with setFinishFlag and getFinishFlag.
 */
package com.cyvavo.hcm.Group.Manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Model.GetSupplierBranchModel;
import com.cyvavo.hcm.Http.HandlerData;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 联名卡列表管理类
 *
 */
public class SupplierBranchDataManager {
    /**
     * Shared by every instance and created once in the static block. It is bound to the Looper of
     * the thread that first initializes the class and stays null if that thread has no Looper, and
     * every method below posts through it.
     */
    private static Handler mHandler;
    /**
     * The page number the next MoreData uses. It starts at 2 because LoadData and RefreshData put
     * page 1 in their parameters.
     */
    private int _PageIndex = 2;
    private boolean _IsAllDataLoad=false;
    String _wsdlUrl="http://"+ UnitHelper.GetServiceHead()+"/UserWebService.asmx";
    /**
     * Holds the most recently started worker. Each call replaces the reference without stopping or
     * joining the earlier thread, so overlapping calls can post their results in either order.
     */
    private Thread _ProcessThread = null;
    static 
    {
        if (Looper.myLooper() != null) 
        {
            mHandler = new Handler() 
            {
                public void handleMessage(Message msg) 
                {
                	// The dispatch rule is the same for every method: a null error calls onSuccess
                	// with the list, any other error calls onFail, and a missing dataHandler means
                	// nothing is called.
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
    
    /**
     * 第一次读取数据
     * supplierId所属的总库id
     */
    public void LoadData(final String fatherSupplierId,final RequestDataHandler dataHandler)
    {
    	 _PageIndex = 2; //自动加载第二也就是第二页
        //第一次加载保存的map
        HashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("pageIndex", 1); // 第一次读取页码为1
        params.put("pageSize", 10);
        params.put("supplierId", fatherSupplierId);//所属总库Id
        Ln.e("LoadData\r\n");
        DebugValue(params);
         _ProcessThread = new Thread(new Runnable() 
        {
             public void run()
             {
                 // Nothing in run assigns errModule, even when the catch block runs. As a result
                 // the Handler calls onSuccess with whatever entries were added before any
                 // exception.
                 ResultModule errModule = null;

				// Created before the try block, so the message sent after the catch carries a
				// non-null list even if building the entries throws.
				List<GetSupplierBranchModel> mymodel =new ArrayList<GetSupplierBranchModel>();
				try
				   {
				//测试用
                   GetSupplierBranchModel model=new GetSupplierBranchModel();
                    // Each of the 19 entries, model through model18, gets only these four setters.
                    // Any other field of GetSupplierBranchModel keeps its default.
                    model.setAddress("汕头市中区大小");
                    model.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model.setBranchName("Brancnametest");
                    model.setPhone("13000000000");
                   GetSupplierBranchModel model1=new GetSupplierBranchModel();
                    model1.setAddress("汕头市中区大小");
                    model1.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model1.setBranchName("Brancnametest");
                    model1.setPhone("13000000000");
                   GetSupplierBranchModel model2=new GetSupplierBranchModel();
                    model2.setAddress("汕头市中区大小");
                    model2.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model2.setBranchName("Brancnametest");
                    model2.setPhone("13000000000");
                    GetSupplierBranchModel model3=new GetSupplierBranchModel();
                    model3.setAddress("汕头市中区大小");
                    model3.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model3.setBranchName("Brancnametest");
                    model3.setPhone("13000000000");
                    GetSupplierBranchModel model4=new GetSupplierBranchModel();
                    model4.setAddress("汕头市中区大小");
                    model4.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model4.setBranchName("Brancnametest");
                    model4.setPhone("13000000000");
                    GetSupplierBranchModel model5=new GetSupplierBranchModel();
                    model5.setAddress("汕头市中区大小");
                    model5.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model5.setBranchName("Brancnametest");
                    model5.setPhone("13000000000");
                    GetSupplierBranchModel model6=new GetSupplierBranchModel();
                    model6.setAddress("汕头市中区大小");
                    model6.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model6.setBranchName("Brancnametest");
                    model6.setPhone("13000000000");
                    GetSupplierBranchModel model7=new GetSupplierBranchModel();
                    model7.setAddress("汕头市中区大小");
                    model7.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model7.setBranchName("Brancnametest");
                    model7.setPhone("13000000000");
                    GetSupplierBranchModel model8=new GetSupplierBranchModel();
                    model8.setAddress("汕头市中区大小");
                    model8.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model8.setBranchName("Brancnametest");
                    model8.setPhone("13000000000");
                    GetSupplierBranchModel model9=new GetSupplierBranchModel();
                    model9.setAddress("汕头市中区大小");
                    model9.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model9.setBranchName("Brancnametest");
                    model9.setPhone("13000000000");
                    GetSupplierBranchModel model10=new GetSupplierBranchModel();
                    model10.setAddress("汕头市中区大小");
                    model10.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model10.setBranchName("Brancnametest");
                    model10.setPhone("13000000000");
                    GetSupplierBranchModel model11=new GetSupplierBranchModel();
                    model11.setAddress("汕头市中区大小");
                    model11.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model11.setBranchName("Brancnametest");
                    model11.setPhone("13000000000");
                    GetSupplierBranchModel model12=new GetSupplierBranchModel();
                    model12.setAddress("汕头市中区大小");
                    model12.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model12.setBranchName("Brancnametest");
                    model12.setPhone("13000000000");
                    GetSupplierBranchModel model13=new GetSupplierBranchModel();
                    model13.setAddress("汕头市中区大小");
                    model13.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model13.setBranchName("Brancnametest");
                    model13.setPhone("13000000000");
                    GetSupplierBranchModel model14=new GetSupplierBranchModel();
                    model14.setAddress("汕头市中区大小");
                    model14.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model14.setBranchName("Brancnametest");
                    model14.setPhone("13000000000");
                    GetSupplierBranchModel model15=new GetSupplierBranchModel();
                    model15.setAddress("汕头市中区大小");
                    model15.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model15.setBranchName("Brancnametest");
                    model15.setPhone("13000000000");
                    GetSupplierBranchModel model16=new GetSupplierBranchModel();
                    model16.setAddress("汕头市中区大小");
                    model16.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model16.setBranchName("Brancnametest");
                    model16.setPhone("13000000000");
                    GetSupplierBranchModel model17=new GetSupplierBranchModel();
                    model17.setAddress("汕头市中区大小");
                    model17.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model17.setBranchName("Brancnametest");
                    model17.setPhone("13000000000");
                    GetSupplierBranchModel model18=new GetSupplierBranchModel();
                    model18.setAddress("汕头市中区大小");
                    model18.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                    model18.setBranchName("Brancnametest");
                    model18.setPhone("13000000000");
				
                    // The add order fixes the list order, with model first and model18 last, for
                    // 19 items in total.
                    mymodel.add(model);mymodel.add(model1);mymodel.add(model2);	
                    mymodel.add(model3);mymodel.add(model4);mymodel.add(model5);mymodel.add(model6);
                    mymodel.add(model7);mymodel.add(model8);mymodel.add(model9);
                    mymodel.add(model10);mymodel.add(model11);mymodel.add(model12);
                    mymodel.add(model13);mymodel.add(model14);mymodel.add(model15);mymodel.add(model16);
                    mymodel.add(model17);mymodel.add(model18);
				  }
				  catch(Exception e)
				 {
				   // Errors are only logged. Execution then falls through, and the list is still
				   // sent.
				   Ln.e("联名卡商家列表处理线程错误"+e.toString());
				 }

                // obtainMessage targets mHandler, so sendToTarget queues the message on that
                // Handler's Looper, where handleMessage runs the callback. This needs mHandler to
                // exist, which means the class was first loaded on a thread that has a Looper.
                HandlerData data = new HandlerData(dataHandler,mymodel,errModule);
				Message msg = mHandler.obtainMessage();
                msg.obj = data;
                msg.sendToTarget();
            }
        });


         // start returns at once, so LoadData returns before the callback fires, and the callback
         // always arrives later through the Handler.
         _ProcessThread.start();

    }

	/**
	 * 刷新数据
	 * @param supplierID //所属总库Id
	 * @param dataHandler //请求返回数据
	 */
	public void RefreshData(final String supplierID, final RequestDataHandler dataHandler)
    {
         // Uses the same reset as LoadData, so a MoreData call after a refresh asks for page 2.
         _PageIndex = 2;
        // This map only feeds the log output. Unlike LoadData, it has no supplierId key.
        HashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("pageIndex", 1); // 第一次读取页码为1
        params.put("pageSize", 10);
        Ln.e("RefreshByTag\r\n");
		DebugValue(params);
         _ProcessThread = new Thread(new Runnable()
        {
             public void run()
             {
                 // As in LoadData, the error stays null, so delivery always goes through
                 // onSuccess.
                 ResultModule errModule = null;
                List<GetSupplierBranchModel> mymodel =new ArrayList<GetSupplierBranchModel>();
				try
					{
					  GetSupplierBranchModel model=new GetSupplierBranchModel();
                      // Three entries are built, and they differ only in their address string.
                      model.setAddress("汕头市中区teat大小");
                      model.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                      model.setBranchName("Brancnametest");
                      model.setPhone("13000000000");
                      GetSupplierBranchModel model1=new GetSupplierBranchModel();
                      model1.setAddress("汕头市中区wetwe大小");
                      model1.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                      model1.setBranchName("Brancnametest");
                      model1.setPhone("13000000000");
                      GetSupplierBranchModel model2=new GetSupplierBranchModel();
                      model2.setAddress("汕头市中wetwqe区大小");
                      model2.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                      model2.setBranchName("Brancnametest");
                      model2.setPhone("13000000000");
					    // The list holds three items in the order model, model1, model2.
					    mymodel.add(model); mymodel.add(model1);mymodel.add(model2);
					}
				    catch(Exception e)
					{
					 // Logs at debug level with this message as the tag, while the other two
					 // methods use Ln.e.
					 Log.d("列表处理线程错误", e.toString());
				    }
                  // Delivery follows the same steps as LoadData: the callback, the list and a null
                  // error are posted to mHandler.
                  HandlerData data = new HandlerData(dataHandler,mymodel,errModule);
				  Message msg = mHandler.obtainMessage();
                  msg.obj = data;
                  msg.sendToTarget();
            }
        });
        // Returns before the worker finishes, so the refreshed list arrives asynchronously.
        _ProcessThread.start();
    }
	/**
	 * Debug数值
	 */
	void DebugValue(HashMap<String, Object> params)
	{
		// Prints one "key: value" line per entry, in the map's iteration order. That is insertion
		// order for the LinkedHashMap maps the callers here pass.
		for (Map.Entry<String, Object> entry : params.entrySet())
		{
			Ln.e(entry.getKey()+": "+entry.getValue()+"\r\n");
		}
	}
    /**
     * 加载更多信息
     * @param supplierID
     * @param dataHandler
     */
    public void MoreData(final String supplierID, final RequestDataHandler dataHandler)
    {
        // Reads _PageIndex at call time without changing it, so the caller calls addPageIndex
        // between MoreData calls. For example, after LoadData the first MoreData logs page 2, and
        // addPageIndex then makes it 3.
        HashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("pageIndex", _PageIndex);
        params.put("pageSize", 10);
         _ProcessThread = new Thread(new Runnable()
        {
             public void run() 
             {
                 ResultModule errModule = null;
                 // Each MoreData call builds a fresh list, so the callback receives only this
                 // batch, and appending it to earlier pages is left to the caller.
                 List<GetSupplierBranchModel> mymodel =new ArrayList<GetSupplierBranchModel>();
				try
					{
				        GetSupplierBranchModel model=new GetSupplierBranchModel();
                        model.setAddress("汕头市中区大小");
                       model.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                        model.setBranchName("Brancsdgmoredatanametest");
                        model.setPhone("13000000000");
                        GetSupplierBranchModel model1=new GetSupplierBranchModel();
                        model1.setAddress("汕头市中区大小");
                        model1.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                        model1.setBranchName("Brancnametest");
                        model1.setPhone("13000000000");
                        GetSupplierBranchModel model2=new GetSupplierBranchModel();
                        model2.setAddress("汕头市中区大小");
                        model2.setPhoto("http://192.168.1.144:8060/MainAd/1.png");
                        model2.setBranchName("Brancn我日ametest");
                      model2.setPhone("13000000000");
					  // Three items are added, so the caller gets a non-empty batch each time.
					  mymodel.add(model);mymodel.add(model1);mymodel.add(model2);
					}
				  catch(Exception e)
					{
					   Ln.e("列表处理线程错误"+e.toString());
					}
                  // The result is posted the same way as in LoadData, with a null error.
                  HandlerData data = new HandlerData(dataHandler,mymodel,errModule);
				  Message msg = mHandler.obtainMessage();
                  msg.obj = data;
                   msg.sendToTarget();

            }
        });
         // The reference to the new thread replaces any earlier one in _ProcessThread.
         _ProcessThread.start();
    }
    /**
     * 设置结束标志
     * @param datacount
     */
    public void setFinishFlag(int datacount){
        // Any count of zero or less marks the end. For example, 0 gives true and 3 gives false.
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
     * 重置当前读取数据的页码
     */
    public  void resetPageIndex(){
        // Sets the same value that LoadData and RefreshData set, for callers that want to reset
        // the page without loading.
        _PageIndex=2;
        }

    /**
     * 增加目前读取数据的页码
     */
    public void addPageIndex()
    {
         // There is no upper bound check, so the page keeps rising with each call until it is
         // reset.
         _PageIndex++;
    }
    
}
