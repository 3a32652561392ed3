/*
 * Holds one product entry of a product list, with getters and setters generated by Lombok's @Data.
 * Unlike the random-pick model, every field except StartDate starts with a default: -1 for the ids
 * and preheat flags, "0" for prices, empty strings, 0 counts and false booleans. Callers therefore
 * read non-null values unless a setter stores null.
 */
package com.cyvavo.hcm.Group.Model;

import com.cyvavo.hcm.Main.Model.HCMBaseModel;

import java.util.Date;

import lombok.Data;

@Data
public class GetProductListModel extends HCMBaseModel {
    /// Base field
    private Integer GroupProductId = -1;
    private String GroupName = "";
    /**
     * The price defaults are the text "0", not numbers.
     */
    private String OriginalPrice = "0";
    private String Price = "0";
    private Integer CategoryId = -1;//商品分类ID
    private Integer SaleCount = 0;//商品已售数量
    private String Photo = "";
    private String BigPhoto = "";//商品大图
    private Integer Distance=0;//距离商家的位置
    private Boolean IsNotNeedOrder=false;//是否需要通关码消费


    /// HCM extended field
    private Boolean IsTodayNew=false; //今日最新
    private String MobilePrice = "0";//手机专享价
    private Float Star = 0F;//服务星级
    private Boolean IsTravelProduct = false;//门票、交通等
    private String OnTopString = "";//置顶
    /**
     * StartDate has no default, so a null check is needed before using it.
     */
    private Date StartDate;//商品生效时间

    //是否是手机专属优惠
    private Boolean IsMobileDiscount=false;

    //商品用户类型
    private Integer ProductType=0;

    //是否为未预热或预热完成状态
    private Integer IsPreheat_Stoped=-1;

    //未预热
    private Integer IsPreheat_UnStart=-1;


}
