package com.cyvavo.hcm.Main.Model;

import lombok.Data;

@Data//get set
public class GetThirdPartnersModel {
    /**
     * No defaults, so both getters return null until the setters are called.
     */
    private Integer PartnerID;//第三方Id
    private String PartnerName;//第三方名字
}
