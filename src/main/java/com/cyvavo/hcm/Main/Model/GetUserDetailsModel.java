package com.cyvavo.hcm.Main.Model;

import lombok.Data;

@Data//get set
public class GetUserDetailsModel {
    private String Address;//地址
    private String Email;//邮箱
    private String Mobile;//手机
    private Float Amonut=0f;//购分支付
    private String Photo;//头像路径
    /**
     * Primitive, so Lombok names the getter isHasBindMobile(), and it starts as false.
     */
    private boolean  HasBindMobile;//是否绑定了手机号
    private String  Paypassword;//支付密码
}
