package com.cyvavo.hcm.Main.Model;

import java.io.Serializable;

import lombok.Data;

/**
 * Defaults mean getIsEnable() and getPayType() return false and 0, not null, until a setter
 * changes them.
 */
@Data//get set
public class GetPayTypeModel implements Serializable {
    private String PayDesc;//支付方式描述
    private String PayEnName;//支付方式英文名称
    private String PayCode;//支付方式代码
    private String IconUrl;//支付方式图标URL
    private String PayName;//支付方式名称
    private Boolean IsEnable=false;// 是否启用
    private Integer PayType=0;//  支付类型
}
