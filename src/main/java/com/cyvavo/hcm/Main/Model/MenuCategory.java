/*
 * One node of a menu category tree, with icons, display order, city, product count and nested
 * children.
 */
package com.cyvavo.hcm.Main.Model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * ChildList starts as an empty ArrayList, so a leaf has no children rather than null.
 */
@Data
public class MenuCategory {
    /**
     * 分类id
     */
    private Integer CategoryID;
    /**
     * 分类名称
     */
    private String CategoryName;
    /**
     * 图标
     */
    private String Icon;
    /**
     * 图标2
     */
    private String Icon2;
    /**
     * 排序
     */
    private Integer DisplayOrder;
    /**
     * 城市id
     */
    private Integer CityID;
    /**
     * 商品数量
     */
    private Integer ProductCount;
    /**
     * 子集
     */
    private List<MenuCategory> ChildList = new ArrayList<>();
}
