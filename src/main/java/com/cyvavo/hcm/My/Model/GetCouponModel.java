/*
 * Holds one group-buy coupon with its codes, dates, state, refund details and display flags. It is
 * Serializable, and Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.cyvavo.hcm.My.Model;

import java.io.Serializable;

import lombok.Data;

@Data
public class GetCouponModel implements Serializable {
    private Integer GroupProductId;
    private String DetailsId;
    private String GroupName;
    private String Photo;               //团购图片
    private String CouponCode;
    private String OrderCode;
    private String OrderDt;
    private String ExpireDt;
    private String CouponState;
    private String CouponUsedDt;

    private String MsgPwd;
    private Boolean AllowRefund;
    private String Mobile;
    private String ProductTip;
    /**
     * The refund date and reason start as empty strings, while the other strings start as null.
     */
    private String RefundDate = "";     //退款日期

    private String RefundMessage = "";  //退款原因
    private Boolean isShowCancelRefund; //是否显示“取消退款”这个文本
    private Boolean isShowToast;        //是否弹出toast


    private String ToastContent;
    private Boolean isOldTip = false;
}
