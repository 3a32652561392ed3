/*
 * Describes one main-page ad: image and link, target category, product and tag ids, names and
 * flags; CatID and ProductID default to -1.
 */
package com.cyvavo.hcm.Main.Model;

import com.cyvavo.hcm.Model.BaseJsonModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok adds accessors for every field, so private Position, Type and CatName are reachable only
 * through them; equals and hashCode ignore BaseJsonModel fields.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class MainPageAdModel extends BaseJsonModel {
    /**
     * 图片地址
     */
    public String PhotoUrl = " ";
    /**
     * 链接
     */
    public String LinkUrl;
    /**
     * 分类id
     */
    public Integer CatID = -1;
    /**
     * 产品id
     */
    public Integer ProductID = -1;
    /**
     * 标签id 用，分割
     */
    public String TagIDs = "";
    /**
     * 广告名称
     */
    public String AdName;
    /**
     * 移动广告 banner 名称
     */
    public String BannerName;
    /**
     * 跟团自由行
     */
    public Integer IsTravel;
    /**
     * 是否启用
     */
    public Boolean isEnable;

    /**
     * 位置
     */
    private String Position = "";

    private Integer Type;

    /**
     * 分类名称
     */
    private String CatName = "";
    /**
     * 关键字
     */
    public String Keyword = "";
}
