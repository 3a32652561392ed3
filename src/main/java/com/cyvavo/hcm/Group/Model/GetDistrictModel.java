/*
 * Holds one district's ID, name, open flag and city.
 */
package com.cyvavo.hcm.Group.Model;

import lombok.Data;

@Data
public class GetDistrictModel {
    public Integer DistrictID;
    public String DistrictName;
    /**
     * Primitive, so it defaults to false, unlike the nullable Integer fields.
     */
    public boolean IsOpen;
    public Integer CityID;

}
