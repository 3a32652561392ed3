package com.cyvavo.hcm.GrilStreet.Model;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * Every field is an object type, so unset fields read as null.
 */
@Data
public class GetMySaleListModel {
    private Integer SaleId;//分享Id
    private Integer UserId;//用户Id
    private String UserName;//昵称
    private String Address;//所在地
    private String Title;//标题
    private Integer GoodCounter;//点赞数
    private Date UploadTime;//分享时间
    private Integer State;//状态
    private Integer BadCounter;//差评数
    private String Note;//备注
    /**
     * Float holds binary fractions, so decimal prices may not be exact.
     */
    private Float CostPrice;//费用
    private String Lat;//纬度
    private String Lng;//经度
    private String Tag;//标签
    private String UserPhoto;//头像地址
    private List<String> PicURL;//图片地址
    private List<Integer> PicWidth;//图片宽度
    private List<Integer> PicHeight;//图片高度
    private Integer UnReadNum;//未读消息数量
}
