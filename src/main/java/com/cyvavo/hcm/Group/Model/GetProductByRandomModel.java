/*
 * Holds one product picked at random. Lombok's @Data generates the getters and setters. No field
 * has an initializer, so each stays null until set.
 */
package com.cyvavo.hcm.Group.Model;

import com.cyvavo.hcm.Main.Model.HCMBaseModel;

import lombok.Data;

@Data
public class GetProductByRandomModel extends HCMBaseModel {
    /// Base field
    private Integer GroupProductId;
    private String GroupName;
    /**
     * Prices are kept as strings, so this class does no numeric rounding.
     */
    private String OriginalPrice;
    private String Price;
    private Integer CategoryId;//商品分类ID
    private String CategoryName;//获取分类名称
    private Integer SaleCount;//商品已售数量
    private String Photo;
    private String BigPhoto;//商品大图
    private Integer Distance;//距离商家的位置

}
