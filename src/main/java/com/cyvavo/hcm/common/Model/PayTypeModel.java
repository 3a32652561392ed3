/*
 * Lombok-generated data holder pairing a payment type id with its name; equals and hashCode cover
 * both fields.
 */
package com.cyvavo.hcm.common.Model;

import lombok.Data;

@Data
public class PayTypeModel {

    /**
     * PayTypeId : 支付方式Id
     */
    private Integer PayTypeId;

    /**
     * PayTypeName : 支付方式名称
     */
    private String PayTypeName;

    public boolean canEqual(Object other) {
        return other instanceof PayTypeModel;
    }
}
