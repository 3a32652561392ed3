/*
 * Carries the purchase data of one group product: ids, title, dates, string prices, buy mode,
 * flags, state and closing time.
 */
package com.cyvavo.hcm.Main.Model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Plain public fields with no accessors; prices are strings that default to "0".
 */
public class PayProductModel implements Serializable {

    /**
     * Serialized instances stay readable only while this fixed id is left unchanged.
     */
    private static final long serialVersionUID = 1233L;

    //类ID
    public Integer CatId;

    //组ID
    public Integer GroupId;

    //类型ID
    public Integer GroupTypeId;

    //产品标题
    public String GroupTitle;

    /**
     * List of date strings, null until assigned.
     */
    public List<String> Detaildate;

    //价格
    public String GroupPrice = "0";

    //原价
    public String OriginalPrice = "0";

    //购买模式
    public int BuyMode;

    public boolean BuyOver = false;

    //手机特惠价
    public String MobilePrice = "0";

    //是否是手机特惠商品
    public boolean IsMobilediscount;

    //是否允许退款
    public boolean Allowrefund;

    //是否是跟团游产品
    public boolean IsTravel;

    /**
     * A boxed Integer defaulting to -1, like IsStopped and ProductState.
     */
    public Integer IsPreheat = -1;

    public Integer IsStopped = -1;

    //产品状态
    public Integer ProductState = -1;

    //结束时间
    public Date CloseDt;
}
