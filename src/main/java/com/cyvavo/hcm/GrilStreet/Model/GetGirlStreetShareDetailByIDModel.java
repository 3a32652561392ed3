package com.cyvavo.hcm.GrilStreet.Model;

import java.util.Date;
import java.util.List;

import lombok.Data;

//妹子街分享详情
@Data
public class GetGirlStreetShareDetailByIDModel {

    // 套图ID
    private String PicId;
    // 用户ID
    private Integer UserId;
    // 用户名称
    private String UserName;
    // 标题
    private String Title;
    // 详细地址
    private String Address;
    // 点赞数量
    private Integer GoodCounter;
    // 上传时间
    private Date UploadTime;
    // 状态
    private Integer State;
    // 被踩次数
    private Integer BadCounter;
    // 说明
    private String Note;
    // 价格
    private Float CostPrice;
    // 纬度
    private String Lat;
    // 经度
    private String Lng;
    // 标签
    private String Tag;
    // 用户头像
    private String UserPhoto;
    // 图片地址
    private String PicURL;
    /**
     * 套图列表
     */
    private List<String> picURLList;
    // id
    private Integer Id;
}
