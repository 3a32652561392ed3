/*
 * Pages through the user's comment list for one comment state with the
 * V3_GetUserCommentListByState web method. Each instance holds its own page index, all-loaded flag
 * and parameter map. LoadData fills userId, sessionKey, the state id, page 1 and page size 10.
 * RefreshData then only resets to page 1, and MoreData sends the stored next page. Results go to
 * the caller's Handler through MyCommentService with what codes 0, 1 or 2.
 */
package com.cyvavo.hcm.My.Manager;

import android.os.Handler;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.My.Service.MyCommentService;

import java.util.HashMap;

public class MyCommentDataManager {
    /**
     * Next page for MoreData. It is 2 after a load or refresh, since those fetch page 1, and grows
     * by one each time the caller calls addPageIndex.
     */
    private int _PageIndex = 2;
    private boolean _IsAllDataLoad = false;

    CommentType  _commentType;
    private HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();

    // what
    private final static int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;

    /**
     * Maps each comment state to the integer sent as the state parameter: NotComment is 0 and
     * Commented is 1.
     */
    public enum  CommentType {
        NotComment(0),
        Commented(1);
         
        int id;
        CommentType(int id) { this.id = id; }
        /**
         * Finds the constant with a matching id. Any other id, such as 2, throws
         * IllegalArgumentException.
         */
        static CommentType fromId(final int id) {
            for (CommentType d : values()) {
                if (d.id == id) { return d; }
            }
            throw new IllegalArgumentException();
        }
    }

    /**
     * The comment type is fixed per instance, so separate lists need separate managers, each with
     * its own paging.
     */
    public MyCommentDataManager(CommentType commentType){
        _commentType = commentType;
    }

    /**
     * 加载评论列表
     * 
     * @param hd
     */
    public void LoadData(Handler hd) {

        _PageIndex = 2;
        String wsdlUrl = "http://"+UnitHelper.GetServiceHead()+"/UserWebService.asmx";
        _WebServiceParams.put("userId", HCMGlobalDataManager.getInstance().getUserId());
        _WebServiceParams.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
        // Only set here, so RefreshData and MoreData without a prior LoadData send no state,
        // userId or sessionKey.
        _WebServiceParams.put("state", _commentType.id);
        _WebServiceParams.put("pageIndex", 1);
        _WebServiceParams.put("pageSize", 10);
        MyCommentService.ProcessCommentData(WHAT_DID_LOAD_DATA, hd, _WebServiceParams, wsdlUrl, "V3_GetUserCommentListByState");
    }

    /**
     * 刷新评论列表
     * 
     * @param hd
     */
    public void RefreshData(Handler hd) {

        // Resets paging so the next MoreData asks for page 2 again.
        _PageIndex = 2;
        String wsdlUrl = "http://"+UnitHelper.GetServiceHead()+"/UserWebService.asmx";
        _WebServiceParams.put("pageIndex", 1);
        MyCommentService.ProcessCommentData(WHAT_DID_REFRESH, hd, _WebServiceParams, wsdlUrl, "V3_GetUserCommentListByState");
    }

    /**
     * 加载更多评论
     * 
     * @param hd
     */
    public void MoreData(Handler hd) {
        String wsdlUrl = "http://"+UnitHelper.GetServiceHead()+"/UserWebService.asmx";
        _WebServiceParams.put("pageIndex", _PageIndex);
        MyCommentService.ProcessCommentData(WHAT_DID_MORE, hd, _WebServiceParams, wsdlUrl, "V3_GetUserCommentListByState");
    }

    /**
     * 状态控制
     * 
     * @param datacount
     */
    public void setFinishFlag(int datacount) {
        // A count below 1 means the last page came back empty, so the list is treated as fully
        // loaded. Any positive count reopens paging.
        if (datacount < 1) {
            _IsAllDataLoad = true;
        } else {
            _IsAllDataLoad = false;
        }
    }

    public boolean getFinishFlag() {
        return _IsAllDataLoad;
    }

    public void resetPageIndex() {
        _PageIndex = 2;
    }

    public void addPageIndex() {
        // Called by the caller after a successful MoreData, since MoreData itself leaves
        // _PageIndex unchanged.
        _PageIndex++;
    }
}
