package com.cyvavo.hcm.GrilStreet.Model;

import lombok.Data;

@Data
public class GetMyBaseDataModel {
    private Integer UserId;//用户Id
    private String UserName;//用户名称
    private Integer FollowerNum;//我的粉丝
    private Integer ShareNum;//我的分享
    private Integer CollectNum;//我的收藏
    private String UserPhoto;//用户头像
    /**
     * Boolean wrapper: Lombok generates getIsFollow, and the value may be null.
     */
    private Boolean IsFollow;//是否已关注过该用户
}
