/*
 * Builds the parameter maps for paged product-list requests to the UserWebService endpoint on the
 * host given by UnitHelper.GetServiceHead(). Each map goes to
 * ProcessListDataService.ProcessListData together with a result code and the caller's Handler. Two
 * service methods are used: GetProductListType for the filtered and sorted list, and
 * V3_GetRadarProductsByCatelog for a search around coordinates within a radius. Load, refresh and
 * order methods fetch page 1 and save their filters in fields, so MoreData and MoreRadarListData
 * can repeat the same query for the page held in _PageIndex. Nothing here advances that index
 * except addPageIndex, and setFinishFlag/getFinishFlag record whether the last page came back
 * empty.
 */
package com.cyvavo.hcm.Group.Manager;

import android.os.Handler;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Service.ProcessListDataService;
import com.cyvavo.hcm.util.Ln;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Keep one instance per list, because every request method reads or overwrites the same filter
 * fields.
 */
public class ListDataManager {
    /**
     * Codes passed as the first argument of ProcessListData alongside the Handler: LoadData and
     * LoadRadarListData use WHAT_DID_LOAD_DATA, RefreshData and RefreshRadarListData use
     * WHAT_DID_REFRESH, and both follow-up methods use WHAT_DID_MORE.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    private static final int WHAT_ORDER_DEFAULT = 3;
    private static final int WHAT_ORDER_DISTANCE = 4;
    private static final int WHAT_ORDER_PRICE = 5;
    private static final int WHAT_ORDER_SALE_QUANTITY = 7;
    /**
     * Page number the next MoreData or MoreRadarListData call sends. Every first-page request
     * sends pageIndex 1 and sets this to 2, so the first follow-up asks for page 2, and one
     * addPageIndex call moves it to 3.
     */
    private int _PageIndex = 2;
    /**
     * Set only by setFinishFlag: true once a page reported fewer than one item.
     */
    private boolean _IsAllDataLoad = false;
    private boolean _IsOrderByDistanceDesc = false;
    private boolean _IsOrderByPriceDesc = false;
    private boolean _IsOrderBySaleQuantityDesc = false;
    /**
     * Sent as categoryID, or as catelog in radar requests. It starts at -1 and is replaced by the
     * load, refresh and order methods that take a category.
     */
    private Integer _CategoryId = -1;
    /**
     * Only RefreshByLandMark assigns this, and every GetProductListType request sends it. A chosen
     * landmark therefore stays in force across later loads, orders and pages.
     */
    private Integer _LandMark = 0;
    /**
     * Order code for GetProductListType. It starts at 7, the same value OrderDataByDistance sets,
     * and methods that take no order argument send whatever is stored.
     */
    private Integer _orderBy = 7;
    private String _TagIDs = "";
    /**
     * Coordinates are kept as strings and sent as "0" when the list is not location based. The
     * three LoadData overloads and the default, price and sale-quantity orders reset both to "0".
     */
    private String _Lng = "0";
    private String _Lat = "0";
    private Integer _ProductClassId = 0;
    /**
     * Has no initializer, so it is null until a load, order or refresh method assigns it; a
     * MoreData call before that sends a null productName.
     */
    private String _SearchProductName;

    /**
     * Starts a new first-page query from all the given filters, including the order code, and
     * clears the coordinates. Tags, category, order and search name are kept so that MoreData
     * pages repeat them.
     */
    public void LoadData(Handler hd, Integer categoryId, String tagIds
            , String productname, Integer cityId, Integer orderBy) {
        _SearchProductName=productname;
        _PageIndex = 2;
        _TagIDs = tagIds;
        _CategoryId = categoryId;
        _orderBy = orderBy;
        _Lng = "0";
        _Lat = "0";
        // The host is read from UnitHelper on every call rather than cached in this class.
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        HashMap<String, Object> _WebServiceParams = new LinkedHashMap<String, Object>();
        _WebServiceParams.put("type", 1);
        _WebServiceParams.put("cityID", cityId);
        _WebServiceParams.put("tagIDs", _TagIDs);
        _WebServiceParams.put("categoryID", _CategoryId);
        _WebServiceParams.put("orderBy", _orderBy);
        _WebServiceParams.put("coordinateX", _Lng);
        _WebServiceParams.put("coordinateY", _Lat);
        _WebServiceParams.put("landmark", _LandMark);
        _WebServiceParams.put("productName", _SearchProductName);
        _WebServiceParams.put("pageIndex", 1);
        _WebServiceParams.put("pageSize", 10);
        ProcessListDataService.ProcessListData(WHAT_DID_LOAD_DATA, hd, _WebServiceParams,
                wsdlUrl, "GetProductListType");
    }

    /**
     * Same first-page request as the overload above, but it keeps the stored order code and sets
     * the search name to an empty string.
     */
    public void LoadData(Handler hd, String tagIds, Integer categoryId, Integer cityId) {
        _PageIndex = 2;
        _TagIDs = tagIds;
        _CategoryId = categoryId;
        _Lng = "0";
        _Lat = "0";
        _SearchProductName="";
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        HashMap<String, Object> _WebServiceParams = new LinkedHashMap<String, Object>();
        _WebServiceParams.put("type", 1);
        _WebServiceParams.put("cityID", cityId);
        _WebServiceParams.put("tagIDs", _TagIDs);
        _WebServiceParams.put("categoryID", _CategoryId);
        _WebServiceParams.put("orderBy", _orderBy);
        _WebServiceParams.put("coordinateX", _Lng);
        _WebServiceParams.put("coordinateY", _Lat);
        _WebServiceParams.put("landmark", _LandMark);
        _WebServiceParams.put("productName", _SearchProductName);
        _WebServiceParams.put("pageIndex", 1);
        _WebServiceParams.put("pageSize", 10);
        ProcessListDataService.ProcessListData(WHAT_DID_LOAD_DATA, hd, _WebServiceParams,
                wsdlUrl, "GetProductListType");
    }

    /**
     * Resets tags and search name to empty, resets the order code to 0 and the coordinates to "0",
     * and sends -1 as cityID.
     */
    public void LoadData(Handler hd, Integer categoryId, Integer cityId) {
        _PageIndex = 2;
        _TagIDs = "";
        _CategoryId = categoryId;
        _orderBy = 0;
        _Lng = "0";
        _Lat = "0";
        _SearchProductName="";
        Integer noCity=-1;
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        HashMap<String, Object> _WebServiceParams = new LinkedHashMap<String, Object>();
        _WebServiceParams.put("type", 1);
        _WebServiceParams.put("cityID", noCity);
        _WebServiceParams.put("tagIDs", _TagIDs);
        _WebServiceParams.put("categoryID", _CategoryId);
        _WebServiceParams.put("orderBy", _orderBy);
        _WebServiceParams.put("coordinateX", _Lng);
        _WebServiceParams.put("coordinateY", _Lat);
        _WebServiceParams.put("landmark", _LandMark);
        _WebServiceParams.put("productName", _SearchProductName);
        _WebServiceParams.put("pageIndex", 1);
        _WebServiceParams.put("pageSize", 10);
        ProcessListDataService.ProcessListData(WHAT_DID_LOAD_DATA, hd, _WebServiceParams,
                wsdlUrl, "GetProductListType");
    }

    /**
     * Starts a radar search with the given radius. Category, product class and coordinates are
     * saved for MoreRadarListData. Tags and search name are left untouched because this request
     * does not send them.
     */
    public void LoadRadarListData(Handler hd, Integer categoryId, Integer productclassid,
                                  String lng, String lat, Integer cityId, String radius) {
        _PageIndex = 2;
        _CategoryId = categoryId;
        _ProductClassId = productclassid;
        _Lng = lng;
        _Lat = lat;
        Integer noCity=-1;
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        // A plain HashMap, so unlike the LinkedHashMap used by the list requests, these parameters
        // do not keep insertion order.
        HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
        _WebServiceParams.put("cityID", noCity);
        _WebServiceParams.put("catelog", _CategoryId);
        _WebServiceParams.put("productClassId", _ProductClassId);
        _WebServiceParams.put("coordinateX", _Lng);
        _WebServiceParams.put("coordinateY", _Lat);
        _WebServiceParams.put("radius", radius);
        _WebServiceParams.put("pageindex", 1);
        _WebServiceParams.put("pagesize", 10);
        ProcessListDataService.ProcessListData(WHAT_DID_LOAD_DATA, hd, _WebServiceParams,
                wsdlUrl, "V3_GetRadarProductsByCatelog");
    }

    /**
     * Sends the same request as LoadRadarListData and also resets _PageIndex to 2, but reports it
     * with WHAT_DID_REFRESH.
     */
    public void RefreshRadarListData(Handler hd, Integer categoryId,
                                     Integer productclassid, String lng,
                                     String lat, Integer cityId,
                                     String radius) {
        _PageIndex = 2;
        _CategoryId = categoryId;
        _ProductClassId = productclassid;
        _Lng = lng;
        _Lat = lat;
        Integer noCity=-1;
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
        _WebServiceParams.put("cityID", noCity);
        _WebServiceParams.put("catelog", _CategoryId);
        _WebServiceParams.put("productClassId", _ProductClassId);
        _WebServiceParams.put("coordinateX", _Lng);
        _WebServiceParams.put("coordinateY", _Lat);
        _WebServiceParams.put("radius", radius);
        _WebServiceParams.put("pageindex", 1);
        _WebServiceParams.put("pagesize", 10);
        ProcessListDataService.ProcessListData(WHAT_DID_REFRESH, hd, _WebServiceParams,
                wsdlUrl, "V3_GetRadarProductsByCatelog");
    }

    /**
     * Repeats the last radar search for page _PageIndex, using the category, product class and
     * coordinates saved by LoadRadarListData or RefreshRadarListData. It changes no field.
     */
    public void MoreRadarListData(Handler hd, Integer cityId) {
        Integer noCity=-1;
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
        _WebServiceParams.put("cityID", noCity);
        _WebServiceParams.put("catelog", _CategoryId);
        _WebServiceParams.put("productClassId", _ProductClassId);
        _WebServiceParams.put("coordinateX", _Lng);
        _WebServiceParams.put("coordinateY", _Lat);
        // The radius is fixed at "3000" here, whatever radius the first page used.
        _WebServiceParams.put("radius", "3000");
        _WebServiceParams.put("pageindex", _PageIndex);
        _WebServiceParams.put("pagesize", 10);
        ProcessListDataService.ProcessListData(WHAT_DID_MORE, hd, _WebServiceParams,
                wsdlUrl, "V3_GetRadarProductsByCatelog");
    }

    /**
     * Reloads page 1 with new tags, category and coordinates and reuses the stored order code and
     * search name. Because of that, a distance order keeps working through a refresh.
     */
    public void RefreshData(Handler hd, String tagids, Integer categoryId, String lng,
                            String lat, Integer cityId) {
        _PageIndex = 2;
        _TagIDs = tagids;
        _CategoryId = categoryId;
        _Lat = lat;
        _Lng = lng;
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        HashMap<String, Object> _WebServiceParams = new LinkedHashMap<String, Object>();
        _WebServiceParams.put("type", 1);
        _WebServiceParams.put("cityID", cityId);
        _WebServiceParams.put("tagIDs", _TagIDs);
        _WebServiceParams.put("categoryID", _CategoryId);
        _WebServiceParams.put("coordinateX", _Lng);
        _WebServiceParams.put("coordinateY", _Lat);
        _WebServiceParams.put("orderBy", _orderBy);
        _WebServiceParams.put("landmark", _LandMark);
        _WebServiceParams.put("productName", _SearchProductName);
        _WebServiceParams.put("pageIndex", 1);
        _WebServiceParams.put("pageSize", 10);
        ProcessListDataService.ProcessListData(WHAT_DID_REFRESH, hd,
                _WebServiceParams, wsdlUrl, "GetProductListType");
    }

    /**
     * Requests the page _PageIndex of whatever GetProductListType query the fields describe and
     * changes no field. Two calls without addPageIndex in between ask for the same page.
     */
    public void MoreData(Handler hd, Integer cityId) {
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        HashMap<String, Object> _WebServiceParams = new LinkedHashMap<String, Object>();
        _WebServiceParams.put("type", 1);
        _WebServiceParams.put("cityID", cityId);
        _WebServiceParams.put("tagIDs", _TagIDs);
        _WebServiceParams.put("categoryID", _CategoryId);
        _WebServiceParams.put("coordinateX", _Lng);
        _WebServiceParams.put("coordinateY", _Lat);
        _WebServiceParams.put("orderBy", _orderBy);
        _WebServiceParams.put("landmark", _LandMark);
        _WebServiceParams.put("productName", _SearchProductName);
        _WebServiceParams.put("pageSize", 10);
        _WebServiceParams.put("pageIndex", _PageIndex);
        ProcessListDataService.ProcessListData(WHAT_DID_MORE, hd, _WebServiceParams, wsdlUrl,
                "GetProductListType");
    }

    /**
     * Switches to order code 0 and clears the coordinates, keeping the stored tags, category and
     * search name.
     */
    public void OrderDataByDefault(Handler hd, Integer cityId) {
        _PageIndex = 2;
        _orderBy = 0;
        _Lng = "0";
        _Lat = "0";
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        HashMap<String, Object> _WebServiceParams = new LinkedHashMap<String, Object>();
        _WebServiceParams.put("type", 1);
        _WebServiceParams.put("cityID", cityId);
        _WebServiceParams.put("tagIDs", _TagIDs);
        _WebServiceParams.put("categoryID", _CategoryId);
        _WebServiceParams.put("orderBy", _orderBy);
        _WebServiceParams.put("landmark", _LandMark);
        _WebServiceParams.put("coordinateX", _Lng);
        _WebServiceParams.put("coordinateY", _Lat);
        _WebServiceParams.put("productName", _SearchProductName);
        _WebServiceParams.put("pageIndex", 1);
        _WebServiceParams.put("pageSize", 10);
        ProcessListDataService.ProcessListData(WHAT_ORDER_DEFAULT, hd, _WebServiceParams, wsdlUrl,
                "GetProductListType");
        _IsOrderByDistanceDesc = false;
    }

    /**
     * Replaces every filter from the arguments and stores the real coordinates with order code 7.
     * MoreData and RefreshData then keep paging around the same location.
     */
    public void OrderDataByDistance(Handler hd, Integer catelogid
            , String searchname, String tagIds, String lng, String lat, Integer cityId) {
        _IsOrderByDistanceDesc = true;
        _PageIndex = 2;
        _orderBy = 7;
        _CategoryId = catelogid;
        _TagIDs = tagIds;
        _Lng = lng;
        _Lat = lat;
        _SearchProductName=searchname;
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        HashMap<String, Object> _WebServiceParams = new LinkedHashMap<String, Object>();
        Ln.e("开始定位 查询： coordinateX: " + _Lat + "coordinateY:" + _Lng);
        _WebServiceParams.put("type", 1);
        _WebServiceParams.put("tagIDs", _TagIDs);
        _WebServiceParams.put("productName", _SearchProductName);
        _WebServiceParams.put("categoryID", _CategoryId);
        _WebServiceParams.put("pageSize", 10);
        _WebServiceParams.put("cityID", cityId);
        _WebServiceParams.put("landmark", _LandMark);
        _WebServiceParams.put("orderBy", _orderBy);
        _WebServiceParams.put("coordinateX", _Lng);
        _WebServiceParams.put("coordinateY", _Lat);
        _WebServiceParams.put("pageIndex", 1);
        ProcessListDataService.ProcessListData(WHAT_ORDER_DISTANCE, hd, _WebServiceParams, wsdlUrl,
                "GetProductListType");
    }

    //按评分排序
    public void OrderDataByComment(Handler hd,Integer cityId,
                                   boolean isAsc,int catelogid,String searchname)
    {
        // Sets order code 15 and keeps the stored coordinates and tags. The price and
        // sale-quantity orders, by contrast, reset the coordinates to "0".
        _IsOrderByDistanceDesc=false;
        _PageIndex=2;
        _orderBy=15;
        _CategoryId=catelogid;
        _SearchProductName=searchname;
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        HashMap<String, Object> _WebServiceParams = new LinkedHashMap<String, Object>();
        _WebServiceParams.put("type", 1);
        _WebServiceParams.put("tagIDs", _TagIDs);
        _WebServiceParams.put("productName", _SearchProductName);
        _WebServiceParams.put("categoryID",_CategoryId);
        _WebServiceParams.put("pageSize", 10);
        _WebServiceParams.put("cityID",cityId);
        _WebServiceParams.put("landmark",_LandMark);
        _WebServiceParams.put("orderBy",_orderBy);
        _WebServiceParams.put("coordinateX",_Lng);
        _WebServiceParams.put("coordinateY",_Lat);
        _WebServiceParams.put("pageIndex",1);
        ProcessListDataService.ProcessListData(WHAT_ORDER_SALE_QUANTITY, hd,
                _WebServiceParams, wsdlUrl, "GetProductListType");
    }

    //按价格排序
    public void OrderDataByPrice(Handler hd, Integer cityId, boolean isAsc, int catelogid, String searchname) {
        // isAsc picks the order code: true sends 5, false sends 6. Coordinates are reset to "0",
        // and tags come from the stored _TagIDs, set through setTagIDs or an earlier load.
        _PageIndex = 2;
        _orderBy = isAsc ? 5 : 6;
        _Lng = "0";
        _Lat = "0";
        _CategoryId = catelogid;
        _SearchProductName = searchname;
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        HashMap<String, Object> _WebServiceParams = new LinkedHashMap<String, Object>();
        _WebServiceParams.put("type", 1);
        _WebServiceParams.put("tagIDs", _TagIDs);
        _WebServiceParams.put("categoryID", _CategoryId);
        _WebServiceParams.put("productName", _SearchProductName);
        _WebServiceParams.put("pageSize", 10);
        _WebServiceParams.put("cityID", cityId);
        _WebServiceParams.put("landmark", _LandMark);
        _WebServiceParams.put("pageIndex", 1);
        _WebServiceParams.put("orderBy", _orderBy);
        _WebServiceParams.put("coordinateX", _Lng);
        _WebServiceParams.put("coordinateY", _Lat);
        ProcessListDataService.ProcessListData(WHAT_ORDER_PRICE, hd, _WebServiceParams, wsdlUrl,
                "GetProductListType");
        _IsOrderByPriceDesc = !_IsOrderByPriceDesc;
        _IsOrderByDistanceDesc = false;
    }

    //按销量排序
    public void OrderDataBySaleQuantity(Handler hd, Integer cityId, boolean isAsc, int catelogid,
                                        String searchname) {
        // Works like the price order, but with order code 3 when isAsc is true and 4 otherwise.
        _PageIndex = 2;
        _orderBy = isAsc ? 3 : 4;
        _Lng = "0";
        _Lat = "0";
        _CategoryId = catelogid;
        _SearchProductName = searchname;
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        HashMap<String, Object> _WebServiceParams = new LinkedHashMap<String, Object>();
        _WebServiceParams.put("type", 1);
        _WebServiceParams.put("tagIDs", _TagIDs);
        _WebServiceParams.put("categoryID", _CategoryId);
        _WebServiceParams.put("productName", _SearchProductName);
        _WebServiceParams.put("pageSize", 10);
        _WebServiceParams.put("cityID", cityId);
        _WebServiceParams.put("landmark", _LandMark);
        _WebServiceParams.put("pageIndex", 1);
        _WebServiceParams.put("orderBy", _orderBy);
        _WebServiceParams.put("coordinateX", _Lng);
        _WebServiceParams.put("coordinateY", _Lat);
        ProcessListDataService.ProcessListData(6, hd, _WebServiceParams, wsdlUrl,
                "GetProductListType");
        _IsOrderBySaleQuantityDesc = !_IsOrderBySaleQuantityDesc;
        _IsOrderByDistanceDesc = false;
    }

    /**
     * Only a positive id or -1 replaces the stored category, yet the request always sends
     * CatelogId as given. With 0, this request sends 0, while later MoreData pages keep the
     * earlier _CategoryId.
     */
    public void RefreshByTag(Handler hd, Integer CatelogId, String searchName,
                             Integer cityId) {
        _PageIndex = 2;
        // CatelogId is unboxed in this comparison, so a null argument throws a
        // NullPointerException before any request is made. A value such as -5 is also sent as
        // given while _CategoryId stays unchanged.
        if (CatelogId > 0 || CatelogId == -1) {
            _CategoryId = CatelogId;
        }
        _SearchProductName = searchName;
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        HashMap<String, Object> _WebServiceParams = new LinkedHashMap<String, Object>();
        _WebServiceParams.put("type", 1);
        // Tags are not a parameter of this method, so the stored _TagIDs is sent.
        _WebServiceParams.put("tagIDs", _TagIDs);
        _WebServiceParams.put("categoryID", CatelogId);
        _WebServiceParams.put("productName", searchName);
        _WebServiceParams.put("pageSize", 10);
        _WebServiceParams.put("cityID", cityId);
        _WebServiceParams.put("landmark", _LandMark);
        _WebServiceParams.put("pageIndex", 1);
        _WebServiceParams.put("orderBy", _orderBy);
        _WebServiceParams.put("coordinateX", _Lng);
        _WebServiceParams.put("coordinateY", _Lat);
        ProcessListDataService.ProcessListData(WHAT_ORDER_PRICE, hd, _WebServiceParams, wsdlUrl,
                "GetProductListType");
        _IsOrderByPriceDesc = !_IsOrderByPriceDesc;
        _IsOrderByDistanceDesc = false;
    }

    /**
     * Stores the landmark and re-requests page 1 with every other stored filter unchanged,
     * including the order code and coordinates.
     */
    public void RefreshByLandMark(Handler hd, Integer landmark, Integer cityId) {
        _PageIndex = 2;
        _LandMark = landmark;
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
        _WebServiceParams.put("type", 1);
        _WebServiceParams.put("tagIDs", _TagIDs);
        _WebServiceParams.put("categoryID", _CategoryId);
        _WebServiceParams.put("productName", _SearchProductName);
        _WebServiceParams.put("pageSize", 10);
        _WebServiceParams.put("cityID", cityId);
        _WebServiceParams.put("landmark", _LandMark);
        _WebServiceParams.put("pageIndex", 1);
        _WebServiceParams.put("orderBy", _orderBy);
        _WebServiceParams.put("coordinateX", _Lng);
        _WebServiceParams.put("coordinateY", _Lat);
        ProcessListDataService.ProcessListData(WHAT_ORDER_PRICE, hd, _WebServiceParams, wsdlUrl,
                "GetProductListType");
        _IsOrderByPriceDesc = !_IsOrderByPriceDesc;
        _IsOrderByDistanceDesc = false;
    }

    /**
     * A count below 1 marks the list as fully loaded. For example, 0 or -1 sets the flag to true
     * and 10 sets it to false, so any non-empty page clears it again.
     */
    public void setFinishFlag(int datacount) {
        if (datacount < 1) {
            _IsAllDataLoad = true;
        } else {
            _IsAllDataLoad = false;
        }
    }

    public boolean getFinishFlag() {
        return _IsAllDataLoad;
    }

    /**
     * Puts the follow-up page back to 2, the same value every first-page request sets.
     */
    public void resetPageIndex() {
        _PageIndex = 2;
    }

    /**
     * The tags the price, sales and rating orders send; the list screen sets them before each load.
     */
    public void setTagIDs(String tagIds) {
        // Also read by MoreData, RefreshByTag, RefreshByLandMark and OrderDataByDefault, none of
        // which take tags as an argument.
        _TagIDs = tagIds;
    }

    /**
     * The only step that moves _PageIndex past 2. Call it once per follow-up page received so the
     * next MoreData or MoreRadarListData asks for the page after it.
     */
    public void addPageIndex() {
        _PageIndex++;
    }
}
