/*
 * Serializable item with a name, description, code and icon, plus Lombok-generated accessors.
 */
package com.cyvavo.hcm.Main.Model;

import java.io.Serializable;

import lombok.Data;

@Data//get set
public class HCMBaseModel implements Serializable {
    private String ItemName;
    private String ItemDesc;
    private String ItemCode;
    private String ItemIcon;

}
