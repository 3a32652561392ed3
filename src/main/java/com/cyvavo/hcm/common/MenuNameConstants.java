/*
 * Defines the home menu's category names as Chinese display strings and maps each one to its icon
 * resource; the map is built once when the class loads.
 */
package com.cyvavo.hcm.common;

import com.cyvavo.hcm.R;

import java.util.HashMap;
import java.util.Map;

public class MenuNameConstants {

    public static final String TodayGroup = "今日团购";
    public static final String CashCoupon = "现金优惠券";
    public static final String Food = "美食";
    public static final String Shangcheng = "商城";
    public static final String ZhizhuCan ="自助餐";
    public static final String KTV = "KTV";
    public static final String MovieTicket = "电影票";
    public static final String Travel = "旅游";
    public static final String Hotel = "酒店";
    public static final String LifeService = "生活服务";
    public static final String SportGem = "运动健身";
    public static final String Recreation = "休闲娱乐";
    public static final String HairDress = "美容美发";

    public static final String MoreCat = "更多分类";
    public static final String DeityBless = "老爷保号";
    public static final String Feet = "浴足";


    /**
     * Keyed by the display strings above, so lookups must use exactly these texts; any other
     * string returns null from get. Each of the 16 names declared above has one entry.
     */
    public static Map<String, Integer> _menuImageItems = new HashMap<String, Integer>();
    static {
        _menuImageItems.put(TodayGroup, R.drawable.index_icon1);
        _menuImageItems.put(CashCoupon,R.drawable.index_icon2);
        _menuImageItems.put(Food,R.drawable.index_icon4);
        _menuImageItems.put(ZhizhuCan,R.drawable.index_icon14);
        _menuImageItems.put(KTV,R.drawable.index_icon5);
        _menuImageItems.put(MovieTicket,R.drawable.index_icon6);
        _menuImageItems.put(Travel,R.drawable.index_icon7);
        _menuImageItems.put(Hotel,R.drawable.index_icon8);
        _menuImageItems.put(LifeService,R.drawable.index_icon10);
        _menuImageItems.put(Recreation,R.drawable.index_icon11);
        _menuImageItems.put(SportGem,R.drawable.index_icon12);
        _menuImageItems.put(HairDress,R.drawable.index_icon13);
        _menuImageItems.put(Shangcheng,R.drawable.index_icon3);
        _menuImageItems.put(MoreCat,R.drawable.index_icon15);
        _menuImageItems.put(DeityBless,R.drawable.index_icon16);
        _menuImageItems.put(Feet,R.drawable.index_icon17);
    }
}
