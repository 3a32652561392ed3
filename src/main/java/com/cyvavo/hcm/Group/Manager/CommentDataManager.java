/*
 * Fetches pages of comments over HTTP and hands each page to a caller's Handler as a Message. The
 * three public loaders set the ids and pick a message code. LoadComment then picks one of two
 * requests by whether the supplier id is positive, and both requests ask for ten items from the
 * shared page index. The caller owns paging: it moves the index with addPageIndex before asking
 * for more, and reports page sizes back through setFinishFlag so getFinishFlag can later say
 * whether loading is over.
 */
package com.cyvavo.hcm.Group.Manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Model.CommentInfoModel;
import com.cyvavo.hcm.Group.Model.GetNewSupplierModel;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Model.BaseJsonModel;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.RequestDataHandler;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.common.http.json.JsonGetNewSupplierCommentList;
import com.cyvavo.hcm.common.http.json.JsonGetProductComments;

import java.util.ArrayList;
import java.util.List;

public class CommentDataManager {
	
	/**
	 * Message what codes, so one Handler can tell first-load, refresh and load-more results apart.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;	
	
	/**
	 * One-based page number sent with each request; only LoadData, RefreshData and resetPageIndex
	 * set it back to 1.
	 */
	private int _PageIndex = 1;
	
	int _SupplierId = -1;
	int _GroupId = -1;
	
	private boolean _IsAllDataLoad = false;
	Activity _activity;
	
 	public CommentDataManager(Activity acitActivity){
		this._activity = acitActivity;
	}
 	
 	/**
 	 * The Integer arguments are unboxed into int fields, so passing null throws
 	 * NullPointerException.
 	 */
 	public void LoadData(Handler hd, Integer groupId, Integer supplierId){
 		this._PageIndex = 1;
 		this._GroupId = groupId;
 		this._SupplierId = supplierId;
		this.LoadComment(hd, WHAT_DID_LOAD_DATA);
	}
 	
 	public void RefreshData(Handler hd, Integer groupId, Integer supplierId){
 		this._PageIndex = 1;
 		this._GroupId = groupId;
 		this._SupplierId = supplierId;
		this.LoadComment(hd, WHAT_DID_REFRESH);
	}
 	
 	/**
 	 * Leaves the page index as it is, so the caller calls addPageIndex first; otherwise the same
 	 * page is fetched again.
 	 */
 	public void MoreData(Handler hd, Integer groupId, Integer supplierId) {
 		this._GroupId = groupId;
 		this._SupplierId = supplierId;
		this.LoadComment(hd, WHAT_DID_MORE);
		
	}
 	
 	private void LoadComment(final Handler hd, final int msgType){
 		// Any positive supplier id takes the GetCommentListByProductId request; -1, 0 or any
 		// negative id takes GetNewSupplierComment.
 		if(_SupplierId > 0){
 			this.LoadGroupJsonComment(hd, msgType);
 		}else {
 			this.LoadSupplierComment(hd, msgType);
 		}
 		
 	}
 	
 	private void LoadGroupJsonComment(final Handler hd, final int msgType){
 		RequestParams requestParams = new RequestParams();
		requestParams.put("action", "GetCommentListByProductId");
		requestParams.put("productId", this._GroupId);
		requestParams.put("pageindex", this._PageIndex);
		requestParams.put("pagesize", 10);
		requestParams.put("key", "YOUR_API_KEY");
		
		// The query string is the string form of RequestParams, appended after a question mark.
		String url = UnitHelper.GetJsonServiceUrl() + "?" + requestParams;
		
		HttpResponse httpResponse = new HttpResponse(_activity);
		httpResponse.setProgressBarEnable(false);
		httpResponse.getData(null, url, new RequestDataHandler() {
			@Override
			public void onSuccess(Object obj) {
				String jsonString = (String) obj;
				final JsonGetProductComments jsonParse = new JsonGetProductComments();
				final BaseJsonModel model = (BaseJsonModel) jsonParse.getParseData(jsonString);
				List<CommentInfoModel> ls = (List<CommentInfoModel>) model.getResult();
				
				// On success the message carries the parsed comment list, and on failure the
				// string "Error", so the Handler must check the type of obj.
				Message msg = hd.obtainMessage(msgType);
				msg.obj = ls;
				msg.sendToTarget();
			}
			
			@Override
			public void onFail(ResultModule error) {
				super.onFail(error);
				Message msg = hd.obtainMessage(msgType);
				msg.obj = "Error";
				msg.sendToTarget();
			}
			});
 	}
 	
 	private void LoadSupplierComment(final Handler hd, final int msgType){
 		RequestParams requestParams = new RequestParams();
		requestParams.put("action", "GetNewSupplierComment");
		requestParams.put("userId", HCMGlobalDataManager.getInstance().getUserId().toString());
		requestParams.put("key", "YOUR_API_KEY");
		requestParams.put("productId", this._GroupId);
		requestParams.put("pageIndex", this._PageIndex);
		requestParams.put("pageSize", 10);
		
		String url = UnitHelper.GetJsonServiceUrl() + "?" + requestParams;
		
		HttpResponse httpResponse = new HttpResponse(_activity);
		httpResponse.setProgressBarEnable(false);
		httpResponse.getData(null, url, new RequestDataHandler() {
			@Override
			public void onSuccess(Object obj) {
				String str = (String) obj;
				final JsonGetNewSupplierCommentList newspllierComm = new JsonGetNewSupplierCommentList();
				// Starts as an empty list, so a parse exception still sends an empty page to the
				// Handler.
				List<CommentInfoModel> cls = new ArrayList<CommentInfoModel>();
				try {
					GetNewSupplierModel newSupplierModel = (GetNewSupplierModel) newspllierComm.getParseData(str);
					cls = newSupplierModel.getComments();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Message msg = hd.obtainMessage(msgType);
				msg.obj = cls;
				msg.sendToTarget();
			}
			
			@Override
			public void onFail(ResultModule error) {
				super.onFail(error);
				Message msg = hd.obtainMessage(msgType);
				msg.obj = "Error";
				msg.sendToTarget();
			}
			});
 	}
 	
 	/**
 	 * Fewer than one item marks all data loaded: a count of 0 sets the flag true, and a count of
 	 * 10 sets it false.
 	 */
 	public void setFinishFlag(int datacount){
		if(datacount < 1){
			this._IsAllDataLoad = true;
		}else{
			this._IsAllDataLoad = false;
		}
	}
	
	public boolean  getFinishFlag(){
		return this._IsAllDataLoad;
	}
	
	public void resetPageIndex(){
		this._PageIndex = 1;
	}
	
	/**
	 * Moves to the next page before a MoreData call, for example from 1 to 2.
	 */
	public void addPageIndex(){
		this._PageIndex++;
	}
}
