/*
 * Lists the product categories, each paired with a Chinese display label; the list includes All
 * and UnKnow entries.
 */
package com.cyvavo.hcm.Group.Model;

public enum EnumProductType {
    All("全部分类"),
    Product("商品团购"),
    Eat("餐饮美食"),
    Fun("娱乐休闲"),
    Sport("运动健身"),
    Tour("户外旅游"),
    Hotel("酒店宾馆"),
    Fashion("美容美发"),
    Service("生活服务"),
    Photo("摄影写真"),
    KTV("KTV"),
    Buffet("自助餐"),
    Ticket("电影票"),
    Other("其他"),
    UnKnow("未知");

    /**
     * Set once by the constructor; name() gives the constant's name, while getValue returns this
     * label.
     */
    private final String svalue;

    public String getValue() {
        return svalue;
    }

    EnumProductType(String value) {
        this.svalue = value;
    }
}
