package com.cyvavo.hcm.GrilStreet.Model;

import java.util.Date;

import lombok.Data;

//妹子街分享列表
@Data
public class GetGirlStreetShareListModel {


    // 用户ID
    private Integer UserId;
    // 用户名称
    private String UserName;
    // 分享ID
    private Integer FSysId;
    // 标题
    private String Title;
    // 详细地址
    private String Address;
    // 点赞数量
    private Integer GoodCounter;
    // 上传时间
    private Date UploadTime;
    // 点评数量
    private Integer CommentCounter;
    // 图片高度
    private Integer picHeight;
    // 图片宽度
    private Integer picWidth;
    // 图片路径
    private String picURL;
    // 用户头像
    private String UserPhotoURL;
    // 价格
    private Double Price;
}
