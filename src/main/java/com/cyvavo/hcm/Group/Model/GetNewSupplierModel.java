/*
 * Holds one supplier's details along with lists of products, comments, picture URLs and tags;
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for every field.
 */
package com.cyvavo.hcm.Group.Model;

import com.cyvavo.hcm.Model.BaseJsonModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class GetNewSupplierModel extends BaseJsonModel implements Serializable {
    private Integer SupplierId;//   integer
    private String SupplierName;//     string
    private String Address;//   string    地址
    private String Tags;//   string
    private Integer CategoryID;//商家主营
    private String CategoryName;//     商家主营分类名称
    /**
     * Starts as an empty string, so a read before any set returns "" rather than null.
     */
    private String OpenDt = "";//   营业时间
    private String JointCardOffers = "";//   string    联合卡优惠信息
    /**
     * Primitive, so it is false until set and can never be null.
     */
    private boolean IsJointCardSupplier  ;
    private String Photo;//   string    商家图片
    private Integer Distance;//商家距离
    private String Telephone;
    /**
     * Boxed, unlike IsJointCardSupplier, so it stays null until set.
     */
    private Boolean isCollect;
    private Double Average = 0.0;
    /**
     * Starts at -1 rather than null.
     */
    private Integer GroupID = -1;
    private String GroupDesc;
    private String GroupSName;
    /**
     * Each list starts empty, so callers can add without a null check unless a setter replaces it
     * with null.
     */
    private List<GetProductListModel> RecommendProducts = new ArrayList<>();
    private List<CommentInfoModel> Comments = new ArrayList<>();
    private List<String> PicUrls = new ArrayList<>();
    private List<PhoneHotTagsModel> SupplierTags = new ArrayList<>();

}
