/*
 * Holds the fields a client needs to launch a WeChat payment. Lombok adds the accessors, and every
 * string starts empty rather than null.
 */
package com.cyvavo.hcm.Main.Model;

import com.cyvavo.hcm.Model.BaseJsonModel;

import lombok.Data;

@Data//get set
public class GetWeixinPayModel extends BaseJsonModel {
    private String AppId = "";
    private String PrepayId = "";
    private String PartenerId = "";//商家id
    private String NonceStr = ""; //随机字符串
    private String Package = "Sign=WXPay";//扩展字段 ，固定值=Sign=WXPay
    private String Sign = "";//签名
    private String TimeStamp = "";//时间戳

    @Override
    public String toString() {
        // Lombok keeps this hand-written toString instead of generating one. It prints every field
        // except the fixed Package value.
        return "AppId：" + AppId
                + "PrepayId:" + PrepayId
                + "PartenerId" + PartenerId
                + "NonceStr:" + NonceStr
                + "Sign: " + Sign
                + "TimeStamp: " + TimeStamp;

    }
}
